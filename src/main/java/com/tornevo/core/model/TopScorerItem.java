package com.tornevo.core.model;

/**
 * One row of a test's top scorers.
 */
public class TopScorerItem {

    private int rank;
    private String name;
    private int score;

    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }
}
