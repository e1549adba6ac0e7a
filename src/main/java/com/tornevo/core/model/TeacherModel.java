package com.tornevo.core.model;

/**
 * A teacher of a teacher build, with the address of their server.
 */
public class TeacherModel {

    private String apiUrl;

    public String getApiUrl() {
        return apiUrl;
    }
}
