/*
 * Shows video doubt entries, each a VideoDoubtUserDataModel, as cards whose colours and visible
 * sections follow the entry's status text. The lowercased status picks the label colour and
 * decides whether the pending section, the play button and the accepted view appear. The reason
 * section appears only when a reason is present. Each bind also loads the photo with Glide and
 * attaches VideoDoubtClickListener instances to the photo (kind 0) and the play button (kind 1).
 */
package com.tornevo.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.model.VideoDoubtUserDataModel;
import com.tornevo.core.utils.AppUtils;
import com.bumptech.glide.Glide;

import java.util.Locale;

import kotlin.text.StringsKt;

import databinding.VideoDoubtItemBinding;

/**
 * Items live in the AsyncListDiffer, not in this class. Counting and binding both read its current list,
 * so a bound position indexes the same list that was counted.
 */
public final class VideoDoubtAdapter extends RecyclerView.Adapter {

    /**
     * getColor gets a fresh Theme from newTheme(), which has no style applied. So the colour is
     * resolved without the activity's theme.
     */
    public static void setTextColorFromRes(TextView tv, int colorRes, CardView holder) {
        tv.setTextColor(
                holder.getResources().getColor(
                        colorRes,
                        holder.getResources().newTheme()
                )
        );
    }

    public final AsyncListDiffer differ;

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoDoubtViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131559394, parent, false));
    }

    public VideoDoubtAdapter() {
        // The callback object, cast to VideoDoubtDiffCallback, is handed to AsyncListDiffer.
        // AsyncListDiffer computes list changes and dispatches them to this adapter.
        LazyValueProvider callbackProvider = new LazyValueProvider(16);
        Q4.k_2 lazyCallback = new Q4.k_2(callbackProvider);
        this.differ = new AsyncListDiffer(this, (VideoDoubtDiffCallback) lazyCallback.getValue());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoDoubtViewHolder doubtHolder = (VideoDoubtViewHolder) holder;
        final VideoDoubtUserDataModel model = (VideoDoubtUserDataModel) differ.getCurrentList().get(position);
        // getStatusText must not be null, or toLowerCase throws. Locale.ROOT keeps the result the
        // same in every device language, so "SOLVED" always becomes "solved".
        String status = model.getStatusText().toLowerCase(Locale.ROOT);
        VideoDoubtItemBinding binding = doubtHolder.binding;

        LinearLayout expandedLayout = (LinearLayout) binding.expandedLayout;
        // The expanded section is collapsed on every bind, so a recycled holder never keeps
        // another item's expanded state.
        expandedLayout.setVisibility(View.GONE);

        CardView card = (CardView) binding.cardView;

        TextView exam = binding.examText;
        setTextColorFromRes(exam, 2131099715, card);

        TextView subject = (TextView) binding.subjectText;
        setTextColorFromRes(subject, 2131099715, card);

        TextView topic = (TextView) binding.topicText;
        setTextColorFromRes(topic, 2131099715, card);

        TextView uploadedAt = (TextView) binding.uploadedAtText;
        setTextColorFromRes(uploadedAt, 2131099715, card);

        TextView describe = binding.reasonText;
        // The reason text uses the same colour resource as the label of a solved status.
        setTextColorFromRes(describe, 2131099723, card);

        ImageView photo = (ImageView) binding.photoImage;
        Glide.with(card)
                .load(model.getPhoto()).into(photo);
        exam.setText(model.getExam());
        subject.setText(model.getSubject());
        topic.setText(model.getTopic());
        TextView statusView = (TextView) binding.statusLabel;
        statusView.setText(model.getStatusText());

        // Only these four lowercased statuses change the label colour. "Rejected by Admin"
        // lowercases to "rejected by admin" and hits the second rejected label.
        switch (model.getStatusText().toLowerCase(Locale.ROOT)) {

            case "solved":
                setTextColorFromRes(statusView, 2131099723, card);
                break;

            case "rejected":
            case "rejected by admin":
                setTextColorFromRes(statusView, 2131100845, card);
                break;
            case "accepted":
                setTextColorFromRes(statusView, 2131100055, card);
                break;
        }

        View reasonLayout = (LinearLayout) binding.reasonLayout;
        // setText runs only when the section is shown. A hidden section may keep an older item's
        // reason, but it is not visible.
        if (AppUtils.isEmpty(model.getReason())) {
            reasonLayout.setVisibility(View.GONE);
        } else {
            reasonLayout.setVisibility(View.VISIBLE);
            describe.setText(model.getReason());
        }
        View pendingLayout = (LinearLayout) binding.pendingLayout;
        // The substring test means any status containing "rejected", such as "rejected by admin",
        // shows the pending section, as does the exact status "pending".
        if (status.equals("pending") || StringsKt.contains(status, "rejected", false)) {
            pendingLayout.setVisibility(View.VISIBLE);
        }
        else {
            pendingLayout.setVisibility(View.GONE);
        }
        View playVideo = (Button) binding.playVideoButton;
        // Both conditions are needed. A solved status with an empty video URL still hides the
        // button.
        if (status.equals("solved") && !AppUtils.isEmpty(model.getVideoUrl())) {
            playVideo.setVisibility(View.VISIBLE);
        } else {
            playVideo.setVisibility(View.GONE);
        }
        if (status.equals("accepted")) {
            binding.acceptedView.setVisibility(View.VISIBLE);
        } else {
            binding.acceptedView.setVisibility(View.GONE);
        }

        // New listeners are attached on every bind, each capturing this bind's model, so a
        // recycled holder's clicks act on the item now shown.
        photo.setOnClickListener(new VideoDoubtClickListener(binding, model, 0));
        playVideo.setOnClickListener(new VideoDoubtClickListener(binding, model, 1));
    }
}
