/*
 * Immutable download-table row holding name, link, saved path, type and a downloaded flag, all
 * strings. Every constructor argument is a positional String, so swapping the link (third) and the
 * path (fourth) still compiles.
 */
package com.tornevo.core.model;

/**
 * One row of TinyDb's download table.
 */
public class DownloadModel {

    private final String NAME;
    private final String DOWNLOAD_LINK;
    private final String SAVED_PATH;
    private final String TYPE;
    /**
     * A text flag: compare against "1", not a boolean.
     */
    private final String IS_DOWNLOADED;

    public DownloadModel(String name, String image, String link, String path, String type, String isDownloaded, String saveFlag) {
        NAME = name;
        DOWNLOAD_LINK = link;
        SAVED_PATH = path;
        TYPE = type;
        IS_DOWNLOADED = isDownloaded;
    }

    public String getNAME() {
        return NAME;
    }

    public String getDOWNLOAD_LINK() {
        return DOWNLOAD_LINK;
    }

    public String getSAVED_PATH() {
        return SAVED_PATH;
    }

    public String getTYPE() {
        return TYPE;
    }

    /** "1" once the file is saved. */
    public String getIS_DOWNLOADED() {
        return IS_DOWNLOADED;
    }
}
