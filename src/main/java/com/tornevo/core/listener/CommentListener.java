/*
 * DoubtExpandedFragment implements it so a view model can ask for a reload.
 */
package com.tornevo.core.listener;

public interface CommentListener {
    void refreshData();
}
