package com.tornevo.core.model;

/**
 * A pop-up offer: its title and image, and what a tap opens (typeFlag "1" a course page with url,
 * "2" a test series, "3" the video url, "4" the course list).
 */
public class PopUpModel {

    private String title;
    private String imageLink;
    private String typeFlag;
    private String url;
    private String itemId;

    public String getTitle() {
        return title;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getTypeFlag() {
        return typeFlag;
    }

    public String getUrl() {
        return url;
    }

    public String getItemId() {
        return itemId;
    }
}
