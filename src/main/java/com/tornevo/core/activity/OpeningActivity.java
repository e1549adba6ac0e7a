package com.tornevo.core.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tornevo.core.utils.LoginManager;

/**
 * The launcher. LoginManager.isLoggedIn() is true while a login is still needed: then the login
 * screen opens for a result, and a successful login (LoginResultCode with Login=true) leads on to
 * MainActivity. Otherwise MainActivity opens at once.
 */
public class OpeningActivity extends CustomAppCompatActivity {

    public static final int LoginResultCode = 7;
    private static final int LOGIN_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new LoginManager(this).isLoggedIn()) {
            startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_REQUEST);
        } else {
            openMain();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == LoginResultCode && data != null && data.getBooleanExtra("Login", false)) {
            openMain();
        } else {
            finish();
        }
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
