package com.tornevo.core.viewmodel;

import com.tornevo.core.model.DialogPaymentModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The subclass keeps List<DialogPaymentModel> at runtime, so Gson can parse the stored cart.
 */
class CartItemsTypeToken extends TypeToken<List<DialogPaymentModel>> {
    public CartItemsTypeToken() {
    }
}
