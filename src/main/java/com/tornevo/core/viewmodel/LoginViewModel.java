/*
 * Sends sign-up, password sign-in and social sign-in requests through the shared Retrofit API and
 * applies the reply to the calling screen. Each method reads the stored Firebase token from
 * LoginManager's singleton and sends it with the device id, then handles the reply asynchronously.
 * On success it saves the returned profile and token through the LoginManager passed in and
 * empties the TinyDb cache. It then sets OpeningActivity.LoginResultCode with a "Login" extra of
 * true and finishes the activity. Codes 101, 102 and 103 become toasts for an already registered
 * email, phone number or username, and the updateUI overloads and getAccountLog only log account
 * details and greet the user.
 */
package com.tornevo.core.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.tornevo.core.R;
import com.tornevo.core.activity.OpeningActivity;
import com.tornevo.core.communication.SignInResponse;
import com.tornevo.core.communication.SignUpResponse;
import com.tornevo.core.db.sqlite.TinyDb;
import com.tornevo.core.model.SocialSignInResponse;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Keeps the application as its context plus app preferences for the social sign-in flags; nothing
 * about a request outlives the call that made it.
 */
public class LoginViewModel extends AndroidViewModel {

    private Context context;
    public static final String TAG = "LoginViewModel";
    private SharedPreferences sharedPreferences;

    public LoginViewModel(@NonNull Application application) {
        super(application);
        this.context = application;
        // Preferences from AppUtil, where socialSignIn records GOOGLE_SIGN_IN or FACEBOOK_SIGN_IN.
        this.sharedPreferences = AppUtil.getAppPreferences(context);
    }

    /**
     * When the reply or failure arrives, this method hides progress_bar_sign_up and re-enables
     * registerBtn; it never shows the bar or disables the button itself. Retrofit on Android runs
     * these callbacks on the main thread, which the view and toast calls rely on.
     */
    public void makeUserToSignUp(final Activity activity, String name, String phone, String password, String username,
                                 String state,String email, final LoginManager loginManager,
                                 final ProgressBar progress_bar_sign_up, final Button registerBtn) {
        String token = LoginManager.getInstance().getFireBaseToken();
        Call<SignUpResponse> callAuth = RetrofitClient.getInstance().getApi().postSignUp(name, email, phone, password,
                username, state, token, AppUtil.getDeviceId(activity));
        callAuth.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                progress_bar_sign_up.setVisibility(View.INVISIBLE);
                SignUpResponse customResponse = response.body();
                registerBtn.setEnabled(true);
                registerBtn.setClickable(true);
                // A missing body, as Retrofit gives for a non-2xx reply, or a null error code ends
                // handling with no message; the button has already been re-enabled by then.
                if (customResponse == null || customResponse.getError()==null)
                    return;
                // Any error value other than 101, 102 or 103 falls to the else branch and is
                // treated as a successful sign-up.
                if (customResponse.getError() == 101)
                    Toast.makeText(activity, activity.getResources().getString(R.string.email_already_registered), Toast.LENGTH_SHORT).show();
                else if (customResponse.getError() == 102) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.phone_number_already_registered), Toast.LENGTH_SHORT).show();
                } else if (customResponse.getError() == 103) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.username_already_registered), Toast.LENGTH_SHORT).show();
                } else {

                    Log.d(TAG,"SignUpResponse"+ response.body().toString());

                    // Stores false as the login flag, then the returned token, id, email, name,
                    // phone and username; unlike makeUserToLogin, the tester flag is left
                    // untouched here.
                    loginManager.SetLoginStatus(false);
                    loginManager.settoken(customResponse.getData().getToken());
                    loginManager.setuserid(customResponse.getData().getId());
                    loginManager.setEmailid(customResponse.getData().getEmail());
                    loginManager.setname(customResponse.getData().getName());
                    loginManager.setNumber(customResponse.getData().getPhone());
                    loginManager.setusername(customResponse.getData().getUsername());
                    TinyDb tinyDb = new TinyDb(activity);
                    // Empties TinyDb so no cached values from before this sign-up remain.
                    tinyDb.deleteAll();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("Login", true);
                    // The launching screen receives this result code and the "Login" extra when
                    // the activity finishes.
                    activity.setResult(OpeningActivity.LoginResultCode, returnIntent);
                    activity.finish();
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                // On a network or parsing failure a long toast is shown, then the button and
                // progress bar are restored as in onResponse.
                Toast.makeText(activity,activity.getResources().getString(R.string.user_not_registered_please_try_again), Toast.LENGTH_LONG).show();
                registerBtn.setEnabled(true);
                registerBtn.setClickable(true);
                progress_bar_sign_up.setVisibility(View.INVISIBLE);
            }
        });
    }


    public void makeUserToLogin(final Activity activity, String email_phone, String password, final LoginManager loginManager,
                                final ProgressBar progressBar) {

        progressBar.setVisibility(View.VISIBLE);

        Map<String, String> headers = new HashMap<>();
        headers.put("Client-Service", "Appx");
        headers.put("Auth-Key", "appxapi");

        String token = LoginManager.getInstance().getFireBaseToken();
        Call<SignInResponse> callAuth = RetrofitClient.getInstance().getApi().postLogin(email_phone, password
                , token, AppUtil.getDeviceId(activity));

        callAuth.enqueue(new Callback<SignInResponse>() {
            @Override
            public void onResponse(Call<SignInResponse> call, Response<SignInResponse> response) {
                progressBar.setVisibility(View.INVISIBLE);

                Log.e(TAG, "Sign In Response : " + response.body());

                SignInResponse LoginResponse = response.body();


                // Status 200 is the only success case; this flow compares the numeric status
                // rather than an error field as sign-up does.
                if (LoginResponse != null && LoginResponse.getStatus()==(200)) {

                    loginManager.SetLoginStatus(false);
                    loginManager.settoken(LoginResponse.getData().getToken());
                    loginManager.setuserid(LoginResponse.getData().getId());
                    loginManager.setEmailid(LoginResponse.getData().getEmail());
                    loginManager.setname(LoginResponse.getData().getName());
                    loginManager.setNumber(LoginResponse.getData().getPhone());
                    loginManager.setusername(LoginResponse.getData().getUsername());
                    // Only this flow saves the server's tester flag; socialSignIn always stores
                    // false.
                    loginManager.setIsTester(LoginResponse.getData().getIsTester());
                    // deleting all stored cache values
                    TinyDb tinyDb = new TinyDb(activity);
                    tinyDb.deleteAll();

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("Login", true);
                    activity.setResult(OpeningActivity.LoginResultCode, returnIntent);
                    activity.finish();

                } else if (LoginResponse != null && LoginResponse.getStatus()==(101)) {

                    Toast.makeText(activity, activity.getResources().getString(R.string.email_already_registered), Toast.LENGTH_SHORT).show();

                } else if (LoginResponse != null && LoginResponse.getStatus()==(102)) {

                    Toast.makeText(activity, activity.getResources().getString(R.string.phone_number_already_registered), Toast.LENGTH_SHORT).show();

                } else if (LoginResponse != null && LoginResponse.getStatus()==(103)) {

                    Toast.makeText(activity, activity.getResources().getString(R.string.username_already_registered), Toast.LENGTH_SHORT).show();
                } else if (LoginResponse != null && LoginResponse.getMessage()!=null) {

                    Toast.makeText(activity, LoginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<SignInResponse> call, Throwable t) {

                Log.e(TAG, "Login onFailure : " + t.getMessage());

                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * A method of 0 marks a Google sign-in and uses account; any other value uses firebaseUser.
     * progressDialog may be null, and both progressView and the dialog are closed on every reply
     * or failure.
     */
    public void socialSignIn(Activity activity, String email, String name, String social_id,
                             String social_type, LoginManager loginManager,
                             ProgressBar progressView, ProgressDialog progressDialog,
                             int method, GoogleSignInAccount account, FirebaseUser firebaseUser) {

        progressView.setVisibility(View.VISIBLE);


        Map<String, String> headers = new HashMap<>();
        headers.put("Client-Service", "Appx");
        headers.put("Auth-Key", "appxapi");

        String token = LoginManager.getInstance().getFireBaseToken();
        // A null name is sent as an empty string, both here and in the log line below.
        Call<SocialSignInResponse> callAuth = RetrofitClient.getInstance().getApi().postSocialLogin(email, social_id,
                AppUtil.getDeviceId(activity), token, name==null? "" : name, social_type);

        Timber.e(email + ", "+social_id + ", " + AppUtil.getDeviceId(activity)+ ", " + (name==null? "" : name) + ", " + social_type);

        callAuth.enqueue(new Callback<SocialSignInResponse>() {
            @Override
            public void onResponse(Call<SocialSignInResponse> call, Response<SocialSignInResponse> response) {
                if (progressDialog!=null)
                    progressDialog.cancel();
                Log.e(TAG, AppUtil.getDeviceId(activity));
                progressView.setVisibility(View.INVISIBLE);
                Log.e(TAG, "Response : " + response.body());

                SocialSignInResponse LoginResponse = response.body();

                if (LoginResponse!=null && LoginResponse.getStatus()==(200)) {

                    loginManager.SetLoginStatus(false);
                    loginManager.settoken(LoginResponse.getData().getToken());
                    loginManager.setuserid(LoginResponse.getData().getUserid());
                    loginManager.setEmailid(LoginResponse.getData().getEmail());
                    loginManager.setname(LoginResponse.getData().getName());
                    loginManager.setNumber(LoginResponse.getData().getPhone());
                    loginManager.setusername(LoginResponse.getData().getUsername());
                    loginManager.setIsTester(false);

                    // deleting all stored cache values
                    TinyDb tinyDb = new TinyDb(activity);
                    tinyDb.deleteAll();

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("Login", true);

                    // Both branches run before setResult and finish. With method 0, GOOGLE_SIGN_IN
                    // is stored as true and the Google account is greeted; with method 1, the
                    // FirebaseUser is greeted and FACEBOOK_SIGN_IN is stored as true.
                    if (method == 0) {
                        LoginViewModel.this.sharedPreferences.edit().putBoolean("GOOGLE_SIGN_IN", true).apply();
                        // The updateUI overload is chosen by the argument's static type:
                        // GoogleSignInAccount here, FirebaseUser below.
                        LoginViewModel.this.updateUI(activity, account);
                    } else {
                        LoginViewModel.this.updateUI(activity, firebaseUser);
                        LoginViewModel.this.sharedPreferences.edit().putBoolean("FACEBOOK_SIGN_IN", true).apply();
                    }


                    activity.setResult(OpeningActivity.LoginResultCode, returnIntent);
                    activity.finish();

                } else if (LoginResponse != null && LoginResponse.getStatus()==(101)) {

                    Toast.makeText(activity, activity.getResources().getString(R.string.email_already_registered), Toast.LENGTH_SHORT).show();

                } else if (LoginResponse != null && LoginResponse.getStatus()==(102)) {

                    Toast.makeText(activity, activity.getResources().getString(R.string.phone_number_already_registered), Toast.LENGTH_SHORT).show();

                } else if (LoginResponse != null && LoginResponse.getStatus()==(103)) {

                    Toast.makeText(activity, activity.getResources().getString(R.string.username_already_registered), Toast.LENGTH_SHORT).show();
                } else if (LoginResponse != null && LoginResponse.getMessage()!=null) {

                    Toast.makeText(activity, LoginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<SocialSignInResponse> call, Throwable t) {

                Log.e(TAG, "Login onFailure : " + t.getMessage());

                progressView.setVisibility(View.INVISIBLE);
                if (progressDialog!=null)
                    progressDialog.dismiss();
            }
        });

    }

    /**
     * A null user is only logged; otherwise the email and uid are logged and a welcome toast with
     * the display name is shown.
     */
    public void updateUI(Activity activity, FirebaseUser account) {
        if (account == null) {
            Log.e(TAG, "FireBase Account null");
        } else {
            Log.e(TAG, "Firebase Sign In: Email" + account.getEmail());
            Log.e(TAG, "Firebase Sign In: UId" + account.getUid());


            Toast.makeText(activity, activity.getResources().getString(R.string.welcome) + " " + account.getDisplayName(), Toast.LENGTH_SHORT).show();
        }
    }

// Google Stuff----------------------------------------------------------------------------------------------------------

    public void updateUI(Activity activity, GoogleSignInAccount account) {
        // Greets the user and dumps the account fields through getAccountLog before the email and
        // id logs. An exception thrown by those two log lines is caught, logged and shown as a
        // lowercase toast instead of propagating.
        if (account == null) {
            Log.e(TAG, "Google Account null");
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.welcome) + " " + account.getDisplayName(), Toast.LENGTH_SHORT).show();
            getAccountLog(account);
            try {
                Log.e(TAG, "Google Sign In. Email: " + account.getEmail());
                Log.e(TAG, "Google Sign In. UId: " + account.getId().toString());
            } catch (Exception e) {
                Log.e(TAG, "Google Logs: Error: " + e.getMessage().toString());
                Toast.makeText(activity, e.getMessage().toLowerCase(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void getAccountLog(GoogleSignInAccount account) {
        if (account == null) {
            Log.e(TAG, "Google Account null");
        } else {
            Log.e(TAG, "Display Name : " + account.getDisplayName());
            Log.e(TAG, "Email : " + account.getEmail());
            Log.e(TAG, "Given Name : " + account.getGivenName());
            Log.e(TAG, "Photo Url : " + account.getPhotoUrl());
            // The ID token and server auth code are logged only as present or null, never as their
            // values.
            Log.e(TAG, "ID Token : " + (account.getIdToken() != null ? "[present]" : "null"));
            Log.e(TAG, "Family Name : " + account.getFamilyName());
            Log.e(TAG, "Server Auth Code : " + (account.getServerAuthCode() != null ? "[present]" : "null"));
            Log.e(TAG, "ID : " + account.getId());
            Log.e(TAG, "Granted Scope : " + account.getGrantedScopes().toString());
            Log.e(TAG, "Requested Scope : " + account.getRequestedScopes());
        }
    }
}
