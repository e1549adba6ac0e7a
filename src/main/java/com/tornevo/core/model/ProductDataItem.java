package com.tornevo.core.model;

import java.io.Serializable;

/**
 * One product of the store (a book). Serializable, because it travels to StoreActivity as the
 * "data" extra.
 */
public class ProductDataItem implements Serializable {

    private String id;
    private String title;
    private String image;
    private String price;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }
}
