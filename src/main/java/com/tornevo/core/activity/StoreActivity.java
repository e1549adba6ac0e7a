/*
 * Shows the product passed in the intent and starts a checkout for its price when Buy is tapped.
 * The result comes back through the PaymentGateway.Result callbacks. On success, the product id
 * and payment id are posted to the server with the user's headers, and a toast says whether the
 * order was stored. A payment error only shows its reason.
 */
package com.tornevo.core.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.tornevo.billing.PaymentGateway;
import com.tornevo.core.R;
import com.tornevo.core.model.ProductDataItem;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.LoginManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One product of the store (the "data" extra) and its buy button, which goes to the payment
 * gateway. Only a completed payment is recorded with the server.
 */
public class StoreActivity extends CustomAppCompatActivity implements PaymentGateway.Result {

    /**
     * Set in onCreate and read again in onPaymentSuccess, so the purchase is saved for the product
     * on screen.
     */
    private ProductDataItem product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        // The extra must be a ProductDataItem; the cast and the reads below assume it is present.
        product = (ProductDataItem) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.title)).setText(product.getTitle());
        ((TextView) findViewById(R.id.price)).setText(getString(R.string.product_price, product.getPrice()));
        Glide.with(this).load(product.getImage()).into((ImageView) findViewById(R.id.image));
        // Each tap builds a new order id of the form store_<id>_<milliseconds>, so taps in
        // different milliseconds get different ids.
        findViewById(R.id.buyButton).setOnClickListener(v -> PaymentGateway.checkout(
                "store_" + product.getId() + "_" + System.currentTimeMillis(), product.getPrice(), this));
    }

    @Override
    public void onPaymentSuccess(String paymentId) {
        RetrofitClient.getInstance().getApi().saveStorePurchase(PaidCourseTopicActivity.headers(new LoginManager(this)),
                product.getId(), paymentId).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                // A reply with a non-success HTTP status counts as no response; only a call that
                // could not complete goes to onFailure.
                Toast.makeText(StoreActivity.this, response.isSuccessful() ? getString(R.string.order_placed)
                        : getString(R.string.no_response_from_server), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                Toast.makeText(StoreActivity.this, R.string.server_not_responding, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onPaymentError(String reason) {
        Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
    }
}
