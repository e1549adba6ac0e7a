/*
 * Shows one course's details and drives three user flows from it: a demo request checked by OTP,
 * coupon entry, and payment. onCreateView binds the views, gets both view models and asks the
 * course view model for the selected course with this fragment as listener. setView then fills the
 * screen and keeps the course in courseModel, which every later click handler reads. The demo
 * request goes through openRequestDemoDialog, openOTPDialog and hideOTPDialog, and the coupon goes
 * through showBottomPaymentDialog and showCouponMessage. Payment is sent back to whichever host
 * activity type is attached.
 */
package com.tornevo.core.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.tornevo.core.R;
import com.tornevo.core.activity.CategorizedCourseActivity;
import com.tornevo.core.activity.CourseActivity;
import com.tornevo.core.activity.MainActivity;
import com.tornevo.core.communication.MySpannable;
import com.tornevo.core.listener.CourseDetailListener;
import com.tornevo.core.listener.PaymentDiscountListener;
import com.tornevo.core.listener.PaymentListener;
import com.tornevo.core.model.CourseModel;
import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.model.DiscountRequestModel;
import com.tornevo.core.utils.YouTubePlayerConfig;
import com.tornevo.core.viewmodel.CourseViewModel;
import com.tornevo.core.viewmodel.CustomPaymentViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;

import in.aabhasjindal.otptextview.OtpTextView;

import timber.log.Timber;

/**
 * Callbacks from the view models arrive through the CourseDetailListener and
 * PaymentDiscountListener methods, so the dialog views they touch must already be bound by the
 * method that opened that dialog.
 */
public class CourseDetailFragment extends Fragment implements CourseDetailListener, PaymentDiscountListener {
    private ImageButton playVideo;
    private CourseViewModel courseViewModel;
    private CustomPaymentViewModel paymentViewModel;
    private ProgressDialog pDialog;
    private TextView name, price, description;
    private CourseModel courseModel;
    private LinearLayout buyCourse;
    private TextView video, pdf, test;
    private Activity courseActivity;
    private CourseDetailFragment courseDetailFragment;
    private Dialog checkOTPDialog;
    private TextView otpSubmit, cancelOtpDialog, txtOTPNumber;
    private OtpTextView otpTextView;
    private Dialog requestDialog;
    private EditText phoneNumber;
    private Button submit, cancel;
    private LinearLayout videoLayout, pdfLayout, requestDemo;
    private BottomSheetDialog bottomSheetDialog;
    private LinearLayout testLayout;
    private RelativeLayout web_viewlayout;
    private LinearLayout couponLayout, submitCoupon, couponMessageLayout;
    private EditText couponText;
    private TextView applyCoupon, couponMessage;
    private ImageView couponIcon;
    private YouTubePlayerSupportFragmentX youTubePlayerSupportFragmentX;
    TextView feature_1,feature_2,feature_3,feature_4,feature_5;
    FrameLayout image_outline;
    ImageView thumbnail;
    /**
     * Inflates the layout and binds the views, then starts loading the course. The click listeners
     * set here need courseModel, which stays null until setView has run.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_detail, container, false);
        // The player fragment is nested in the inflated layout, so it is looked up through the
        // child fragment manager rather than the activity's.
        youTubePlayerSupportFragmentX = (YouTubePlayerSupportFragmentX) getChildFragmentManager().findFragmentById(R.id.youtube_player_view);
        courseDetailFragment = this;
        pDialog = new ProgressDialog(getActivity());
        courseActivity = getActivity();
        // Both view models are scoped to this fragment, so the discount state in paymentViewModel
        // lasts only as long as this fragment.
        courseViewModel = ViewModelProviders.of(this).get(CourseViewModel.class);
        paymentViewModel = ViewModelProviders.of(this).get(CustomPaymentViewModel.class);

        // View Init
        web_viewlayout = view.findViewById(R.id.web_viewlayout);
        requestDemo = view.findViewById(R.id.request_demo);
        name = view.findViewById(R.id.name);
        video = view.findViewById(R.id.video);
        pdf = view.findViewById(R.id.pdf);
        test = view.findViewById(R.id.test);
        price = view.findViewById(R.id.price);
        description = view.findViewById(R.id.description);
        buyCourse = view.findViewById(R.id.buy_course);
        videoLayout = view.findViewById(R.id.video_layout);
        pdfLayout = view.findViewById(R.id.pdf_layout);
        playVideo = view.findViewById(R.id.playVideo);
        testLayout = view.findViewById(R.id.test_layout);
        feature_1 =  view.findViewById(R.id.feature_1);
        feature_2 =  view.findViewById(R.id.feature_2);
        feature_3 =  view.findViewById(R.id.feature_3);
        feature_4 = view.findViewById(R.id.feature_4);
        feature_5 =  view.findViewById(R.id.feature_5);
        thumbnail =  view.findViewById(R.id.thumbnail);
        image_outline = view.findViewById(R.id.image_outline);

        // Fetch & SetView
        courseViewModel.getSelectedCourse(courseDetailFragment);

        requestDemo.setOnClickListener(v -> openRequestDemoDialog());

        buyCourse.setOnClickListener(v -> showBottomPaymentDialog());

        return view;
    }


    // Text View Control
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener removes itself first, so the trimming runs once for that layout and
                // not on every later one.
                tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int lineEndIndex;
                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine,
                                    expandText, viewMore), TextView.BufferType.SPANNABLE);

                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    // Trims so that the link text roughly fits on the last kept line. For example,
                    // with maxLine 3, a third line ending at index 150 and a 25-character
                    // expandText, 126 characters are kept, then a space and the link text are
                    // added.
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine,
                                    expandText, viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // This is the expanded case, reached with maxLine -1 or with text shorter than
                    // maxLine lines. All text up to the end of the last line is kept and the link
                    // text, such as "See Less", is appended. The lineEndIndex passed on as maxLine
                    // is not read by addClickablePartTextViewResizable.
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex,
                                    expandText, viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * Makes the first place where spanableText occurs in the text clickable. If the text does not
     * contain it, the builder is returned with no span. A click restores the full text from the
     * tag and calls makeTextViewResizable again with the opposite mode, so the view flips between
     * expanded and collapsed.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);
        if (str.contains(spanableText)) {
            ssb.setSpan(new MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    // When viewMore is true the text is expanded with -1 and a "See Less" link.
                    // Otherwise it collapses back to 3 lines with the view-more link.
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, "See Less", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 3, "... View Full Description", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;
    }

    /**
     * Builds a new request dialog on each call and reassigns the shared phoneNumber, submit and
     * cancel fields. Clicks on the submit button check the number before the demo request is sent.
     */
    public void openRequestDemoDialog() {
        requestDialog = new Dialog(courseActivity);
        requestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestDialog.setContentView(R.layout.dialog_request_demo);

        phoneNumber = requestDialog.findViewById(R.id.number);
        submit = requestDialog.findViewById(R.id.submit_request);
        cancel = requestDialog.findViewById(R.id.cancel_request);
        requestDialog.show();

        cancel.setOnClickListener(v -> requestDialog.dismiss());

        submit.setOnClickListener(view1 -> {
            if (phoneNumber.getText().toString().isEmpty()) {
                Toast.makeText(courseActivity,
                        courseActivity.getResources().getString(R.string.please_enter_your_phone_number_to_continue),
                        Toast.LENGTH_LONG).show();
            } else {
                // Only the length is checked, so any 10 characters allowed by the input field
                // pass. A number of any other length keeps the dialog open and shows a toast.
                if (phoneNumber.getText().toString().length() == 10) {
                    requestDialog.dismiss();
                    // The dialog is dismissed before the request goes out, so a later OTP dialog
                    // does not stack on top of it.
                    courseViewModel.requestDemo(courseDetailFragment, courseModel.getId(),
                            phoneNumber.getText().toString());
                } else {
                    Toast.makeText(courseActivity,
                            courseActivity.getResources().getString(R.string.please_enter_10_digit_number),
                            Toast.LENGTH_LONG).show();
                }
            }

        });
    }

    /**
     * Opens the OTP dialog, which cannot be dismissed by back or by an outside tap. The only ways
     * out are the cancel button or hideOTPDialog.
     */
    @Override
    public void openOTPDialog() {
        checkOTPDialog = new Dialog(courseActivity);
        checkOTPDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        checkOTPDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        checkOTPDialog.setContentView(R.layout.dialog_otp_check);
        checkOTPDialog.setCancelable(false);

        otpSubmit = checkOTPDialog.findViewById(R.id.otp_submit);
        otpTextView = checkOTPDialog.findViewById(R.id.otp_view);
        cancelOtpDialog = checkOTPDialog.findViewById(R.id.cancel);
        txtOTPNumber = checkOTPDialog.findViewById(R.id.txt_otp_number);
        txtOTPNumber.setText(getResources().getString(R.string.otp_message));
        checkOTPDialog.show();

        otpSubmit.setOnClickListener(view -> {
            // Each submit sends whatever otpTextView currently holds, so a partly typed OTP is
            // sent as it is.
            courseViewModel.requestDemoVerification(courseDetailFragment, courseModel.getId(),
                    otpTextView.getOTP());
        });

        cancelOtpDialog.setOnClickListener(view -> checkOTPDialog.dismiss());

    }

    /**
     * Ends the demo flow. It closes the OTP dialog and finishes the host activity, which requires
     * that openOTPDialog has already created checkOTPDialog.
     */
    @Override
    public void hideOTPDialog() {
        checkOTPDialog.dismiss();
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the payment view model to reset its discount state on every resume, before any
        // coupon is entered again in a new payment sheet.
        paymentViewModel.resetDiscountModel();
    }

    /**
     * Hands payment to the host activity, chosen by its type from three supported classes. With
     * any other host nothing happens. A course id that does not parse as an integer, or any other
     * exception, is caught and shown as a toast and logged.
     */
    @Override
    public void startPayment() {
        try {
            if (courseActivity instanceof CourseActivity) {
                ((CourseActivity) courseActivity).startPayment(
                        Integer.parseInt(courseModel.getId()), 1,
                        courseModel.getCourseName(),
                        paymentViewModel.getTransactionPrice(courseModel.getPrice()),
                        getActivity());

            } else if (courseActivity instanceof CategorizedCourseActivity) {
                ((CategorizedCourseActivity) courseActivity).startPayment(
                        Integer.parseInt(courseModel.getId()), 1,
                        courseModel.getCourseName(),
                        paymentViewModel.getTransactionPrice(courseModel.getPrice()),
                        getActivity());
            } else if (courseActivity instanceof MainActivity) {
                ((MainActivity) courseActivity).startPayment(
                        Integer.parseInt(courseModel.getId()), 1,
                        courseModel.getCourseName(),
                        paymentViewModel.getTransactionPrice(courseModel.getPrice()),
                        getActivity());
            }
        } catch (Exception error) {
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_payment_init),
                    Toast.LENGTH_SHORT).show();
            Timber.e("Error: %s", error.getMessage());
        }
    }

    @Override
    public void startPayTMTransaction() {
        // The host activity must implement PaymentListener, because the cast throws
        // ClassCastException otherwise. The amount comes from getTransactionPrice applied to the
        // course price.
        paymentViewModel.generateChecksum(getActivity(), (PaymentListener) getActivity(),
                paymentViewModel.getTransactionPrice(courseModel.getPrice()),
                Integer.parseInt(courseModel.getId()), 1, 0);
    }

    /**
     * Builds a fresh payment bottom sheet on each call and rebinds the coupon fields that
     * showCouponMessage later updates. The two payment rows both close the sheet and call
     * callPaymentApi, one with mode 0 and one with mode 1.
     */
    public void showBottomPaymentDialog() {
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        bottomSheetDialog.setContentView(R.layout.dialog_payments);
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        applyCoupon = bottomSheetDialog.findViewById(R.id.apply_coupon);
        couponLayout = bottomSheetDialog.findViewById(R.id.coupon_layout);
        couponText = bottomSheetDialog.findViewById(R.id.coupon_text);
        submitCoupon = bottomSheetDialog.findViewById(R.id.submit_coupon);
        couponMessageLayout = bottomSheetDialog.findViewById(R.id.coupon_message_layout);
        couponIcon = bottomSheetDialog.findViewById(R.id.coupon_icon);
        couponMessage = bottomSheetDialog.findViewById(R.id.coupon_message);

        // When discounts are enabled, any earlier coupon text and message are cleared so that the
        // new sheet starts empty. Otherwise the coupon entry point is hidden.
        if (paymentViewModel.isDiscountEnabled()) {
            couponMessage.setText("");
            couponText.setText("");
            couponMessageLayout.setVisibility(View.GONE);
            applyCoupon.setVisibility(View.VISIBLE);
        } else
            applyCoupon.setVisibility(View.GONE);

        applyCoupon.setOnClickListener(view -> couponLayout.setVisibility(View.VISIBLE));

        submitCoupon.setOnClickListener(view -> {
            if (couponText.getText().toString().isEmpty()) {
                Toast.makeText(courseActivity, getActivity().getResources().getString(R.string.coupon_alert),
                        Toast.LENGTH_SHORT).show();
            } else {
                // The request carries the coupon code, an empty string, "1" and the course id. The
                // result comes back through showCouponMessage.
                paymentViewModel.applyDiscount(courseDetailFragment, new DiscountRequestModel(
                        couponText.getText().toString(), "", "1", courseModel.getId()));
            }
        });


        LinearLayout paytm = bottomSheetDialog.findViewById(R.id.paytm_layout);
        LinearLayout razorpay = bottomSheetDialog.findViewById(R.id.razorpay_layout);
        razorpay.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            courseViewModel.callPaymentApi(courseDetailFragment, courseModel, 0);

        });

        paytm.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            courseViewModel.callPaymentApi(courseDetailFragment, courseModel, 1);
        });

        // The show call is guarded, so a sheet that is already showing is not shown a second time.
        if (!bottomSheetDialog.isShowing()) {
            bottomSheetDialog.show();
        }

    }

    /**
     * Stores the course for later handlers and fills the screen from it. When a demo video id can
     * be taken from the demo video URL, the embedded player is set up. Otherwise the player area
     * is hidden and the thumbnail image is shown.
     */
    @Override
    public void setView(CourseModel course) {
        courseModel = course;
        // Takes the text after the last "=". For example, a URL ending in "watch?v=abc123" gives
        // "abc123".
        String videoId = course.getCourseDemoVideo().substring(course.getCourseDemoVideo().lastIndexOf("=")+1);
        // With no "=" in the URL, lastIndexOf returns -1 and substring(0) returns the whole
        // string. That case, and a URL ending in "=", fall back to the text after the last "/".
        // For example, ".../abc123" gives "abc123". An empty demo URL leaves the id empty, and the
        // thumbnail branch is taken.
        if (videoId.length() == course.getCourseDemoVideo().length() || videoId.isEmpty()) {
            videoId = course.getCourseDemoVideo().substring(course.getCourseDemoVideo().lastIndexOf("/")+1);
        }
        if (!videoId.isEmpty()) {
            final String finalVideoId = videoId;
            // On success the video is loaded and started. The overlay play button then resumes
            // playback, and the playback events hide it while the video plays and show it when the
            // video is paused or stopped. A failed initialization leaves the player area as it is.
            onInitializedListener = new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                    YouTubePlayer player, boolean b) {
                    player.loadVideo(finalVideoId);
                    player.play();

                    playVideo.setOnClickListener(view -> player.play());
                    player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                        @Override
                        public void onPlaying() {
                            playVideo.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPaused() {
                            playVideo.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onStopped() {
                            playVideo.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onBuffering(boolean b) {

                        }

                        @Override
                        public void onSeekTo(int i) {

                        }
                    });
                }

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                    YouTubeInitializationResult result) {

                }
            };
            // The listener is kept in a field, and the player fragment is initialized with the API
            // key from YouTubePlayerConfig.
            youTubePlayerSupportFragmentX.initialize(YouTubePlayerConfig.getApiKey(), onInitializedListener);
            Log.e("CourseDetailFragment","Hi  "+course.getCourseDemoVideo());
        }
        else{
            web_viewlayout.setVisibility(View.GONE);
            image_outline.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load(course.getCourseThumbnail())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(thumbnail);
        }
        name.setText(course.getCourseName());
        description.setText(course.getCourseDescription());
        // The length is counted in characters of the description, and text longer than 200
        // characters is collapsed to 3 lines with a view-more link.
        if (description.length() > 200) {
            makeTextViewResizable(description, 3, getString(R.string.view_full_description), true);
        }
        video.setText(String.format("%s Videos", course.getVideoCount()));
        pdf.setText(String.format("%s Course PDF", course.getPdfCount()));
        test.setText(String.format("%s Tests", course.getTestCount()));
        // The "%s" formatting turns whatever getPrice returns into its string form.
        price.setText(String.format("%s", course.getPrice()));
        feature_1.setText(course.getCourseFeature1());
        feature_2.setText(course.getCourseFeature2());
        feature_3.setText(course.getCourseFeature3());
        feature_4.setText(course.getCourseFeature4());
        feature_5.setText(course.getCourseFeature5());
        // Each count must parse as an integer, because a null or non-numeric count makes
        // Integer.parseInt throw here.
        if (Integer.parseInt(course.getPdfCount())>0){
            pdfLayout.setVisibility(View.GONE);
        }else
            pdfLayout.setVisibility(View.GONE);

        if (Integer.parseInt(course.getVideoCount())>0){
            videoLayout.setVisibility(View.GONE);
        }else
            videoLayout.setVisibility(View.GONE);

        if (Integer.parseInt(course.getTestCount())>0){
            testLayout.setVisibility(View.GONE);
        }else
            testLayout.setVisibility(View.GONE);

        // The demo button is shown only when the flag is exactly "1", and a null flag hides it
        // instead of throwing.
        if ("1".equals(course.getDemoEnabled()))
            requestDemo.setVisibility(View.VISIBLE);
        else requestDemo.setVisibility(View.GONE);
    }

    /**
     * Shows the progress dialog. Back cannot dismiss it, so it stays up until dismissDialog is
     * called.
     */
    @Override
    public void showDialog() {
        pDialog.show();
        pDialog.setMessage(getResources().getString(R.string.please_wait));
        pDialog.setCancelable(false);
    }

    @Override
    public void dismissDialog() {
        // The check makes extra calls harmless when the dialog is already gone.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Closes the payment sheet if it is open. It is called from onPause, onStop and onDestroy, so
     * the sheet does not stay open once the fragment stops being in front.
     */
    public void hideDialog() {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideDialog();
    }


    /**
     * Shows the coupon result in the payment sheet, whose views were bound by
     * showBottomPaymentDialog. A null model means the coupon was rejected and shows a red cross
     * with the invalid text. Any other model shows a green check and its percentage, for example
     * "… 10% Off". In both cases the coupon input row is hidden.
     */
    @Override
    public void showCouponMessage(DiscountModel discountModel) {
        dismissDialog();
        if (discountModel == null) {
            couponLayout.setVisibility(View.GONE);
            couponMessageLayout.setVisibility(View.VISIBLE);
            couponIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_clear_red));
            couponMessage.setTextColor(getActivity().getResources().getColor(R.color.red_900));
            couponMessage.setText(getActivity().getResources().getString(R.string.invalid_coupon));
        } else {
            couponLayout.setVisibility(View.GONE);
            couponMessageLayout.setVisibility(View.VISIBLE);
            couponIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_check_green));
            couponMessage.setTextColor(getActivity().getResources().getColor(R.color.success));
            couponMessage.setText(getActivity().getResources().getString(R.string.coupon_applied_successfully)
                    + " " + discountModel.getPercentOff() + "% Off");
        }
    }
    /**
     * Set in setView only when a video id is found, and it stays null otherwise.
     */
    YouTubePlayer.OnInitializedListener onInitializedListener;
}
