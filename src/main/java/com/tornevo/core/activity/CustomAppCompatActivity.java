package com.tornevo.core.activity;

import android.app.ProgressDialog;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.tornevo.core.R;
import com.tornevo.core.listener.CommonListener;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.LoginManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base class of the app's activities; shows the please-wait dialog its screens ask for.
 */
public class CustomAppCompatActivity extends AppCompatActivity implements CommonListener {

    private ProgressDialog pleaseWaitDialog;

    @Override
    public void showPleaseWaitDialog() {
        if (pleaseWaitDialog == null) {
            pleaseWaitDialog = new ProgressDialog(this);
            pleaseWaitDialog.setMessage(getString(R.string.please_wait_));
        }
        pleaseWaitDialog.show();
    }

    @Override
    public void dismissPleaseWaitDialog() {
        if (pleaseWaitDialog != null)
            pleaseWaitDialog.dismiss();
    }

    /**
     * Tells the server of something about an item that needs following up, such as a payment it
     * could not record.
     */
    public void insertLead(String message, int itemType, int itemId, boolean isPurchase) {
        RetrofitClient.getInstance().getApi().insertLead(new LoginManager(this).getuserid(), message, itemType, itemId,
                isPurchase ? 1 : 0).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                Log.i("insertLead", message + ": " + response.code());
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                Log.e("insertLead", message + ": " + t.getMessage());
            }
        });
    }
}
