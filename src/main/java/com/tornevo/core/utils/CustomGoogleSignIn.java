package com.tornevo.core.utils;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * The Google sign-in options the app asks for: the account's id, email and profile.
 */
public class CustomGoogleSignIn {

    private static CustomGoogleSignIn instance;

    public static CustomGoogleSignIn getInstance() {
        if (instance == null)
            instance = new CustomGoogleSignIn();
        return instance;
    }

    public GoogleSignInOptions getGso(Context context) {
        return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
    }
}
