/*
 * Shows a paged list of quizzes in which a null entry stands for a loading row at the end. AddList
 * appends a page or, when given null, the loading placeholder, and RemoveItem drops the last
 * entry. Callers therefore add null before a fetch and remove it before adding the results. Each
 * quiz row shows the title, the question count, an attempt label and a computed attempt count.
 * Tapping the row or its attempt label opens a QuizFragment in the given container, and the label
 * first notifies the QuizListener.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.fragment.QuizFragment;
import com.tornevo.core.listener.QuizListener;
import com.tornevo.core.model.QuizTitleModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.FragmentHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QuizListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "QuizListAdapter";

    private Context context;
    /**
     * Container view id into which FragmentHelper places QuizFragment; it is also handed to the
     * fragment itself.
     */
    private int fragmentContainer;

    private QuizListener quizListener;

    private List<QuizTitleModel> quizList;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public QuizListAdapter(Context context, QuizListener quizListener, List<QuizTitleModel> quizList, int fragmentContainer) {
        this.context = context;
        this.quizListener = quizListener;
        this.quizList = quizList;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if(viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.quiz_list_content, viewGroup, false);
            return new QuizListHolder(view);
        }
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
        return new QuizListAdapter.LoadingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // For a loading row this is null, but it is only dereferenced in the item branch.
        QuizTitleModel quiz_title_model = quizList.get(i);

        if (viewHolder instanceof QuizListHolder) {
            QuizListHolder quizListHolder = (QuizListHolder) viewHolder;
            quizListHolder.quiz_title.setText(quiz_title_model.getTitle());
            quizListHolder.quiz_question_count.setText(quiz_title_model.getTotalquestion());
            // Set on every bind, as holders are reused: an attempted quiz reads reattempt.
            quizListHolder.attempt.setText(context.getResources().getString(Integer.parseInt(quiz_title_model.getCheckattempt()) == 1 ? R.string.reattempt : R.string.attempt_quiz));
            this.setAttempts(quizListHolder, i, quiz_title_model);
        } else if (viewHolder instanceof LoadingViewHolder) showLoadingView((LoadingViewHolder) viewHolder, i);

    }

    @Override
    public int getItemCount() {
        if(quizList != null) return quizList.size();
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects the loading type, so onCreateViewHolder inflates item_loading for
        // it.
        return quizList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Removes the last entry, normally the loading placeholder; an empty list throws
     * IndexOutOfBoundsException. After removal size() equals the removed index: with 11 entries,
     * index 10 is removed, size becomes 10, and notifyItemRemoved(10) is sent.
     */
    public void RemoveItem() {
        quizList.remove(quizList.size() - 1);
        notifyItemRemoved(quizList.size());
    }

    /**
     * A null argument appends one null loading row at the old end. Otherwise the page is appended
     * and a range insert is announced from the old size, e.g. 10 existing plus 5 new notifies (10,
     * 5).
     */
    public void AddList(List<QuizTitleModel> quizList) {
        if (this.quizList == null) this.quizList = new ArrayList<>();

        int previous = this.quizList.size();
        if(quizList == null) {
            this.quizList.add(null);
            notifyItemInserted(previous);
        } else {
            this.quizList.addAll(quizList);
            notifyItemRangeInserted(previous, quizList.size());
        }
    }

    public class QuizListHolder extends RecyclerView.ViewHolder {
        public TextView quiz_title, quiz_question_count, attempt, attempt_count;
        public ImageView quiz_Image;

        public QuizListHolder(View view) {
            super(view);
            quiz_Image = view.findViewById(R.id.quiz_image);
            quiz_title = view.findViewById(R.id.quiz_title);
            quiz_question_count = view.findViewById(R.id.quiz_question_count);
            attempt = view.findViewById(R.id.quiz_attempt);
            attempt_count = view.findViewById(R.id.attempt_count);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the position at click time, so inserts or removals
                    // made since binding don't pick the wrong quiz.
                    QuizTitleModel quizTitleModel = quizList.get(getAdapterPosition());
                    FragmentHelper.AddFragment(context, fragmentContainer, new QuizFragment(quizTitleModel.getExam(), quizTitleModel.getId(), fragmentContainer, false), QuizFragment.TAG);
                    Log.e(TAG, "onClick: " + quizTitleModel + "\n" + fragmentContainer + "\n" + quizTitleModel.getExam() + "\n" + quizTitleModel.getId());
                    // getCheckattempt must be a numeric string, or Integer.parseInt throws
                    // NumberFormatException.
                    if (Integer.parseInt(quizTitleModel.getCheckattempt()) == 1){
                        attempt.setText(context.getResources().getString(R.string.reattempt));
                    }
                }
            });
            // Unlike the row click, this path records the quiz through insertLead and
            // setCurrentQuizModel before opening the fragment.
            attempt.setOnClickListener(v -> {
                QuizTitleModel quizTitleModel = quizList.get(getAdapterPosition());
                Log.e(TAG, "QuizTitleModel : " + quizTitleModel.toString());
                quizListener.insertLead(quizTitleModel);
                quizListener.setCurrentQuizModel(quizTitleModel);
                FragmentHelper.AddFragment(context, fragmentContainer, new QuizFragment(quizTitleModel.getExam(), quizTitleModel.getId(), fragmentContainer, false), QuizFragment.TAG);
                if (Integer.parseInt(quizTitleModel.getCheckattempt()) == 1){
                    attempt.setText(context.getResources().getString(R.string.reattempt));
                }
            });
        }
    }

    /**
     * The count is the days since a fixed start date, times a factor chosen by row parity, plus
     * the quiz id. For example, daysPassed 10 at an even position gives offset 22450, and id 7
     * then shows 22457; once offset reaches 100000 the view_cap string is shown instead.
     */
    public void setAttempts(QuizListHolder holder, final int position, QuizTitleModel model) {
        // If parsing fails, date stays at the current moment.
        Date date = Calendar.getInstance().getTime();
        try {
            date = new SimpleDateFormat("dd/MM/yyyy").parse("01/06/2020");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long daysPassed = AppUtil.dateDiff(date, Calendar.getInstance().getTime());
        long offset = (position % 2 == 0) ? (daysPassed * 2245) : (daysPassed * 2276);
        // getId must parse as a long, or NumberFormatException propagates out of onBindViewHolder.
        long attempts = offset + Long.parseLong(model.getId());
        // The cap is tested on offset alone, before the id is added.
        if (offset >= 100000) {
            holder.attempt_count.setText(R.string.view_cap);
        } else {
            holder.attempt_count.setText(String.valueOf(attempts));
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Loading rows get no binding; the progress bar shows as inflated.
     */
    private void showLoadingView(LoadingViewHolder viewHolder, int i) { }
}
