/*
 * Holds one slider page as five strings with getters only; nothing here parses typeflag or itemid,
 * so callers get the raw text to compare.
 */
package com.tornevo.core.model;

/**
 * One home slider page, read from the SLIDER_LIST preference.
 */
public class SliderModel {

    private String image;
    private String typeflag;
    private String itemid;
    private String url;
    private String title;

    public String getImage() {
        return image;
    }

    public String getTypeflag() {
        return typeflag;
    }

    public String getItemid() {
        return itemid;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
