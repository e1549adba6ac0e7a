/*
 * Carries one course as the server sends it: names, images, five feature lines, price, category
 * and counts, all as strings. Nothing in the class assigns the fields and there are no setters, so
 * values come only from reflection-based filling such as JSON parsing. Unfilled fields stay null,
 * and toString prints only the id, name, paid flag and price for logging.
 */
package com.tornevo.core.model;

import androidx.annotation.NonNull;

/**
 * A course as the server lists it; isPaid is "1" when the signed-in user has bought it.
 */
public class CourseModel {

    private String id;
    private String courseName;
    private String courseThumbnail;
    private String examLogo;
    private String courseFeature1;
    private String courseFeature2;
    private String courseFeature3;
    private String courseFeature4;
    private String courseFeature5;
    private String isPaid;
    /**
     * Kept as text, so it must be parsed before any arithmetic, and it may be null.
     */
    private String price;
    private String test_series_id;
    private String liveClassCount;
    private String examCategory;
    private String subCategory;
    private String courseDemoVideo;
    private String courseDescription;
    /**
     * The video, PDF and test counts are strings too; parse them before comparing or summing.
     */
    private String videoCount;
    private String pdfCount;
    private String testCount;
    /**
     * A string flag, not a boolean; compare its text rather than testing truth.
     */
    private String demoEnabled;

    public String getId() {
        return id;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseThumbnail() {
        return courseThumbnail;
    }

    public String getExamLogo() {
        return examLogo;
    }

    public String getCourseFeature1() {
        return courseFeature1;
    }

    public String getCourseFeature2() {
        return courseFeature2;
    }

    public String getCourseFeature3() {
        return courseFeature3;
    }

    public String getCourseFeature4() {
        return courseFeature4;
    }

    public String getCourseFeature5() {
        return courseFeature5;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getPrice() {
        return price;
    }

    public String getTest_series_id() {
        return test_series_id;
    }

    public String getLiveClassCount() {
        return liveClassCount;
    }

    public String getExamCategory() {
        return examCategory;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getCourseDemoVideo() {
        return courseDemoVideo;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public String getPdfCount() {
        return pdfCount;
    }

    public String getTestCount() {
        return testCount;
    }

    public String getDemoEnabled() {
        return demoEnabled;
    }

    @NonNull
    @Override
    public String toString() {
        // For id 5, name Maths, paid "1" and price 499 this gives "CourseModel{id=5,
        // courseName=Maths, isPaid=1, price=499}"; null fields print as "null".
        return "CourseModel{id=" + id + ", courseName=" + courseName + ", isPaid=" + isPaid + ", price=" + price + "}";
    }

}
