package com.tornevo.core.model;

import androidx.annotation.NonNull;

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

    public static class Data {
        private String token;
        private String userid;
        private String email;
        private String name;
        private String phone;
        private String username;

        public String getToken() {
            return token;
        }

        public String getUserid() {
            return userid;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getUsername() {
            return username;
        }
    }
}
