package com.tornevo.core.model;

/**
 * One home tile: its title, icon, background, item id and the tag that decides what it opens.
 */
public class GridModel {

    private final String title;
    private final int icon;
    private final int background;
    private final int itemID;
    private final int tag;

    public GridModel(String title, int icon, int background, int itemID, int tag) {
        this.title = title;
        this.icon = icon;
        this.background = background;
        this.itemID = itemID;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getBackground() {
        return background;
    }

    public int getTag() {
        return tag;
    }
}
