package com.tornevo.core.listener;

/**
 * A host that shows a please-wait dialog while a test is being opened.
 */
public interface CommonListener {
    void showPleaseWaitDialog();

    void dismissPleaseWaitDialog();
}
