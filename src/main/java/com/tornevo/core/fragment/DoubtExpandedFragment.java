/*
 * Shows one doubt, with its author, exam, text and image, then a list of its answers and a box for
 * posting a new one. Answers come from the view model by doubt id; each delivered list rebuilds
 * the adapter and toggles the no-answers label. Posting goes through the view model's SubmitAnswer
 * with this fragment as the CommentListener, so the view model can call refreshData back. The
 * doubt and view model arrive through the constructor, not through arguments.
 */
package com.tornevo.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.tornevo.core.R;
import com.tornevo.core.adapter.DoubtsAdapter;
import com.tornevo.core.firebase.FireBaseDatabaseManager;
import com.tornevo.core.listener.CommentListener;
import com.tornevo.core.model.DoubtCommentModel;
import com.tornevo.core.model.DoubtsModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.viewmodel.DoubtsViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One doubt with all its answers, and a box to add one.
 */
public class DoubtExpandedFragment extends Fragment implements CommentListener {

    public static final String TAG = DoubtExpandedFragment.class.getSimpleName();

    private final DoubtsModel doubt;
    private final DoubtsViewModel viewModel;
    /**
     * Shared by showImage for the doubt's image and for every answer's image; it is set in
     * onCreateView before refreshData runs.
     */
    private StorageReference storage;
    private RecyclerView answers;
    private TextView noAnswers;

    public DoubtExpandedFragment(DoubtsModel doubt, DoubtsViewModel viewModel) {
        this.doubt = doubt;
        this.viewModel = viewModel;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doubt_expanded, container, false);
        storage = FireBaseDatabaseManager.getInstance(getContext()).getStorageReference();
        ((TextView) view.findViewById(R.id.user_name)).setText(doubt.getUserName());
        ((TextView) view.findViewById(R.id.exam_name)).setText(doubt.getExamName());
        ((TextView) view.findViewById(R.id.doubt_text)).setText(doubt.getDoubt());
        DoubtsAdapter.showImage(getContext(), storage, doubt.getImageLink(), view.findViewById(R.id.doubt_image));
        noAnswers = view.findViewById(R.id.no_answers);
        answers = view.findViewById(R.id.answers_recycler);
        answers.setLayoutManager(new LinearLayoutManager(getContext()));
        EditText answer = view.findViewById(R.id.answer_box);
        view.findViewById(R.id.submit_answer).setOnClickListener(v -> {
            // As in the list, an empty answer is dropped.
            if (answer.getText().toString().isEmpty()) return;
            DoubtCommentModel comment = new DoubtCommentModel();
            comment.setComment(answer.getText().toString());
            // Stored as DoubtFragment stores it: SubmitAnswer reads a doubt's first answer from here.
            AppUtil.getAppPreferences(getContext()).edit().putString("COMMENT_MODEL", new Gson().toJson(comment)).apply();
            answer.setText("");
            // This fragment is passed last as the CommentListener, whose refreshData re-reads the
            // answers for this doubt.
            viewModel.SubmitAnswer(comment, doubt, null, this);
        });
        // Must come after the lookups above, because the observer writes to noAnswers and answers.
        refreshData();
        return view;
    }

    @Override
    public void refreshData() {
        viewModel.getAllComments(doubt.getDoubtId()).observe(getViewLifecycleOwner(), list -> {
            // A null list counts as empty, so the label shows and the adapter has zero rows.
            List<DoubtCommentModel> comments = list != null ? list : new ArrayList<>();
            noAnswers.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
            // A new anonymous adapter is built for each delivered list and captures that list, so
            // a new list replaces the whole adapter instead of notifying changes.
            answers.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    // The holder is an empty anonymous subclass because RecyclerView.ViewHolder is
                    // abstract; binding finds its views by id on itemView each time.
                    return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_doubt_answer, parent, false)) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    DoubtCommentModel comment = comments.get(position);
                    ((TextView) holder.itemView.findViewById(R.id.user_name)).setText(comment.getUserName());
                    ((TextView) holder.itemView.findViewById(R.id.answer_text)).setText(comment.getComment());
                    // Each answer's image loads through the same helper and storage reference as
                    // the doubt's own image.
                    DoubtsAdapter.showImage(getContext(), storage, comment.getImageLink(), holder.itemView.findViewById(R.id.answer_image));
                }

                @Override
                public int getItemCount() {
                    return comments.size();
                }
            });
        });
    }
}
