package com.tornevo.core.model;

import java.util.List;

/**
 * One test question: type "1" takes a single option, any other type several. The answers (the
 * correct option numbers) are known once the test is submitted.
 */
public class TestQuestionModel {

    private String id;
    private String questionType;
    private String question;
    private List<TestOptionModel> options;
    private List<Integer> answers;

    public String getId() {
        return id;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getQuestion() {
        return question;
    }

    public List<TestOptionModel> getOptions() {
        return options;
    }

    public List<Integer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Integer> answers) {
        this.answers = answers;
    }
}
