/*
 * Builds the home screen: a greeting from the stored user name, an image slider read from saved
 * JSON, and a two-column grid of five tiles whose taps open other activities chosen by tile tag.
 * onCreate starts the category fetches, and onCreateView builds the views from lists saved in
 * shared preferences. Once the view exists, a stored list of YouTube Data API keys is loaded, and
 * selectApi tries random keys against a channel video request. Each key that gets a 4xx or 5xx
 * reply is reported and dropped until one succeeds; that key is then published in Constants. A
 * static SettingsInterface lets other code refresh the greeting while a view exists.
 */
package com.tornevo.core.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tornevo.core.R;
import com.tornevo.core.activity.BlogActivity;
import com.tornevo.core.activity.CategorizedCourseActivity;
import com.tornevo.core.activity.CourseActivity;
import com.tornevo.core.activity.CurrentAffairsActivity;
import com.tornevo.core.activity.DailyQuizActivity;
import com.tornevo.core.activity.DoubtActivity;
import com.tornevo.core.activity.EBookActivity;
import com.tornevo.core.activity.GoogleDriveCourseActivity;
import com.tornevo.core.activity.HomeStoreActivity;
import com.tornevo.core.activity.JobAlertActivity;
import com.tornevo.core.activity.MockTestPDFActivity;
import com.tornevo.core.activity.NavigationLiveClassActivity;
import com.tornevo.core.activity.NewQuizTestSeriesActivity;
import com.tornevo.core.activity.NoteActivity;
import com.tornevo.core.activity.PreviousYearsPaperActivity;
import com.tornevo.core.activity.QRScannerActivity;
import com.tornevo.core.activity.StudyMaterialActivity;
import com.tornevo.core.activity.SyllabusActivity;
import com.tornevo.core.activity.TeachersActivity;
import com.tornevo.core.activity.TestSeriesActivity;
import com.tornevo.core.activity.TimeTableActivity;
import com.tornevo.core.activity.YoutubeClassActivity;
import com.tornevo.core.activity.YoutubeClassActivity2;
import com.tornevo.core.adapter.HomeGridAdapter;
import com.tornevo.core.adapter.SliderAdapterExample;
import com.tornevo.core.constant.Constants;
import com.tornevo.core.constant.HomeTiles;
import com.tornevo.core.listener.HomeListener;
import com.tornevo.core.model.FeatureVideoModel;
import com.tornevo.core.model.GridModel;
import com.tornevo.core.model.SliderModel;
import com.tornevo.core.model.YoutubeApiResponseItem;
import com.tornevo.core.model.YoutubeDataApiModel;
import com.tornevo.core.retrofit.RetrofitYoutube;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.utils.SpacingItemDecoration;
import com.tornevo.core.utils.Tools;
import com.tornevo.core.viewmodel.CourseViewModel;
import com.tornevo.core.viewmodel.DashboardViewModel;
import com.tornevo.core.viewmodel.SettingViewModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements HomeListener, whose setSlider this class overrides.
 */
public class HomeFragment extends Fragment implements HomeListener {

    public static final String TAG = "HomeFragment";

    /**
     * The inflated layout, which onCreateView returns and which the init steps search for child
     * views.
     */
    View root;
    SliderView sliderView;
    private ViewPager viewPager;
    private LinearLayout layout_dots;
    private RecyclerView gridrecycle, featured_recycle;
    private RelativeLayout languageHolder;
    /**
     * Parsed from the SLIDER_LIST preference, and null when nothing is stored there.
     */
    private List<SliderModel> sliderlist;
    /**
     * The tiles handed to the grid adapter: the full catalog copied in, five slots overwritten,
     * then trimmed to those five.
     */
    private ArrayList<GridModel> items;
    /**
     * The full tile catalog of 25 entries, in the order addAllTiles appends them.
     */
    private ArrayList<GridModel> totalTiles;
    private Handler handler = new Handler();
    private boolean isAutoSliderRunning = false;
    private boolean isDragged = false;
    private boolean sliderTimer = true;
    TextView greeting;
    LoginManager loginManager;
    private int currentPage = 0;
    /**
     * Gson target type for the slider list, which setSlider reads. It must be assigned before
     * setSlider runs.
     */
    Type type;
    /**
     * Set in onAttach and cleared in onDetach; onCreateView reads resources and builds
     * LoginManager from it.
     */
    private Context context;
    private Resources resources;
    private SharedPreferences sharedpreferences;
    /**
     * Candidate API keys; selectApi removes each one that fails.
     */
    private List<YoutubeApiResponseItem> youtubeApis;
    /**
     * The key used by the latest request, copied into Constants only when that request succeeds.
     */
    String youtubeApiKey = "";
    /**
     * Becomes true once selectApi finds at least one key and nothing here resets it, so the
     * settings callback skips its own key check from then on.
     */
    private boolean keyCheckRan;
    /**
     * Channel id sent with every video request in selectApi.
     */
    String FETCH_CHANNEL_ID = "YOUR_CHANNEL_ID";
    private CourseViewModel courseViewModel;
    private SettingViewModel settingViewModel;
    private DashboardViewModel dashboardViewModel;

    List<FeatureVideoModel> featurevideo;

    private Runnable runnable = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull throws a NullPointerException if the fragment has no activity; the
        // preferences feed the slider and the key list.
        sharedpreferences = AppUtil.getAppPreferences(Objects.requireNonNull(getActivity()));
        youtubeApis = new ArrayList<>();

        // ViewModels from ViewModelProviders.of(this) are scoped to this fragment, and the
        // category fetches start before any view exists.
        courseViewModel = ViewModelProviders.of(this).get(CourseViewModel.class);
        dashboardViewModel = ViewModelProviders.of(this).get(DashboardViewModel.class);
        courseViewModel.fetchCategories();
        courseViewModel.fetchGoogleDriveCategories();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        context = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home, container, false);
        // context is non-null here because onCreateView falls between onAttach and onDetach.
        this.resources = this.context.getResources();
        settingViewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
        // Keys stored before are checked in onViewCreated; the reply's keys are checked here only
        // when none were, and otherwise wait for the next opening.
        settingViewModel.fetchHomeSettings(this, () -> {
            if (!keyCheckRan) {
                // The "[]" default parses to an empty list, so selectApi returns at once when no
                // keys were saved.
                youtubeApis = new Gson().fromJson(sharedpreferences.getString("YOUTUBE_API_LIST", "[]"),
                        new TypeToken<List<YoutubeApiResponseItem>>() {
                        }.getType());
                selectApi();
            }
        });

        // The TypeToken keeps the generic List<SliderModel> type, which Gson needs to build
        // SliderModel elements.
        type = new TypeToken<List<SliderModel>>() {
        }.getType();

        loginManager = new LoginManager(context);
        greeting = root.findViewById(R.id.usernamemain);
        sliderView = root.findViewById(R.id.slider);
        if (null != loginManager.getname() && !(loginManager.getname().isEmpty()) && loginManager.getname().length() > 0) {
            String name = loginManager.getname();

            // The name check above ensures at least one character for substring(0, 1); "sAM"
            // becomes "Sam".
            String firstLetterCapitalized = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();

        String hello = resources.getString(R.string.hello_);
        // Html.fromHtml parses markup in the name, and %s prints its text; if hello_ is "Hello"
        // the result reads "Hello, Sam!".
        greeting.setText(String.format("%s, %s!", hello, Html.fromHtml(firstLetterCapitalized)));
        } else {
            greeting.setText(resources.getString(R.string.hello_blank));
        }
        items = new ArrayList<>();
        totalTiles = new ArrayList<>();
        // Must come before the set calls below, which need at least nine entries; the catalog
        // supplies 25.
        addAllTiles();
        // Overwriting slots 0 to 4 puts Featured Classes second, where the catalog has the
        // categorized courses tile.
        items.set(0, new GridModel("Paid Courses", R.drawable.ic_paid_courses, R.drawable.paid_courses, 0, HomeTiles.PAID_COURSES));
        items.set(1, new GridModel("Featured Classes", R.drawable.ic_featured_classes, R.drawable.youtube_clases, 0, HomeTiles.NAVIGATION_LIVE_CLASS_ACTIVITY));
        items.set(2, new GridModel("Test Series", R.drawable.ic_test_series, R.drawable.test_serious, 0, HomeTiles.TEST_SERIES));
        items.set(3, new GridModel("Daily Quiz", R.drawable.ic_daily_quiz, R.drawable.daily_quiz, 0, HomeTiles.DAILY_QUIZ));
        items.set(4, new GridModel("PDF", R.drawable.ic_study_material, R.drawable.study_material, 0, HomeTiles.STUDY_MATERIAL));
        items.set(8, new GridModel("", R.drawable.ic_books, R.drawable.current_affair, 0, HomeTiles.ONLY_BOOKS));
        // Only the five overwritten slots survive this trim.
        removeRemainingItems();
        initComponent(root);
        setSlider();
        // From here on, the static settingsInterface points at this fragment's greeting.
        InitSettingsInterface();
        return root;
    }

    private void removeRemainingItems() {
        // Removing index 5 repeatedly shifts later tiles down onto it, so 25 entries take 20
        // removals; a list of five or fewer is left as is.
        while (items.size() > 5) {
            items.remove(5);
        }
    }

    /**
     * Appends the catalog to totalTiles, then copies it into items; a second call would double
     * both lists.
     */
    private void addAllTiles() {
        totalTiles.add(new GridModel("Paid Courses", R.drawable.ic_paid_courses, R.drawable.paid_courses, 0, HomeTiles.PAID_COURSES));
        totalTiles.add(new GridModel("", R.drawable.ic_paid_courses, R.drawable.paid_courses, 0, HomeTiles.CATEGORIZED_COURSES));
        totalTiles.add(new GridModel("Featured Classes", R.drawable.ic_featured_classes, R.drawable.youtube_clases, 0, HomeTiles.NAVIGATION_LIVE_CLASS_ACTIVITY));
        totalTiles.add(new GridModel("", R.drawable.ic_free_classes, R.drawable.youtube_clases, 0, HomeTiles.YOUTUBE_CLASS_ACTIVITY));
        totalTiles.add(new GridModel("Test Series", R.drawable.ic_test_series, R.drawable.test_serious, 0, HomeTiles.TEST_SERIES));
        totalTiles.add(new GridModel("Daily Quiz", R.drawable.ic_daily_quiz, R.drawable.daily_quiz, 0, HomeTiles.DAILY_QUIZ));
        totalTiles.add(new GridModel("PDF", R.drawable.ic_study_material, R.drawable.study_material, 0, HomeTiles.STUDY_MATERIAL));
        totalTiles.add(new GridModel("", R.drawable.ic_current_affairs, R.drawable.current_affair, 0, HomeTiles.CURRENT_AFFAIRS));
        totalTiles.add(new GridModel("", R.drawable.ic_job_alerts, R.drawable.job_alert_back, 0, HomeTiles.JOB_ALERTS));
        totalTiles.add(new GridModel("", R.drawable.ic_previous_year, R.drawable.prev_year_back, 0, HomeTiles.PREVIOUS_YEAR));
        totalTiles.add(new GridModel("", R.drawable.ic_notes, R.drawable.notes_gradient, 0, HomeTiles.PDF_NOTES));
        totalTiles.add(new GridModel("", R.drawable.ic_books, R.drawable.test_serious, 0, HomeTiles.BOOKS));
        totalTiles.add(new GridModel("", R.drawable.ic_discussion, R.drawable.youtube_clases, 0, HomeTiles.DISCUSSION));
        totalTiles.add(new GridModel("", R.drawable.ic_blog, R.drawable.current_affair, 0, HomeTiles.BLOG));
        totalTiles.add(new GridModel("", R.drawable.ic_e_books, R.drawable.current_affair, 0, HomeTiles.EBOOKS));
        totalTiles.add(new GridModel("", R.drawable.ic_qr_code, R.drawable.current_affair, 0, HomeTiles.QR_CODE));
        totalTiles.add(new GridModel("", R.drawable.ic_qr_code, R.drawable.current_affair, 0, HomeTiles.ONLY_BOOKS));
        totalTiles.add(new GridModel("", R.drawable.ic_previous_year, R.drawable.prev_year_back, 0, HomeTiles.PREVIOUS_YEAR_WITH_EXAMS));
        totalTiles.add(new GridModel("Timetable", R.drawable.ic_timetable, R.drawable.prev_year_back, 0, HomeTiles.MY_TIMETABLE));
        totalTiles.add(new GridModel("Mock Test PDF", R.drawable.ic_mock_test_pdf, R.drawable.prev_year_back, 0, HomeTiles.MOCK_TEST_PDF));
        totalTiles.add(new GridModel("Syllabus", R.drawable.ic_syllabus, R.drawable.prev_year_back, 0, HomeTiles.SYLLABUS));
        totalTiles.add(new GridModel("", R.drawable.ic_telegram_group, R.drawable.prev_year_back, 0, HomeTiles.TELEGRAM_GROUP));
        totalTiles.add(new GridModel("Pen Drive Courses", R.drawable.ic_pen_drive_courses, R.drawable.pen_drive, 0, HomeTiles.PEN_DRIVE_COURSES));
        totalTiles.add(new GridModel("Google Drive Courses", R.drawable.ic_google_drive_courses, R.drawable.google_drive, 0, HomeTiles.GOOGLE_DRIVE_COURSES));
        totalTiles.add(new GridModel("Teachers", R.drawable.ic_teachers, R.drawable.teachers, 0, HomeTiles.TEACHERS));

        items.addAll(totalTiles);
    }

    private void initComponent(View root) {
        gridrecycle = root.findViewById(R.id.recyclegrid);
        // Two columns with zero spacing, so the five tiles fill three rows.
        gridrecycle.setLayoutManager(new GridLayoutManager(getContext(), 2));
        gridrecycle.addItemDecoration(new SpacingItemDecoration(2, Tools.dpToPx(context, 0), true));
        // Declares that adapter changes do not resize the RecyclerView, so it skips relayout of
        // its own bounds.
        gridrecycle.setHasFixedSize(true);

        HomeGridAdapter gridAdapter = new HomeGridAdapter(getContext(), items);
        gridrecycle.setAdapter(gridAdapter);
        // Dispatch uses the tile's tag, not its position, so reordering tiles does not change
        // where a tap leads.
        gridAdapter.setOnItemClickListener((view, obj, position, tag) -> {
            switch (tag) {
                case HomeTiles.PAID_COURSES:
                    startActivity(new Intent(getContext(), CourseActivity.class));
                    break;
                case HomeTiles.CATEGORIZED_COURSES:
                    startActivity(new Intent(getContext(), CategorizedCourseActivity.class));
                    break;
                case HomeTiles.YOUTUBE_CLASS_ACTIVITY:
                    startActivity(new Intent(getContext(), YoutubeClassActivity.class));
                    break;
                case HomeTiles.NAVIGATION_LIVE_CLASS_ACTIVITY:
                    startActivity(new Intent(getContext(), NavigationLiveClassActivity.class));
                    break;
                case HomeTiles.TEST_SERIES:
                    startActivity(new Intent(getContext(), TestSeriesActivity.class));
                    break;
                case HomeTiles.STUDY_MATERIAL:
                    // isBook is false here, while both book tiles below send true.
                    Intent intent = new Intent(getContext(), StudyMaterialActivity.class);
                    intent.putExtra("isBook", false);
                    startActivity(intent);
                    break;
                case HomeTiles.CURRENT_AFFAIRS:
                    startActivity(new Intent(getContext(), CurrentAffairsActivity.class));
                    break;
                case HomeTiles.DAILY_QUIZ:
                    startActivity(new Intent(getContext(), DailyQuizActivity.class));
                    break;
                case HomeTiles.QUIZ_SERIES:
                    startActivity(new Intent(getContext(), NewQuizTestSeriesActivity.class));
                    break;
                case HomeTiles.MY_TIMETABLE:
                    startActivity(new Intent(getContext(), TimeTableActivity.class));
                    break;
                case HomeTiles.BLOG:
                    startActivity(new Intent(getContext(), BlogActivity.class));
                    break;

                case HomeTiles.PREVIOUS_YEAR:
                    startActivity(new Intent(getContext(), PreviousYearsPaperActivity.class));
                    break;
                case HomeTiles.EBOOKS:
                    startActivity(new Intent(getContext(), EBookActivity.class));
                    break;
                case HomeTiles.QR_CODE:
                    startActivity(new Intent(getContext(), QRScannerActivity.class));
                    break;
                // ONLY_BOOKS and BOOKS both open StudyMaterialActivity with isBook true and differ
                // only in onlyBook.
                case HomeTiles.ONLY_BOOKS:
                    Intent intent2 = new Intent(getContext(), StudyMaterialActivity.class);
                    intent2.putExtra("isBook", true);
                    intent2.putExtra("onlyBook", true);
                    startActivity(intent2);
                    break;
                case HomeTiles.PREVIOUS_YEAR_WITH_EXAMS:
                    startActivity(new Intent(getContext(), YoutubeClassActivity2.class));
                    break;
                case HomeTiles.SYLLABUS:
                    startActivity(new Intent(getContext(), SyllabusActivity.class));
                    break;
                case HomeTiles.MOCK_TEST_PDF:
                    startActivity(new Intent(getContext(), MockTestPDFActivity.class));
                    break;
                case HomeTiles.BOOKS:
                    Intent intent3 = new Intent(getContext(), StudyMaterialActivity.class);
                    intent3.putExtra("isBook", true);
                    intent3.putExtra("onlyBook", false);
                    startActivity(intent3);
                    break;
                case HomeTiles.JOB_ALERTS:
                    startActivity(new Intent(getContext(), JobAlertActivity.class));
                    break;
                case HomeTiles.DISCUSSION:
                    startActivity(new Intent(getContext(), DoubtActivity.class));
                    break;
                case HomeTiles.PDF_NOTES:
                    startActivity(new Intent(getContext(), NoteActivity.class));
                    break;
                case HomeTiles.TELEGRAM_GROUP:
                    // The package name comes from a string resource; when that package is missing,
                    // a toast appears instead of an intent.
                    if(AppUtil.isPackageInstalled(resources.getString(R.string.telegram_package), getActivity().getPackageManager())){
                        Intent telegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(""));
                        // setPackage limits the view intent to that one app, so no chooser for
                        // other handlers appears.
                        telegramIntent.setPackage(resources.getString(R.string.telegram_package));
                        startActivity(telegramIntent);
                    }else{
                        Toast.makeText(getContext(), resources.getString(R.string.telegram_not_installed), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case HomeTiles.PEN_DRIVE_COURSES:
                    startActivity(new Intent(getContext(), HomeStoreActivity.class));
                    break;
                case HomeTiles.GOOGLE_DRIVE_COURSES:
                    startActivity(new Intent(getContext(), GoogleDriveCourseActivity.class));
                    break;
                case HomeTiles.TEACHERS:
                    startActivity(new Intent(getContext(), TeachersActivity.class));
                    break;
                // A tag matching none of the cases does nothing.
                default:
                    break;
            }
        });

        featured_recycle = root.findViewById(R.id.featuredvideorecyle);
    }

    @Override
    public void setSlider() {
        Gson gson = new Gson();
        // With no stored value Gson returns null, so the check below leaves the slider
        // unconfigured.
        String json = sharedpreferences.getString("SLIDER_LIST", null);
        sliderlist = gson.fromJson(json, type);
        if (sliderlist != null) {
            SliderAdapterExample adapter = new SliderAdapterExample(getContext(), sliderlist);

            sliderView.setSliderAdapter(adapter);

            sliderView.setIndicatorAnimation(IndicatorAnimations.WORM);
            sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            sliderView.setAutoCycleDirection(2);
            sliderView.setIndicatorSelectedColor(Color.WHITE);
            sliderView.setIndicatorUnselectedColor(Color.GRAY);
            sliderView.setScrollTimeInSec(10); //set scroll delay in seconds
            // Cycling begins only after the adapter and animations are set.
            sliderView.startAutoCycle();
        }

    }

    void InitSettingsInterface() {
        // The anonymous class captures this instance's loginManager, greeting and resources, and
        // the static field makes it reachable from other classes until onDestroy clears it.
        settingsInterface = new SettingsInterface() {
            @Override
            public void onNameChanged() {
                if (null != loginManager.getname() && !(loginManager.getname().isEmpty()) && loginManager.getname().length() > 0) {
                    // With hello_ as "Hello" and name "sAM" this shows "Hello Sam !", without the
                    // comma used in onCreateView.
                    greeting.setText(String.format("%s %s%s !", resources.getString(R.string.hello_),
                            loginManager.getname().substring(0, 1).toUpperCase(), loginManager.getname().substring(1).toLowerCase()));
                } else {
                    greeting.setText(resources.getString(R.string.hello_blank));
                }
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Type type = new TypeToken<List<YoutubeApiResponseItem>>() {
        }.getType();
        youtubeApis = new ArrayList<>();
        // A missing preference gives null to Gson, which returns null; the check below turns that
        // into an empty list.
        youtubeApis = new Gson().fromJson(sharedpreferences.getString("YOUTUBE_API_LIST", null), type);
        if (null == youtubeApis) {
            youtubeApis = new ArrayList<>();
        }
        Log.i(TAG, "API List");
        // Only the indices are logged, so the keys themselves never reach the log.
        for (int i = 0; i < youtubeApis.size(); i++) {
            Log.i(TAG, "API " + i);
        }
        // This runs after onCreateView. If stored keys are found here, keyCheckRan becomes true
        // and the settings callback skips its own check.
        selectApi();
    }

    void selectApi() {

        // Base case for the retry recursion below: an empty list ends the chain with no key
        // published.
        if (null == this.youtubeApis || this.youtubeApis.isEmpty()) {
            return;
        }
        // Set before the request is sent, so the settings callback cannot start a second selection
        // chain.
        keyCheckRan = true;

        // Pick a random key from the stored list
        Random rand = new Random();
        // The index lies in [0, size), and the callback uses it later to remove the same key.
        int currApi = rand.nextInt(this.youtubeApis.size());
        if (null != this.youtubeApis) {
            this.youtubeApiKey = this.youtubeApis.get(currApi).getAPIKEY();
            Log.i(TAG, "currApi:" + String.valueOf(currApi));
        }

        // Asks for snippet and id parts of this channel's videos, ordered by date, at most 20,
        // using the picked key.
        Call<YoutubeDataApiModel> call = RetrofitYoutube.getInstance().getApi()
                .getChannelVideos("snippet,id", youtubeApiKey, FETCH_CHANNEL_ID, "date", 20);
        // enqueue sends the request asynchronously; the outcome arrives through one of the two
        // methods below.
        call.enqueue(new Callback<YoutubeDataApiModel>() {
            @Override
            public void onResponse(Call<YoutubeDataApiModel> call, Response<YoutubeDataApiModel> response) {
                Log.d("URL", response.raw().request().url().toString());
                // Any 2xx code counts as success.
                if (response.isSuccessful()) {
                    // Publishes the working key globally for other classes to read.
                    Constants.YOUTUBE_API_KEY = youtubeApiKey;
                } else if (response.code() >= 400) {
                    // Report the key as exhausted and try another one
                    Log.e(TAG, "onResponse: " + response.code() + ". Trying again");
                    // After reporting the key, it leaves the list and a fresh random pick is made
                    // from the keys that remain.
                    dashboardViewModel.postYoutubeQuota(youtubeApiKey, "0");
                    // remove(int) drops the key by its index. With three keys, a 403 at index 1
                    // leaves two keys and a fresh random pick. Codes 300 to 399 fall through with
                    // no retry.
                    youtubeApis.remove(currApi);
                    selectApi();
                }
            }

            @Override
            public void onFailure(Call<YoutubeDataApiModel> call, Throwable t) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView each time the fragment resumes, so this format replaces
        // the comma greeting set there.
        if (null != loginManager.getname() && !(loginManager.getname().isEmpty()) && loginManager.getname().length() > 0) {
            greeting.setText(String.format("%s %s%s !", resources.getString(R.string.hello_),
                    loginManager.getname().substring(0, 1).toUpperCase(), loginManager.getname().substring(1).toLowerCase()));
        } else {
            greeting.setText(resources.getString(R.string.hello_blank));
        }
    }

    @Override
    public void onDestroy() {
        if (runnable != null) {
            // Drops any pending posts of runnable so the handler does not run them after
            // destruction.
            handler.removeCallbacks(runnable);
        }
        // Clears the static reference so it no longer holds this destroyed fragment's views.
        settingsInterface = null;
        super.onDestroy();
    }

    /**
     * Callback that other code uses through the static settingsInterface to refresh the greeting
     * after the stored name changes.
     */
    interface SettingsInterface {
        void onNameChanged();
    }

    /**
     * Static, so one callback is shared across all HomeFragment instances and the latest view
     * wins. It stays null until a view has been created and is cleared when the fragment is
     * destroyed, so callers must check for null.
     */
    public static SettingsInterface settingsInterface = null;

}
