/*
 * Lists the given questions through QuizSolutionAdapter in a vertical RecyclerView. The list comes
 * in through the constructor and is handed to a new adapter each time the view is made.
 */
package com.tornevo.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.adapter.QuizSolutionAdapter;
import com.tornevo.core.model.QuizQuestionsModel;

import java.util.List;

/**
 * The questions of the quiz just played, each with its answer and solution.
 */
public class QuizSolutionsFragment extends Fragment {

    private final List<QuizQuestionsModel> questions;

    public QuizSolutionsFragment(List<QuizQuestionsModel> questions) {
        this.questions = questions;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must itself be a RecyclerView or the cast throws; it is returned as
        // the fragment's whole view.
        RecyclerView solutions = (RecyclerView) inflater.inflate(R.layout.fragment_quiz_solutions, container, false);
        solutions.setLayoutManager(new LinearLayoutManager(getContext()));
        solutions.setAdapter(new QuizSolutionAdapter(getContext(), questions));
        return solutions;
    }
}
