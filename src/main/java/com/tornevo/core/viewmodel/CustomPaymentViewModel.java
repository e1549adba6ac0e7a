/*
 * Runs the checkout flow of the app and talks to the payment back end through Retrofit. It checks
 * coupons, creates QR-code payments and polls their status, and creates gateway orders for single
 * items, subscriptions and carts. It also saves delivery addresses and records finished purchases.
 * All state between steps sits in shared preferences under string keys, such as the current order
 * model, the discount, the QR details, the gateway order id, the chosen price plan and the upsell
 * items, so each step reads what an earlier step wrote. A typical path is initiatePayment, then
 * subscribePayment or createRazorPayOrder, which hand an order to listener.startPayment, and after
 * payment savePurchaseStatus, which clears the order state. The QR path is createQRCode, then
 * saveAddressDetails when an address is needed, then createQRCodeWithNotes, and later
 * checkQRCodePaymentStatus.
 */
package com.tornevo.core.viewmodel;




import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.ArrayMap;
import android.widget.Toast;

import com.tornevo.core.activity.CustomAppCompatActivity;
import com.tornevo.core.adapter.ToastHelper;
import com.tornevo.core.model.ConfigurationModel;
import com.tornevo.core.model.CourseModel;
import com.tornevo.core.model.CreateOrderForCartResponseModel;
import com.tornevo.core.model.CreateQRCodeResponseModel;
import com.tornevo.core.model.CustomOrderModel;
import com.tornevo.core.model.CustomResponse;
import com.tornevo.core.model.DialogPaymentModel;
import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.model.DiscountRequestModel;
import com.tornevo.core.model.DiscountResponseModel;
import com.tornevo.core.model.FeaturedDiscountDataModel;
import com.tornevo.core.model.FeaturedDiscountsResponseModel;
import com.tornevo.core.model.PaymentDetailsModel;
import com.tornevo.core.model.PaymentResponse;
import com.tornevo.core.model.PurchaseModel;
import com.tornevo.core.model.PurchaseType;
import com.tornevo.core.model.QRCodePaymentStatusResponseModel;
import com.tornevo.core.model.RazorPayOrderModel;
import com.tornevo.core.model.StoreOrderModel;
import com.tornevo.core.model.SubscriptionPaymentResponseModel;
import com.tornevo.core.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.tornevo.core.config.AppConfig;

import com.tornevo.core.listener.AddressIdListener;
import com.tornevo.core.listener.FeaturedDiscountListener;
import com.tornevo.core.listener.PaymentDiscountListener;
import com.tornevo.core.listener.PaymentListener;

import com.tornevo.core.retrofit.Api;
import com.tornevo.core.retrofit.RetrofitClient;

import kotlin.Unit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


/**
 * Its own fields are only the application context and three preference keys. Order, discount, QR
 * and gateway-order state is read from and written to shared preferences on each call, so nothing
 * here has to survive between calls in memory.
 */
public final class CustomPaymentViewModel extends CustomViewModel {
    /**
     * Key for the JSON of the order being paid for. setCurrentOrderModel writes it,
     * getCurrentOrderModel and savePurchaseStatus read it, and resetOrderModel removes it.
     */
    @org.jetbrains.annotations.NotNull
    private final java.lang.String CURRENT_ORDER_MODEL = "CURRENT_ORDER_MODEL";
    /**
     * Key for the store order with its delivery details. createQRCode treats any stored value here
     * as an order that needs its address saved before a QR code is made.
     */
    @org.jetbrains.annotations.NotNull
    private final java.lang.String CURRENT_STORE_ORDER_MODEL = "CURRENT_STORE_ORDER_MODEL";
    /**
     * Key for the JSON written by setPaymentDetailsModel and read back by getPaymentDetailsModel.
     */
    @org.jetbrains.annotations.NotNull
    private final java.lang.String PAYMENT_DETAILS_MODEL = "PAYMENT_DETAILS_MODEL";
    /**
     * Application-wide context used by the network callbacks for toasts and resources and for
     * opening the cart preference file. It does not hold on to any activity.
     */
    @org.jetbrains.annotations.NotNull
    private final android.content.Context appContext;

    public CustomPaymentViewModel(@org.jetbrains.annotations.NotNull
    android.app.Application application) {
        super(application);
        appContext = application.getApplicationContext();
    }

    /**
     * Builds the QR-payment request body from the order model, stored preferences and the current
     * discount, and posts it to the endpoint for this kind of build. On a successful reply with
     * data, the QR code and its id are stored and the listener is told through qrCodeCreated. A
     * transport failure is passed on as code 500 and any non-2xx reply with its own code. A
     * successful reply without data calls nothing on the listener.
     */
    final void createQRCodeWithNotes(PaymentListener listener, CustomOrderModel orderModel, JsonObject notes) {
        // The upsell selection is a JSON map from COURSE_UPSELL_ITEMS. When the key is absent,
        // Gson returns null, which the isNullOrEmpty check below treats as no upsell.
        Map<String, String> upSellItems = new Gson()
                .fromJson(getSharedPreferences().getString("COURSE_UPSELL_ITEMS", null),
                new TypeToken<Map<String, String>>() {
                }.getType());
        CourseModel installmentModel = new Gson()
                .fromJson(getSharedPreferences().getString("COURSE_INSTALLMENT_MODEL", null), CourseModel.class);
        JsonObject object = new JsonObject();
        object.addProperty("userid", getLoginManager().getuserid());
        object.addProperty("itemtype", Integer.valueOf(orderModel.getItemType()));
        object.addProperty("itemid", Integer.valueOf(orderModel.getItemId()));
        // An empty coupon code is sent when no discount is stored.
        object.addProperty("coupon_code", getDiscount() == null ? "" : getDiscount().getCouponCode());
        object.addProperty("refer_credits", AppUtils.getReferCredits());
        object.addProperty("is_studymaterial_selected", orderModel.isStudyMaterialSelected());
        object.addProperty("is_book_selected", orderModel.isBookSelected());
        // Upsell fields are sent only for a non-empty map. The ids go through
        // AppUtils.formatUpSellItems and the prices are the whole map as JSON, so the map
        // {"12":"499"} is sent as the string {"12":"499"}.
        if (!AppUtils.isNullOrEmpty(upSellItems)) {
            object.addProperty("upsell_items", AppUtils.formatUpSellItems(upSellItems));
            object.addProperty("upsell_prices", new Gson().toJson(upSellItems));
        }
        // IS_EXTENDED is sent only while the flag is set. It is cleared in the success callback
        // below, so it applies to one created QR code.
        if (getSharedPreferences().getBoolean("IS_EXTENDED", false)) {
            object.addProperty("is_extended", "1");
        }
        object.addProperty("installment_no", AppUtils.getInstallmentNo());
        // "-1" is the value used throughout this class when no price plan is chosen.
        object.addProperty("pricing_plan_id", getSharedPreferences().getString("COURSE_SELECTED_PRICE_PLAN_ID", "-1"));
        AppUtils.isTeacherApp();
        object.addProperty("bharatstudy_teacher_id", "");
        object.addProperty("currency", getSharedPreferences().getString("CURRENCY", "INR"));
        // The notes come from the caller: either getDefaultNotesObject as is, or that object plus
        // address_id from saveAddressDetails.
        object.add("notes", notes);
        String url;
        // Test-pass builds post to a separate host and put the client API base in the body. Other
        // builds instead add the test-pass selection and whether AppConfig makes it mandatory, as
        // "1" or "0".
        if (AppUtils.isTestPassApp()) {
            object.addProperty("client_api_url", "https://api.school.example/");
            url = "https://exams.platform.example/post/createQRCodeForPayment";
        } else {
            object.addProperty("is_testpass_selected", AppUtils.toFlagString(orderModel.isTestPassSelected()));
            getConfigHelper();
            object.addProperty("test_pass_mandatory", !AppConfig.isTestPassMandatory() ? "0" : "1");
            url = "https://api.school.example/post/createQRCodeForPayment";
        }
        getApi().createQRCodeForPayment(url, object).enqueue(new Callback<CreateQRCodeResponseModel>() {
            @Override
            public void onFailure(Call<CreateQRCodeResponseModel> call, Throwable t) {
                // A transport failure has no HTTP code, so it is reported as 500.
                CustomPaymentViewModel.this.handleError(listener, 500);
            }

            @Override
            public void onResponse(Call<CreateQRCodeResponseModel> call,
                    Response<CreateQRCodeResponseModel> response) {
                okhttp3.Response raw = response.raw();
                if (raw.isSuccessful()) {
                    CreateQRCodeResponseModel body = response.body();
                    if (body != null && body.getData() != null) {
                        // Remembers the created QR code and its id for the later status check
                        ArrayMap qrCodeDetails = new ArrayMap<>();
                        // Only one entry is stored, keyed by the QR code with its id as value.
                        // checkQRCodePaymentStatus sends the first value of this map, which is
                        // this id, and a new QR code replaces the whole map.
                        qrCodeDetails.put(body.getData().getQr_code(), body.getData().getId());
                        // The extension flag is dropped once its QR code exists, so the next order
                        // is not sent as an extension.
                        CustomPaymentViewModel.this.getSharedPreferences().edit().remove("IS_EXTENDED").apply();
                        CustomPaymentViewModel.this.getSharedPreferences().edit()
                                .putString("QR_CODE_DETAILS", new Gson().toJson(qrCodeDetails)).apply();
                        listener.qrCodeCreated();
                    }
                    return;
                }
                // Any non-2xx reply reaches handleError with its real status code.
                CustomPaymentViewModel.this.handleError(listener, raw.code());
            }
        });
    }

    /**
     * Builds the notes object attached to a QR payment. It repeats the order fields with the base
     * URL and the order's price as "amount". Unlike the request body, the upsell fields are always
     * present, with "" when there are none, and the test-pass fields are added for every kind of
     * build. It returns a new object, so the caller may add keys such as address_id.
     */
    final JsonObject getDefaultNotesObject(CustomOrderModel orderModel, Map<String, String> upSellItems) {
        JsonObject object = new JsonObject();
        AppUtils.isTeacherApp();
        // The base URL of the Retrofit client, so the notes record which back end the order
        // belongs to.
        object.addProperty("base_url", RetrofitClient.baseUrl);
        object.addProperty("user_id", getLoginManager().getuserid());
        object.addProperty("item_type", Integer.valueOf(orderModel.getItemType()));
        object.addProperty("item_id", Integer.valueOf(orderModel.getItemId()));
        // The price is taken from the order model as it is, with no coupon applied here.
        object.addProperty("amount", orderModel.getPrice());
        object.addProperty("is_studymaterial_selected", orderModel.isStudyMaterialSelected());
        object.addProperty("is_book_selected", orderModel.isBookSelected());
        // Empty strings are sent instead of leaving the keys out, so the notes carry the same keys
        // whether or not upsell items were chosen.
        object.addProperty("upsell_items",
                !AppUtils.isNullOrEmpty(upSellItems) ? AppUtils.formatUpSellItems(upSellItems) : "");
        object.addProperty("upsell_prices", !AppUtils.isNullOrEmpty(upSellItems) ? new Gson().toJson(upSellItems) : "");
        object.addProperty("installment_no", AppUtils.getInstallmentNo());
        object.addProperty("pricing_plan_id", getSharedPreferences().getString("COURSE_SELECTED_PRICE_PLAN_ID", "-1"));
        object.addProperty("is_testpass_selected", AppUtils.toFlagString(orderModel.isTestPassSelected()));
        getConfigHelper();
        object.addProperty("test_pass_mandatory", AppConfig.isTestPassMandatory() ? "1" : "0");
        object.addProperty("coupon_code", getDiscount() != null ? getDiscount().getCouponCode() : "");
        object.addProperty("refer_credits", AppUtils.getReferCredits());
        return object;
    }

    /**
     * Completes the coupon request with the user, price plan and installment, stores it, shows the
     * progress dialog and asks the server to check the coupon. Standard builds call
     * getDiscountCoupon with separate parameters. Teacher and test-pass builds call
     * getDiscountCouponByUrl with a map and a per-build base URL. Both callbacks handle the same
     * status codes in the same way, and on success the discount is saved under DISCOUNT_MODEL and
     * passed to showCouponMessage.
     */
    public final void applyDiscount(@org.jetbrains.annotations.NotNull
    PaymentDiscountListener paymentDiscountListener, @org.jetbrains.annotations.NotNull
    DiscountRequestModel discountRequestModel) {
        discountRequestModel.setUserId(getLoginManager().getuserid());
        discountRequestModel.setPricingPlanId(getSharedPreferences().getString("COURSE_SELECTED_PRICE_PLAN_ID", "-1"));
        CourseModel installmentModel = new Gson()
                .fromJson(getSharedPreferences().getString("COURSE_INSTALLMENT_MODEL", null), CourseModel.class);
        discountRequestModel.setInstallmentNo(AppUtils.getInstallmentNo());
        discountRequestModel.toString();
        // The request is stored before the call, so DISCOUNT_REQUEST_MODEL holds the last coupon
        // tried even when the call fails.
        getSharedPreferences().edit().putString("DISCOUNT_REQUEST_MODEL", new Gson().toJson(discountRequestModel))
                .apply();
        // Every outcome in both callbacks then ends with either dismissDialog or
        // showCouponMessage.
        paymentDiscountListener.showDialog();
        // Builds that are neither teacher nor test-pass take this branch and return at its end.
        // The URL-based request below runs only for the other two kinds.
        if (!AppUtils.isTeacherApp() && !AppUtils.isTestPassApp()) {
            getApi().getDiscountCoupon(discountRequestModel.getCouponCode(), discountRequestModel.getUserId(),
                    discountRequestModel.getItemType(), discountRequestModel.getItemId(),
                    discountRequestModel.getPricingPlanId(), discountRequestModel.getInstallmentNo(),
                    discountRequestModel.getIsCartCoupon()).enqueue(new Callback<DiscountResponseModel>() {
                @Override
                public void onFailure(Call<DiscountResponseModel> call, Throwable t) {
                    // On a transport failure the exception message is shown, and showCouponMessage
                    // gets nulls to say that no coupon applies.
                    Toast.makeText(CustomPaymentViewModel.this.getAppContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                    paymentDiscountListener.showCouponMessage(null, null);
                }

                @Override
                public void onResponse(Call<DiscountResponseModel> call, Response<DiscountResponseModel> response) {
                    okhttp3.Response raw = response.raw();
                    boolean successful = raw.isSuccessful();
                    int code = raw.code();
                    if (successful && code < 300) {
                        ToastHelper.show(2132017448, 0, CustomPaymentViewModel.this.getAppContext());
                        SharedPreferences.Editor editor = CustomPaymentViewModel.this.getEditor();
                        Gson gson = new Gson();
                        DiscountResponseModel body = response.body();
                        // A reply without a body carries no discount.
                        DiscountModel discount = body != null ? body.getDiscount() : null;
                        // Gson writes the text "null" for a null discount, so a reply without a
                        // discount overwrites any earlier coupon with that text.
                        editor.putString("DISCOUNT_MODEL", gson.toJson(discount));
                        // commit writes synchronously, so the discount is on disk before the
                        // listener is told.
                        CustomPaymentViewModel.this.getEditor().commit();
                        Objects.toString(discount);
                        paymentDiscountListener.showCouponMessage(discount, discountRequestModel);
                        return;
                    }
                    // A 401 reply closes the dialog and logs the user out through the listener.
                    if (code == 401) {
                        AppUtils.getResourceString(2132017279);
                        ToastHelper.show(2132017279, 0, CustomPaymentViewModel.this.getAppContext());
                        paymentDiscountListener.dismissDialog();
                        paymentDiscountListener.logout();
                        return;
                    }
                    // A 404 reply goes through showCouponMessage with nulls, the same as a
                    // transport failure. A 500, a 504 or any other code only closes the dialog
                    // after its own toast.
                    if (code == 404) {
                        AppUtils.getResourceString(2132017857);
                        ToastHelper.show(2132017857, 0, CustomPaymentViewModel.this.getAppContext());
                        paymentDiscountListener.showCouponMessage(null, null);
                        return;
                    }
                    if (code == 500) {
                        AppUtils.getResourceString(2132017695);
                        ToastHelper.show(2132017695, 0, CustomPaymentViewModel.this.getAppContext());
                        paymentDiscountListener.dismissDialog();
                        return;
                    }
                    if (code == 504) {
                        AppUtils.getResourceString(2132018671);
                        ToastHelper.show(2132018671, 0, CustomPaymentViewModel.this.getAppContext());
                        paymentDiscountListener.dismissDialog();
                        return;
                    }
                    // Any code not matched above, such as 400 or 502, gets the generic message.
                    AppUtils.getResourceString(2132018546);
                    ToastHelper.show(2132018546, 0, CustomPaymentViewModel.this.getAppContext());
                    paymentDiscountListener.dismissDialog();
                }
            });
            return;
        }
        // The URL-based endpoint takes the same fields as the query call above, under snake_case
        // keys.
        ArrayMap map = new ArrayMap<>();
        map.put("coupon_code", discountRequestModel.getCouponCode());
        map.put("user_id", discountRequestModel.getUserId());
        map.put("item_type", discountRequestModel.getItemType());
        map.put("item_id", discountRequestModel.getItemId());
        map.put("pricing_plan_id", discountRequestModel.getPricingPlanId());
        map.put("installment_no", discountRequestModel.getInstallmentNo());
        map.put("is_cart_coupon", discountRequestModel.getIsCartCoupon());
        String apiUrl;
        // Teacher builds send the request to the selected teacher's API URL. Test-pass builds send
        // it to a fixed host and add the client API base to the map.
        if (AppUtils.isTeacherApp()) {
            apiUrl = AppUtils.getSelectedTeacher().getApiUrl();
        } else if (AppUtils.isTestPassApp()) {
            map.put("client_api_url", "https://api.school.example/");
            apiUrl = "https://exams.platform.example/";
        } else {
            apiUrl = "";
        }
        // The path is appended directly, so the base URL must end with a slash.
        getApi().getDiscountCouponByUrl(apiUrl + "get/discount_coupon", map)
                .enqueue(new Callback<DiscountResponseModel>() {
            @Override
            public void onFailure(Call<DiscountResponseModel> call, Throwable t) {
                Toast.makeText(CustomPaymentViewModel.this.getAppContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                paymentDiscountListener.showCouponMessage(null, null);
            }

            @Override
            public void onResponse(Call<DiscountResponseModel> call, Response<DiscountResponseModel> response) {
                okhttp3.Response raw = response.raw();
                boolean successful = raw.isSuccessful();
                int code = raw.code();
                // This callback handles each status code the same way as the callback of the
                // standard request.
                if (successful && code < 300) {
                    DiscountResponseModel body = response.body();
                    if (body != null) {
                        String.valueOf(body);
                    }
                    DiscountModel discount = body != null ? body.getDiscount() : null;
                    ToastHelper.show(2132017448, 0, CustomPaymentViewModel.this.getAppContext());
                    SharedPreferences.Editor editor = CustomPaymentViewModel.this.getEditor();
                    Gson gson = new Gson();
                    editor.putString("DISCOUNT_MODEL", gson.toJson(discount));
                    CustomPaymentViewModel.this.getEditor().commit();
                    paymentDiscountListener.showCouponMessage(discount, discountRequestModel);
                    return;
                }
                if (code == 401) {
                    AppUtils.getResourceString(2132017279);
                    ToastHelper.show(2132017279, 0, CustomPaymentViewModel.this.getAppContext());
                    paymentDiscountListener.dismissDialog();
                    paymentDiscountListener.logout();
                    return;
                }
                if (code == 404) {
                    AppUtils.getResourceString(2132017857);
                    ToastHelper.show(2132017857, 0, CustomPaymentViewModel.this.getAppContext());
                    paymentDiscountListener.showCouponMessage(null, null);
                    return;
                }
                if (code == 500) {
                    AppUtils.getResourceString(2132017695);
                    ToastHelper.show(2132017695, 0, CustomPaymentViewModel.this.getAppContext());
                    paymentDiscountListener.dismissDialog();
                    return;
                }
                if (code == 504) {
                    AppUtils.getResourceString(2132018671);
                    ToastHelper.show(2132018671, 0, CustomPaymentViewModel.this.getAppContext());
                    paymentDiscountListener.dismissDialog();
                    return;
                }
                AppUtils.getResourceString(2132018546);
                ToastHelper.show(2132018546, 0, CustomPaymentViewModel.this.getAppContext());
                paymentDiscountListener.dismissDialog();
            }
        });
    }

    /**
     * Polls whether the stored QR code has been paid. Nothing is sent, and the listener is not
     * called, when offline or when no QR details are stored. A true result clears the price plan,
     * upsell items, QR details, purchase and order state and folder filters, then calls
     * paymentSuccessful. A false result does nothing, and failures go to handleError.
     */
    public final void checkQRCodePaymentStatus(@org.jetbrains.annotations.NotNull
    PaymentListener listener) {
        if (isOnline()) {
            ArrayMap map = new ArrayMap<>();
            if (!AppUtils.isNullOrEmpty(getQRCodeDetails())) {
                // The map holds one entry, written by createQRCodeWithNotes, so index 0 is the id
                // of the last created QR code.
                map.put("qrCodeId", new ArrayList<>(getQRCodeDetails().values()).get(0));
                String url;
                if (AppUtils.isTestPassApp()) {
                    // Test-pass builds ask a separate host and pass the client API base along, as
                    // when the QR code was created.
                    map.put("client_api_url", "https://api.school.example/");
                    url = "https://exams.platform.example/get/checkPaymentStatusForQRCode";
                } else {
                    url = "https://api.school.example/get/checkPaymentStatusForQRCode";
                }
                getApi().checkPaymentStatusForQRCode(url, map)
                        .enqueue(new Callback<QRCodePaymentStatusResponseModel>() {
                    @Override
                    public void onFailure(Call<QRCodePaymentStatusResponseModel> call, Throwable t) {
                        CustomPaymentViewModel.this.handleError(listener, 500);
                    }

                    @Override
                    public void onResponse(Call<QRCodePaymentStatusResponseModel> call,
                            Response<QRCodePaymentStatusResponseModel> response) {
                        okhttp3.Response raw = response.raw();
                        if (raw.isSuccessful()) {
                            if (response.body().getData()) {
                                // These are the values that the readers in this class treat as
                                // empty. A plan id of "-1" means no plan, and "{}" parses to an
                                // empty upsell map.
                                CustomPaymentViewModel.this.getEditor().putString("COURSE_SELECTED_PRICE_PLAN_ID", "-1");
                                CustomPaymentViewModel.this.getEditor().putString("COURSE_UPSELL_ITEMS", "{}");
                                CustomPaymentViewModel.this.getEditor().commit();
                                // With the QR details gone, later status checks send nothing until
                                // a new QR code is created.
                                CustomPaymentViewModel.this.getSharedPreferences().edit().remove("QR_CODE_DETAILS")
                                        .apply();
                                // Same cleanup as a recorded purchase in savePurchaseStatus, so a
                                // QR payment and a gateway payment leave the same state behind.
                                CustomPaymentViewModel.this.resetPurchaseModel();
                                CustomPaymentViewModel.this.resetOrderModel();
                                CustomPaymentViewModel.this.clearCaches();
                                Toast.makeText(CustomPaymentViewModel.this.getAppContext(), "Transaction Successful",
                                        Toast.LENGTH_LONG).show();
                                listener.paymentSuccessful();
                            }
                            return;
                        }
                        CustomPaymentViewModel.this.handleError(listener, raw.code());
                    }
                });
            }
        }
    }

    /**
     * Removes the saved folder filters for eight folder types. Each key is "FOLDER_FILTER_"
     * followed by the type value from AppConfig, and each removal is applied on its own. It runs
     * after every successful payment path in this class.
     */
    public final void clearCaches() {
        getSharedPreferences().edit().remove("FOLDER_FILTER_" + AppConfig.getVideoFolderType()).apply();
        getSharedPreferences().edit().remove("FOLDER_FILTER_" + AppConfig.getPdfFolderType()).apply();
        getSharedPreferences().edit().remove("FOLDER_FILTER_" + AppConfig.getTestFolderType()).apply();
        getSharedPreferences().edit().remove("FOLDER_FILTER_" + AppConfig.getNotesFolderType()).apply();
        getSharedPreferences().edit().remove("FOLDER_FILTER_" + AppConfig.getLiveFolderType()).apply();
        getSharedPreferences().edit().remove("FOLDER_FILTER_" + AppConfig.getQuizFolderType()).apply();
        getSharedPreferences().edit().remove("FOLDER_FILTER_" + AppConfig.getAudioFolderType()).apply();
        getSharedPreferences().edit().remove("FOLDER_FILTER_" + AppConfig.getCourseFolderType()).apply();
    }

    /**
     * Turns the stored cart into one server order. It reads the cart items, builds an items array,
     * and on success stores the gateway order id and the server's cart id. It then saves a cart
     * CustomOrderModel as the current order and passes it to listener.startPayment. When offline
     * nothing happens.
     */
    public final void createOrderForCart(@org.jetbrains.annotations.NotNull
    PaymentListener listener, @org.jetbrains.annotations.NotNull
    java.lang.String addressId) {
        if (isOnline()) {
            listener.showPleaseWaitDialog();
            // The old cart id is removed first, so a failed request does not leave an earlier cart
            // id for savePurchaseStatus to use.
            getEditor().remove("CURRENT_CART_ID").apply();
            Context appContext = this.appContext;
            // The cart is read from the "md_classes" file, opened by name. Mode 0 is
            // Context.MODE_PRIVATE.
            SharedPreferences sharedPreferences = appContext.getSharedPreferences("md_classes", 0);
            Type type = new CartItemsTypeToken().getType();
            // Gson returns null when no cart is stored. That becomes an empty list, and the
            // request is then sent with an empty items array.
            List<DialogPaymentModel> list = new Gson().fromJson(sharedPreferences.getString("CART_ITEMS", null), type);
            List<DialogPaymentModel> cartItems = list != null ? list : new ArrayList<>();
            JsonObject object = new JsonObject();
            String referCredits = AppUtils.getReferCredits();
            object.addProperty("userid", getLoginManager().getuserid());
            object.addProperty("coupon_code", getDiscount() == null ? "" : getDiscount().getCouponCode());
            // Refer credits and the address id are sent only when not blank.
            if (!AppUtils.isBlank(referCredits)) {
                object.addProperty("refer_credits", referCredits);
            }
            if (!AppUtils.isBlank(addressId)) {
                object.addProperty("address_id", addressId);
            }
            JsonArray array = new JsonArray();
            ArrayList<Unit> results = new ArrayList<>(cartItems.size());
            for (DialogPaymentModel model : cartItems) {
                JsonObject item = new JsonObject();
                item.addProperty("itemid", model.getItemId());
                item.addProperty("itemtype", Integer.valueOf(model.getItemType().getKey()));
                // Only Course and FolderCourse items carry the study material, book, price plan,
                // installment and upsell fields. Other item types send just their id and type key.
                if (model.getItemType() == PurchaseType.FolderCourse || model.getItemType() == PurchaseType.Course) {
                    item.addProperty("is_studymaterial_selected", Integer.valueOf(model.isStudyMaterialSelected()));
                    item.addProperty("is_book_selected", Integer.valueOf(model.isBookSelected()));
                    item.addProperty("pricing_plan_id", model.getPricingPlanId());
                    item.addProperty("installment_no", model.getInstallmentNo());
                    item.addProperty("upsell_items",
                            !AppUtils.isNullOrEmpty(model.getUpSellSelectedItems())
                            ? AppUtils.formatUpSellItems(model.getUpSellSelectedItems()) : "");
                    item.addProperty("upsell_prices",
                            !AppUtils.isNullOrEmpty(model.getUpSellSelectedItems())
                            ? new Gson().toJson(model.getUpSellSelectedItems()) : "");
                }
                array.add(item);
                results.add(Unit.INSTANCE);
            }
            object.add("items", array);
            getApi().createOrderForCart(object).enqueue(new Callback<CreateOrderForCartResponseModel>() {
                @Override
                public void onFailure(Call<CreateOrderForCartResponseModel> call, Throwable error) {
                    listener.dismissPleaseWaitDialog();
                    CustomPaymentViewModel.this.handleError(listener, 500);
                }

                @Override
                public void onResponse(Call<CreateOrderForCartResponseModel> call,
                        Response<CreateOrderForCartResponseModel> response) {
                    // The wait dialog is closed before either outcome is handled.
                    listener.dismissPleaseWaitDialog();
                    okhttp3.Response raw = response.raw();
                    if (raw.isSuccessful()) {
                        CreateOrderForCartResponseModel body = response.body();
                        // The stored gateway order id and cart id are what the payment and
                        // savePurchaseStatus read later.
                        CustomPaymentViewModel.this.getEditor().putString("RAZORPAY_ORDER_ID", body.getOrder_id())
                                .apply();
                        CustomPaymentViewModel.this.getEditor().putString("CURRENT_CART_ID", body.getCart_id()).apply();
                        Toast.makeText(CustomPaymentViewModel.this.getAppContext(),
                                CustomPaymentViewModel.this.getAppContext().getResources().getString(2132018697),
                                Toast.LENGTH_LONG).show();
                        int key = PurchaseType.Cart.getKey();
                        String amount = String.valueOf(body.getAmount());
                        // Item id 0 marks the order as a cart: savePurchaseStatus then sends
                        // CURRENT_CART_ID in place of an item id. The price is the server's total,
                        // so an amount of 1498 becomes "1498".
                        CustomOrderModel cartOrderModel = new CustomOrderModel(0, "0", key, amount, "0", "0",
                                "Cart Items", addressId);
                        // Saved before starting payment, so savePurchaseStatus can find the order
                        // when the payment result comes back.
                        CustomPaymentViewModel.this.setCurrentOrderModel(cartOrderModel);
                        listener.startPayment(cartOrderModel);
                        return;
                    }
                    CustomPaymentViewModel.this.handleError(listener, raw.code());
                }
            });
        }
    }

    /**
     * Starts a QR payment for one order when online. If the order needs an address, it first goes
     * through saveAddressDetails with isQR set, which continues to createQRCodeWithNotes itself.
     * Otherwise the default notes are built here and the QR code is created directly.
     */
    public final void createQRCode(@org.jetbrains.annotations.NotNull
    PaymentListener listener, @org.jetbrains.annotations.NotNull
    CustomOrderModel orderModel) {
        if (isOnline()) {
            getEditor().putString("RAZORPAY_ORDER_ID", "");
            StoreOrderModel selectedBookUserModel = getSelectedBookUserModel();
            StoreOrderModel currentStoreOrderModel = getCurrentStoreOrderModel();
            // An address must be saved first when a book or a store item is part of the order
            if (selectedBookUserModel != null && Objects.equals(orderModel.isBookSelected(), "1")
                    || currentStoreOrderModel != null) {
                // When both models exist, the book user model is the one whose address is saved.
                StoreOrderModel addressModel = selectedBookUserModel != null ? selectedBookUserModel
                        : currentStoreOrderModel;
                // isQR = true makes saveAddressDetails add the new address id to the notes and
                // create the QR code, so nothing more is done here.
                saveAddressDetails(listener, null, addressModel, orderModel, true);
                return;
            }
            Map<String, String> upSellItems = new Gson()
                    .fromJson(getSharedPreferences().getString("COURSE_UPSELL_ITEMS", null),
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            createQRCodeWithNotes(listener, orderModel, getDefaultNotesObject(orderModel, upSellItems));
        }
    }

    /**
     * Creates a gateway order for one item. If IS_EXTENDED is set, the extension endpoint is
     * called without upsell, installment or currency, and the flag is cleared on success.
     * Otherwise a currency is chosen and the standard endpoint gets the full set of order fields.
     * Only a successful reply reaches the listener, through startPayment, after the order id is
     * stored. Transport failures show their message in a toast.
     */
    public final void createRazorPayOrder(@org.jetbrains.annotations.NotNull
    PaymentListener listener, @org.jetbrains.annotations.NotNull
    CustomOrderModel orderModel, @org.jetbrains.annotations.Nullable
    java.lang.String folderWiseCourse, @org.jetbrains.annotations.Nullable
    java.lang.String currency, @org.jetbrains.annotations.Nullable
    java.lang.String enableInternationalPrice) {
        String selectedCurrency = currency;
        getEditor().putString("RAZORPAY_ORDER_ID", "");
        Map<String, String> upSellItems = new Gson()
                .fromJson(getSharedPreferences().getString("COURSE_UPSELL_ITEMS", null),
                new TypeToken<Map<String, String>>() {
                }.getType());
        if (getSharedPreferences().getBoolean("IS_EXTENDED", false)) {
            Api api = getApi();
            String userId = getLoginManager().getuserid();
            int itemId = orderModel.getItemId();
            int itemType = orderModel.getItemType();
            String couponCode = getDiscount() != null ? getDiscount().getCouponCode() : "";
            String referCredits = AppUtils.getReferCredits();
            String studyMaterialSelected = orderModel.isStudyMaterialSelected();
            String bookSelected = orderModel.isBookSelected();
            String pricingPlanId = getSharedPreferences().getString("COURSE_SELECTED_PRICE_PLAN_ID", "-1");
            String testPassSelected = AppUtils.toFlagString(orderModel.isTestPassSelected());
            getConfigHelper();
            api.createExtendedRazorPayOrder(userId, itemId, itemType, couponCode, referCredits, studyMaterialSelected,
                    bookSelected, "1", pricingPlanId, testPassSelected, AppConfig.isTestPassMandatory() ? "1" : "0")
                    .enqueue(new Callback<RazorPayOrderModel>() {
                @Override
                public void onFailure(Call<RazorPayOrderModel> call, Throwable t) {
                    Toast.makeText(CustomPaymentViewModel.this.getAppContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(Call<RazorPayOrderModel> call, Response<RazorPayOrderModel> response) {
                    if (response.raw().isSuccessful()) {
                        // The flag is cleared only after a successful extension order, so a failed
                        // attempt still goes to the extension endpoint next time.
                        CustomPaymentViewModel.this.getSharedPreferences().edit().remove("IS_EXTENDED").apply();
                        SharedPreferences.Editor editor = CustomPaymentViewModel.this.getEditor();
                        editor.putString("RAZORPAY_ORDER_ID", response.body().getOrderId());
                        CustomPaymentViewModel.this.getEditor().commit();
                        Toast.makeText(CustomPaymentViewModel.this.getAppContext(),
                                CustomPaymentViewModel.this.getAppContext().getResources().getString(2132018697),
                                Toast.LENGTH_LONG).show();
                        listener.startPayment(orderModel);
                    }
                }
            });
            return;
        }
        // With international pricing set to "1", the caller's currency is kept unless it is blank
        // or "INR", which gives "INR". So "USD" stays "USD". Otherwise the stored CURRENCY is
        // used, with "INR" when none is stored.
        if (enableInternationalPrice != null && enableInternationalPrice.length() != 0
                && enableInternationalPrice.equals("1")) {
            if (currency == null || currency.length() == 0 || currency.equals("INR")) {
                selectedCurrency = "INR";
            }
        } else {
            selectedCurrency = getSharedPreferences().getString("CURRENCY", "INR");
            // A value that is present but null in preferences also falls back to INR.
            if (selectedCurrency == null) {
                selectedCurrency = "INR";
            }
        }
        Api api = getApi();
        String userId = getLoginManager().getuserid();
        int itemId = orderModel.getItemId();
        int itemType = orderModel.getItemType();
        String couponCode = getDiscount() == null ? "" : getDiscount().getCouponCode();
        String referCredits = AppUtils.getReferCredits();
        String studyMaterialSelected = orderModel.isStudyMaterialSelected();
        String bookSelected = orderModel.isBookSelected();
        String upSellItemIds = !AppUtils.isNullOrEmpty(upSellItems) ? AppUtils.formatUpSellItems(upSellItems) : "";
        String upSellPrices = !AppUtils.isNullOrEmpty(upSellItems) ? new Gson().toJson(upSellItems) : "";
        String installmentNo = AppUtils.getInstallmentNo();
        String pricingPlanId = getSharedPreferences().getString("COURSE_SELECTED_PRICE_PLAN_ID", "-1");
        AppUtils.isTeacherApp();
        String testPassSelected = AppUtils.toFlagString(orderModel.isTestPassSelected());
        getConfigHelper();
        api.createRazorPayOrder(userId, itemId, itemType, couponCode, referCredits, studyMaterialSelected, bookSelected,
                upSellItemIds, upSellPrices, installmentNo, pricingPlanId, selectedCurrency, "", testPassSelected,
                AppConfig.isTestPassMandatory() ? "1" : "0").enqueue(new Callback<RazorPayOrderModel>() {
            @Override
            public void onFailure(Call<RazorPayOrderModel> call, Throwable t) {
                Toast.makeText(CustomPaymentViewModel.this.getAppContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<RazorPayOrderModel> call, Response<RazorPayOrderModel> response) {
                if (response.raw().isSuccessful()) {
                    SharedPreferences.Editor editor = CustomPaymentViewModel.this.getEditor();
                    RazorPayOrderModel body = response.body();
                    // The order id is stored before startPayment, so the payment step can read it
                    // from RAZORPAY_ORDER_ID.
                    editor.putString("RAZORPAY_ORDER_ID", body.getOrderId()).apply();
                    body.toString();
                    Toast.makeText(CustomPaymentViewModel.this.getAppContext(),
                            CustomPaymentViewModel.this.getAppContext().getResources().getString(2132018697),
                            Toast.LENGTH_LONG).show();
                    listener.startPayment(orderModel);
                }
            }
        });
    }

    @org.jetbrains.annotations.NotNull
    public final android.content.Context getAppContext() {
        return appContext;
    }

    @org.jetbrains.annotations.NotNull
    public final java.lang.String getCURRENT_ORDER_MODEL() {
        return CURRENT_ORDER_MODEL;
    }

    @org.jetbrains.annotations.NotNull
    public final java.lang.String getCURRENT_STORE_ORDER_MODEL() {
        return CURRENT_STORE_ORDER_MODEL;
    }

    /**
     * When nothing is stored, the default "" makes Gson return null, so callers must have called
     * setCurrentOrderModel first.
     */
    @org.jetbrains.annotations.NotNull
    public final com.tornevo.core.model.CustomOrderModel getCurrentOrderModel() {
        return new Gson().fromJson(getSharedPreferences().getString(CURRENT_ORDER_MODEL, ""), CustomOrderModel.class);
    }

    /**
     * Returns null when nothing is stored, or when null was saved through
     * setCurrentStoreOrderModel.
     */
    @org.jetbrains.annotations.Nullable
    public final com.tornevo.core.model.StoreOrderModel getCurrentStoreOrderModel() {
        return new Gson()
                .fromJson(getSharedPreferences().getString(CURRENT_STORE_ORDER_MODEL, null), StoreOrderModel.class);
    }

    /**
     * Asks for the featured discounts of one item and passes the reply's data to the listener.
     * When offline, on a transport failure or on a non-2xx reply, the listener is not called.
     */
    public final void getFeaturedDiscountsByItemId(@org.jetbrains.annotations.NotNull
    FeaturedDiscountListener listener, @org.jetbrains.annotations.NotNull
    java.lang.String itemid, @org.jetbrains.annotations.NotNull
    java.lang.String itemtype) {
        if (isOnline()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("item_id", itemid);
            map.put("item_type", itemtype);
            getApi().getFeaturedDiscounts(map).enqueue(new Callback<FeaturedDiscountsResponseModel>() {
                @Override
                public void onFailure(Call<FeaturedDiscountsResponseModel> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<FeaturedDiscountsResponseModel> call,
                        Response<FeaturedDiscountsResponseModel> response) {
                    if (response.raw().isSuccessful()) {
                        listener.setFeaturedDiscounts(response.body().getData());
                    }
                }
            });
        }
    }

    @org.jetbrains.annotations.NotNull
    public final java.lang.String getPAYMENT_DETAILS_MODEL() {
        return PAYMENT_DETAILS_MODEL;
    }

    /**
     * As with getCurrentOrderModel, an empty store parses to null.
     */
    @org.jetbrains.annotations.NotNull
    public final com.tornevo.core.model.PaymentDetailsModel getPaymentDetailsModel() {
        return new Gson()
                .fromJson(getSharedPreferences().getString(PAYMENT_DETAILS_MODEL, ""), PaymentDetailsModel.class);
    }

    /**
     * The default "{}" gives an empty map when no QR code is stored, which makes
     * checkQRCodePaymentStatus do nothing.
     */
    @org.jetbrains.annotations.NotNull
    public final java.util.Map<java.lang.String, java.lang.String> getQRCodeDetails() {
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return new Gson().fromJson(getSharedPreferences().getString("QR_CODE_DETAILS", "{}"), type);
    }

    /**
     * Returns null when no book user model is stored. createQRCode uses this to decide whether the
     * book order needs an address.
     */
    @org.jetbrains.annotations.Nullable
    public final com.tornevo.core.model.StoreOrderModel getSelectedBookUserModel() {
        return new Gson()
                .fromJson(getSharedPreferences().getString("SELECTED_BOOK_USER_MODEL", null), StoreOrderModel.class);
    }

    @org.jetbrains.annotations.Nullable
    public final com.tornevo.core.model.FeaturedDiscountDataModel getSelectedDiscountModel() {
        return new Gson()
                .fromJson(getSharedPreferences().getString("SELECTED_DISCOUNT_MODEL", null),
                FeaturedDiscountDataModel.class);
    }

    /**
     * First records the purchase attempt through savePurchase with the order's transaction id and
     * price. Only after that call succeeds is the gateway order created. A non-blank subscription
     * plan id leads to subscribePayment and any other order to createRazorPayOrder. The user id
     * must be numeric, since parseInt throws otherwise.
     */
    public final void initiatePayment(@org.jetbrains.annotations.NotNull
    PaymentListener listener, @org.jetbrains.annotations.NotNull
    com.tornevo.core.model.CustomOrderModel orderModel, @org.jetbrains.annotations.Nullable
    java.lang.String folderWiseCourse, @org.jetbrains.annotations.Nullable
    java.lang.String currency, @org.jetbrains.annotations.Nullable
    java.lang.String enableInternationalPrice) {
        if (isOnline()) {
            Api api = getApi();
            String userId = getLoginManager().getuserid();
            api.savePurchase(Integer.parseInt(userId), String.valueOf(orderModel.getItemId()),
                    orderModel.getTransactionId(), orderModel.getItemType(), orderModel.getPrice(),
                    orderModel.isStudyMaterialSelected(), orderModel.isBookSelected(),
                    getSharedPreferences().getString("COURSE_SELECTED_PRICE_PLAN_ID", "-1"))
                    .enqueue(new Callback<PaymentResponse>() {
                @Override
                public void onFailure(Call<PaymentResponse> call, Throwable t) {
                    Toast.makeText(CustomPaymentViewModel.this.getAppContext(), "Transaction Initiation Failed",
                            Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                    if (response.raw().isSuccessful()) {
                        // A blank subscription plan id means a one-off payment.
                        if (!AppUtils.isBlank(orderModel.getSubscriptionPlanId())) {
                            CustomPaymentViewModel.this.subscribePayment(listener, orderModel, folderWiseCourse,
                                    currency, enableInternationalPrice);
                            return;
                        }
                        CustomPaymentViewModel.this.createRazorPayOrder(listener, orderModel, folderWiseCourse,
                                currency, enableInternationalPrice);
                        return;
                    }
                    Toast.makeText(CustomPaymentViewModel.this.getAppContext(), "Transaction Initiation Failed",
                            Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Reads the stored configuration and returns false when none is stored.
     */
    public final boolean isDiscountEnabled() {
        ConfigurationModel model = new Gson()
                .fromJson(getSharedPreferences().getString("CONFIGURATION_MODEL", null), ConfigurationModel.class);
        if (model == null) {
            return false;
        }
        return model.getDiscountEnabled();
    }

    /**
     * The price to charge: the stored coupon's percentage off the price, in whole rupees. Without
     * a coupon the price is unchanged.
     */
    public final String getTransactionPrice(String price) {
        DiscountModel discount = getDiscount();
        if (discount == null || AppUtils.isBlank(discount.getPercentOff())) {
            return price;
        }
        // Takes percentOff percent off and rounds half up to a whole number. A price of "1000"
        // with 15 off gives 1000 × 85 / 100 = 850, so "850". A price of "999" with 10 off gives
        // 899.1, so "899". Both strings must parse as numbers.
        return String.valueOf(Math.round(Double.parseDouble(price) * (100 - Double.parseDouble(discount.getPercentOff())) / 100));
    }

    /**
     * Asks the server for a Paytm order and its checksum for this price, then starts the payment
     * of that order through the listener.
     */
    public final void generateChecksum(Activity activity, PaymentListener listener, String price, int itemId, int itemType, int isStudyMaterialSelected) {
        // Nothing is sent when offline. The wait dialog is closed on every outcome, and failures
        // go to handleError with 500 or the reply's status code.
        if (isOnline()) {
            listener.showPleaseWaitDialog();
            getApi().generateChecksum(getLoginManager().getuserid(), itemId, itemType, price,
                    getDiscount() == null ? "" : getDiscount().getCouponCode()).enqueue(new Callback<RazorPayOrderModel>() {
                @Override
                public void onFailure(Call<RazorPayOrderModel> call, Throwable t) {
                    listener.dismissPleaseWaitDialog();
                    CustomPaymentViewModel.this.handleError(listener, 500);
                }

                @Override
                public void onResponse(Call<RazorPayOrderModel> call, Response<RazorPayOrderModel> response) {
                    listener.dismissPleaseWaitDialog();
                    if (response.raw().isSuccessful() && response.body() != null) {
                        getEditor().putString("RAZORPAY_ORDER_ID", response.body().getOrderId()).apply();
                        // The server's order id serves both as the stored gateway order id and as
                        // this order's second field. The book flag is "0" and the last two fields
                        // are empty.
                        CustomOrderModel orderModel = new CustomOrderModel(itemId, response.body().getOrderId(), itemType,
                                price, String.valueOf(isStudyMaterialSelected), "0", "", "");
                        // Saved so savePurchaseStatus can read the order after payment returns.
                        setCurrentOrderModel(orderModel);
                        listener.startPayment(orderModel);
                        return;
                    }
                    CustomPaymentViewModel.this.handleError(listener, response.raw().code());
                }
            });
        }
    }

    public final void resetDiscountModel() {
        // On Android, putString with a null value removes the key, so this clears the stored
        // discount.
        getEditor().putString("DISCOUNT_MODEL", null).apply();
    }

    /**
     * Removes the current order, the store order and the selected subscription model, each applied
     * separately. After this, getCurrentOrderModel returns null until a new order is saved.
     */
    public final void resetOrderModel() {
        getEditor().remove(CURRENT_ORDER_MODEL).apply();
        getEditor().remove(CURRENT_STORE_ORDER_MODEL).apply();
        getEditor().remove("COURSE_SELECTED_SUBSCRIPTION_MODEL").apply();
    }

    public final void resetPurchaseModel() {
        // A null value removes the key. commit then writes it synchronously.
        getEditor().putString("LAST_PURCHASE_MODEL", null);
        getEditor().commit();
    }

    /**
     * Posts the delivery address, and when the server returns its id, stores that id on the order
     * model and continues the payment. With isQR it creates a QR code whose notes carry
     * address_id. With a blank price it builds a cart order for that address. Otherwise it opens
     * checkout through razorPayCheckout. When offline only a toast is shown and the listener is
     * not called.
     */
    public final void saveAddressDetails(@org.jetbrains.annotations.NotNull
    PaymentListener listener, @org.jetbrains.annotations.Nullable
    android.app.Activity activity, @org.jetbrains.annotations.NotNull
    com.tornevo.core.model.StoreOrderModel storeOrderModel, @org.jetbrains.annotations.NotNull
    com.tornevo.core.model.CustomOrderModel orderModel, boolean isQR) {
        if (isOnline()) {
            listener.showPleaseWaitDialog();
            JsonObject object = new JsonObject();
            object.addProperty("base_url", RetrofitClient.baseUrl);
            object.addProperty("name", storeOrderModel.getName());
            object.addProperty("user_id", getLoginManager().getuserid());
            object.addProperty("email", storeOrderModel.getEmail());
            object.addProperty("phone", storeOrderModel.getPhone());
            object.addProperty("city", storeOrderModel.getCity());
            object.addProperty("state", storeOrderModel.getState());
            object.addProperty("address", storeOrderModel.getAddress());
            object.addProperty("landmark", storeOrderModel.getLandmark());
            object.addProperty("pincode", storeOrderModel.getPinCode());
            object.addProperty("quantity", storeOrderModel.getQuantity());
            object.addProperty("phone_number_2", storeOrderModel.getPhone2());
            object.addProperty("post_office", storeOrderModel.getPost());
            object.addProperty("care_of", storeOrderModel.getCareOf());
            // Only store items send their product id with the address.
            if (orderModel.getItemType() == PurchaseType.Store.getKey()) {
                object.addProperty("product_id", storeOrderModel.getProductId());
            }
            getApi().saveAddress(object).enqueue(new Callback<CustomResponse>() {
                @Override
                public void onFailure(Call<CustomResponse> call, Throwable t) {
                    listener.dismissPleaseWaitDialog();
                    ToastHelper.show(2132018546, 0, CustomPaymentViewModel.this.getAppContext());
                }

                @Override
                public void onResponse(Call<CustomResponse> call, Response<CustomResponse> response) {
                    listener.dismissPleaseWaitDialog();
                    okhttp3.Response raw = response.raw();
                    if (raw.isSuccessful()) {
                        CustomResponse body = response.body();
                        // The order model passed in is changed in place, so the caller's object
                        // also carries the new address id.
                        orderModel.setAddressId(body.getData());
                        if (isQR) {
                            Map<String, String> upSellItems = new Gson()
                                    .fromJson(CustomPaymentViewModel.this.getSharedPreferences()
                                    .getString("COURSE_UPSELL_ITEMS", null),
                                    new TypeToken<Map<String, String>>() {
                                    }.getType());
                            JsonObject notes = CustomPaymentViewModel.this.getDefaultNotesObject(orderModel, upSellItems);
                            notes.addProperty("address_id", orderModel.getAddressId());
                            CustomPaymentViewModel.this.createQRCodeWithNotes(listener, orderModel, notes);
                            return;
                        }
                        // A blank price marks a cart checkout, whose amount comes from
                        // createOrderForCart.
                        if (AppUtils.isBlank(orderModel.getPrice())) {
                            CustomPaymentViewModel.this.createOrderForCart(listener, body.getData());
                            return;
                        }
                        listener.razorPayCheckout(activity, orderModel);
                        return;
                    }
                    // Non-2xx replies go to handleErrorAuth, not to the handleError used by the
                    // other requests here.
                    CustomPaymentViewModel.this.handleErrorAuth(listener, raw.code());
                }
            });
            return;
        }
        ToastHelper.show(2132018162, 0, appContext);
    }

    /**
     * Sends the same address request as saveAddressDetails, but hands the new id only to
     * onAddressIdReceivedListener and does not continue to any payment.
     */
    public final java.lang.String saveAddressDetailsForFreeBooks(@org.jetbrains.annotations.NotNull
    PaymentListener listener, @org.jetbrains.annotations.NotNull
    com.tornevo.core.model.StoreOrderModel storeOrderModel, @org.jetbrains.annotations.NotNull
    com.tornevo.core.model.CustomOrderModel orderModel, boolean isQR, @org.jetbrains.annotations.NotNull
    AddressIdListener onAddressIdReceivedListener) {
        if (isOnline()) {
            listener.showPleaseWaitDialog();
            JsonObject object = new JsonObject();
            object.addProperty("base_url", RetrofitClient.baseUrl);
            object.addProperty("name", storeOrderModel.getName());
            object.addProperty("user_id", getLoginManager().getuserid());
            object.addProperty("email", storeOrderModel.getEmail());
            object.addProperty("phone", storeOrderModel.getPhone());
            object.addProperty("city", storeOrderModel.getCity());
            object.addProperty("state", storeOrderModel.getState());
            object.addProperty("address", storeOrderModel.getAddress());
            object.addProperty("landmark", storeOrderModel.getLandmark());
            object.addProperty("pincode", storeOrderModel.getPinCode());
            object.addProperty("quantity", storeOrderModel.getQuantity());
            object.addProperty("phone_number_2", storeOrderModel.getPhone2());
            object.addProperty("post_office", storeOrderModel.getPost());
            object.addProperty("care_of", storeOrderModel.getCareOf());
            if (orderModel.getItemType() == PurchaseType.Store.getKey()) {
                object.addProperty("product_id", storeOrderModel.getProductId());
            }
            getApi().saveAddress(object).enqueue(new Callback<CustomResponse>() {
                @Override
                public void onFailure(Call<CustomResponse> call, Throwable t) {
                    listener.dismissPleaseWaitDialog();
                    ToastHelper.show(2132018546, 0, CustomPaymentViewModel.this.getAppContext());
                }

                @Override
                public void onResponse(Call<CustomResponse> call, Response<CustomResponse> response) {
                    listener.dismissPleaseWaitDialog();
                    okhttp3.Response raw = response.raw();
                    if (raw.isSuccessful()) {
                        CustomResponse body = response.body();
                        // A reply without a body sets the address id to null, and that null is
                        // passed to the listener.
                        orderModel.setAddressId(body != null ? body.getData() : null);
                        String addressId = orderModel.getAddressId();
                        onAddressIdReceivedListener.onAddressIdReceived(addressId);
                        return;
                    }
                    CustomPaymentViewModel.this.handleErrorAuth(listener, raw.code());
                }
            });
        } else {
            ToastHelper.show(2132018162, 0, appContext);
        }
        // The request is asynchronous, so this returns the address id the order model held before
        // the call. The new id arrives only through onAddressIdReceivedListener.
        return orderModel.getAddressId();
    }

    /**
     * Stored as JSON under LAST_PURCHASE_MODEL until resetPurchaseModel removes it.
     */
    public final void savePurchaseModel(@org.jetbrains.annotations.NotNull
    com.tornevo.core.model.PurchaseModel purchaseModel) {
        getEditor().putString("LAST_PURCHASE_MODEL", new Gson().toJson(purchaseModel)).apply();
    }

    /**
     * Records a finished gateway payment for the current order with its payment id. On success it
     * clears the price plan, upsell items, installments, purchase and order state and folder
     * filters, then calls paymentSuccessful. A non-2xx reply is passed to the activity's
     * insertLead, and nothing is sent when offline.
     */
    public final void savePurchaseStatus(@org.jetbrains.annotations.NotNull
    PaymentListener listener, @org.jetbrains.annotations.NotNull
    com.tornevo.core.activity.CustomAppCompatActivity activity, @org.jetbrains.annotations.NotNull
    java.lang.String paymentId) {
        CustomOrderModel currentOrderModel = getCurrentOrderModel();
        if (isOnline()) {
            Api api = getApi();
            String userId = getLoginManager().getuserid();
            // An item id of 0 is a cart order from createOrderForCart, so the stored cart id is
            // sent in place of the item id.
            api.savePurchase(Integer.parseInt(userId),
                    currentOrderModel.getItemId() == 0 ? getSharedPreferences().getString("CURRENT_CART_ID", "")
                    : String.valueOf(currentOrderModel.getItemId()), paymentId, currentOrderModel.getItemType(),
                    currentOrderModel.getPrice(), currentOrderModel.isStudyMaterialSelected(),
                    currentOrderModel.isBookSelected(),
                    getSharedPreferences().getString("COURSE_SELECTED_PRICE_PLAN_ID", "-1"))
                    .enqueue(new Callback<PaymentResponse>() {
                @Override
                public void onFailure(Call<PaymentResponse> call, Throwable t) {
                    // A transport failure is logged and retried. A non-success HTTP response is
                    // recorded as a lead instead of being retried.
                    // Retries until the purchase is recorded
                    CustomPaymentViewModel.this.savePurchaseStatus(listener, activity, paymentId);
                }

                @Override
                public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                    if (response.raw().isSuccessful()) {
                        // This path removes SELECTED_INSTALLMENTS, while the QR path in
                        // checkQRCodePaymentStatus removes QR_CODE_DETAILS. The rest of the
                        // cleanup is the same.
                        CustomPaymentViewModel.this.getEditor().putString("COURSE_SELECTED_PRICE_PLAN_ID", "-1");
                        CustomPaymentViewModel.this.getEditor().putString("COURSE_UPSELL_ITEMS", "{}");
                        CustomPaymentViewModel.this.getEditor().commit();
                        CustomPaymentViewModel.this.getSharedPreferences().edit().remove("SELECTED_INSTALLMENTS")
                                .apply();
                        CustomPaymentViewModel.this.resetPurchaseModel();
                        CustomPaymentViewModel.this.resetOrderModel();
                        CustomPaymentViewModel.this.clearCaches();
                        Toast.makeText(CustomPaymentViewModel.this.getAppContext(), "Transaction Successful",
                                Toast.LENGTH_LONG).show();
                        listener.paymentSuccessful();
                        return;
                    }
                    // The lead records the order's item type and id, so the payment can be matched
                    // to its item when the purchase table was not updated.
                    activity.insertLead("Purchase Table not Updated", currentOrderModel.getItemType(),
                            currentOrderModel.getItemId(), true);
                }
            });
        }
    }

    public final void setCurrentOrderModel(@org.jetbrains.annotations.NotNull
    com.tornevo.core.model.CustomOrderModel orderModel) {
        // Stored as JSON, and read back by getCurrentOrderModel and savePurchaseStatus.
        getEditor().putString(CURRENT_ORDER_MODEL, new Gson().toJson(orderModel)).apply();
    }

    public final void setCurrentStoreOrderModel(@org.jetbrains.annotations.Nullable
    com.tornevo.core.model.StoreOrderModel currentStoreOrderModel) {
        // A null argument is written as the text "null", which getCurrentStoreOrderModel parses
        // back to null. So passing null stops createQRCode from requiring an address.
        getEditor().putString(CURRENT_STORE_ORDER_MODEL, new Gson().toJson(currentStoreOrderModel)).apply();
    }

    public final void setPaymentDetailsModel(@org.jetbrains.annotations.Nullable
    com.tornevo.core.model.PaymentDetailsModel paymentDetailsModel) {
        // A null argument is stored as "null", and getPaymentDetailsModel then returns null.
        getEditor().putString(PAYMENT_DETAILS_MODEL, new Gson().toJson(paymentDetailsModel)).apply();
    }

    /**
     * Creates a subscription for an order that has a subscription plan id, when online. It uses
     * the same currency rule and order fields as createRazorPayOrder plus the plan id. A
     * successful reply with a body puts the subscription id on the order model and calls
     * startPayment. Transport failures show their message, and other outcomes are not reported.
     */
    public final void subscribePayment(@org.jetbrains.annotations.NotNull
    PaymentListener listener, @org.jetbrains.annotations.NotNull
    com.tornevo.core.model.CustomOrderModel orderModel, @org.jetbrains.annotations.Nullable
    java.lang.String folderWiseCourse, @org.jetbrains.annotations.Nullable
    java.lang.String currency, @org.jetbrains.annotations.Nullable
    java.lang.String enableInternationalPrice) {
        String selectedCurrency = currency;
        if (isOnline()) {
            // Same currency choice as createRazorPayOrder: the caller's currency when
            // international pricing is "1", otherwise the stored CURRENCY, falling back to "INR".
            if (enableInternationalPrice != null && enableInternationalPrice.length() != 0
                    && enableInternationalPrice.equals("1")) {
                if (currency == null || currency.length() == 0 || currency.equals("INR")) {
                    selectedCurrency = "INR";
                }
            } else {
                selectedCurrency = getSharedPreferences().getString("CURRENCY", "INR");
                if (selectedCurrency == null) {
                    selectedCurrency = "INR";
                }
            }
            getEditor().putString("RAZORPAY_ORDER_ID", "");
            Map<String, String> upSellItems = new Gson()
                    .fromJson(getSharedPreferences().getString("COURSE_UPSELL_ITEMS", null),
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            Api api = getApi();
            String userId = getLoginManager().getuserid();
            int itemId = orderModel.getItemId();
            int itemType = orderModel.getItemType();
            String couponCode = getDiscount() == null ? "" : getDiscount().getCouponCode();
            String referCredits = AppUtils.getReferCredits();
            String studyMaterialSelected = orderModel.isStudyMaterialSelected();
            String bookSelected = orderModel.isBookSelected();
            String upSellItemIds = !AppUtils.isNullOrEmpty(upSellItems) ? AppUtils.formatUpSellItems(upSellItems) : "";
            String upSellPrices = !AppUtils.isNullOrEmpty(upSellItems) ? new Gson().toJson(upSellItems) : "";
            String installmentNo = AppUtils.getInstallmentNo();
            String pricingPlanId = getSharedPreferences().getString("COURSE_SELECTED_PRICE_PLAN_ID", "-1");
            AppUtils.isTeacherApp();
            String testPassSelected = AppUtils.toFlagString(orderModel.isTestPassSelected());
            getConfigHelper();
            api.createSubscription(userId, itemId, itemType, couponCode, referCredits, studyMaterialSelected,
                    bookSelected, upSellItemIds, upSellPrices, installmentNo, pricingPlanId, selectedCurrency, "",
                    testPassSelected, !AppConfig.isTestPassMandatory() ? "0" : "1", orderModel.getSubscriptionPlanId())
                    .enqueue(new Callback<SubscriptionPaymentResponseModel>() {
                @Override
                public void onFailure(Call<SubscriptionPaymentResponseModel> call, Throwable t) {
                    Toast.makeText(CustomPaymentViewModel.this.getAppContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(Call<SubscriptionPaymentResponseModel> call,
                        Response<SubscriptionPaymentResponseModel> response) {
                    if (response.raw().isSuccessful()) {
                        SubscriptionPaymentResponseModel body = response.body();
                        if (body != null) {
                            // The order model is changed in place, so the payment step receives
                            // the subscription id on the same object.
                            orderModel.setSubscriptionId(body.getSubscription_id());
                            listener.startPayment(orderModel);
                        }
                    }
                }
            });
        }
    }
}
