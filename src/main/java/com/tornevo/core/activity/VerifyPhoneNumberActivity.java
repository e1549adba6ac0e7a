/*
 * Checks the one-time code sent at sign-up for the email passed in the "Email" extra and, on
 * success, stores the returned account details as the current user. Verify sends the email and
 * code to the server behind a progress dialog, and skip goes straight to the exit path. Both paths
 * end in moveToNextActivity, which returns a login result to the caller and closes the screen.
 */
package com.tornevo.core.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tornevo.core.R;
import com.tornevo.core.communication.SignUpResponse;
import com.tornevo.core.db.sqlite.TinyDb;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyPhoneNumberActivity extends CustomAppCompatActivity {

    Button verifyOTP;
    TextView skip;
    EditText otp;

    private LoginManager loginManager;
    /**
     * Taken from the "Email" extra and sent with the code; it is null if the caller left the extra
     * out.
     */
    private String userEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_verify_phone_number);

        userEmail = getIntent().getStringExtra("Email");

        loginManager = new LoginManager(this);

        verifyOTP = findViewById(R.id.verify_otp);
        skip = findViewById(R.id.skip);
        otp = findViewById(R.id.otp);
        // The back layout closes the screen without setting a result.
        findViewById(R.id.verify_pass_back_Layout).setOnClickListener(v -> finish());

        verifyOTP.setOnClickListener(v -> {

            String OTP = otp.getText().toString();

            // An empty code only shows a hint; no request is sent.
            if(OTP.isEmpty()){
                Toast.makeText(this, getResources().getString(R.string.please_enter_otp_you_received), Toast.LENGTH_SHORT).show();
            }


            else{
                verifyOTPFunc(OTP);
            }
        });


        // Skip returns the same login result as a successful verification, though no account data
        // is saved.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToNextActivity();
            }
        });

    }

    /**
     * Counts any active network as online, whether or not it can reach the server.
     */
    private Boolean isInternet() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    private void verifyOTPFunc(String OTP) {
        if (isInternet()) {

            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getResources().getString(R.string.please_wait_));
            progressDialog.setMessage(getResources().getString(R.string.verifying_otp));
            // The user can't cancel the dialog, so each callback branch below dismisses it itself.
            progressDialog.setCancelable(false);
            progressDialog.show();

            RetrofitClient.getInstance()
                    .getApi()
                    .verifySignUp(userEmail, OTP)
                    .enqueue(new Callback<SignUpResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<SignUpResponse> call, @NonNull Response<SignUpResponse> response) {

                            if (response.isSuccessful()) {

                                // Success is read from the body's error field being 200, not from
                                // the HTTP status alone; any other value is reported as an
                                // incorrect code.
                                if(response.body().getError() == 200){
                                    progressDialog.dismiss();
                                    SignUpResponse dataItem = response.body();

                                    AppUtil.CreateNotification(VerifyPhoneNumberActivity.this,"Welcome to Example Academy", "Example Academy parivaar mein aapka swagat hai");

                                    // Login status is set to false here while token, id, email,
                                    // name, phone and username are stored from the response.
                                    loginManager.SetLoginStatus(false);

                                    loginManager.settoken(dataItem.getData().getToken());
                                    loginManager.setuserid(dataItem.getData().getId());
                                    loginManager.setEmailid(dataItem.getData().getEmail());
                                    loginManager.setname(dataItem.getData().getName());
                                    loginManager.setNumber(dataItem.getData().getPhone());
                                    loginManager.setusername(dataItem.getData().getUsername());

                                    TinyDb tinyDb = new TinyDb(VerifyPhoneNumberActivity.this);
                                    // Local TinyDb data is cleared so nothing saved for a previous
                                    // account carries over.
                                    tinyDb.deleteAll();

                                    moveToNextActivity();
                                }
                                else {

                                    progressDialog.dismiss();

                                    Toast.makeText(VerifyPhoneNumberActivity.this, getResources().getString(R.string.incorrect_otp), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                progressDialog.dismiss();

                                Toast.makeText(VerifyPhoneNumberActivity.this, getResources().getString(R.string.no_response_from_server_try_again_later), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(@NonNull Call<SignUpResponse> call, @NonNull Throwable t) {
                            progressDialog.dismiss();

                            Toast.makeText(VerifyPhoneNumberActivity.this, getResources().getString(R.string.server_response_failed), Toast.LENGTH_LONG).show();
                        }
                    });

        } else {
            Toast.makeText(VerifyPhoneNumberActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns OpeningActivity.LoginResultCode with "Login" set to true, then closes this screen.
     */
    public void moveToNextActivity() {
        Intent intent = new Intent();
        intent.putExtra("Login", true);
        setResult(OpeningActivity.LoginResultCode, intent);
        finish();
    }
}
