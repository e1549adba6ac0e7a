/*
 * Holds a reply's list of QuizTitleModel items; data stays null unless filled.
 */
package com.tornevo.core.communication;

import com.tornevo.core.model.QuizTitleModel;

import java.util.List;

public class QuizListResponse {

    private List<QuizTitleModel> data;

    public List<QuizTitleModel> getData() {
        return data;
    }
}
