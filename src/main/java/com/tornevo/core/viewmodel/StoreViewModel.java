/*
 * Shows store products from a preferences cache and refreshes that cache from the server.
 * getProducts only reads the cache. fetchProducts writes the server's list there and then calls
 * getProducts, so the screen is always drawn from preferences rather than straight from the reply.
 */
package com.tornevo.core.viewmodel;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tornevo.core.Appx;
import com.tornevo.core.listener.StoreListener;
import com.tornevo.core.model.ProductDataItem;
import com.tornevo.core.model.ProductResponse;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.NetworkCheck;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The store's products, kept under STORE_LIST_DATA in the app's preferences.
 */
public class StoreViewModel extends ViewModel {

    /**
     * This key holds the product list as JSON, or the text "null" when the server sent no data.
     */
    private static final String STORE_LIST_DATA = "STORE_LIST_DATA";

    /**
     * Looked up on each call instead of being kept in a field.
     */
    private static SharedPreferences preferences() {
        return AppUtil.getAppPreferences(Appx.getContext());
    }

    /**
     * Shows the products last fetched; with none, the screen's no-items state.
     */
    public void getProducts(StoreListener listener) {
        // A missing key gives null from getString and then from Gson, which leads to the empty
        // branch.
        List<ProductDataItem> products = new Gson().fromJson(preferences().getString(STORE_LIST_DATA, null),
                new TypeToken<List<ProductDataItem>>() {
                }.getType());
        if (products == null || products.isEmpty()) {
            // true here goes with an empty or missing cache, while false follows setProducts.
            listener.loadingData(true);
        } else {
            listener.setProducts(products);
            listener.loadingData(false);
        }
    }

    /**
     * Fetches the products from the server, keeps them and shows them. Offline, or when the server
     * fails, the products last fetched stay.
     */
    public void fetchProducts(StoreListener listener) {
        if (!NetworkCheck.isConnect(Appx.getContext())) {
            // When offline, the method returns silently without calling the listener, so the
            // screen keeps what getProducts last showed.
            return;
        }
        RetrofitClient.getInstance().getApi().getProducts().enqueue(new Callback<ProductResponse>() {
            @Override
            public void onResponse(@NonNull Call<ProductResponse> call, @NonNull Response<ProductResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A null getData() is written as "null", which reads back as null, so
                    // getProducts takes the empty branch.
                    preferences().edit().putString(STORE_LIST_DATA, new Gson().toJson(response.body().getData())).apply();
                    // Re-reads from preferences, which apply() has already updated in memory.
                    getProducts(listener);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProductResponse> call, @NonNull Throwable t) {
            }
        });
    }
}
