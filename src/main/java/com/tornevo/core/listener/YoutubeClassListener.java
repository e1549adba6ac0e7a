/*
 * Callback that receives YouTube class entries, or a boolean noData flag.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.YoutubeClassModel;

import java.util.List;

public interface YoutubeClassListener {

    void setData(List<YoutubeClassModel> data);

    void noData(boolean b);
}
