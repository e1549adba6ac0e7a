/*
 * Shows one quiz test series: a header and a drawer panel with title, price, features and logo, a
 * list of test titles, a list of PDFs, and controls to buy, apply a coupon or share. The host
 * activity must implement both CommonListener and TestSeriesListener, because onCreateView casts
 * it to each. Both view models are handed this fragment as their callback target. setView,
 * setTestTitle and setLayoutForNoConnection update the screen from series data, while showDialog,
 * dismissDialog and showCouponMessage handle coupon requests. quizDataItem is the shared state
 * nearly every method reads, and it must be set before the first fetch; setView is the only
 * assignment shown.
 */
package com.tornevo.core.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tornevo.core.R;
import com.tornevo.core.activity.TestActivity;
import com.tornevo.core.adapter.QuizTestTitleAdapter;
import com.tornevo.core.adapter.TestPdfAdapter;
import com.tornevo.core.listener.CommonListener;
import com.tornevo.core.listener.PaymentDiscountListener;
import com.tornevo.core.listener.TestSeriesListener;
import com.tornevo.core.listener.TestTitleFragmentListener;
import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.model.DiscountRequestModel;
import com.tornevo.core.model.NewQuizDataItem;
import com.tornevo.core.model.PaymentResponse;
import com.tornevo.core.model.TestPdfModel;
import com.tornevo.core.model.TestSeriesModel;
import com.tornevo.core.model.TestTitleModel;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.viewmodel.CustomPaymentViewModel;
import com.tornevo.core.viewmodel.TestSeriesViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the test-title and payment-discount callback interfaces so view models and adapters
 * can be given this fragment directly.
 */
public class QuizTestTitleFragment extends Fragment implements TestTitleFragmentListener, PaymentDiscountListener {

    public static final String TAG = "QuizTestTitleFragment";

    /**
     * Holds this fragment once onCreateView runs and is passed wherever a listener is needed, so
     * it is null before then.
     */
    private QuizTestTitleFragment quizTestTitleFragment;

    /**
     * Host activity captured in onCreateView; it is used for dialogs, toasts and starting
     * TestActivity.
     */
    private Activity testSeriesActivity;

    private RecyclerView testTitleList;
    private QuizTestTitleAdapter quizTestTitleAdapter;
    /**
     * Replaced only when a non-empty raw PDF list arrives; see setTestTitle.
     */
    private TestPdfAdapter quizTestPdfAdapter;

    private RecyclerView testPdfList;

    private LinearLayout noNetworkLayout;
    private SwipeRefreshLayout testTitleSwipeRefresh;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * pDialog is the please-wait dialog for coupon requests and is closed by hideDialog and
     * dismissDialog, while progressDialog is driven only by loadingData.
     */
    private ProgressDialog pDialog;
    private ProgressDialog progressDialog;

    /**
     * These coupon views belong to the payment bottom sheet and stay null until
     * showBottomPaymentDialog has run; showCouponMessage writes to them.
     */
    private TextView applyCoupon;

    private LinearLayout couponLayout;
    private EditText couponText;

    private LinearLayout submitCoupon;
    private LinearLayout couponMessageLayout;

    private ImageView couponIcon;

    private TextView couponMessage;

    private TestSeriesViewModel testSeriesViewModel;

    private TestSeriesListener testSeriesListener;

    private TextView name;
    private TextView offerPrice;
    private TextView feature1;
    private TextView feature2;
    private TextView feature3;

    private LinearLayout buyNow;

    private LinearLayout shade;
    private LinearLayout bottomLayout;

    /**
     * Drawer views mirror the header fields, and showDrawer fills them from the same item.
     */
    private TextView drawerName;
    private TextView drawerOfferPrice;
    private TextView drawerFeature1;
    private TextView drawerFeature2;
    private TextView drawerFeature3;
    private ImageView drawerImage;
    private LinearLayout drawerBuyNow;
    private ImageView packageImage;

    private LinearLayout shareLayout;

    /**
     * The selected series, assigned only in setView; the fetches, setTestTitle, insertLead, share
     * and payment clicks read it without a null check.
     */
    private NewQuizDataItem quizDataItem;

    private LinearLayout mockTestLayout;

    private CustomPaymentViewModel paymentViewModel;

    private TextView lowerLayoutOfferPrice;
    private CommonListener commonListener;

    private LoginManager loginManager;
    /**
     * Built once in onCreateView from the stored user id and token; insertLead sends these
     * headers.
     */
    private Map<String, String> headers;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz_test_title, container, false);

        quizTestTitleFragment = this;

        testSeriesActivity = getActivity();
        // Both casts throw ClassCastException unless the host activity implements CommonListener
        // and TestSeriesListener.
        commonListener = ((CommonListener) getActivity());

        // ViewModelProviders.of(this) scopes the view model to this fragment, so it survives
        // configuration changes but is not shared with the activity.
        paymentViewModel = ViewModelProviders.of(this).get(CustomPaymentViewModel.class);

        pDialog = new ProgressDialog(testSeriesActivity);
        progressDialog = new ProgressDialog(testSeriesActivity);

        testSeriesListener = ((TestSeriesListener) getActivity());

        testTitleList = view.findViewById(R.id.test_title_list);
        testPdfList = view.findViewById(R.id.test_pdf_list);
        noNetworkLayout = view.findViewById(R.id.no_network_layout);
        testTitleSwipeRefresh = view.findViewById(R.id.test_title_swipe_refresh);

        name = view.findViewById(R.id.name);
        offerPrice = view.findViewById(R.id.offer_price);
        feature1 = view.findViewById(R.id.feature_1);
        feature2 = view.findViewById(R.id.feature_2);
        feature3 = view.findViewById(R.id.feature_3);

        buyNow = view.findViewById(R.id.buy_now);

        shade = view.findViewById(R.id.shade);
        bottomLayout = view.findViewById(R.id.bottom_layout);

        drawerName = view.findViewById(R.id.drawer_name);
        drawerOfferPrice = view.findViewById(R.id.drawer_offer_price);
        drawerFeature1 = view.findViewById(R.id.drawer_feature_1);
        drawerFeature2 = view.findViewById(R.id.drawer_feature_2);
        drawerFeature3 = view.findViewById(R.id.drawer_feature_3);
        drawerImage = view.findViewById(R.id.drawer_image);
        drawerBuyNow = view.findViewById(R.id.drawer_buy_now);
        packageImage = view.findViewById(R.id.package_image);

        shareLayout = view.findViewById(R.id.share_layout);

        lowerLayoutOfferPrice = view.findViewById(R.id.lower_layout_offer_price);

        drawerBuyNow = view.findViewById(R.id.drawer_buy_now);

        mockTestLayout = view.findViewById(R.id.mock_test_layout);

        testSeriesViewModel = ViewModelProviders.of(this).get(TestSeriesViewModel.class);
        // The next fetch reads quizDataItem.getId(), so the item must already be set by the time
        // this call returns.
        testSeriesViewModel.getSelectedQuizTestSeries(quizTestTitleFragment);

        testSeriesViewModel.fetchTestTitleByTestSeriesId(quizTestTitleFragment, quizDataItem.getId());

        // The user id and token are read once here, so headers keep those values until the view is
        // created again.
        this.loginManager = new LoginManager(testSeriesActivity);
        this.headers = new HashMap<>();
        this.headers.put("User-ID", this.loginManager.getuserid());
        this.headers.put("Authorization", this.loginManager.gettoken());

        // Pull-to-refresh repeats the same fetch; the spinner is turned off in setTestTitle or
        // setLayoutForNoConnection.
        testTitleSwipeRefresh.setOnRefreshListener(() -> testSeriesViewModel.fetchTestTitleByTestSeriesId(quizTestTitleFragment, quizDataItem.getId()));

        buyNow.setOnClickListener(view1 -> showBottomPaymentDialog());

        shade.setOnClickListener(view1 -> {
            shade.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        });

        // The drawer's buy button only closes the overlay, the same as tapping the shade.
        drawerBuyNow.setOnClickListener(view1 -> {
            shade.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        });

        // An empty listener still makes bottomLayout clickable, so taps on it are consumed there
        // instead of reaching views behind it.
        bottomLayout.setOnClickListener(view1 -> {

        });

        shareLayout.setOnClickListener(view1 -> share());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after onCreateView on first display, so the titles are fetched twice
        // then; the discount state is reset before each refetch.
        paymentViewModel.resetDiscountModel();
        testSeriesViewModel.fetchTestTitleByTestSeriesId(quizTestTitleFragment, quizDataItem.getId());
    }

    /**
     * Builds filtered title and PDF lists and installs new adapters. testTitleModelList must be
     * non-null since it is iterated without a check, while testPdfModelList may be null. Example:
     * with isPaid "0" and titles flagged "1","0","1", two titles are listed; with any other isPaid
     * value, including null, all three are.
     */
    public void setTestTitle(final List<TestTitleModel> testTitleModelList, final List<TestPdfModel> testPdfModelList) {
        Log.e(TAG, "setTestTitle : " + quizDataItem.toString());
        List<TestTitleModel> finalTestTitleModelList = new ArrayList<>();
        List<TestPdfModel> finalTestPdfModelList = new ArrayList();

        // For a series that is not paid for, only items flagged as free are listed
        if (testPdfModelList != null) {
            Log.e(TAG, "testPdfModelList Size : " + testPdfModelList.size());
            for (TestPdfModel testPdfModel : testPdfModelList) {
                if ("0".equals(quizDataItem.getIsPaid())) {
                    if ("1".equals(testPdfModel.getFreeFlag())) {
                        finalTestPdfModelList.add(testPdfModel);
                    }
                } else {
                    finalTestPdfModelList.add(testPdfModel);
                }
            }
        }

        // The mock test panel shows only for an unpaid series, and the next check also hides it
        // when the offer price is zero or less.
        if ("0".equals(quizDataItem.getIsPaid())) {
            mockTestLayout.setVisibility(View.VISIBLE);
        } else {
            mockTestLayout.setVisibility(View.GONE);
        }

        // getOfferPrice must be integer text: "499" keeps the panel, "0" hides it, and "49.50" or
        // null throws NumberFormatException.
        if (Integer.parseInt(quizDataItem.getOfferPrice()) <= 0) {
            mockTestLayout.setVisibility(View.GONE);
        }

        for (TestTitleModel testTitleModel : testTitleModelList) {
            if ("0".equals(quizDataItem.getIsPaid())) {
                if ("1".equals(testTitleModel.getFreeFlag())) {
                    finalTestTitleModelList.add(testTitleModel);
                }
            } else {
                finalTestTitleModelList.add(testTitleModel);
            }
        }

        testTitleList.setVisibility(View.VISIBLE);
        // The title list is shown even when filtering leaves it empty, but the PDF list only when
        // something survived.
        testPdfList.setVisibility(finalTestPdfModelList.isEmpty() ? View.GONE : View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);

        testTitleSwipeRefresh.setRefreshing(false);

        // A fresh adapter and layout manager are created on every call, bound to the filtered list
        // and the current item.
        quizTestTitleAdapter = new QuizTestTitleAdapter(getActivity(), quizTestTitleFragment, finalTestTitleModelList, quizDataItem);
        testTitleList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        testTitleList.setAdapter(quizTestTitleAdapter);
        quizTestTitleAdapter.notifyDataSetChanged();


        // The PDF adapter is replaced only when the raw list is non-empty. If the list is null or
        // empty, whatever adapter was set before stays in place, hidden. A non-empty list that
        // filters down to nothing still installs an empty adapter.
        if (testPdfModelList != null) {
            if (testPdfModelList.size() > 0) {
                quizTestPdfAdapter = new TestPdfAdapter(getActivity(), quizTestTitleFragment, finalTestPdfModelList, quizDataItem);
                testPdfList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                testPdfList.setAdapter(quizTestPdfAdapter);
                quizTestPdfAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shown when a fetch fails: stops the spinner and swaps both lists and the mock panel for the
     * no-network layout; setTestTitle reverses this.
     */
    public void setLayoutForNoConnection() {
        testTitleSwipeRefresh.setRefreshing(false);
        testTitleList.setVisibility(View.GONE);
        testPdfList.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
        mockTestLayout.setVisibility(View.GONE);
    }

    @Override
    public void setView(NewQuizDataItem quizDataItem) {
        this.quizDataItem = quizDataItem;
        Log.e(TAG, "Quiz Test Series : " + this.quizDataItem.toString());
        name.setText(this.quizDataItem.getTitle());
        offerPrice.setText(getActivity().getResources().getString(R.string.rs) + " " + this.quizDataItem.getOfferPrice());
        feature1.setText(this.quizDataItem.getFeature1());
        feature2.setText(this.quizDataItem.getFeature2());
        feature3.setText(this.quizDataItem.getFeature3());

        // With disk cache ALL and skipMemoryCache, repeat loads of the logo come from Glide's disk
        // cache, never its memory cache.
        Glide.with(getActivity()).load(this.quizDataItem.getLogo()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(packageImage);

        showDrawer();
    }

    @Override
    public void selectTestTitle(TestTitleModel testTitleModel) {
        // The selection is stored in the view model before TestActivity starts, because the intent
        // carries only the isQuizTestSeries flag. Finishing the host activity takes it off the
        // back stack, so leaving the test does not return here.
        testSeriesViewModel.setSelectedTestTitle(testTitleModel);
        commonListener.dismissPleaseWaitDialog();

        Intent intent = new Intent(testSeriesActivity, TestActivity.class);
        intent.putExtra("isQuizTestSeries", true);
        testSeriesActivity.startActivity(intent);

        testSeriesActivity.finish();
    }

    @Override
    public void setTestMode(final int testMode) {
        testSeriesViewModel.setTestMode(testMode);
    }

    @Override
    public void reattemptTest(final TestTitleModel testTitleModel) {
        // This fragment is passed as the callback target for the reattempt.
        testSeriesViewModel.reattemptTest(testTitleModel, quizTestTitleFragment);
    }

    @Override
    public void testAttemptCountSuccess(TestTitleModel testTitleModel, boolean isTestMode) {

    }

    @Override
    public void testAttemptCountFailure() {

    }

    @Override
    public boolean isTestPaperPresent(TestTitleModel testTitleModel) {
        return testSeriesViewModel.isTestAttemptPresent(testTitleModel);
    }

    @Override
    public void getTestAttemptsCount(TestTitleModel testTitleModel, boolean isTestMode) {

    }

    @Override
    public void setView(TestSeriesModel testSeriesModel) {

    }

    @Override
    public void insertLead(String date) {
        if ("0".equals(quizDataItem.getIsPaid())) {
            Call<PaymentResponse> responseCall = RetrofitClient.getInstance().getApi().insertLeads(headers, this.loginManager.getuserid(), Integer.parseInt(quizDataItem.getId()), 3, date);
            responseCall.enqueue(new Callback<PaymentResponse>() {
                @Override
                public void onResponse(@NonNull Call<PaymentResponse> call, @NonNull Response<PaymentResponse> response) {
                    if (response.isSuccessful()) {
                        Log.e(TAG, "Lead Inserted");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<PaymentResponse> call, @NonNull Throwable t) {
                    Log.e(TAG, "Lead Insertion Failed");
                }
            });
        }
    }

    @Override
    public void loadingData(boolean isShow) {
        if (isShow) {
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Fills the drawer and the lower layout price with the same rs-prefixed price text as the
     * header, and loads the logo into the drawer image.
     */
    public void showDrawer() {
        Log.e(TAG, "showDrawer : " + quizDataItem.toString());

        drawerName.setText(quizDataItem.getTitle());
        drawerOfferPrice.setText(getActivity().getResources().getString(R.string.rs) + " " + quizDataItem.getOfferPrice());
        drawerFeature1.setText(quizDataItem.getFeature1());
        drawerFeature2.setText(quizDataItem.getFeature2());
        drawerFeature3.setText(quizDataItem.getFeature3());
        lowerLayoutOfferPrice.setText(getActivity().getResources().getString(R.string.rs) + " " + quizDataItem.getOfferPrice());
        Glide.with(getActivity()).load(quizDataItem.getLogo()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(drawerImage);
    }

    /**
     * Each dialog is dismissed only if it exists and is showing, so repeated calls, or a call
     * before the bottom sheet is first built, do nothing. progressDialog is not touched here.
     */
    public void hideDialog() {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, stop and destroy each call hideDialog; after the first call the others usually
        // find nothing showing.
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
     * Builds a new bottom sheet on every call, replacing the field, and rebinds the coupon views
     * to it, so showCouponMessage always writes to the latest sheet. The coupon entry is offered
     * only when the view model reports discounts enabled.
     */
    public void showBottomPaymentDialog() {
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        bottomSheetDialog.setContentView(R.layout.dialog_payments);
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        LinearLayout paytmLayout = bottomSheetDialog.findViewById(R.id.paytm_layout);
        LinearLayout razorpayLayout = bottomSheetDialog.findViewById(R.id.razorpay_layout);
        applyCoupon = bottomSheetDialog.findViewById(R.id.apply_coupon);
        couponLayout = bottomSheetDialog.findViewById(R.id.coupon_layout);
        couponText = bottomSheetDialog.findViewById(R.id.coupon_text);
        submitCoupon = bottomSheetDialog.findViewById(R.id.submit_coupon);

        couponMessageLayout = bottomSheetDialog.findViewById(R.id.coupon_message_layout);

        couponIcon = bottomSheetDialog.findViewById(R.id.coupon_icon);
        couponMessage = bottomSheetDialog.findViewById(R.id.coupon_message);

        if (paymentViewModel.isDiscountEnabled()) {
            applyCoupon.setVisibility(View.VISIBLE);
        } else {
            applyCoupon.setVisibility(View.GONE);
        }

        applyCoupon.setOnClickListener(view -> {
            couponLayout.setVisibility(View.VISIBLE);
        });

        submitCoupon.setOnClickListener(view -> {
            // Empty coupon text shows a toast instead of sending a request, but whitespace-only
            // text is not empty and is sent. The request carries the coupon, an empty string, "3"
            // and the series id.
            if (!couponText.getText().toString().isEmpty()) {
                paymentViewModel.applyDiscount(quizTestTitleFragment, new DiscountRequestModel(couponText.getText().toString(), "", "3", quizDataItem.getId()));
            } else {
                Toast.makeText(testSeriesActivity, getActivity().getResources().getString(R.string.coupon_alert), Toast.LENGTH_SHORT).show();
            }
        });


        // Both payment options dismiss the sheet and start a transaction with the same arguments
        // except the last, 0 for the razorpay layout and 1 for the paytm layout. The price is
        // asked of the view model at click time, not when the sheet is built.
        razorpayLayout.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            testSeriesListener.startTransaction(Integer.parseInt(quizDataItem.getId()), 3, quizDataItem.getTitle(), paymentViewModel.getTransactionPrice(quizDataItem.getOfferPrice()), 0);
        });

        paytmLayout.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            testSeriesListener.startTransaction(Integer.parseInt(quizDataItem.getId()), 3, quizDataItem.getTitle(), paymentViewModel.getTransactionPrice(quizDataItem.getOfferPrice()), 1);
        });

        if (!bottomSheetDialog.isShowing()) {
            bottomSheetDialog.show();
        }
    }

    @Override
    public void showCouponMessage(final DiscountModel discountResponse) {
        dismissDialog();

        if (discountResponse == null) {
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
            couponMessage.setText(getActivity().getResources().getString(R.string.coupon_applied_successfully) + " " + discountResponse.getPercentOff() + "% Off");
        }
    }

    @Override
    public void showDialog() {
        // The message is set after show, and setCancelable(false) keeps the back key from
        // dismissing it while a request runs.
        pDialog.show();
        pDialog.setMessage(getResources().getString(R.string.please_wait));
        pDialog.setCancelable(false);
    }

    @Override
    public void dismissDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Writes the app logo as sample_academy.png at the root of external storage, turns that file
     * into a content URI and opens a chooser carrying the image and a text message. getUriForFile
     * throws IllegalArgumentException unless a provider with the authority package name plus
     * ".fileprovider" covers that path.
     */
    public void share() {
        Bitmap icon = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.app_logo);

        File root = Environment.getExternalStorageDirectory();
        File cachePath = new File(root, String.format("%s.png", "sample_academy"));

        // An existing file is reused as-is and never rewritten. If opening the stream fails, no
        // file is written and the share still goes ahead with the file's URI.
        if (!cachePath.exists()) {
            OutputStream outStream = null;
            try {
                outStream = new FileOutputStream(cachePath);
                icon.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The file provider hands the image to the receiver as a content URI.
        Uri bmpUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", cachePath);
        String packageName = quizDataItem.getTitle();
        // Joins test_series_get, a space, the title in double quotes, a space, quiz_from, a
        // newline, then download_app; for the title Algebra the first line reads test_series_get
        // "Algebra" quiz_from.
        String message = getActivity().getResources().getString(R.string.test_series_get) + " " + "\"" + packageName + "\"" + " " + getActivity().getResources().getString(R.string.quiz_from) + "\n" + getActivity().getResources().getString(R.string.download_app);
        // Installs a VM policy with no checks enabled, replacing any earlier VM policy for the
        // whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the receiving app open the content URI without its own storage
        // access.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.setType("image/*");
        getActivity().startActivity(Intent.createChooser(shareIntent, "Share with"));
    }
}
