package com.tornevo.core.listener;

import com.tornevo.core.model.QuizTitleModel;

/**
 * The host of the quiz list, told of the quiz that the user starts.
 */
public interface QuizListener {

    void insertLead(QuizTitleModel quizTitleModel);

    void setCurrentQuizModel(QuizTitleModel quizTitleModel);
}
