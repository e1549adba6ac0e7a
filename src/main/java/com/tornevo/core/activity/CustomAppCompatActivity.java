package com.tornevo.core.activity;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.tornevo.core.R;
import com.tornevo.core.listener.CommonListener;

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
}
