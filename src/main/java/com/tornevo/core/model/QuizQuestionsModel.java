/*
 * Holds one quiz question with getters only; every field is a string, including answer, which
 * names an option by its number, so "3" points at option3.
 */
package com.tornevo.core.model;

/**
 * One question of a quiz: up to five options, the right one's number ("1" to "5") and its
 * solution.
 */
public class QuizQuestionsModel {

    private String question;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private String option5;
    /**
     * The number is kept as text, so matching it to an option means mapping the digit to its
     * getter: "2" to getOption2().
     */
    private String answer;
    /**
     * The three solution fields are separate from the options, and any of them stays null when the
     * reply does not fill it.
     */
    private String solutionHeading;
    private String solutionText;
    private String solutionImage;

    public String getQuestion() {
        return question;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getOption5() {
        return option5;
    }

    public String getAnswer() {
        return answer;
    }

    public String getSolutionHeading() {
        return solutionHeading;
    }

    public String getSolutionText() {
        return solutionText;
    }

    public String getSolutionImage() {
        return solutionImage;
    }
}
