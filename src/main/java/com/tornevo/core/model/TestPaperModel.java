/*
 * Keeps one user's paper: the question list, a map from question id to chosen option numbers, and
 * the result. getChosen(id) hands out the stored list itself, so adding to it records a choice.
 * setResult closes the paper by storing score and total and setting completed.
 */
package com.tornevo.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's paper of one test, kept on the device: the questions, the option numbers chosen for
 * each question id, and once submitted the score.
 */
public class TestPaperModel {

    private String testId;
    private List<TestQuestionModel> questions;
    private Map<String, List<Integer>> chosen = new HashMap<>();
    private boolean completed;
    private int score;
    private int total;

    public TestPaperModel(String testId, List<TestQuestionModel> questions) {
        this.testId = testId;
        this.questions = questions;
    }

    public String getTestId() {
        return testId;
    }

    public List<TestQuestionModel> getQuestions() {
        return questions;
    }

    public Map<String, List<Integer>> getChosen() {
        return chosen;
    }

    public List<Integer> getChosen(String questionId) {
        // Creates the entry on first ask, so even a read adds a key. For example, getChosen("q7")
        // on an empty map stores [] and returns it, and a later add(2) leaves {"q7":[2]}.
        if (!chosen.containsKey(questionId))
            chosen.put(questionId, new ArrayList<>());
        return chosen.get(questionId);
    }

    public boolean isCompleted() {
        return completed;
    }

    public int getScore() {
        return score;
    }

    public int getTotal() {
        return total;
    }

    public void setResult(int score, int total) {
        this.score = score;
        this.total = total;
        this.completed = true;
    }
}
