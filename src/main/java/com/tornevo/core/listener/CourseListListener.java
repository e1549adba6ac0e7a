/*
 * Takes the chosen CourseModel through its single method.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.CourseModel;

public interface CourseListListener {
    void setSelectedCourse(CourseModel courseModel);
}
