/*
 * Supplies the generic type List<QuizQuestionsModel> to Gson, since erasure hides it at runtime.
 */
package com.tornevo.core.fragment;

import com.tornevo.core.model.QuizQuestionsModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class QuizQuestionsTypeToken extends TypeToken<List<QuizQuestionsModel>> {
    public QuizQuestionsTypeToken() {
    }
}
