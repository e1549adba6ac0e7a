/*
 * Shows the answer options of one test question as a list and keeps each option's selection in the
 * option models themselves. On each bind, the number and selection come from optionsList. When the
 * translated flag is set, the text and image come from translatedOptionList at the same position.
 * A tap first reports the option's new state to TestActivity and then updates the models. Question
 * type "1" clears every option and refreshes the whole list, while other types toggle only the
 * tapped row.
 */
package com.tornevo.core.adapter;

import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.TestActivity;
import com.tornevo.core.communication.OptionViewHolder;
import com.tornevo.core.model.TestOptionModel;
import com.tornevo.core.model.TestQuestionModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class TestSeriesOptionAdapter extends RecyclerView.Adapter<OptionViewHolder> {
    private static final String TAG = "TestSeriesOptionAdapter";
    private TestActivity activity;
    private List<TestOptionModel> optionsList;
    /**
     * Read only when isTranslated is true, and by the same position as optionsList, so it needs at
     * least as many entries. Its selection flags are never read or changed.
     */
    private List<TestOptionModel> translatedOptionList;
    /**
     * With the two-argument constructor this stays null and isTranslated stays false, so rows show
     * the optionsList text.
     */
    private TestQuestionModel testQuestionModel;
    private boolean isTranslated;

    public TestSeriesOptionAdapter(List<TestOptionModel> optionsList, TestActivity activity) {
        this.optionsList = optionsList;
        this.activity = activity;
    }

    public TestSeriesOptionAdapter(List<TestOptionModel> optionsList, List<TestOptionModel> translatedOptionList,
                                   boolean isTranslated, TestActivity activity, TestQuestionModel testQuestionModel){
        this.optionsList = optionsList;
        this.activity = activity;
        this.testQuestionModel = testQuestionModel;
        this.translatedOptionList=translatedOptionList;
        this.isTranslated=isTranslated;
    }
    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_options, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        TestOptionModel model = optionsList.get(position);
        Log.e(TAG, model.toString());
        holder.number.setText((model.getOptionNumber()) + ".");
        // The translated entry supplies only the text and image; the number and the selection
        // below still come from optionsList.
        if (isTranslated) {
            holder.option.setText(Html.fromHtml(translatedOptionList.get(position).getOption()));
            // An image is shown only when its value is non-empty and not "0". The value must not
            // be null, since isEmpty is called on it. Both branches set visibility, so a reused
            // row never keeps showing another option's image.
            if (!translatedOptionList.get(position).getOptionImage().isEmpty() && !translatedOptionList.get(position).getOptionImage().equals("0")) {
                Glide.with(activity).load(translatedOptionList.get(position).getOptionImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.image.setVisibility(View.GONE);
            }
        } else {
            holder.option.setText(Html.fromHtml(model.getOption()));
            if (!model.getOptionImage().isEmpty() && !model.getOptionImage().equals("0")) {
                Glide.with(activity).load(model.getOptionImage()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.image);
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.image.setVisibility(View.GONE);
            }
        }

        // The neutral colour is set on every bind because rows are reused. A selected option then
        // gets the drawable in its place.
        holder.layout.setBackgroundColor(Color.parseColor("#FCFCFC"));
        if(model.isSelected()){
            holder.layout.setBackgroundResource(R.drawable.option_selected_drawable);
        }

        holder.layout.setOnClickListener(v-> {
            // A list built without its question (the two-argument constructor) takes no answer.
            if (testQuestionModel == null) return;
            Log.e(TAG, "Question Type : "+ testQuestionModel.getQuestionType());
            // The activity receives the state the option is about to take, which is the negation
            // of its current flag, before the models change here.
            if (activity!=null)
                activity.updateOptionState(testQuestionModel,model.getOptionNumber(),!model.isSelected());
            boolean isSelected = model.isSelected();
            // Question type "1" allows only a single selected option
            if (testQuestionModel.getQuestionType().equals("1")) {
                // Every flag is cleared, then the tapped option gets the negation of its old
                // value, so tapping the selected option leaves none selected. For example, with
                // option 2 selected, tapping 3 sends (3, true) and selects only 3. Tapping 3 again
                // sends (3, false) and leaves nothing selected. notifyDataSetChanged rebinds every
                // row so backgrounds follow the flags.
                for (TestOptionModel option : optionsList)
                    option.setSelected(false);
                model.setSelected(!isSelected);
                notifyDataSetChanged();
            } else {
                // Multi-select types toggle only this option and repaint this holder directly,
                // without a rebind, so other rows keep their state.
                if (isSelected) {
                    holder.layout.setBackgroundColor(Color.parseColor("#FCFCFC"));
                    model.setSelected(false);
                } else {
                    holder.layout.setBackgroundResource(R.drawable.option_selected_drawable);
                    model.setSelected(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows optionsList; the translated list is not counted.
        return optionsList.size();
    }

}
