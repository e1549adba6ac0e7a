/*
 * Callback for a quiz ranking: a rank out of a total, and a loading state.
 */
package com.tornevo.core.listener;

public interface QuizRankListener {

    void setRank(int rank, int total);

    void loading(boolean loading);
}
