/*
 * Builds a set of Retrofit Api objects in the constructor and hands them out through getters; each
 * runs on its own OkHttpClient with its own base URL, converter, interceptors and timeouts.
 * getDefaultAppSettings and getStudyPassApi build two more, anew on each call. The constructor
 * also gathers the preferences, one shared preferences editor, a LoginManager, the Firebase
 * database manager, Crashlytics and an empty params map for subclasses. The three handleError
 * methods turn response codes into string resources and pass them to showMessage. showMessage logs
 * the text, shows it as a toast and writes it into the ErrorView's empty-result layout.
 */
package com.tornevo.core.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.AndroidViewModel;

import com.tornevo.core.R;
import com.tornevo.core.config.AppConfig;
import com.tornevo.core.firebase.FireBaseDatabaseManager;
import com.tornevo.core.fragment.ClientConfig;
import com.tornevo.core.listener.ErrorView;
import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.retrofit.Api;
import com.tornevo.core.retrofit.ApiInterceptor;
import com.tornevo.core.retrofit.RequestInterceptor;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtils;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.utils.SslTrustConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Subclasses reach databaseManager, crashlytics and params directly, as they are protected; most
 * other fields are private and read through getters.
 */
public class CustomViewModel extends AndroidViewModel {
    private final Api appSettingsApi;

    private final Api finLearnApi;

    protected FireBaseDatabaseManager databaseManager;

    protected FirebaseCrashlytics crashlytics;

    /**
     * Created empty in the constructor; this class never adds to it, and clearParams empties it in
     * place rather than replacing the map.
     */
    protected Map<String, String> params;

    private AppConfig configHelper;

    /**
     * Taken from the RetrofitClient instance rather than built here, so none of the clients
     * configured in the constructor apply to it.
     */
    private final Api retrofitApi = RetrofitClient.getInstance().getApi();

    private final Api hlsApi;

    private final Api pdfApi;

    private final Api doubtNutApi;

    private final Api courseLiveDoubtApi;

    /**
     * Reassigned on each getDiscount call and read only there.
     */
    private Type type;

    private final SharedPreferences sharedPreferences;

    private final SharedPreferences tilesSharedPreferences;

    /**
     * Taken from sharedPreferences once in the constructor, so every getEditor caller shares one
     * editor and any changes still pending on it until commit or apply.
     */
    private final SharedPreferences.Editor editor;

    private final LoginManager loginManager;

    public CustomViewModel(@NonNull Application application) {
        super(application);
        // The ClientConfig that receives the SslTrustConfig is the same object handed to the
        // ApiInterceptor on the settings client.
        final ClientConfig clientConfig = new ClientConfig();
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        try {
            clientConfig.sslConfig = new SslTrustConfig();
        } catch (final KeyStoreException | KeyManagementException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        final SslTrustConfig sslConfig = (SslTrustConfig) clientConfig.sslConfig;
        // OkHttp takes the socket factory together with an X509TrustManager; both come from the
        // same SslTrustConfig, the trust manager being the first entry of its trustManagers array.
        httpClientBuilder.sslSocketFactory(sslConfig.getSocketFactory(), (X509TrustManager) sslConfig.trustManagers[0]);
        // Interceptors run in the order added, so ApiInterceptor sees each request before the
        // logger added below; that logger keeps its default level, NONE, and writes nothing.
        httpClientBuilder.addInterceptor(new ApiInterceptor(clientConfig));
        // All three phases on this client get 10 seconds; the PDF client below uses 180 and
        // getDefaultAppSettings uses 15.
        TimeUnit unit = TimeUnit.SECONDS;
        httpClientBuilder.connectTimeout(10L, unit);
        httpClientBuilder.readTimeout(10L, unit);
        httpClientBuilder.writeTimeout(10L, unit);
        httpClientBuilder.addInterceptor(loggingInterceptor);

        final OkHttpClient httpClient = httpClientBuilder.build();

        // Lenient parsing lets Gson accept input that strict mode rejects, such as unquoted names
        // or single-quoted strings.
        final Gson gson = new GsonBuilder().setLenient().create();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl("https://settings.edu-portal.example/");
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofitBuilder.client(httpClient);
        appSettingsApi = retrofitBuilder.build().create(Api.class);

        // No timeouts or extra interceptors are set, so OkHttp's defaults apply; with the scalars
        // converter below, responses come back as plain strings, and BODY logging prints them
        // whole.
        final OkHttpClient.Builder hlsClientBuilder = new OkHttpClient.Builder();
        final HttpLoggingInterceptor hlsLoggingInterceptor = new HttpLoggingInterceptor();
        hlsLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        hlsClientBuilder.addInterceptor(hlsLoggingInterceptor);
        final OkHttpClient hlsClient = hlsClientBuilder.build();

        // A fresh builder for each Api keeps the previous base URL, converter and client from
        // carrying over.
        retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
        retrofitBuilder.baseUrl("https://cdn.jwplayer.com/manifests/");
        retrofitBuilder.client(hlsClient);

        hlsApi = retrofitBuilder.build().create(Api.class);

        final OkHttpClient.Builder pdfClientBuilder = new OkHttpClient.Builder();
        // 180 seconds for connect, write and read leaves room for large transfers; BASIC logging
        // writes request and response lines but no bodies.
        pdfClientBuilder.connectTimeout(180L, unit);
        pdfClientBuilder.writeTimeout(180L, unit);
        pdfClientBuilder.readTimeout(180L, unit);
        final HttpLoggingInterceptor pdfLoggingInterceptor = new HttpLoggingInterceptor();
        pdfLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        pdfClientBuilder.addInterceptor(pdfLoggingInterceptor);
        final OkHttpClient pdfClient = pdfClientBuilder.build();

        retrofitBuilder = new Retrofit.Builder();
        // Plain Gson here, not lenient, so input that strict parsing rejects fails on this Api.
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        retrofitBuilder.baseUrl("https://files.edu-portal.example/");
        retrofitBuilder.client(pdfClient);

        pdfApi = retrofitBuilder.build().create(Api.class);

        // Unlike the settings client, this one sets no SSL factory or timeouts; logging is added
        // first, so it records each request before ApiInterceptor(2) handles it.
        final OkHttpClient.Builder doubtNutClientBuilder = new OkHttpClient.Builder();
        final HttpLoggingInterceptor doubtNutLoggingInterceptor = new HttpLoggingInterceptor();
        doubtNutLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        doubtNutClientBuilder.addInterceptor(doubtNutLoggingInterceptor);
        doubtNutClientBuilder.addInterceptor(new ApiInterceptor(2));
        final OkHttpClient doubtNutClient = doubtNutClientBuilder.build();

        retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()));
        retrofitBuilder.baseUrl(RetrofitClient.baseUrl);
        retrofitBuilder.client(doubtNutClient);
        doubtNutApi = retrofitBuilder.build().create(Api.class);

        final OkHttpClient.Builder courseLiveClientBuilder = new OkHttpClient.Builder();
        final HttpLoggingInterceptor courseLiveLoggingInterceptor = new HttpLoggingInterceptor();
        courseLiveLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        courseLiveClientBuilder.addInterceptor(courseLiveLoggingInterceptor);
        // RequestInterceptor takes the place of ApiInterceptor on this client, again after the
        // body logger.
        courseLiveClientBuilder.addInterceptor(new RequestInterceptor(1));
        final OkHttpClient courseLiveClient = courseLiveClientBuilder.build();

        retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()));
        retrofitBuilder.baseUrl("https://helpdesk.edu-portal.example/");
        retrofitBuilder.client(courseLiveClient);

        courseLiveDoubtApi = retrofitBuilder.build().create(Api.class);

        // AppUtils.getPreferences must return a non-null object, because edit() is called on it a
        // few lines below.
        sharedPreferences = AppUtils.getPreferences(getApplication());
        // This is null when no Application is available, so callers of getTilesSharedPreferences
        // must handle null.
        tilesSharedPreferences = (getApplication() == null ? null : getApplication().getSharedPreferences("TILES_CONFIG", Context.MODE_PRIVATE));
        editor = sharedPreferences.edit();
        loginManager = new LoginManager(getApplication());
        params = new HashMap<>();

        this.databaseManager = FireBaseDatabaseManager.getInstance(application);
        this.crashlytics = FirebaseCrashlytics.getInstance();

        // Body logging, then ApiInterceptor(3), with OkHttp's default timeouts and lenient Gson
        // against the reports host.
        final OkHttpClient.Builder finLearnClientBuilder = new OkHttpClient.Builder();
        final HttpLoggingInterceptor finLearnLoggingInterceptor = new HttpLoggingInterceptor();
        finLearnLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        finLearnClientBuilder.addInterceptor(finLearnLoggingInterceptor);
        finLearnClientBuilder.addInterceptor(new ApiInterceptor(3));
        final OkHttpClient finLearnClient = finLearnClientBuilder.build();

        retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()));
        retrofitBuilder.baseUrl("https://reports.edu-portal.example/");
        retrofitBuilder.client(finLearnClient);
        finLearnApi = retrofitBuilder.build().create(Api.class);
        // Reads AppConfig.INSTANCE once at construction; getConfigHelper returns that same object,
        // not a copy.
        configHelper = AppConfig.INSTANCE;
    }

    public void clearParams() {
        this.params.clear();
    }

    public Api getApi() {
        return this.retrofitApi;
    }

    public Api getAppSettingsApi() {
        return appSettingsApi;
    }

    public AppConfig getConfigHelper() {
        return configHelper;
    }

    public Api getCourseLiveDoubtApi() {
        return this.courseLiveDoubtApi;
    }

    /**
     * Builds a new client and Api on each call instead of returning appSettingsApi. It uses the
     * same settings host and lenient Gson, but with 15-second timeouts and BODY logging added
     * before ApiInterceptor(1). No SSL socket factory is set, so OkHttp's platform default
     * applies.
     */
    public Api getDefaultAppSettings() {
        try {
            new SslTrustConfig();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClientBuilder.addInterceptor(loggingInterceptor);
        TimeUnit unit = TimeUnit.SECONDS;
        httpClientBuilder.connectTimeout(15L, unit);
        httpClientBuilder.readTimeout(15L, unit);
        httpClientBuilder.writeTimeout(15L, unit);
        httpClientBuilder.addInterceptor(new ApiInterceptor(1));

        final OkHttpClient httpClient = httpClientBuilder.build();

        final Gson gson = new GsonBuilder().setLenient().create();

        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofitBuilder.baseUrl("https://settings.edu-portal.example/");
        retrofitBuilder.client(httpClient);

        return retrofitBuilder.build().create(Api.class);
    }

    /**
     * When DISCOUNT_MODEL is absent, getString yields null and Gson returns null for null input,
     * so callers get null rather than an exception; a stored value that is not valid JSON makes
     * fromJson throw.
     */
    public DiscountModel getDiscount() {
        this.type = new TypeToken<DiscountModel>() {
        }.getType();

        return new Gson().fromJson(this.sharedPreferences.getString("DISCOUNT_MODEL", null), this.type);
    }

    @Deprecated(since = "Stopped Supporting")
    public Api getDoubtNutApi() {
        return this.doubtNutApi;
    }

    public SharedPreferences.Editor getEditor() {
        return this.editor;
    }

    public Api getFinLearnApi() {
        return finLearnApi;
    }

    public Api getHlsApi() {
        return this.hlsApi;
    }

    public LoginManager getLoginManager() {
        return this.loginManager;
    }

    public Api getPdfApi() {
        return this.pdfApi;
    }

    public SharedPreferences getSharedPreferences() {
        return this.sharedPreferences;
    }

    /**
     * Builds a new client and Api on each call, with body logging before ApiInterceptor(4),
     * default timeouts and lenient Gson. Retrofit rejects a baseUrl that is not a valid HTTP or
     * HTTPS URL or whose path does not end in a slash, so a value ending in /api fails while one
     * ending in /api/ works.
     */
    public Api getStudyPassApi(final String baseUrl) {
        final OkHttpClient httpClient;
        final Retrofit.Builder retrofitBuilder;

        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClientBuilder.addInterceptor(loggingInterceptor);
        httpClientBuilder.addInterceptor(new ApiInterceptor(4));

        httpClient = httpClientBuilder.build();

        final Gson gson = new GsonBuilder().setLenient().create();

        retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.client(httpClient);

        return retrofitBuilder.build().create(Api.class);
    }

    public SharedPreferences getTilesSharedPreferences() {
        return this.tilesSharedPreferences;
    }

    /**
     * Nothing happens when errorView is null. 404, 400, 500 and 504 each show one message, and 401
     * also calls logout after its message. Any other code, such as 403, shows nothing. The 504
     * case runs on into default, which only breaks.
     */
    public void handleError(final ErrorView errorView, final int responseCode) {
        if (errorView != null) {
            switch (responseCode) {
                // 1001 lies outside the HTTP status range; all three handlers map it to the
                // internet_unavailable message.
                case 1001: {
                    this.showMessage(errorView, R.string.internet_unavailable);
                    break;
                }
                case 404: {
                    this.showMessage(errorView, R.string.no_course_dts_fnd);
                    break;
                }
                case 400: {
                    this.showMessage(errorView, R.string.bad_credentials);
                    break;
                }
                case 401: {
                    this.showMessage(errorView, R.string.session_expires);
                    errorView.logout();
                    return;
                }
                case 500: {
                    this.showMessage(errorView, R.string.server_error);
                    return;
                }
                case 504: {
                    this.showMessage(errorView, R.string.server_unavailable);
                }
                default:{
                    break;
                }
            }
        }

        return;
    }

    /**
     * Differs from handleError in its default: any code other than 401 and 1001 shows
     * invalid_response_code, so a 500 here shows that text rather than server_error.
     */
    public void handleErrorAuth(final ErrorView errorView, final int responseCode) {
        if (errorView != null) {
            switch (responseCode) {
                case 401: {
                    this.showMessage(errorView, R.string.session_expires);
                    errorView.logout();
                    return;
                }
                case 1001: {
                    this.showMessage(errorView, R.string.internet_unavailable);
                    return;
                }
                default: {
                    this.showMessage(errorView, R.string.invalid_response_code);
                }
            }
        }

        return;
    }

    /**
     * Only 401 and 1001 give feedback; every other code is ignored, as is a null errorView.
     */
    public void handleErrorTestAttempt(final ErrorView errorView, final int responseCode) {
        if (errorView != null) {
            switch (responseCode) {
                case 401: {
                    this.showMessage(errorView, R.string.session_expires);
                    errorView.logout();
                    return;
                }
                case 1001: {
                    this.showMessage(errorView, R.string.internet_unavailable);
                    return;
                }
                default: {
                }
            }
        }

        return;
    }

    public boolean isOnline() {
        return AppUtils.isNetworkAvailable(getApplication());
    }

    /**
     * errorView must be non-null, since setLayoutForNoResult is called on it; the handlers check
     * this first. Because it shows a Toast, it must run on a thread with a Looper, normally the
     * main thread.
     */
    public void showMessage(final ErrorView errorView, @StringRes final int stringId) {
        final String msg = getApplication().getResources().getString(stringId);
        Log.d("CustomViewModel", msg);
        Toast.makeText(getApplication(), getApplication().getResources().getString(stringId), Toast.LENGTH_SHORT).show();
        errorView.setLayoutForNoResult(getApplication().getResources().getString(stringId));
    }

}
