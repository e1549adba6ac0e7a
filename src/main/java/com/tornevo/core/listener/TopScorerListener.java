package com.tornevo.core.listener;

import com.tornevo.core.model.TopScorerItem;

import java.util.List;

/**
 * Gets a test's top scorers.
 */
public interface TopScorerListener {
    void setList(List<TopScorerItem> list);

    void setEmptyList();
}
