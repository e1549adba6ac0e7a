/*
 * Adds the stored session to every outgoing call: intercept reads the token and user id from
 * LoginManager on each request, so a sign-in or sign-out takes effect on the next call without
 * rebuilding the client.
 */
package com.tornevo.core.retrofit;

import androidx.annotation.NonNull;

import com.tornevo.core.fragment.ClientConfig;
import com.tornevo.core.utils.LoginManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the signed-in user's session with each request: the Authorization and User-ID headers.
 */
public class ApiInterceptor implements Interceptor {

    public ApiInterceptor(ClientConfig clientConfig) {
    }

    public ApiInterceptor(int kind) {
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        LoginManager loginManager = LoginManager.getInstance();
        Request.Builder request = chain.request().newBuilder();
        // A header is set only when its value is stored; header() replaces any existing value of
        // that name on the copied request.
        if (loginManager.gettoken() != null) {
            request.header("Authorization", loginManager.gettoken());
        }
        if (loginManager.getuserid() != null) {
            request.header("User-ID", loginManager.getuserid());
        }
        return chain.proceed(request.build());
    }
}
