/*
 * Converts a touch on a holder's view into a click on another view of that holder. Kind 0 targets
 * a QuizQuestionViewHolder's clickView, and any other kind targets a TouchRowViewHolder's row
 * layout.
 */
package com.tornevo.core.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a finished touch (ACTION_UP) into a click on the holder's target view;
 * {@code kind} selects the holder type. The event is never consumed.
 */
public final class ViewTouchListener implements View.OnTouchListener {

    /**
     * Only kind 0 has a named constant. Any other value takes the TouchRowViewHolder branch.
     */
    static final int KIND_QUESTION = 0;

    public final RecyclerView.ViewHolder target;
    public final int kind;

    public ViewTouchListener(RecyclerView.ViewHolder target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case KIND_QUESTION: {
                QuizQuestionViewHolder holder = (QuizQuestionViewHolder) target;
                // Only ACTION_UP calls performClick. DOWN, MOVE and CANCEL events do nothing here.
                if (motionEvent.getAction() != MotionEvent.ACTION_MOVE && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    holder.clickView.performClick();
                }
                break;
            }
            default: {
                TouchRowViewHolder holder = (TouchRowViewHolder) target;
                if (motionEvent.getAction() != MotionEvent.ACTION_MOVE && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    ((LinearLayout) holder.binding.rowLayout).performClick();
                }
                break;
            }
        }
        // Because false is returned, the touched view still handles the same event itself, so its
        // own click handling can run as well.
        return false;
    }
}
