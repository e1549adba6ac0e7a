/*
 * The reply of Api.getProducts; getData returns the product list, which is null until filled.
 */
package com.tornevo.core.model;

import java.util.List;

public class ProductResponse {

    private List<ProductDataItem> data;

    public List<ProductDataItem> getData() {
        return data;
    }
}
