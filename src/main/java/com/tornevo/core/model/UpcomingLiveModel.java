package com.tornevo.core.model;

import java.util.List;

/**
 * The featured classes of a special course: those live now and those to come.
 */
public class UpcomingLiveModel {

    private List<LiveMyCourseModel> live;
    private List<LiveMyCourseModel> upcoming;

    public List<LiveMyCourseModel> getLive() {
        return live;
    }

    public List<LiveMyCourseModel> getUpcoming() {
        return upcoming;
    }
}
