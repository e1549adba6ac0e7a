package com.tornevo.core.listener;

/**
 * A screen that shows the server's errors: a message in place of the results, or a sign-out.
 */
public interface ErrorView {
    void logout();

    void setLayoutForNoResult(String message);
}
