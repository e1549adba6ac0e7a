/*
 * Lists quiz questions with their correct answer and an optional solution heading, text and image.
 * The answer field is a one-based option index stored as a string, and it selects which of five
 * option strings to show. Each solution part is hidden when absent, so recycled rows never keep a
 * previous question's content.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.model.QuizQuestionsModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class QuizSolutionAdapter extends RecyclerView.Adapter<QuizSolutionAdapter.SolutionVM> {
    Context context;
    List<QuizQuestionsModel> list;

    public QuizSolutionAdapter(Context context, List<QuizQuestionsModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public SolutionVM onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SolutionVM(LayoutInflater.from(context).inflate(R.layout.item_quiz_solution, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SolutionVM holder, int position) {
        QuizQuestionsModel quizQuestion = list.get(position);
        // Numbering is one-based from the position: position 0 with question " What? " shows "1)
        // What?". getQuestion must not return null.
        holder.question.setText(String.format("%s) %s", position + 1, quizQuestion.getQuestion().trim()));

        String ans;
        // Switching on a null String throws NullPointerException, so getAnswer must be non-null;
        // any value other than "1" to "5" falls to default and shows an empty answer.
        switch (quizQuestion.getAnswer()) {
            case "1":
                ans = quizQuestion.getOption1();
                break;
            case "2":
                ans = quizQuestion.getOption2();
                break;
            case "3":
                ans = quizQuestion.getOption3();
                break;
            case "4":
                ans = quizQuestion.getOption4();
                break;
            case "5":
                ans = quizQuestion.getOption5();
                break;
            default:
                ans = "";
        }

        // The selected option getter must not return null, since trim() is called on its result.
        holder.answer.setText(ans.trim());

        // Trimmed first so that whitespace-only headings and texts count as empty and hide their
        // views.
        String solutionText = quizQuestion.getSolutionText() != null ? quizQuestion.getSolutionText().trim() : null;
        String solutionHeading = quizQuestion.getSolutionHeading() != null ? quizQuestion.getSolutionHeading().trim() : null;

        // Visibility is set in both branches because holders are reused; setting it only in one
        // branch would let a recycled row keep the previous question's state.
        if (solutionHeading == null || solutionHeading.isEmpty()) {
            holder.solutionHeader.setVisibility(View.GONE);
        } else {
            holder.solutionHeader.setVisibility(View.VISIBLE);
            holder.solutionHeader.setText(solutionHeading);
        }

        if (solutionText == null || solutionText.isEmpty()) {
            holder.solutionText.setVisibility(View.GONE);
        } else {
            holder.solutionText.setVisibility(View.VISIBLE);
            holder.solutionText.setText(solutionText);
        }


        if (quizQuestion.getSolutionImage() == null || quizQuestion.getSolutionImage().isEmpty()) {
            holder.solutionImage.setVisibility(View.GONE);
        } else {
            holder.solutionImage.setVisibility(View.VISIBLE);
            // skipMemoryCache keeps solution images out of Glide's memory cache, while
            // DiskCacheStrategy.ALL still stores them on disk for reuse.
            Glide.with(context).load(quizQuestion.getSolutionImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(holder.solutionImage);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SolutionVM extends RecyclerView.ViewHolder {
        TextView question, answer, solutionHeader, solutionText;
        LinearLayout solutionLayout;
        ImageView solutionImage;
        public SolutionVM(@NonNull View itemView) {
            super(itemView);
            this.question = itemView.findViewById(R.id.question);
            this.answer = itemView.findViewById(R.id.answer);
            this.solutionHeader = itemView.findViewById(R.id.solution_header);
            this.solutionText = itemView.findViewById(R.id.solution_text);
            this.solutionLayout = itemView.findViewById(R.id.solution_layout);
            this.solutionImage = itemView.findViewById(R.id.solution_image);
        }
    }
}
