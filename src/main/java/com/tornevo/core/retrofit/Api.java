package com.tornevo.core.retrofit;

import com.google.gson.JsonElement;
import com.tornevo.core.communication.SignInResponse;
import com.tornevo.core.communication.SignUpResponse;
import com.tornevo.core.communication.TimeTableResponse;
import com.tornevo.core.communication.YoutubeClassExamListResponse;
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
import retrofit2.http.Query;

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

    /** Test series of a type: "all", "my" (bought by the user) or "live". */
    @GET("test_series")
    Call<JsonElement> getTestSeries(@HeaderMap Map<String, String> headers, @Query("type") String type);

    /** Tests and PDFs of a series or of a course (the other id is null). */
    @GET("test_titles")
    Call<JsonElement> getTestTitles(@HeaderMap Map<String, String> headers, @Query("series_id") String seriesId,
                                    @Query("course_id") String courseId);

    @GET("test_attempts_count")
    Call<JsonElement> getTestAttemptsCount(@HeaderMap Map<String, String> headers, @Query("test_id") String testId);

    @GET("test_questions")
    Call<JsonElement> getTestQuestions(@HeaderMap Map<String, String> headers, @Query("test_id") String testId);

    /** answers: JSON object from question id to the chosen option numbers. */
    @FormUrlEncoded
    @POST("test_submit")
    Call<JsonElement> submitTest(@HeaderMap Map<String, String> headers, @Field("test_id") String testId,
                                 @Field("answers") String answers);

    @GET("top_scorers")
    Call<JsonElement> getTopScorers(@HeaderMap Map<String, String> headers, @Query("test_id") String testId);
}
