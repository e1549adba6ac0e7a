/*
 * Holds one subject of a bought course as three strings with getters only; nothing sets them here,
 * so each stays null until deserialization fills it.
 */
package com.tornevo.core.model;

/**
 * One subject of a bought course.
 */
public class MyCourseStudyModel {

    private String subjectid;
    private String subject_name;
    private String subject_logo;

    public String getSubjectid() {
        return subjectid;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getSubject_logo() {
        return subject_logo;
    }
}
