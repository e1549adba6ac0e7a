package com.tornevo.core.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.tornevo.billing.PaymentGateway;
import com.tornevo.core.R;
import com.tornevo.core.fragment.NewQuizTestSeriesFragment;
import com.tornevo.core.fragment.QuizTestTitleFragment;
import com.tornevo.core.listener.CommonListener;
import com.tornevo.core.listener.PaymentListener;
import com.tornevo.core.listener.TestSeriesListener;
import com.tornevo.core.model.CustomOrderModel;
import com.tornevo.core.viewmodel.CustomPaymentViewModel;

/**
 * Quiz series: the list, then the tests of the chosen series, whose purchase runs here through the
 * gateway's checkout. A paid checkout is recorded with the server; any other end records nothing.
 */
public class NewQuizTestSeriesActivity extends CustomAppCompatActivity implements TestSeriesListener, CommonListener, PaymentListener {

    private CustomPaymentViewModel paymentViewModel;
    private ProgressDialog pleaseWait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        paymentViewModel = ViewModelProviders.of(this).get(CustomPaymentViewModel.class);
        pleaseWait = new ProgressDialog(this);
        pleaseWait.setMessage(getString(R.string.please_wait));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new NewQuizTestSeriesFragment(), NewQuizTestSeriesFragment.TAG).commit();
        }
    }

    @Override
    public void moveToTestTitleFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new QuizTestTitleFragment(), QuizTestTitleFragment.TAG)
                .addToBackStack(QuizTestTitleFragment.TAG).commit();
    }

    /** Razorpay (gateway 0) opens an order first; Paytm (1) gets its checksum. Either ends in the checkout. */
    @Override
    public void startTransaction(int itemId, int itemType, String title, String price, int gateway) {
        if (gateway == 0) {
            CustomOrderModel orderModel = new CustomOrderModel(itemId, "", itemType, price, "0", "0", title, "");
            paymentViewModel.setCurrentOrderModel(orderModel);
            paymentViewModel.createRazorPayOrder(this, orderModel, null, null, null);
        } else {
            paymentViewModel.generateChecksum(this, this, price, itemId, itemType, 0);
        }
    }

    @Override
    public void startPayment(CustomOrderModel orderModel) {
        razorPayCheckout(this, orderModel);
    }

    @Override
    public void razorPayCheckout(Activity activity, CustomOrderModel orderModel) {
        paymentViewModel.setCurrentOrderModel(orderModel);
        PaymentGateway.checkout(paymentViewModel.getSharedPreferences().getString("RAZORPAY_ORDER_ID", ""), orderModel.getPrice(),
                new PaymentGateway.Result() {
                    @Override
                    public void onPaymentSuccess(String paymentId) {
                        paymentViewModel.savePurchaseStatus(NewQuizTestSeriesActivity.this, NewQuizTestSeriesActivity.this, paymentId);
                    }

                    @Override
                    public void onPaymentError(String reason) {
                        Toast.makeText(NewQuizTestSeriesActivity.this, getString(R.string.payment_not_completed), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /** Back to the list, which fetches the series again and shows this one bought. */
    @Override
    public void paymentSuccessful() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void showPleaseWaitDialog() {
        pleaseWait.show();
    }

    @Override
    public void dismissPleaseWaitDialog() {
        pleaseWait.dismiss();
    }

    @Override
    public void logout() {
        startActivity(new Intent(this, OpeningActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
