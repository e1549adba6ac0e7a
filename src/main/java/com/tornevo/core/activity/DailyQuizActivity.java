package com.tornevo.core.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tornevo.core.R;
import com.tornevo.core.adapter.QuizListAdapter;
import com.tornevo.core.communication.QuizListResponse;
import com.tornevo.core.listener.QuizListener;
import com.tornevo.core.model.PaymentResponse;
import com.tornevo.core.model.QuizTitleModel;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The daily quizzes from the backend. A quiz plays in R.id.quiz_container, over the list.
 */
public class DailyQuizActivity extends CustomAppCompatActivity implements QuizListener {

    private static final String TAG = "DailyQuizActivity";
    /** The item type of quiz leads. */
    private static final int QUIZ_ITEM_TYPE = 3;

    private LoginManager loginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_quiz);
        loginManager = new LoginManager(this);
        RecyclerView quizList = findViewById(R.id.quiz_list);
        quizList.setLayoutManager(new LinearLayoutManager(this));
        if (!AppUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        RetrofitClient.getInstance().getApi().getDailyQuizzes(loginManager.gettoken(), loginManager.getuserid())
                .enqueue(new Callback<QuizListResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<QuizListResponse> call, @NonNull Response<QuizListResponse> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            Toast.makeText(DailyQuizActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        quizList.setAdapter(new QuizListAdapter(DailyQuizActivity.this, DailyQuizActivity.this,
                                response.body().getData(), R.id.quiz_container));
                    }

                    @Override
                    public void onFailure(@NonNull Call<QuizListResponse> call, @NonNull Throwable t) {
                        Toast.makeText(DailyQuizActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void insertLead(QuizTitleModel quizTitleModel) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-ID", loginManager.getuserid());
        headers.put("Authorization", loginManager.gettoken());
        RetrofitClient.getInstance().getApi().insertLeads(headers, loginManager.getuserid(),
                Integer.parseInt(quizTitleModel.getId()), QUIZ_ITEM_TYPE, AppUtil.getDate(System.currentTimeMillis()))
                .enqueue(new Callback<PaymentResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PaymentResponse> call, @NonNull Response<PaymentResponse> response) {
                        Log.e(TAG, "Lead " + (response.isSuccessful() ? "inserted" : "refused"));
                    }

                    @Override
                    public void onFailure(@NonNull Call<PaymentResponse> call, @NonNull Throwable t) {
                        Log.e(TAG, "Lead insertion failed", t);
                    }
                });
    }

    @Override
    public void setCurrentQuizModel(QuizTitleModel quizTitleModel) {
        AppUtil.getAppPreferences(this).edit().putString("CURRENT_QUIZ_MODEL", new Gson().toJson(quizTitleModel)).apply();
    }
}
