/*
 * The quiz's title model is kept in quiz and its questions in data; each stays null when the reply
 * lacks it.
 */
package com.tornevo.core.communication;

import com.tornevo.core.model.QuizQuestionsModel;
import com.tornevo.core.model.QuizTitleModel;

import java.util.List;

/**
 * A quiz with its questions.
 */
public class QuizQuestionsResponse {

    private QuizTitleModel quiz;
    private List<QuizQuestionsModel> data;

    public QuizTitleModel getQuiz() {
        return quiz;
    }

    public List<QuizQuestionsModel> getData() {
        return data;
    }
}
