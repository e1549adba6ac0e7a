// Stand-in for the payment gateways' checkout (Razorpay's and Paytm's payment pages). No payment
// service is reachable here, so every checkout ends unpaid. Only tests set answerPaid, to follow
// the paid path.
package com.tornevo.billing;

import android.os.Handler;
import android.os.Looper;

public class PaymentGateway {

    /** What a checkout tells its caller. */
    public interface Result {
        void onPaymentSuccess(String paymentId);

        void onPaymentError(String reason);
    }

    public static boolean answerPaid;

    /** Opens the checkout for an order of the given amount; the answer comes on the main thread. */
    public static void checkout(String orderId, String amount, Result result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answerPaid) {
                result.onPaymentSuccess("pay_" + orderId);
            } else {
                result.onPaymentError("Payment not completed");
            }
        });
    }
}
