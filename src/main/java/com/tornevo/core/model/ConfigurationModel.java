package com.tornevo.core.model;

/**
 * The app's settings from the server.
 */
public class ConfigurationModel {

    private boolean discountEnabled;
    private String test_pass_mandatory;
    private Course course;
    private String optional_layout;
    private Quiz quiz;

    public boolean getDiscountEnabled() {
        return discountEnabled;
    }

    public String getTest_pass_mandatory() {
        return test_pass_mandatory;
    }

    public Course getCourse() {
        return course != null ? course : new Course();
    }

    public String getOptional_layout() {
        return optional_layout;
    }

    public Quiz getQuiz() {
        return quiz != null ? quiz : new Quiz();
    }

    /** How course lists look. */
    public static class Course {
        private String CIRCLE_SHAPE_LOGO_IN_CATEGORIZED_COURSES;

        public String getCIRCLE_SHAPE_LOGO_IN_CATEGORIZED_COURSES() {
            return CIRCLE_SHAPE_LOGO_IN_CATEGORIZED_COURSES;
        }
    }

    /** How quiz lists look: QUIZ_LIST_DISPLAY_COUNT rows at first and per page. */
    public static class Quiz {
        public String QUIZ_LIST_DISPLAY_COUNT;
    }
}
