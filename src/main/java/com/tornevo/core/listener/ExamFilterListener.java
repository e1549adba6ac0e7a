/*
 * Callback that passes a chosen exam filter string to its implementer.
 */
package com.tornevo.core.listener;

public interface ExamFilterListener {
    void onExamFilterClicked(String filter);
}
