// Stand-in for the OtpView library's OtpTextView (com.github.aabhasr1:OtpView is only on JitPack):
// one box that takes the digits of an OTP.
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

public class OtpTextView extends FrameLayout {

    private final EditText digits;

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        digits = new EditText(context);
        digits.setInputType(InputType.TYPE_CLASS_NUMBER);
        digits.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        addView(digits, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getOTP() {
        return digits.getText().toString();
    }
}
