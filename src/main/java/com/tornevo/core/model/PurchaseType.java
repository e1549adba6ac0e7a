package com.tornevo.core.model;

/**
 * What is bought, with the item type number the server uses.
 */
public enum PurchaseType {
    Course(1), Store(2), FolderCourse(3), Cart(4);

    private final int key;

    PurchaseType(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
