package com.tornevo.core.listener;

/**
 * The notes screen's host: tells the user why no notes are listed.
 */
public interface NoteListener {
    void showMessage(int messageId);
}
