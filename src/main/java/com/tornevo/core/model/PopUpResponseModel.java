/*
 * The reply of Api.getPopUps; the getter returns the data list, which is null until filled.
 */
package com.tornevo.core.model;

import java.util.List;

public class PopUpResponseModel {

    private List<PopUpModel> data;

    public List<PopUpModel> getPopUpModelArrayList() {
        return data;
    }
}
