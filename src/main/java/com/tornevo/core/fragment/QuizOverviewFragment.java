/*
 * Shows the result of a finished quiz and offers the next steps. The constructors store the score,
 * total and optional title, quiz id, video flag and container id. onViewCreated then wires the
 * buttons, styles the score and starts one pop-up request. When that request succeeds, the
 * callback copies each pop-up's fields into five maps that share one integer key, and openpopup()
 * picks a random key to build a dialog. Tapping the dialog's card opens an activity chosen by that
 * pop-up's type flag. SharedPreferences supplies the saved quiz data for solutions and getQuiz(),
 * and the QuizRankListener callbacks drive the rank views and progress dialog.
 */
package com.tornevo.core.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.tornevo.core.R;
import com.tornevo.core.activity.CourseActivity;
import com.tornevo.core.activity.MainActivity;
import com.tornevo.core.activity.SliderCourseActivity;
import com.tornevo.core.activity.SliderTestSeriesActivity;
import com.tornevo.core.activity.TestSeriesActivity;
import com.tornevo.core.activity.YoutubePlayerActivity;
import com.tornevo.core.listener.QuizRankListener;
import com.tornevo.core.model.PopUpModel;
import com.tornevo.core.model.PopUpResponseModel;
import com.tornevo.core.model.QuizQuestionsModel;
import com.tornevo.core.model.QuizTitleModel;
import com.tornevo.core.retrofit.Api;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.FragmentHelper;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.viewmodel.QuizViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Quiz result screen that also acts as a QuizRankListener, so an outside caller can push rank
 * updates and loading state into it through setRank() and loading().
 */
public class QuizOverviewFragment extends Fragment implements QuizRankListener {

    /**
     * Used as the log tag for the pop-up request errors.
     */
    public static final String TAG = QuizOverviewFragment.class.getSimpleName();
    private Activity activity;
    /**
     * total is the denominator in the score text, and SetUI halves it to choose the styling.
     */
    int total, quizId;
    int mScore;
    private String title;
    /**
     * Container id that viewSolutions() adds the solutions fragment to; 0 means use this
     * fragment's own id.
     */
    private int fragmentContainer;
    private QuizViewModel quizViewModel;
    private ProgressDialog progressDialog;

    private ImageView overview_image;
    private TextView review;
    private TextView score;
    private RelativeLayout back_to_home;
    private RelativeLayout attempt_quiz;
    private LinearLayout shareLayout;
    private RelativeLayout solutions;
    private TextView rank;
    private TextView yourRank;
    private LinearLayout testSeries;
    private SharedPreferences sharedpreferences;
    private SharedPreferences.Editor editor;

    /**
     * When true, Attempt_Quiz() finishes the host activity instead of popping the fragment back
     * stack.
     */
    private boolean fromVideo;

    /**
     * Replaced on each openpopup() call; hideDialog() dismisses whichever dialog it holds last.
     */
    private Dialog popUpDialog;

    private TextView popUpTitle;
    private ImageView popUpImage;
    private ImageView popUpClose;
    private CardView popUpCardView;

    private Api api;
    /**
     * Pop-ups from the latest successful response; openpopup() draws its random index below this
     * list's size.
     */
    List<PopUpModel> items;
    HashMap<Integer, String> popUpUrls = new HashMap<>();
    HashMap<Integer, String> popUpItemIds = new HashMap<>();
    HashMap<Integer, String> popUpTitles = new HashMap<>();
    HashMap<Integer, String> popUpImageLinks = new HashMap<>();
    HashMap<Integer, String> popUpTypeFlags = new HashMap<>();
    /**
     * Next free key for the five pop-up maps, equal to the number of pop-ups stored so far.
     */
    public int popUpCount = 0;
    private Map<String, String> headers;
    private LoginManager loginManager;

    /**
     * Sets only score and total, so title stays null, fromVideo stays false and fragmentContainer
     * stays 0.
     */
    public QuizOverviewFragment(int mScore, int total) {
        this.total = total;
        this.mScore = mScore;
    }

    /**
     * Sets fromVideo and quizId; fragmentContainer stays 0, so viewSolutions() uses the container
     * this fragment was added to.
     */
    public QuizOverviewFragment(int mScore, int total, boolean fromVideo, String quizTitle, int quizId) {
        this.total = total;
        this.mScore = mScore;
        this.title = quizTitle;
        this.fromVideo = fromVideo;
        this.quizId = quizId;
    }

    /**
     * fromVideo stays false here, so Attempt_Quiz() pops the back stack, and viewSolutions() uses
     * main_container.
     */
    public QuizOverviewFragment(int mScore, int total, String quizTitle, int main_container) {
        this.total = total;
        this.mScore = mScore;
        this.title = quizTitle;
        this.fragmentContainer = main_container;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_over_view, container, false);
    }

    /**
     * Views must be looked up before SetUI() and callapi() run, because both write to them.
     * callapi() comes last, after every listener is set.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        activity = getActivity();
        // Fails at once with a NullPointerException if the fragment has no activity, before any
        // preference or view work uses it.
        Objects.requireNonNull(activity);
        sharedpreferences = AppUtil.getAppPreferences(activity);
        editor = sharedpreferences.edit();

        quizViewModel = ViewModelProviders.of(this).get(QuizViewModel.class);
        overview_image = view.findViewById(R.id.overview_image);
        review = view.findViewById(R.id.review);
        score = view.findViewById(R.id.score);
        back_to_home = view.findViewById(R.id.back_to_home);
        attempt_quiz = view.findViewById(R.id.attempt_another_quiz);
        shareLayout = view.findViewById(R.id.share_layout);
        solutions = view.findViewById(R.id.view_solutions);

        // Created here but shown or hidden only through loading().
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Calculating Rank...");
        rank = view.findViewById(R.id.rank);
        yourRank = view.findViewById(R.id.your_rank);

        back_to_home.setOnClickListener(view1 -> Back_To_Home());
        attempt_quiz.setOnClickListener(view12 -> Attempt_Quiz());

        // going to test series
        testSeries = view.findViewById(R.id.test_series_button);
        testSeries.setOnClickListener(view13 -> onTestSeriesClick());

        SetUI();

        solutions.setOnClickListener(view14 -> viewSolutions());

        shareLayout.setOnClickListener(view15 -> {
            // Without the permission, the request goes to the activity with request code 9.
            // Nothing here calls share() when it returns, so sharing needs another tap once the
            // permission is held.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                share();
            } else {
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        9
                );

            }
        });
        callapi();
    }


    private void share() {
        // An empty VmPolicy replaces the current one, dropping any VM-level StrictMode checks set
        // earlier.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_logo);

        // The logo is written to the root of external storage.
        String bitmapPath = Environment.getExternalStorageDirectory().toString();

        File file = new File(bitmapPath, String.format("%s.png", "share_logo"));

        // The PNG is written only when no file of that name exists yet; later shares reuse the
        // stored copy.
        if (!file.exists()) {
            OutputStream fOutputStream = null;
            try {
                fOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Flush and close run after the write attempt; if opening the stream failed, the
            // stream is null and this step is skipped.
            try {
                if (fOutputStream != null) {
                    fOutputStream.flush();
                    fOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The file provider hands the image to the receiver as a content URI.
        Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);

        String quizTitle = title;

        // With a score of 7 and a total of 10, the message carries "7/10" between the localized
        // share strings, then the quiz title in quotes, then the download line.
        String share_text = activity.getResources().getString(R.string.hi) + "\n"
                + activity.getResources().getString(R.string.quiz_share_l) + " "
                + mScore + "/" + total + " "
                + activity.getResources().getString(R.string.quiz_share_score) + " "
                + "\"" + quizTitle + "\" "
                + activity.getResources().getString(R.string.quiz_share_end) + "\n"
                + activity.getResources().getString(R.string.download_app);

        Intent intent = new Intent(Intent.ACTION_SEND);
        // NEW_TASK starts the chooser in its own task, and the read grant lets the receiving app
        // open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.putExtra(Intent.EXTRA_TEXT, share_text);
        intent.setType("image/*");
        startActivity(Intent.createChooser(intent, "Share with"));
    }

    void SetUI() {
        // Integer division. With total 5, half is 2, so a score of 2 shows the bad-score styling and
        // 3 the good one. With total 0, a score of 0 counts as bad.
        int half = total / 2;
        if (mScore <= half) {
            overview_image.setImageResource(R.drawable.ic_quiz_complete_icon);
            score.setTextColor(ContextCompat.getColor(getContext(), R.color.red_500));
            review.setText(getContext().getResources().getString(R.string.bad_score_overview));
        } else {
            overview_image.setImageResource(R.drawable.good_score);
            score.setTextColor(ContextCompat.getColor(getContext(), R.color.green_400));
            review.setText(getContext().getResources().getString(R.string.good_score_overview));

        }
        score.setText(mScore + "/" + total);
    }

    /**
     * Rebuilds the question list from the JSON stored under CURRENT_QUIZ_DATA and opens it in a
     * solutions fragment.
     */
    void viewSolutions() {
        // An empty default makes Gson return null, so questions is null when no quiz data was saved.
        String current_quiz_data = sharedpreferences.getString("CURRENT_QUIZ_DATA", "");

        Type type = new TypeToken<List<QuizQuestionsModel>>() {
        }.getType();
        List<QuizQuestionsModel> questions = new Gson().fromJson(current_quiz_data, type);
        // With no solutions only the toast shows. A constructor that left fragmentContainer 0 puts
        // them in this fragment's own container.
        if (questions == null || questions.isEmpty()) {
            Toast.makeText(getContext(), "No solutions available right now", Toast.LENGTH_SHORT).show();
            return;
        }
        FragmentHelper.AddFragment(getContext(), fragmentContainer != 0 ? fragmentContainer : getId(), new QuizSolutionsFragment(questions), "QuizSolutionsFragment");
    }

    /**
     * Inside MainActivity, this swaps the home fragment into R.id.content; any other host activity
     * is finished instead.
     */
    void Back_To_Home() {
        if (activity instanceof MainActivity)
            FragmentHelper.ReplaceFragment(getContext(), R.id.content, new HomeFragment(), HomeFragment.TAG);
        else activity.finish();
    }

    /**
     * Back_To_Home() runs first, so outside MainActivity the host is already finishing when
     * TestSeriesActivity is launched.
     */
    void onTestSeriesClick() {
        Back_To_Home();
        startActivity(new Intent(getContext(), TestSeriesActivity.class));
    }

    /**
     * A quiz opened from a video ends with its activity; otherwise popping the back stack returns
     * to the previous fragment.
     */
    void Attempt_Quiz() {
        if (fromVideo) {
            getActivity().finish();
        } else {
            FragmentHelper.PopBackStack(getContext());
        }
    }

    /**
     * Returns the quiz model saved under CURRENT_QUIZ_MODEL, or null when nothing is stored,
     * because Gson returns null for null input.
     */
    public QuizTitleModel getQuiz() {
        String current_quiz = sharedpreferences.getString("CURRENT_QUIZ_MODEL", null);
        Type type = new TypeToken<QuizTitleModel>() {
        }.getType();
        return new Gson().fromJson(current_quiz, type);
    }

    private void callapi() {
        // Supplies the user id and token used for the pop-up request.
        loginManager = new LoginManager(activity);
        // Rank views start hidden. setRank() fills in the text and shows them.
        yourRank.setVisibility(View.GONE);
        rank.setVisibility(View.GONE);
        api = RetrofitClient.getInstance().getApi();
        headers = new HashMap<>();
        headers.put("User-ID", loginManager.getuserid());
        headers.put("Authorization", loginManager.gettoken());
        // Without a network, only a log line and a toast appear, and no pop-up is requested.
        if(AppUtil.isNetworkAvailable(activity)){
            // The call is queued asynchronously; on Android, Retrofit delivers onResponse and
            // onFailure on the main thread, so they can touch views directly.
            api.getPopUps(loginManager.gettoken(), loginManager.getuserid(), 0, loginManager.getuserid()).enqueue(new Callback<PopUpResponseModel>() {
                @Override
                public void onResponse(Call<PopUpResponseModel> call, Response<PopUpResponseModel> response) {
                    // A screen already left shows no pop-up.
                    if (!isAdded()) return;
                    // An HTTP error status shows the server-error toast and builds no pop-up.
                    if(!response.isSuccessful()) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    PopUpResponseModel body = response.body();

                    items = body.getPopUpModelArrayList();

                    // The five maps hold one field each of the same pop-up under one key. popUpCount
                    // starts at 0 and rises in list order, so key i belongs to items.get(i).
                    for (PopUpModel item : items) {
                        popUpTitles.put(popUpCount, item.getTitle());
                        popUpImageLinks.put(popUpCount, item.getImageLink());
                        popUpTypeFlags.put(popUpCount, item.getTypeFlag());
                        popUpUrls.put(popUpCount, item.getUrl());
                        popUpItemIds.put(popUpCount, item.getItemId());
                        popUpCount++;
                    }

                    // An empty list leaves the maps untouched and opens no dialog.
                    if(items.size()>0){
                        openpopup();
                    }

                }

                @Override
                public void onFailure(Call<PopUpResponseModel> call, Throwable t) {
                    // A transport or parsing failure only logs and shows a toast; the result
                    // screen stays usable.
                    Log.e(TAG, "fetchPopUps Failure : " + t.toString());
                    Toast.makeText(activity, activity.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            Log.e(TAG, "fetchPopUps No Network");
            Toast.makeText(activity, activity.getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one dialog for a randomly chosen pop-up, using randomIndex as the key into all five
     * maps.
     */
    public void openpopup() {
        Random rand = new Random();
        // The bound is exclusive. With 3 items, randomIndex is 0, 1 or 2.
        int randomIndex = rand.nextInt(items.size());
        popUpDialog = new Dialog(getContext());
        popUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(popUpDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popUpDialog.setContentView(R.layout.dialog_pop_up);

        popUpCardView = popUpDialog.findViewById(R.id.layout);
        popUpTitle = popUpDialog.findViewById(R.id.title);
        popUpImage = popUpDialog.findViewById(R.id.image);
        popUpClose = popUpDialog.findViewById(R.id.close);

        // The dialog is shown only when both the title and the image link are non-empty. Otherwise
        // it is built and its listeners are set, but it never appears.
        if (!popUpTitles.get(randomIndex).isEmpty() && !popUpImageLinks.get(randomIndex).isEmpty()) {
            popUpTitle.setText(popUpTitles.get(randomIndex));
            // Glide is bound to this fragment, so the image load stops with the fragment's
            // lifecycle. DiskCacheStrategy.ALL caches both the source and the resized image.
            Glide.with(this).load(popUpImageLinks.get(randomIndex)).diskCacheStrategy(DiskCacheStrategy.ALL).into(popUpImage);

            popUpDialog.show();
        }

        popUpClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpDialog.dismiss();

            }
        });
        // The card closes the dialog, then routes on the type flag parsed as an integer. Flag 1
        // opens the course slider with type, id and url, and flag 2 opens the test series slider
        // with type and id. Flag 3 opens the video player with title and url, and flag 4 opens
        // CourseActivity with no extras. Any other number only closes the dialog, and a
        // non-numeric flag makes parseInt throw.
        popUpCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpDialog.dismiss();
                if (Integer.parseInt(popUpTypeFlags.get(randomIndex)) == 1) {
                    Intent intent = new Intent(activity, SliderCourseActivity.class);
                    intent.putExtra("type", popUpTypeFlags.get(randomIndex));
                    intent.putExtra("id", popUpItemIds.get(randomIndex));
                    intent.putExtra("url", popUpUrls.get(randomIndex));
                    intent.putExtra("is_notification", false);
                    startActivity(intent);
                } else if (Integer.parseInt(popUpTypeFlags.get(randomIndex)) == 2) {
                    Intent intent = new Intent(activity, SliderTestSeriesActivity.class);
                    intent.putExtra("type", popUpTypeFlags.get(randomIndex));
                    intent.putExtra("id", popUpItemIds.get(randomIndex));
                    intent.putExtra("is_notification", false);
                    startActivity(intent);
                } else if (Integer.parseInt(popUpTypeFlags.get(randomIndex)) == 3) {
                    Intent intent = new Intent(activity, YoutubePlayerActivity.class);
                    intent.putExtra("title", popUpTitles.get(randomIndex));
                    intent.putExtra("url", popUpUrls.get(randomIndex));
                    intent.putExtra("is_notification", false);
                    intent.putExtra("is_slider", true);
                    startActivity(intent);
                }else if (Integer.parseInt(popUpTypeFlags.get(randomIndex)) == 4) {
                    Intent intent = new Intent(activity, CourseActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * The null check covers the time before any pop-up has arrived, and the isShowing check makes
     * repeated calls harmless.
     */
    public void hideDialog() {
        if (popUpDialog != null && popUpDialog.isShowing()) {
            popUpDialog.dismiss();
        }
    }

    /**
     * The pop-up is dismissed whenever the screen pauses, stops or is destroyed, so it does not
     * outlive the window it belongs to.
     */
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
     * The parameters shadow the fields of the same names, so this.rank refers to the TextView and
     * total is the caller's count. For rank 3 of 120, the view shows "3/120", and both rank views
     * become visible.
     */
    @Override
    public void setRank(int rank, int total) {
        this.rank.setText(rank + "/" + total);
        yourRank.setVisibility(View.VISIBLE);
        this.rank.setVisibility(View.VISIBLE);
    }

    /**
     * True shows the "Calculating Rank..." dialog; false dismisses it only if it is showing.
     */
    @Override
    public void loading(boolean loading) {
        if (loading) {
            progressDialog.show();
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
