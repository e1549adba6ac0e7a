package com.tornevo.core.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.AndroidViewModel;

import com.tornevo.core.R;
import com.tornevo.core.fragment.ClientConfig;
import com.tornevo.core.model.DiscountModel;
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

import analytics.AnalyticsTracker;
import api.ApiInterceptor;
import api.ApiProvider;
import api.RetrofitService;
import callbacks.ErrorView;
import config.AppConfig;
import database.FirebaseDatabaseManager;
import endpoints.Urls;
import gsonconverter.GsonConverter;
import httpclient.HttpClient;
import httpclient.HttpClientBuilder;
import interceptor.RequestInterceptor;
import logging.LoggingInterceptor;
import restclient.RetrofitBuilder;
import stringconverter.StringConverterFactory;

/**
 * Base ViewModel that builds the Retrofit services the screens use and holds shared preferences,
 * login and Firebase handles. The fixed services are built once per instance in the constructor.
 * getStudyPassApi and getDefaultAppSettings build a new one on every call.
 */
public class CustomViewModel extends AndroidViewModel {
    private final RetrofitService appSettingsApi;

    private final RetrofitService finLearnApi;

    protected FirebaseDatabaseManager databaseManager;

    protected FirebaseCrashlytics crashlytics;

    protected Map<String, String> params;

    private AppConfig configHelper;

    /**
     * Taken from the ApiProvider instance rather than built here, so none of the clients
     * configured in the constructor apply to it.
     */
    private final RetrofitService retrofitApi = ApiProvider.getInstance().getService();

    private final RetrofitService hlsApi;

    private final RetrofitService pdfApi;

    private final RetrofitService doubtNutApi;

    private final RetrofitService courseLiveDoubtApi;

    private Type type;

    private final SharedPreferences sharedPreferences;

    private final SharedPreferences tilesSharedPreferences;

    private final SharedPreferences.Editor editor;

    private final LoginManager loginManager;

    public CustomViewModel(@NonNull Application application) {
        super(application);
        // The same clientConfig goes to ApiInterceptor and, through sslConfig, to the socket
        // factory, so both work from one SslTrustConfig.
        final ClientConfig clientConfig = new ClientConfig();
        final LoggingInterceptor loggingInterceptor = new LoggingInterceptor(0);
        try {
            clientConfig.sslConfig = new SslTrustConfig();
        } catch (final KeyStoreException | KeyManagementException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        final HttpClientBuilder httpClientBuilder = new HttpClientBuilder();
        final SslTrustConfig sslConfig = (SslTrustConfig) clientConfig.sslConfig;
        // The first trust manager of the config is the one paired with the socket factory.
        httpClientBuilder.setSslSocketFactory(sslConfig, (X509TrustManager) sslConfig.trustManagers[0]);
        httpClientBuilder.interceptors.add(new ApiInterceptor(clientConfig));
        TimeUnit unit = TimeUnit.SECONDS;
        // The settings client allows 10 each for connect, read and write. The file client below
        // allows 180, and getDefaultAppSettings allows 15.
        httpClientBuilder.setConnectTimeout(10L);
        httpClientBuilder.setReadTimeout(10L);
        httpClientBuilder.setWriteTimeout(10L);
        httpClientBuilder.interceptors.add(loggingInterceptor);

        final HttpClient httpClient = new HttpClient(httpClientBuilder);

        // Lenient parsing lets Gson accept slightly malformed JSON from the settings endpoint
        // instead of failing the call.
        final Gson gson = new GsonBuilder().setLenient().create();

        RetrofitBuilder retrofitBuilder = new RetrofitBuilder();
        retrofitBuilder.setBaseUrl("https://settings.edu-portal.example/");
        ((ArrayList) retrofitBuilder.converterFactories).add(GsonConverter.create(gson));
        retrofitBuilder.client = httpClient;
        appSettingsApi = (RetrofitService) retrofitBuilder.build().create(RetrofitService.class);

        // This manifest client sets no timeouts and adds no ApiInterceptor, unlike the settings
        // client.
        final HttpClientBuilder hlsClientBuilder = new HttpClientBuilder();
        final LoggingInterceptor hlsLoggingInterceptor = new LoggingInterceptor(0);
        hlsLoggingInterceptor.level = 4;
        hlsClientBuilder.interceptors.add(hlsLoggingInterceptor);
        final HttpClient hlsClient = new HttpClient(hlsClientBuilder);

        // Manifests are read as plain strings, so this service uses the string converter instead
        // of Gson.
        retrofitBuilder = new RetrofitBuilder();
        ((ArrayList) retrofitBuilder.converterFactories).add(new StringConverterFactory());
        retrofitBuilder.setBaseUrl("https://cdn.jwplayer.com/manifests/");
        retrofitBuilder.client = hlsClient;

        hlsApi = (RetrofitService) retrofitBuilder.build().create(RetrofitService.class);

        final HttpClientBuilder pdfClientBuilder = new HttpClientBuilder();
        // File transfers get 180 on each timeout, 18 times the settings client's 10.
        pdfClientBuilder.setConnectTimeout(180L);
        pdfClientBuilder.setWriteTimeout(180L);
        pdfClientBuilder.setReadTimeout(180L);
        final LoggingInterceptor pdfLoggingInterceptor = new LoggingInterceptor(0);
        pdfLoggingInterceptor.level = 1;
        pdfClientBuilder.interceptors.add(pdfLoggingInterceptor);
        final HttpClient pdfClient = new HttpClient(pdfClientBuilder);

        // Only this service parses with a default, non-lenient Gson.
        retrofitBuilder = new RetrofitBuilder();
        ((ArrayList) retrofitBuilder.converterFactories).add(GsonConverter.create(new Gson()));
        retrofitBuilder.setBaseUrl("https://files.edu-portal.example/");
        retrofitBuilder.client = pdfClient;

        pdfApi = (RetrofitService) retrofitBuilder.build().create(RetrofitService.class);

        final HttpClientBuilder doubtNutClientBuilder = new HttpClientBuilder();
        final LoggingInterceptor doubtNutLoggingInterceptor = new LoggingInterceptor(0);
        doubtNutLoggingInterceptor.level = 4;
        doubtNutClientBuilder.interceptors.add(doubtNutLoggingInterceptor);
        doubtNutClientBuilder.interceptors.add(new ApiInterceptor(2));
        final HttpClient doubtNutClient = new HttpClient(doubtNutClientBuilder);

        retrofitBuilder = new RetrofitBuilder();
        ((ArrayList) retrofitBuilder.converterFactories).add(GsonConverter.create(new GsonBuilder().setLenient().create()));
        retrofitBuilder.setBaseUrl(Urls.BASE_URL);
        retrofitBuilder.client = doubtNutClient;
        doubtNutApi = (RetrofitService) retrofitBuilder.build().create(RetrofitService.class);

        final HttpClientBuilder courseLiveClientBuilder = new HttpClientBuilder();
        final LoggingInterceptor courseLiveLoggingInterceptor = new LoggingInterceptor(0);
        courseLiveLoggingInterceptor.level = 4;
        courseLiveClientBuilder.interceptors.add(courseLiveLoggingInterceptor);
        courseLiveClientBuilder.interceptors.add(new RequestInterceptor(1));
        final HttpClient courseLiveClient = new HttpClient(courseLiveClientBuilder);

        retrofitBuilder = new RetrofitBuilder();
        ((ArrayList) retrofitBuilder.converterFactories).add(GsonConverter.create(new GsonBuilder().setLenient().create()));
        retrofitBuilder.setBaseUrl("https://helpdesk.edu-portal.example/");
        retrofitBuilder.client = courseLiveClient;

        courseLiveDoubtApi = (RetrofitService) retrofitBuilder.build().create(RetrofitService.class);

        sharedPreferences = AppUtils.getPreferences(getApplication());
        // This is null when no Application is available, so callers of getTilesSharedPreferences
        // must handle null. Mode 0 is Context.MODE_PRIVATE.
        tilesSharedPreferences = (getApplication() == null ? null : getApplication().getSharedPreferences("TILES_CONFIG", 0));
        // One editor is shared by everyone who calls getEditor. Edits persist only after apply or
        // commit.
        editor = sharedPreferences.edit();
        loginManager = new LoginManager(getApplication());
        // Starts empty and keeps its entries across requests until clearParams is called.
        params = new HashMap<>();

        this.databaseManager = FirebaseDatabaseManager.getInstance(application);
        this.crashlytics = FirebaseCrashlytics.getInstance();

        final HttpClientBuilder finLearnClientBuilder = new HttpClientBuilder();
        final LoggingInterceptor finLearnLoggingInterceptor = new LoggingInterceptor(0);
        finLearnLoggingInterceptor.level = 4;
        finLearnClientBuilder.interceptors.add(finLearnLoggingInterceptor);
        finLearnClientBuilder.interceptors.add(new ApiInterceptor(3));
        final HttpClient finLearnClient = new HttpClient(finLearnClientBuilder);

        retrofitBuilder = new RetrofitBuilder();
        ((ArrayList) retrofitBuilder.converterFactories).add(GsonConverter.create(new GsonBuilder().setLenient().create()));
        retrofitBuilder.setBaseUrl("https://reports.edu-portal.example/");
        retrofitBuilder.client = finLearnClient;
        finLearnApi = (RetrofitService) retrofitBuilder.build().create(RetrofitService.class);
        configHelper = AppConfig.INSTANCE;
    }

    /**
     * This is the only place in this class that empties params. Call it before filling params for
     * a new request.
     */
    public void clearParams() {
        this.params.clear();
    }

    public RetrofitService getApi() {
        return this.retrofitApi;
    }

    public RetrofitService getAppSettingsApi() {
        return appSettingsApi;
    }

    public AppConfig getConfigHelper() {
        return configHelper;
    }

    public RetrofitService getCourseLiveDoubtApi() {
        return this.courseLiveDoubtApi;
    }

    /**
     * Builds a fresh settings service on each call with timeouts of 15 and ApiInterceptor(1), and
     * without the SSL setup used by getAppSettingsApi. Keep the returned service instead of
     * calling this repeatedly.
     */
    public RetrofitService getDefaultAppSettings() {
        try {
            new SslTrustConfig();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        final HttpClientBuilder httpClientBuilder = new HttpClientBuilder();
        final LoggingInterceptor loggingInterceptor = new LoggingInterceptor(0);
        loggingInterceptor.level = 4;
        httpClientBuilder.interceptors.add(loggingInterceptor);
        TimeUnit unit = TimeUnit.SECONDS;
        httpClientBuilder.setConnectTimeout(15L);
        httpClientBuilder.setReadTimeout(15L);
        httpClientBuilder.setWriteTimeout(15L);
        httpClientBuilder.interceptors.add(new ApiInterceptor(1));

        final HttpClient httpClient = new HttpClient(httpClientBuilder);

        final Gson gson = new GsonBuilder().setLenient().create();

        final RetrofitBuilder retrofitBuilder = new RetrofitBuilder();
        ((ArrayList) retrofitBuilder.converterFactories).add(GsonConverter.create(gson));
        retrofitBuilder.setBaseUrl("https://settings.edu-portal.example/");
        retrofitBuilder.client = httpClient;

        return (RetrofitService) retrofitBuilder.build().create(RetrofitService.class);
    }

    /**
     * Returns null when DISCOUNT_MODEL was never stored, because Gson maps a null string to null.
     * Each call also overwrites the shared type field.
     */
    public DiscountModel getDiscount() {
        this.type = new TypeToken<DiscountModel>() {
        }.getType();

        final DiscountModel discountModel = new Gson().fromJson(this.sharedPreferences.getString("DISCOUNT_MODEL", null), this.type);

        return discountModel;
    }

    @Deprecated(since = "Stopped Supporting")
    public RetrofitService getDoubtNutApi() {
        return this.doubtNutApi;
    }

    public SharedPreferences.Editor getEditor() {
        return this.editor;
    }

    public RetrofitService getFinLearnApi() {
        return finLearnApi;
    }

    public RetrofitService getHlsApi() {
        return this.hlsApi;
    }

    public LoginManager getLoginManager() {
        return this.loginManager;
    }

    public RetrofitService getPdfApi() {
        return this.pdfApi;
    }

    public SharedPreferences getSharedPreferences() {
        return this.sharedPreferences;
    }

    /**
     * Creates a new client and service on every call, with ApiInterceptor(4) and no timeouts set.
     * baseUrl is passed to the builder as given.
     */
    public RetrofitService getStudyPassApi(final String baseUrl) {
        final HttpClient httpClient;
        final RetrofitBuilder retrofitBuilder;

        final HttpClientBuilder httpClientBuilder = new HttpClientBuilder();
        final LoggingInterceptor loggingInterceptor = new LoggingInterceptor(0);
        loggingInterceptor.level = 4;
        httpClientBuilder.interceptors.add(loggingInterceptor);
        httpClientBuilder.interceptors.add(new ApiInterceptor(4));

        httpClient = new HttpClient(httpClientBuilder);

        final Gson gson = new GsonBuilder().setLenient().create();

        retrofitBuilder = new RetrofitBuilder();
        ((ArrayList) retrofitBuilder.converterFactories).add(GsonConverter.create(gson));
        retrofitBuilder.setBaseUrl(baseUrl);
        retrofitBuilder.client = httpClient;

        return (RetrofitService) retrofitBuilder.build().create(RetrofitService.class);
    }

    public SharedPreferences getTilesSharedPreferences() {
        return this.tilesSharedPreferences;
    }

    /**
     * Maps a response code to a user message through showMessage. 1001 is the code used for a
     * missing network. A null errorView shows nothing, and so does any code not listed here.
     */
    public void handleError(final ErrorView errorView, final int responseCode) {
        if (errorView != null) {
            switch (responseCode) {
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
                    // A 401 also logs the user out after the message is shown.
                    this.showMessage(errorView, R.string.session_expires);
                    errorView.logout();
                    return;
                }
                case 500: {
                    this.showMessage(errorView, R.string.server_error);
                    return;
                }
                // 504 falls through into default, which only breaks.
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
     * Handles 401 and 1001 the same way as handleError. Every other code shows the generic
     * invalid-response message.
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
     * Only 401 and 1001 produce a message here. Any other code is ignored.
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
     * Shows the same text twice: as a short toast and in the no-result layout of errorView.
     * errorView must be non-null. The handle methods check this before calling.
     */
    public void showMessage(final ErrorView errorView, @StringRes final int stringId) {
        final String msg = getApplication().getResources().getString(stringId);
        AnalyticsTracker.logMessage();
        Toast.makeText(getApplication(), getApplication().getResources().getString(stringId), Toast.LENGTH_SHORT).show();
        errorView.setLayoutForNoResult(getApplication().getResources().getString(stringId));
    }

}
