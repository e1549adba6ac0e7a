/*
 * Routes clicks from the course purchase screen to one of four actions, chosen by the integer
 * passed at construction, so one class serves several views. Type 0 builds and shows the coupon
 * bottom sheet and stores each of its views in fields of CoursePurchaseFragment. It wires the
 * sheet's rows to CoursePurchaseClickListener2 and to a type 1 instance of this class. Type 1
 * closes that sheet and starts payment through the fragment's view model. Type 2 closes the demo
 * dialog, and any other value checks the demo number input before requesting a demo. Types 1 and 2
 * rely on the dialog fields having been set earlier.
 */
package com.tornevo.core.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tornevo.core.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class CoursePurchaseClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; 0, 1 and 2 are matched explicitly, and every other value
     * falls to the demo request branch.
     */
    public final int type;
    public final CoursePurchaseFragment fragment;

    public CoursePurchaseClickListener(CoursePurchaseFragment coursePurchaseFragment, int i) {
        this.type = i;
        this.fragment = coursePurchaseFragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.type;
        CoursePurchaseFragment purchaseFragment = this.fragment;
        switch (i) {
            case 0:
                purchaseFragment.getClass();

                // A new sheet is built on every click, so the fields below are overwritten each
                // time and refer to the newest dialog's views.
                purchaseFragment.couponDialog = new BottomSheetDialog(purchaseFragment.s());
                purchaseFragment.couponDialog.setContentView(R.layout.coupon_dialog_layout);
                purchaseFragment.couponDialog.setCanceledOnTouchOutside(true);
                purchaseFragment.errorMessage = (TextView) purchaseFragment.couponDialog.findViewById(R.id.error_message);
                purchaseFragment.couponSelectLayout = (LinearLayout) purchaseFragment.couponDialog.findViewById(R.id.coupon_select_layout);
                purchaseFragment.couponText = (EditText) purchaseFragment.couponDialog.findViewById(R.id.coupon_text);
                purchaseFragment.selectNullLayout = (LinearLayout) purchaseFragment.couponDialog.findViewById(R.id.bottom_sheet_select_null);
                purchaseFragment.couponApplyLayout = (LinearLayout) purchaseFragment.couponDialog.findViewById(R.id.coupon_apply_bottom_sheet_layout);
                purchaseFragment.couponSelectImage = (ImageView) purchaseFragment.couponDialog.findViewById(R.id.coupon_select_imageview);
                purchaseFragment.couponApply = (TextView) purchaseFragment.couponDialog.findViewById(R.id.coupon_apply);
                // Visibility follows discountConfig; the click handler below is attached either
                // way, but a GONE view cannot be tapped.
                if(purchaseFragment.discountConfig.isDiscountEnabled()) {
                    purchaseFragment.errorMessage.setVisibility(View.VISIBLE);
                } else {
                    purchaseFragment.errorMessage.setVisibility(View.GONE);
                }
                purchaseFragment.errorMessage.setOnClickListener(new CoursePurchaseClickListener2(purchaseFragment, 1));
                purchaseFragment.selectNullLayout.setOnClickListener(new CoursePurchaseClickListener2(purchaseFragment, 2));

                LinearLayout bottomSheetSelectNull = purchaseFragment.couponDialog.findViewById(R.id.bottom_sheet_selected_coupon_element);
                // The selected coupon element reuses this class with type 1, so tapping it
                // dismisses this sheet and calls the payment API.
                bottomSheetSelectNull.setOnClickListener(new CoursePurchaseClickListener(purchaseFragment, 1));
                // Guards against calling show on a sheet that is already visible.
                if (!purchaseFragment.couponDialog.isShowing()) {
                    purchaseFragment.couponDialog.show();

                }
                return;
            case 1:
                purchaseFragment.couponDialog.dismiss();
                // Needs couponDialog from an earlier type 0 click; the call uses the fragment's
                // shared paymentListener and course with three literal zero arguments.
                purchaseFragment.viewModel.callPaymentApi(purchaseFragment.paymentListener, purchaseFragment.course, 0,0,0);
                return;
            case 2:
                purchaseFragment.demoDialog.dismiss();
                return;
            default:
                // The input passes two helper checks in order. When the first returns true, the
                // click ends with the already-applied message. Otherwise the second helper's
                // result must equal 10 before the dialog closes and the demo is requested; any
                // other result shows the invalid-request message.
                if (androidx.fragment.app.a_2.A(purchaseFragment.demoNumberInput)) {
                    Toast.makeText(purchaseFragment.activity, purchaseFragment.activity.getResources().getString(R.string.demo_already_applied), Toast.LENGTH_LONG).show();
                    return;
                }
                if (androidx.fragment.app.a_2.b(purchaseFragment.demoNumberInput) == 10) {
                    purchaseFragment.demoDialog.dismiss();
                    // The text is sent exactly as entered, together with the course id.
                    purchaseFragment.viewModel.requestDemo(purchaseFragment.paymentListener, purchaseFragment.course.getId(), purchaseFragment.demoNumberInput.getText().toString());
                    return;
                }
                Toast.makeText(purchaseFragment.activity, purchaseFragment.activity.getResources().getString(R.string.demo_req_invalid), Toast.LENGTH_LONG).show();
                return;
        }

    }
}
