package com.tornevo.core.communication;

import androidx.annotation.NonNull;

/**
 * Reply to sign-up and to OTP verification. error is null when the server gave no code; 101, 102
 * and 103 mean the email, phone or username is taken, and 200 means success.
 */
public class SignUpResponse {

    private Integer error;
    private String message;
    private Data data;

    public Integer getError() {
        return error;
    }

    public Data getData() {
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        return "SignUpResponse{error=" + error + ", message=" + message + ", data=" + data + "}";
    }

    public static class Data {
        private String token;
        private String id;
        private String email;
        private String name;
        private String phone;
        private String username;

        public String getToken() {
            return token;
        }

        public String getId() {
            return id;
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

        @NonNull
        @Override
        public String toString() {
            return "{id=" + id + ", email=" + email + ", name=" + name + ", phone=" + phone + ", username=" + username + "}";
        }
    }
}
