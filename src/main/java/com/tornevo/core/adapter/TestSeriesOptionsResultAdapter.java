/*
 * Shows a question's options on the result screen, marking correct options green and the user's
 * other picks red. The constructor copies the options into a new list, so later additions to or
 * removals from the caller's list don't change what is shown, though the option models are shared.
 * Correctness is read from answers, which is compared with each row's position. Each model's
 * selected flag marks the user's choice.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.communication.OptionViewHolder;
import com.tornevo.core.model.TestOptionModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class TestSeriesOptionsResultAdapter extends RecyclerView.Adapter<OptionViewHolder> {
    private Context activity;
    private List<TestOptionModel> optionsList;
    /**
     * Holds the correct options as 1-based positions; a row is correct when its position plus one
     * is in this list.
     */
    private List<Integer> answers;

    public TestSeriesOptionsResultAdapter(List<TestOptionModel> optionsList, Context activity, List<Integer> answers) {
        // Copying into a new ArrayList needs a non-null list; a null argument throws here.
        this.optionsList = new ArrayList<>(optionsList);
        this.activity = activity;
        this.answers = answers;
    }
    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_options, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        // For example, with answers [2] and the user's pick on the third option, index 1 turns
        // green, index 2 turns red and the rest get no background. A correct pick shows green
        // because the answer check comes first.
        TestOptionModel model = optionsList.get(position);
        holder.number.setText((model.getOptionNumber()) + ".");
        holder.option.setText(Html.fromHtml(model.getOption()));
        // Answers hold 1-based option numbers. A neutral option has no background, as a reused
        // row may still carry one.
        if (answers.contains(position+1))
            holder.layout.setBackground(activity.getResources().getDrawable(R.drawable.round_green));
        else if (model.isSelected())
            holder.layout.setBackground(activity.getResources().getDrawable(R.drawable.round_red));
        else
            holder.layout.setBackground(null);

        // Padding is set after the background because setBackground can take its padding from the
        // new drawable.
        holder.layout.setPadding(10,10,10,10);

        // The image shows only for a non-empty value other than "0", and the value must not be
        // null. Otherwise the view is hidden, so a reused row loses the previous image.
        if (!model.getOptionImage().isEmpty() && !model.getOptionImage().equals("0")) {
            Glide.with(activity).load(model.getOptionImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
            holder.image.setVisibility(View.VISIBLE);
        } else
            holder.image.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        if (this.optionsList!=null)
            return this.optionsList.size();
        else return 0;
    }

}
