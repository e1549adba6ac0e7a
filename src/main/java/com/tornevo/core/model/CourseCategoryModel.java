package com.tornevo.core.model;

import java.util.List;

/**
 * One category of the categorized course list, with its logo and its courses.
 */
public class CourseCategoryModel {

    private String name;
    private String logo;
    private List<CourseModel> courses;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public List<CourseModel> getCourses() {
        return courses;
    }
}
