/*
 * Lets DiffUtil treat two MatchedQuestion items as the same row when their question ids match, two
 * nulls included via Objects.equals, and as unchanged only when the items' own equals holds.
 */
package com.tornevo.core.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.tornevo.core.model.MatchedQuestion;

import java.util.Objects;

public final class MatchedQuestionDiffCallback extends DiffUtil.ItemCallback<MatchedQuestion> {
    @Override
    public boolean areContentsTheSame(MatchedQuestion oldItem, MatchedQuestion newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(MatchedQuestion oldItem, MatchedQuestion newItem) {
        return Objects.equals(oldItem.getQuestionId(), newItem.getQuestionId());
    }
}
