package com.tornevo.core.listener;

import com.tornevo.core.model.DoubtsModel;

/**
 * What a doubt row asks of its screen: answer it, show all its answers, delete it; and the
 * refresh after a write.
 */
public interface DoubtAnswerSubmitListener {
    void SubmitAnswer(String answer, DoubtsModel doubtsModel);

    void SeeAllAnswer(DoubtsModel doubtsModel);

    void refreshData();

    void deleteDoubt(String doubtId);
}
