package com.tornevo.core.model;

/**
 * A download as the app keeps it in its lists: what to fetch, where to save it, and whether the
 * finished file is still to be encrypted ("0") or already is ("1").
 */
public class NewDownloadModel {

    private String name;
    private String downloadLink;
    private String savedPath;
    private String encryption;

    public NewDownloadModel(String name, String downloadLink, String savedPath, String encryption) {
        this.name = name;
        this.downloadLink = downloadLink;
        this.savedPath = savedPath;
        this.encryption = encryption;
    }

    public String getName() {
        return name;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getSavedPath() {
        return savedPath;
    }

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }
}
