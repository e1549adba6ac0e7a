/*
 * Declares each backend call as a Retrofit method that returns a Call, which the caller runs once
 * with execute or enqueue. Paths are relative, so they resolve against the base address, and three
 * methods with a bare @GET or @POST take a full @Url instead. Some calls carry Authorization or
 * User-ID as separate header arguments, some take a header map built by the caller, and others
 * send no headers. Form calls send URL-encoded fields, the body calls send a JsonObject, and each
 * reply lands either in a typed model or in a raw JsonElement.
 */
package com.tornevo.core.retrofit;

import com.google.gson.JsonElement;
import com.tornevo.core.communication.QuizListResponse;
import com.tornevo.core.communication.QuizQuestionsResponse;
import com.tornevo.core.communication.AllRecordResponse;
import com.tornevo.core.communication.AllTopicResponse;
import com.tornevo.core.communication.MyCourseStudyResponse;
import com.tornevo.core.communication.SignInResponse;
import com.tornevo.core.communication.SignUpResponse;
import com.tornevo.core.communication.StudyMaterialResponse;
import com.tornevo.core.communication.TimeTableResponse;
import com.tornevo.core.communication.YoutubeClassExamListResponse;
import com.google.gson.JsonObject;
import com.tornevo.core.model.CreateOrderForCartResponseModel;
import com.tornevo.core.model.CreateQRCodeResponseModel;
import com.tornevo.core.model.CustomResponse;
import com.tornevo.core.model.DiscountResponseModel;
import com.tornevo.core.model.FeaturedDiscountsResponseModel;
import com.tornevo.core.model.PaymentResponse;
import com.tornevo.core.model.QRCodePaymentStatusResponseModel;
import com.tornevo.core.model.RazorPayOrderModel;
import com.tornevo.core.model.PopUpResponseModel;
import com.tornevo.core.model.ProductResponse;
import com.tornevo.core.model.SocialSignInResponse;
import com.tornevo.core.model.SubscriptionPaymentResponseModel;
import com.tornevo.core.model.UpcomingLiveModel;
import com.tornevo.core.model.YoutubeLiveAndUpcomingResponseModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The app's REST backend. Its address is the base_url setting.
 */
public interface Api {

    @FormUrlEncoded
    @POST("signup")
    Call<SignUpResponse> postSignUp(@Field("name") String name, @Field("email") String email,
                                    @Field("phone") String phone, @Field("password") String password,
                                    @Field("username") String username, @Field("state") String state,
                                    @Field("fbtoken") String fbToken, @Field("device_id") String deviceId);

    /**
     * The email form field carries whatever emailOrPhone holds, whether an address or a phone
     * number.
     */
    @FormUrlEncoded
    @POST("login")
    Call<SignInResponse> postLogin(@Field("email") String emailOrPhone, @Field("password") String password,
                                   @Field("fbtoken") String fbToken, @Field("device_id") String deviceId);

    /**
     * Parsed into SocialSignInResponse, which adds userid to the sign-up data; check getStatus()
     * before reading getData().
     */
    @FormUrlEncoded
    @POST("social_login")
    Call<SocialSignInResponse> postSocialLogin(@Field("email") String email, @Field("social_id") String socialId,
                                               @Field("device_id") String deviceId, @Field("fbtoken") String fbToken,
                                               @Field("name") String name, @Field("social_type") String socialType);

    /**
     * Reuses SignUpResponse as its reply type, so one parser serves both sign-up and its otp
     * check.
     */
    @FormUrlEncoded
    @POST("verify_signup")
    Call<SignUpResponse> verifySignUp(@Field("email") String email, @Field("otp") String otp);

    /**
     * These setting reads send no headers and come back as a raw JsonElement that the caller
     * unpacks by key.
     */
    @GET("categories")
    Call<JsonElement> getCategories();

    @GET("google_drive_categories")
    Call<JsonElement> getGoogleDriveCategories();

    @GET("home_settings")
    Call<JsonElement> getHomeSettings();

    /**
     * Both values go as strings, so a numeric quota must be turned into text first, for example
     * 150 as "150".
     */
    @FormUrlEncoded
    @POST("youtube_quota")
    Call<JsonElement> postYoutubeQuota(@Field("api_key") String apiKey, @Field("quota") String quota);

    /**
     * The token goes into the Authorization header exactly as given, so any scheme prefix must
     * already be part of the string.
     */
    @FormUrlEncoded
    @POST("update_token")
    Call<JsonElement> updateToken(@Header("Authorization") String token, @Field("userid") String userId,
                                  @Field("fbtoken") String fbToken);

    /**
     * Headers and form body both come as maps; Retrofit throws before sending if either map is
     * null or holds a null key or value.
     */
    @FormUrlEncoded
    @POST("timetable")
    Call<TimeTableResponse> getTimeTable(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @GET("youtube_exams")
    Call<YoutubeClassExamListResponse> getExamList(@Header("Authorization") String token, @Header("User-ID") String userId);

    @GET("configuration")
    Call<JsonElement> getConfiguration();

    /**
     * Sends only User-ID with no Authorization header, and the categorized call below takes the
     * same single header.
     */
    @GET("courses")
    Call<JsonElement> getCourses(@Header("User-ID") String userId);

    @GET("categorized_courses")
    Call<JsonElement> getCategorizedCourses(@Header("User-ID") String userId);

    /**
     * requestDemo sends the phone and verifyDemo sends the otp, and both carry the same userid and
     * courseid fields.
     */
    @FormUrlEncoded
    @POST("request_demo")
    Call<JsonElement> requestDemo(@Field("userid") String userId, @Field("courseid") String courseId, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("verify_demo")
    Call<JsonElement> verifyDemo(@Field("userid") String userId, @Field("courseid") String courseId, @Field("otp") String otp);

    /**
     * Null arguments drop out of the query. For example, couponCode "ABC" and userId "5" with the
     * rest null give get/discount_coupon?coupon_code=ABC&user_id=5.
     */
    @GET("get/discount_coupon")
    Call<DiscountResponseModel> getDiscountCoupon(@Query("coupon_code") String couponCode, @Query("user_id") String userId,
                                                  @Query("item_type") String itemType, @Query("item_id") String itemId,
                                                  @Query("pricing_plan_id") String pricingPlanId,
                                                  @Query("installment_no") String installmentNo,
                                                  @Query("is_cart_coupon") String isCartCoupon);

    /**
     * An absolute url replaces the base address and a relative one resolves against it; the map's
     * entries become query parameters and must not be null.
     */
    @GET
    Call<DiscountResponseModel> getDiscountCouponByUrl(@Url String url, @QueryMap Map<String, String> params);

    /**
     * Sends the JsonObject as the request body, not as form fields, to the address that url names;
     * a null body throws before sending.
     */
    @POST
    Call<CreateQRCodeResponseModel> createQRCodeForPayment(@Url String url, @Body JsonObject body);

    @GET
    Call<QRCodePaymentStatusResponseModel> checkPaymentStatusForQRCode(@Url String url, @QueryMap Map<String, String> params);

    /**
     * Unlike the QR calls, this one posts its JSON body to a fixed path under the base address.
     */
    @POST("post/createOrderForCart")
    Call<CreateOrderForCartResponseModel> createOrderForCart(@Body JsonObject body);

    /**
     * itemid and itemtype are ints, the form that PurchaseType.getKey() returns, such as 4 for
     * Cart. The thirteen other fields are strings, and any left null are omitted, so flags must be
     * passed as text.
     */
    @FormUrlEncoded
    @POST("create_razorpay_order")
    Call<RazorPayOrderModel> createRazorPayOrder(@Field("userid") String userId, @Field("itemid") int itemId,
                                                 @Field("itemtype") int itemType, @Field("coupon_code") String couponCode,
                                                 @Field("refer_credits") String referCredits,
                                                 @Field("is_studymaterial_selected") String studyMaterialSelected,
                                                 @Field("is_book_selected") String bookSelected,
                                                 @Field("upsell_items") String upSellItems,
                                                 @Field("upsell_prices") String upSellPrices,
                                                 @Field("installment_no") String installmentNo,
                                                 @Field("pricing_plan_id") String pricingPlanId,
                                                 @Field("currency") String currency, @Field("teacher_id") String teacherId,
                                                 @Field("is_testpass_selected") String testPassSelected,
                                                 @Field("test_pass_mandatory") String testPassMandatory);

    /**
     * Sends part of the order fields plus is_extended, without the upsell lists, installment_no,
     * currency or teacher_id.
     */
    @FormUrlEncoded
    @POST("create_extended_razorpay_order")
    Call<RazorPayOrderModel> createExtendedRazorPayOrder(@Field("userid") String userId, @Field("itemid") int itemId,
                                                         @Field("itemtype") int itemType, @Field("coupon_code") String couponCode,
                                                         @Field("refer_credits") String referCredits,
                                                         @Field("is_studymaterial_selected") String studyMaterialSelected,
                                                         @Field("is_book_selected") String bookSelected,
                                                         @Field("is_extended") String isExtended,
                                                         @Field("pricing_plan_id") String pricingPlanId,
                                                         @Field("is_testpass_selected") String testPassSelected,
                                                         @Field("test_pass_mandatory") String testPassMandatory);

    /**
     * Takes every createRazorPayOrder field plus subscription_plan_id, and its reply yields a
     * subscription_id instead of an orderId.
     */
    @FormUrlEncoded
    @POST("create_subscription")
    Call<SubscriptionPaymentResponseModel> createSubscription(@Field("userid") String userId, @Field("itemid") int itemId,
                                                              @Field("itemtype") int itemType, @Field("coupon_code") String couponCode,
                                                              @Field("refer_credits") String referCredits,
                                                              @Field("is_studymaterial_selected") String studyMaterialSelected,
                                                              @Field("is_book_selected") String bookSelected,
                                                              @Field("upsell_items") String upSellItems,
                                                              @Field("upsell_prices") String upSellPrices,
                                                              @Field("installment_no") String installmentNo,
                                                              @Field("pricing_plan_id") String pricingPlanId,
                                                              @Field("currency") String currency, @Field("teacher_id") String teacherId,
                                                              @Field("is_testpass_selected") String testPassSelected,
                                                              @Field("test_pass_mandatory") String testPassMandatory,
                                                              @Field("subscription_plan_id") String subscriptionPlanId);

    /**
     * The map's entries become query parameters, and a null value in the map throws rather than
     * being skipped.
     */
    @GET("get/featured_discounts")
    Call<FeaturedDiscountsResponseModel> getFeaturedDiscounts(@QueryMap Map<String, String> params);

    /**
     * Posts the address as a JSON body and reads the reply into CustomResponse.
     */
    @POST("post/save_address")
    Call<CustomResponse> saveAddress(@Body JsonObject body);

    /**
     * Unlike the order calls, userid here is an int and itemid a String, so callers convert in the
     * opposite direction; price also goes as text.
     */
    @FormUrlEncoded
    @POST("save_purchase")
    Call<PaymentResponse> savePurchase(@Field("userid") int userId, @Field("itemid") String itemId,
                                       @Field("payment_id") String paymentId, @Field("itemtype") int itemType,
                                       @Field("price") String price, @Field("is_studymaterial_selected") String studyMaterialSelected,
                                       @Field("is_book_selected") String bookSelected, @Field("pricing_plan_id") String pricingPlanId);

    /**
     * Reads its reply into RazorPayOrderModel, whose only field is orderId, so Gson drops any
     * other key in the reply.
     */
    @FormUrlEncoded
    @POST("paytm_checksum")
    Call<RazorPayOrderModel> generateChecksum(@Field("userid") String userId, @Field("itemid") int itemId,
                                              @Field("itemtype") int itemType, @Field("price") String price,
                                              @Field("coupon_code") String couponCode);

    /**
     * Posts to insert_lead, not to insertLeads' insert_leads path, and sends no headers;
     * is_purchase is an int sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("insert_lead")
    Call<JsonElement> insertLead(@Field("userid") String userId, @Field("message") String message,
                                 @Field("itemtype") int itemType, @Field("itemid") int itemId, @Field("is_purchase") int isPurchase);
    /**
     * Both header values go as given, and a null one is left out rather than sent empty.
     */
    @GET("daily_quizzes")
    Call<QuizListResponse> getDailyQuizzes(@Header("Authorization") String token, @Header("User-ID") String userId);

    /**
     * exam and quiz_id go into the query string, so a null one drops out of the URL.
     */
    @GET("quiz_questions")
    Call<QuizQuestionsResponse> getQuizQuestions(@Header("Authorization") String token, @Header("User-ID") String userId,
                                                 @Query("exam") String exam, @Query("quiz_id") String quizId);

    /**
     * score is an int and goes out as decimal text, for example 7 as "7".
     */
    @FormUrlEncoded
    @POST("quiz_attempt")
    Call<JsonElement> postQuizAttempt(@Header("Authorization") String token, @Header("User-ID") String userId,
                                      @Field("quiz_id") String quizId, @Field("score") int score);

    /**
     * The user id travels twice, as the User-ID header and as the userid query parameter, from two
     * separate arguments; nothing here ties them together.
     */
    @GET("popups")
    Call<PopUpResponseModel> getPopUps(@Header("Authorization") String token, @Header("User-ID") String userIdHeader,
                                       @Query("start") int start, @Query("userid") String userId);

    /**
     * Carries a header map built by the caller and a date string, and replies in PaymentResponse,
     * which declares no fields.
     */
    @FormUrlEncoded
    @POST("insert_leads")
    Call<PaymentResponse> insertLeads(@HeaderMap Map<String, String> headers, @Field("userid") String userId,
                                      @Field("itemid") int itemId, @Field("itemtype") int itemType, @Field("date") String date);
    /**
     * Live and recorded lists share YoutubeLiveAndUpcomingResponseModel; this call takes headers
     * and a field map, while the recorded call below sends only examid.
     */
    @FormUrlEncoded
    @POST("youtube_classes")
    Call<YoutubeLiveAndUpcomingResponseModel> getYoutubeClassLiveAndUpcomingVideos(@HeaderMap Map<String, String> headers,
                                                                                   @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("youtube_recorded_classes")
    Call<YoutubeLiveAndUpcomingResponseModel> getYoutubeClassRecordedVideos(@Field("examid") String examId);

    /**
     * A GET with course_id in the query, whose reply splits the classes into live and upcoming
     * lists.
     */
    @GET("special_classes")
    Call<UpcomingLiveModel> getSpecialClassVideos(@Query("course_id") String courseId);

    /**
     * notes and study_material both reply in StudyMaterialResponse and differ only in the query
     * key, category versus type.
     */
    @GET("notes")
    Call<StudyMaterialResponse> getNotes(@HeaderMap Map<String, String> headers, @Query("category") String category);

    @GET("study_material")
    Call<StudyMaterialResponse> getStudyMaterial(@HeaderMap Map<String, String> headers, @Query("type") String type);

    /** Test series of a type: "all", "my" (bought by the user) or "live". */
    @GET("test_series")
    Call<JsonElement> getTestSeries(@HeaderMap Map<String, String> headers, @Query("type") String type);

    /** Tests and PDFs of a series or of a course (the other id is null). */
    @GET("test_titles")
    Call<JsonElement> getTestTitles(@HeaderMap Map<String, String> headers, @Query("series_id") String seriesId,
                                    @Query("course_id") String courseId);

    /**
     * The count comes back as raw JSON, which the caller reads out by key.
     */
    @GET("test_attempts_count")
    Call<JsonElement> getTestAttemptsCount(@HeaderMap Map<String, String> headers, @Query("test_id") String testId);

    /**
     * Returns a raw JsonElement, so no model type is bound here. The answers string for submitTest
     * has the same shape as TestPaperModel's chosen map, for example {"12":[2],"13":[1,3]}, and
     * goes as one URL-encoded field.
     */
    @GET("test_questions")
    Call<JsonElement> getTestQuestions(@HeaderMap Map<String, String> headers, @Query("test_id") String testId);

    /** answers: JSON object from question id to the chosen option numbers. */
    @FormUrlEncoded
    @POST("test_submit")
    Call<JsonElement> submitTest(@HeaderMap Map<String, String> headers, @Field("test_id") String testId,
                                 @Field("answers") String answers);

    /**
     * The top scorer rows come back as raw JSON; TopScorerItem holds rank, name and score for such
     * rows.
     */
    @GET("top_scorers")
    Call<JsonElement> getTopScorers(@HeaderMap Map<String, String> headers, @Query("test_id") String testId);
    /**
     * The three my-course calls share one shape, a header map plus a field map, and differ only in
     * path and reply type.
     */
    @FormUrlEncoded
    @POST("my_course_study")
    Call<MyCourseStudyResponse> getMyCourseStudy(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("my_course_topics")
    Call<AllTopicResponse> getMyCourseTopics(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("my_course_records")
    Call<AllRecordResponse> getMyCourseRecords(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * Posts one field, recordid, with the caller's headers and returns raw JSON.
     */
    @FormUrlEncoded
    @POST("video_view")
    Call<JsonElement> updateVideoView(@HeaderMap Map<String, String> headers, @Field("recordid") String recordId);

    /**
     * class_notes and ebooks take no arguments or headers, and both reply in AllRecordResponse.
     */
    @GET("class_notes")
    Call<AllRecordResponse> getClassNotes();

    @GET("ebooks")
    Call<AllRecordResponse> getEBooks();

    /**
     * Takes no headers or parameters and replies in ProductResponse.
     */
    @GET("products")
    Call<ProductResponse> getProducts();

    /**
     * Posts product_id and payment_id with the caller's headers, and the reply is raw JSON rather
     * than a model.
     */
    @FormUrlEncoded
    @POST("store_purchase")
    Call<JsonElement> saveStorePurchase(@HeaderMap Map<String, String> headers, @Field("product_id") String productId,
                                        @Field("payment_id") String paymentId);

    /** The quiz series, each with isPaid "1" when the user bought it. */
    @GET("quiz_test_series")
    Call<JsonElement> getQuizTestSeries(@HeaderMap Map<String, String> headers);

    /** Tests, PDFs and subjective tests of a quiz series, of a subject ("-1" all) whose titles hold the query. */
    @GET("quiz_test_titles")
    Call<JsonElement> getQuizTestTitles(@HeaderMap Map<String, String> headers, @Query("series_id") String seriesId,
                                        @Query("subject_id") String subjectId, @Query("query") String query);
}
