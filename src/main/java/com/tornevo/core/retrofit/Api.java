package com.tornevo.core.retrofit;

import com.google.gson.JsonElement;
import com.tornevo.core.communication.AllRecordResponse;
import com.tornevo.core.communication.AllTopicResponse;
import com.tornevo.core.communication.MyCourseStudyResponse;
import com.tornevo.core.communication.SignInResponse;
import com.tornevo.core.communication.SignUpResponse;
import com.tornevo.core.communication.TimeTableResponse;
import com.tornevo.core.communication.YoutubeClassExamListResponse;
import com.tornevo.core.model.ProductResponse;
import com.tornevo.core.model.SocialSignInResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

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

    @FormUrlEncoded
    @POST("login")
    Call<SignInResponse> postLogin(@Field("email") String emailOrPhone, @Field("password") String password,
                                   @Field("fbtoken") String fbToken, @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("social_login")
    Call<SocialSignInResponse> postSocialLogin(@Field("email") String email, @Field("social_id") String socialId,
                                               @Field("device_id") String deviceId, @Field("fbtoken") String fbToken,
                                               @Field("name") String name, @Field("social_type") String socialType);

    @FormUrlEncoded
    @POST("verify_signup")
    Call<SignUpResponse> verifySignUp(@Field("email") String email, @Field("otp") String otp);

    @GET("categories")
    Call<JsonElement> getCategories();

    @GET("google_drive_categories")
    Call<JsonElement> getGoogleDriveCategories();

    @FormUrlEncoded
    @POST("youtube_quota")
    Call<JsonElement> postYoutubeQuota(@Field("api_key") String apiKey, @Field("quota") String quota);

    @FormUrlEncoded
    @POST("update_token")
    Call<JsonElement> updateToken(@Header("Authorization") String token, @Field("userid") String userId,
                                  @Field("fbtoken") String fbToken);

    @FormUrlEncoded
    @POST("timetable")
    Call<TimeTableResponse> getTimeTable(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @GET("youtube_exams")
    Call<YoutubeClassExamListResponse> getExamList(@Header("Authorization") String token, @Header("User-ID") String userId);

    @FormUrlEncoded
    @POST("my_course_study")
    Call<MyCourseStudyResponse> getMyCourseStudy(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("my_course_topics")
    Call<AllTopicResponse> getMyCourseTopics(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("my_course_records")
    Call<AllRecordResponse> getMyCourseRecords(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("video_view")
    Call<JsonElement> updateVideoView(@HeaderMap Map<String, String> headers, @Field("recordid") String recordId);

    @GET("class_notes")
    Call<AllRecordResponse> getClassNotes();

    @GET("ebooks")
    Call<AllRecordResponse> getEBooks();

    @GET("products")
    Call<ProductResponse> getProducts();

    @FormUrlEncoded
    @POST("store_purchase")
    Call<JsonElement> saveStorePurchase(@HeaderMap Map<String, String> headers, @Field("product_id") String productId,
                                        @Field("payment_id") String paymentId);
}
