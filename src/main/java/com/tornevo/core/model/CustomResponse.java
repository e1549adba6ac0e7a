package com.tornevo.core.model;

/**
 * A plain server answer; data carries an id.
 */
public class CustomResponse {

    private String data;

    public String getData() {
        return data;
    }
}
