package com.tornevo.core.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.tornevo.core.R;
import com.tornevo.core.utils.CustomGoogleSignIn;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.viewmodel.LoginViewModel;

import java.util.Arrays;

/**
 * Sign-in and sign-up. Every successful path ends in LoginViewModel, which stores the session and
 * returns OpeningActivity.LoginResultCode.
 */
public class LoginActivity extends CustomAppCompatActivity {

    private static final int GOOGLE_SIGN_IN = 9001;

    private LoginViewModel loginViewModel;
    private LoginManager loginManager;
    private CallbackManager callbackManager;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;
    private View loginLayout, signUpLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loginManager = new LoginManager(this);
        progressBar = findViewById(R.id.progress_bar);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait_));
        loginLayout = findViewById(R.id.login_layout);
        signUpLayout = findViewById(R.id.sign_up_layout);

        findViewById(R.id.login).setOnClickListener(v -> loginViewModel.makeUserToLogin(this,
                text(R.id.email_phone), text(R.id.password), loginManager, progressBar));

        Button register = findViewById(R.id.register);
        register.setOnClickListener(v -> {
            register.setEnabled(false);
            register.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            loginViewModel.makeUserToSignUp(this, text(R.id.name), text(R.id.phone), text(R.id.sign_up_password),
                    text(R.id.username), text(R.id.state), text(R.id.email), loginManager, progressBar, register);
        });

        findViewById(R.id.show_sign_up).setOnClickListener(v -> showSignUp(true));
        findViewById(R.id.show_login).setOnClickListener(v -> showSignUp(false));

        findViewById(R.id.google_sign_in).setOnClickListener(v -> startActivityForResult(
                GoogleSignIn.getClient(this, CustomGoogleSignIn.getInstance().getGso(this)).getSignInIntent(), GOOGLE_SIGN_IN));

        callbackManager = CallbackManager.Factory.create();
        findViewById(R.id.facebook_sign_in).setOnClickListener(v -> {
            FacebookSdk.sdkInitialize(getApplicationContext());
            com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    firebaseSignIn(loginResult.getAccessToken().getToken());
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(@NonNull FacebookException e) {
                    Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        });
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void showSignUp(boolean signUp) {
        loginLayout.setVisibility(signUp ? View.GONE : View.VISIBLE);
        signUpLayout.setVisibility(signUp ? View.VISIBLE : View.GONE);
    }

    /**
     * The Facebook token signs in to Firebase; its user is then signed in to the app's backend.
     */
    private void firebaseSignIn(String facebookToken) {
        progressDialog.show();
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signInWithCredential(FacebookAuthProvider.getCredential(facebookToken)).addOnCompleteListener(this, task -> {
            FirebaseUser user = auth.getCurrentUser();
            if (task.isSuccessful() && user != null) {
                loginViewModel.socialSignIn(this, user.getEmail(), user.getDisplayName(), user.getUid(), "facebook",
                        loginManager, progressBar, progressDialog, 1, null, user);
            } else {
                progressDialog.dismiss();
                Toast.makeText(this, getString(R.string.sign_in_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN) {
            try {
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                progressDialog.show();
                loginViewModel.socialSignIn(this, account.getEmail(), account.getDisplayName(), account.getId(), "google",
                        loginManager, progressBar, progressDialog, 0, account, null);
            } catch (ApiException e) {
                Toast.makeText(this, getString(R.string.sign_in_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
