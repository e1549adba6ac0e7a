package com.tornevo.core.listener;

public interface DoubtAnswerSubmitListener {
    void refreshData();
}
