package com.tornevo.core.model;

import androidx.annotation.NonNull;

import com.tornevo.core.communication.SignUpResponse;

/**
 * Reply to the Google or Facebook sign-in: status 200 with the user's profile, or another status
 * with a message to show.
 */
public class SocialSignInResponse {

    private int status;
    private String message;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        return "SocialSignInResponse{status=" + status + ", message=" + message + "}";
    }

    public static class Data extends SignUpResponse.Data {
        private String userid;

        public String getUserid() {
            return userid;
        }
    }
}
