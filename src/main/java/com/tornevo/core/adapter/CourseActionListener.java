/*
 * Callbacks for the three actions a course item can request, each given that item's CourseModel.
 */
package com.tornevo.core.adapter;

import com.tornevo.core.model.CourseModel;

public interface CourseActionListener {
    void viewDetails(CourseModel m);
    void viewCourse(CourseModel m);
    void folderOnClick(CourseModel m);
}
