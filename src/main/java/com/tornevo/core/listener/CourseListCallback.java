package com.tornevo.core.listener;

/**
 * Told when a fetched course list has been cached and can be shown.
 */
public interface CourseListCallback {
    void populateCourseList();
}
