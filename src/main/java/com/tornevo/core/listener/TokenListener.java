package com.tornevo.core.listener;

/**
 * Answers of the session check: the session has ended, or the user is told something and leaves
 * (type 0: exit; any other type: update the app).
 */
public interface TokenListener {
    void logout();

    void showAlert(String title, String message, int type);
}
