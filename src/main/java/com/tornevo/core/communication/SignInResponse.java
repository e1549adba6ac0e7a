package com.tornevo.core.communication;

import androidx.annotation.NonNull;

/**
 * Reply to the password login: status 200 with the user's profile, or another status with a
 * message to show.
 */
public class SignInResponse {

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
        return "SignInResponse{status=" + status + ", message=" + message + ", data=" + data + "}";
    }

    public static class Data extends SignUpResponse.Data {
        private boolean isTester;

        public boolean getIsTester() {
            return isTester;
        }
    }
}
