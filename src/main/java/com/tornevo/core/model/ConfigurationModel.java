package com.tornevo.core.model;

/**
 * The app's settings from the server.
 */
public class ConfigurationModel {

    private boolean discountEnabled;
    private String test_pass_mandatory;
    private Course course;

    public boolean getDiscountEnabled() {
        return discountEnabled;
    }

    public String getTest_pass_mandatory() {
        return test_pass_mandatory;
    }

    public Course getCourse() {
        return course != null ? course : new Course();
    }

    /** How course lists look. */
    public static class Course {
        private String CIRCLE_SHAPE_LOGO_IN_CATEGORIZED_COURSES;

        public String getCIRCLE_SHAPE_LOGO_IN_CATEGORIZED_COURSES() {
            return CIRCLE_SHAPE_LOGO_IN_CATEGORIZED_COURSES;
        }
    }
}
