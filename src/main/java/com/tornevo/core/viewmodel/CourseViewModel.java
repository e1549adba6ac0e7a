/*
 * Fetches course data over Retrofit and keeps it as JSON strings in the app's preferences, so
 * screens read the cached values rather than the replies themselves. Two callback builders serve
 * every request. cacheData writes a successful reply under a key and then notifies an optional
 * CourseListCallback. answer closes the progress dialog, checks the JSON status field, and then
 * either runs a follow-up step or shows a toast. The chosen course takes the same route, written
 * to a preferences key by setSelectedCourse and read back by getSelectedCourse.
 */
package com.tornevo.core.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tornevo.core.listener.CourseDetailListener;
import com.tornevo.core.listener.CourseListCallback;
import com.tornevo.core.model.CourseModel;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Courses: fetches the course lists and categories and caches them in the app's preferences,
 * keeps the course chosen for its detail page, and runs the demo request and its OTP check.
 */
public class CourseViewModel extends AndroidViewModel {

    /**
     * Obtained once in the constructor. Every cache key and the selected course are written here.
     */
    private final SharedPreferences sharedPreferences;

    public CourseViewModel(@NonNull Application application) {
        super(application);
        sharedPreferences = AppUtil.getAppPreferences(application);
    }

    public void fetchCategories() {
        // With no callback, cacheData stores the whole reply body rather than only its data field.
        RetrofitClient.getInstance().getApi().getCategories().enqueue(cacheAs("COURSE_CATEGORIES"));
    }

    public void fetchGoogleDriveCategories() {
        RetrofitClient.getInstance().getApi().getGoogleDriveCategories().enqueue(cacheAs("GOOGLE_DRIVE_CATEGORIES"));
    }

    /** The courses, each marked paid or not for the signed-in user, cached under ALL_COURSE_LIST. */
    public void fetchCourseList(CourseListCallback callback) {
        // populateCourseList runs after success, HTTP error and network failure alike, so the
        // callback reads whatever the cache holds: either the fresh list or the previous one.
        RetrofitClient.getInstance().getApi().getCourses(userId()).enqueue(cacheData("ALL_COURSE_LIST", callback));
    }

    public void fetchCategorizedCourseList(CourseListCallback callback) {
        RetrofitClient.getInstance().getApi().getCategorizedCourses(userId())
                .enqueue(cacheData("ALL_CATEGORIZED_COURSE_LIST", callback));
    }

    public void setSelectedCourse(CourseModel courseModel) {
        // The course is stored as JSON, so any instance of this view model can read it back. What
        // comes back is a new object, not the one passed in.
        sharedPreferences.edit().putString("SELECTED_COURSE", new Gson().toJson(courseModel)).apply();
    }

    public void getSelectedCourse(CourseDetailListener listener) {
        // With nothing stored, getString returns null and Gson returns null for it, so setView
        // receives null.
        listener.setView(new Gson().fromJson(sharedPreferences.getString("SELECTED_COURSE", null), CourseModel.class));
    }

    /** Asks for a demo of the course on this phone number; the server sends an OTP to it. */
    public void requestDemo(CourseDetailListener listener, String courseId, String phone) {
        // The dialog opens before the request is sent. Both paths in answer call dismissDialog, so
        // it closes on every outcome.
        listener.showDialog();
        // openOTPDialog runs only when the reply's JSON status is 200.
        RetrofitClient.getInstance().getApi().requestDemo(userId(), courseId, phone).enqueue(answer(listener, listener::openOTPDialog));
    }

    public void requestDemoVerification(CourseDetailListener listener, String courseId, String otp) {
        listener.showDialog();
        // hideOTPDialog runs only on status 200. Any other reply leaves the OTP dialog open and
        // shows a toast.
        RetrofitClient.getInstance().getApi().verifyDemo(userId(), courseId, otp).enqueue(answer(listener, listener::hideOTPDialog));
    }

    /** Starts paying for the course through a gateway: 0 Razorpay, 1 Paytm. */
    public void callPaymentApi(CourseDetailListener listener, CourseModel courseModel, int gateway) {
        // Only 0 picks Razorpay. Any other value takes the Paytm branch.
        if (gateway == 0) {
            listener.startPayment();
        } else {
            listener.startPayTMTransaction();
        }
    }

    private String userId() {
        // Read again for every request instead of being kept in a field.
        return new LoginManager(getApplication()).getuserid();
    }

    /** On a 200 status runs next; otherwise shows the server's message. */
    private Callback<JsonElement> answer(CourseDetailListener listener, Runnable next) {
        return new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                listener.dismissDialog();
                // Retrofit leaves the body null on a non-2xx HTTP status, so those replies fall
                // through to the fallback text, as do bodies that are not objects.
                JsonObject body = response.body() != null && response.body().isJsonObject() ? response.body().getAsJsonObject() : null;
                // The JSON status field decides, not the HTTP code. For example,
                // {"status":400,"message":"X"} toasts X.
                if (body != null && body.has("status") && body.get("status").getAsInt() == 200) {
                    next.run();
                } else {
                    Toast.makeText(getApplication(), body != null && body.has("message") ? body.get("message").getAsString()
                            : "No response from server", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                listener.dismissDialog();
                Toast.makeText(getApplication(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }

    private Callback<JsonElement> cacheAs(String key) {
        // A null callback also means the whole body is cached rather than its data field.
        return cacheData(key, null);
    }

    /** Caches the reply's data (or the whole reply) under key, then tells the callback, if any. */
    private Callback<JsonElement> cacheData(String key, CourseListCallback callback) {
        return new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    JsonElement body = response.body();
                    // The reply is unwrapped only when a callback is present. With a callback,
                    // {"status":200,"data":[...]} stores just the array. Without one, or when
                    // there is no "data", the whole body is stored.
                    boolean wrapped = callback != null && body.isJsonObject() && body.getAsJsonObject().has("data");
                    // apply() updates the in-memory preferences at once, so populateCourseList
                    // below already reads the new value.
                    sharedPreferences.edit().putString(key, (wrapped ? body.getAsJsonObject().get("data") : body).toString()).apply();
                }
                if (callback != null) {
                    callback.populateCourseList();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                // Still notified, so the screen can draw from the previous cache.
                if (callback != null) {
                    callback.populateCourseList();
                }
            }
        };
    }
}
