/*
 * Each public fetch method checks its arguments and then either enqueues one Retrofit call and
 * returns, or reports the offline code at once. The callback either forwards the reply's data to
 * the listener, or sends the failure through handleError. Fetchers and the no-argument readers at
 * the end are paired through shared preference keys. SEN_NIFTY holds the whole Sensex/Nifty reply.
 * The commodities, currencies, top gainers, TOP_LOOSERS and trending news keys hold only the list
 * taken from the reply's data. Featured stocks, share search and share detail are passed on
 * without being stored. Every Intrinsics.checkNotNullParameter call throws NullPointerException
 * naming the parameter when given null.
 */
package com.tornevo.core.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.tornevo.core.model.CommoditiesModel;
import com.tornevo.core.model.CommoditiesResponseModel;
import com.tornevo.core.model.CurrenciesResponseModel;
import com.tornevo.core.model.CurrencyModel;
import com.tornevo.core.model.FeaturedStocksResponseModel;
import com.tornevo.core.model.SearchSharesResponseModel;
import com.tornevo.core.model.SensexNiftyResponseModel;
import com.tornevo.core.model.ShareDetailResponseModel;
import com.tornevo.core.model.TopGainerX;
import com.tornevo.core.model.TopGainersResponseModel;
import com.tornevo.core.model.TopLooser;
import com.tornevo.core.model.TopLoosersResponseModel;
import com.tornevo.core.model.TrendingNew;
import com.tornevo.core.model.TrendingNewsResponseModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import listeners.SensexListener;
import listeners.ShareDetailListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches market data through getFinLearnApi and hands it to a SensexListener or
 * ShareDetailListener. Several replies are also stored in shared preferences, where the cached
 * getters at the end of the class read them back. Errors go to handleError with one scheme: 1001
 * when offline, 500 when the call fails, otherwise the response code.
 */
public final class SensexDataViewModel extends CustomViewModel {
    /**
     * Loading flag exposed to observers. It is created non-null in the constructor and can be
     * replaced through setLoading, which rejects null.
     */
    private MutableLiveData<Boolean> isLoading;


    public SensexDataViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.isLoading = new MutableLiveData<>();
    }

    /**
     * Reads back the whole reply that getSenNiftyData stores under SEN_NIFTY. Before any
     * successful fetch the key is missing, so the null default goes to Gson, which returns null
     * for a null string. Callers then receive null rather than an empty model. Unlike the list
     * readers below, this method has no try/catch, so a Gson parsing exception reaches the caller.
     */
    public final SensexNiftyResponseModel getCachedSenNifty() {
        Type type = new TypeToken<SensexNiftyResponseModel>() {
        }.getType();
        Gson gson = new Gson();
        String json = getSharedPreferences().getString("SEN_NIFTY", null);
        Object fromJson = gson.fromJson(json, type);
        return (SensexNiftyResponseModel) fromJson;
    }

    /**
     * Here and in every fetch below, success depends only on response.raw().isSuccessful(), with
     * no bound on the response code as in SearchViewModel.
     */
    public final void getCommodities(final SensexListener sensexListener) {
        Intrinsics.checkNotNullParameter(sensexListener, "listener");
        if (isOnline()) {
            getFinLearnApi().getCommodities().enqueue(new Callback<CommoditiesResponseModel>() {
                @Override
                public void onFailure(Call<CommoditiesResponseModel> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    // A call that got no HTTP reply is reported as 500, the same code a real
                    // server-error response would produce.
                    handleError(sensexListener, 500);
                }

                @Override
                public void onResponse(Call<CommoditiesResponseModel> call, Response<CommoditiesResponseModel> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    // On success the commodity list is written to preferences first and then
                    // handed to the listener. Only the list inside data is serialized, which
                    // matches the List<CommoditiesModel> type that the no-argument
                    // getCommodities() parses from the same key.
                    if (response.raw().isSuccessful()) {
                        @SuppressLint({"CommitPrefEdits"})
                        SharedPreferences.Editor putString = getSharedPreferences().edit().putString("COMMODITIES_DATA_MODEL", new Gson().toJson(response.body().getData().getCommodities()));

                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background. A cached read made right after this call therefore
                        // already sees the new list.
                        putString.apply();

                        sensexListener.setCommoditiesData(response.body().getData().getCommodities());

                    } else {
                        handleError(sensexListener, response.raw().code());
                    }
                }
            });
            // Returning here keeps the offline handleError(1001) below from also firing after a
            // call has been queued. Every fetch method in this class ends its online branch the
            // same way.
            return;
        }
        handleError(sensexListener, 1001);
    }

    public final void getCurrencies(final SensexListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        if (isOnline()) {
            getFinLearnApi().getCurrencies().enqueue(new Callback<CurrenciesResponseModel>() {
                @Override
                public void onFailure(Call<CurrenciesResponseModel> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    handleError(listener, 500);
                }

                @Override
                public void onResponse(Call<CurrenciesResponseModel> call, Response<CurrenciesResponseModel> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.raw().isSuccessful()) {
                        @SuppressLint({"CommitPrefEdits"})
                        SharedPreferences.Editor putString = getSharedPreferences().edit().putString("CURRENCIES_DATA_MODEL", new Gson().toJson(response.body().getData().getCurrency()));
                        putString.apply();
                        SensexListener sensexListener = listener;
                        CurrenciesResponseModel body = response.body();
                        Intrinsics.checkNotNull(body);

                        sensexListener.setCurrencies(response.body().getData().getCurrency());

                    } else {
                        handleError(listener, response.raw().code());
                    }
                }
            });
            return;
        }
        handleError(listener, 1001);
    }

    public final void getFeaturedStocks(final SensexListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        if (isOnline()) {
            getFinLearnApi().getFeaturedStocks().enqueue(new Callback<FeaturedStocksResponseModel>() {
                @Override
                public void onFailure(Call<FeaturedStocksResponseModel> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    handleError(listener, 500);
                }

                @Override
                public void onResponse(Call<FeaturedStocksResponseModel> call, Response<FeaturedStocksResponseModel> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    // Featured stocks are not cached. On success the whole data object goes to the
                    // listener, and the return skips the handleError call that follows.
                    if (response.raw().isSuccessful()) {
                        SensexListener sensexListener = listener;
                        FeaturedStocksResponseModel body = response.body();
                        Intrinsics.checkNotNull(body);
                        sensexListener.setFeaturedStocksData(response.body().getData());
                        return;
                    }
                    handleError(listener, response.raw().code());
                }
            });
            return;
        }
        handleError(listener, 1001);
    }

    public final void getSearchShares(final SensexListener listener, String words) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Only null is rejected, so any other value of words, including an empty one, is sent to
        // the server as given.
        Intrinsics.checkNotNullParameter(words, "words");
        if (isOnline()) {
            getFinLearnApi().searchShares(words).enqueue(new Callback<SearchSharesResponseModel>() {
                @Override
                public void onFailure(Call<SearchSharesResponseModel> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    handleError(listener, 500);
                }

                @Override
                public void onResponse(Call<SearchSharesResponseModel> call, Response<SearchSharesResponseModel> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.raw().isSuccessful()) {
                        SensexListener sensexListener = listener;
                        SearchSharesResponseModel body = response.body();
                        Intrinsics.checkNotNull(body);
                        // Only the all-shares list inside data reaches the listener, and nothing
                        // is stored.
                        sensexListener.setSearchData(response.body().getData().getAll_shares());
                        return;
                    }
                    handleError(listener, response.raw().code());
                }
            });
            return;
        }
        handleError(listener, 1001);
    }

    public final void getSenNiftyData(final SensexListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        if (isOnline()) {
            getFinLearnApi().getSensexNifty().enqueue(new Callback<SensexNiftyResponseModel>() {
                @Override
                public void onFailure(Call<SensexNiftyResponseModel> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    handleError(listener, 500);
                }

                @Override
                public void onResponse(Call<SensexNiftyResponseModel> call, Response<SensexNiftyResponseModel> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.raw().isSuccessful()) {
                        @SuppressLint({"CommitPrefEdits"})
                        SharedPreferences.Editor putString = getSharedPreferences().edit().putString("SEN_NIFTY", new Gson().toJson(response.body()));

                        putString.apply();
                        SensexListener sensexListener = listener;

                        sensexListener.setSensexNiftyData(response.body());

                        return;
                    }
                    handleError(listener, response.raw().code());
                }
            });
            return;
        }
        handleError(listener, 1001);
    }

    /**
     * Reports to a ShareDetailListener rather than a SensexListener. A failed call and a
     * non-success reply each pass a fixed message to emptyDataSet before handleError: "Server
     * error" and "Something went wrong" respectively. The offline path calls only handleError with
     * 1001 and does not call emptyDataSet.
     */
    public final void getShareDetail(final ShareDetailListener listener, String trackingid) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(trackingid, "trackingid");
        if (isOnline()) {
            getFinLearnApi().getShareDetail(trackingid).enqueue(new Callback<ShareDetailResponseModel>() {
                @Override
                public void onFailure(Call<ShareDetailResponseModel> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    listener.emptyDataSet("Server error");
                    handleError(listener, 500);
                }

                @Override
                public void onResponse(Call<ShareDetailResponseModel> call, Response<ShareDetailResponseModel> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.raw().isSuccessful()) {
                        ShareDetailListener shareDetailListener = listener;
                        ShareDetailResponseModel body = response.body();
                        Intrinsics.checkNotNull(body);
                        // Only the details inside data are passed on, and nothing is stored.
                        shareDetailListener.setShareData(response.body().getData().getDetails());
                        return;
                    }
                    listener.emptyDataSet("Something went wrong");
                    handleError(listener, response.raw().code());
                }
            });
            return;
        }
        handleError(listener, 1001);
    }

    public final void getTopGainers(final SensexListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        if (isOnline()) {
            getFinLearnApi().getTopGainers().enqueue(new Callback<TopGainersResponseModel>() {
                @Override
                public void onFailure(Call<TopGainersResponseModel> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    handleError(listener, 500);
                }

                @Override
                public void onResponse(Call<TopGainersResponseModel> call, Response<TopGainersResponseModel> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.raw().isSuccessful()) {
                        @SuppressLint({"CommitPrefEdits"})
                        SharedPreferences.Editor putString = getSharedPreferences().edit().putString("TOP_GAINERS_MODEL", new Gson().toJson(response.body().getData().getTop_gainers()));
                        putString.apply();
                        SensexListener sensexListener = listener;
                        TopGainersResponseModel body = response.body();
                        Intrinsics.checkNotNull(body);
                        sensexListener.setTopGainersData(response.body().getData().getTop_gainers());

                        return;
                    }
                    handleError(listener, response.raw().code());
                }
            });
            return;
        }
        handleError(listener, 1001);
    }

    public final void getTopLoosers(final SensexListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        if (isOnline()) {
            getFinLearnApi().getTopLoosers().enqueue(new Callback<TopLoosersResponseModel>() {
                @Override    public void onFailure(Call<TopLoosersResponseModel> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    handleError(listener, 500);
                }

                @Override    public void onResponse(Call<TopLoosersResponseModel> call, Response<TopLoosersResponseModel> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.raw().isSuccessful()) {
                        @SuppressLint({"CommitPrefEdits"})
                        SharedPreferences.Editor putString = getSharedPreferences().edit().putString("TOP_LOOSERS_MODEL", new Gson().toJson(response.body().getData().getTop_loosers()));

                        putString.apply();
                        SensexListener sensexListener = listener;
                        TopLoosersResponseModel body = response.body();
                        Intrinsics.checkNotNull(body);
                        sensexListener.setTopLoosersData(response.body().getData().getTop_loosers());
                        return;
                    }
                    handleError(listener, response.raw().code());
                }
            });
            return;
        }
        handleError(listener, 1001);
    }

    public final void getTrendingNews(final SensexListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        if (isOnline()) {
            getFinLearnApi().getTrendingNews().enqueue(new Callback<TrendingNewsResponseModel>() {
                @Override
                public void onFailure(Call<TrendingNewsResponseModel> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    handleError(listener, 500);

                }

                @Override
                public void onResponse(Call<TrendingNewsResponseModel> call, Response<TrendingNewsResponseModel> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.raw().isSuccessful()) {
                        // Stores the trending news list under TRENDING_NEWS_MODEL before the
                        // listener is called. The no-argument getTrendingNews() parses it as a
                        // List<TrendingNew>.
                        SharedPreferences.Editor putString = getSharedPreferences().edit().putString("TRENDING_NEWS_MODEL", new Gson().toJson(response.body().getData().getTrending_news()));
                        putString.apply();
                        for (TrendingNew news : response.body().getData().getTrending_news()) {

                        }
                        SensexListener sensexListener = listener;
                        TrendingNewsResponseModel body = response.body();
                        Intrinsics.checkNotNull(body);
                        sensexListener.setTrendingNewsData(response.body().getData().getTrending_news());

                        return;
                    }
                    handleError(listener, response.raw().code());
                }
            });
            return;
        }
        handleError(listener, 1001);
    }

    public final MutableLiveData<Boolean> isLoading() {
        return this.isLoading;
    }

    /**
     * Swaps the whole LiveData instance instead of setting its value. Observers already attached
     * to the previous instance stay on it, while later calls to isLoading() return the new one.
     */
    public final void setLoading(MutableLiveData<Boolean> mutableLiveData) {
        Intrinsics.checkNotNullParameter(mutableLiveData, "<set-?>");
        this.isLoading = mutableLiveData;
    }

    // The cached lists fall back to an empty list when nothing usable is stored.
    public final List<CommoditiesModel> getCommodities() {
        // Overloads the fetcher of the same name: with no argument it reads the list stored by
        // getCommodities(SensexListener). When the key is missing, the default "{}" is a JSON
        // object rather than an array, so Gson throws while parsing it as a list. The catch then
        // returns a new empty list. A stored "null" parses to null, checkNotNull throws, and the
        // same catch applies.
        try {
            Type type = new TypeToken<List<CommoditiesModel>>() {
            }.getType();
            Gson gson = new Gson();
            String json = getSharedPreferences().getString("COMMODITIES_DATA_MODEL", "{}");
            Object fromJson = gson.fromJson(json, type);
            Intrinsics.checkNotNull(fromJson);
            // The raw cast is unchecked. The elements were built as CommoditiesModel because of
            // the TypeToken above.
            return (List) fromJson;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Reads CURRENCIES_DATA_MODEL, written by getCurrencies(SensexListener). It falls back to a
     * new empty list in the same ways as getCommodities().
     */
    public final List<CurrencyModel> getCurrencies() {
        try {
            Type type = new TypeToken<List<CurrencyModel>>() {
            }.getType();
            Gson gson = new Gson();
            String json = getSharedPreferences().getString("CURRENCIES_DATA_MODEL", "{}");
            Object fromJson = gson.fromJson(json, type);
            Intrinsics.checkNotNull(fromJson);
            return (List) fromJson;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Reads TOP_GAINERS_MODEL, written by getTopGainers(SensexListener). A missing key or an
     * unparsable value yields a new empty list.
     */
    public final List<TopGainerX> getTopGainers() {
        try {
            Type type = new TypeToken<List<TopGainerX>>() {
            }.getType();
            Gson gson = new Gson();
            String json = getSharedPreferences().getString("TOP_GAINERS_MODEL", "{}");
            Object fromJson = gson.fromJson(json, type);
            Intrinsics.checkNotNull(fromJson);
            return (List) fromJson;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Reads TOP_LOOSERS_MODEL, written by getTopLoosers(SensexListener). A missing key or an
     * unparsable value yields a new empty list.
     */
    public final List<TopLooser> getTopLoosers() {
        try {
            Type type = new TypeToken<List<TopLooser>>() {
            }.getType();
            Gson gson = new Gson();
            String json = getSharedPreferences().getString("TOP_LOOSERS_MODEL", "{}");
            Object fromJson = gson.fromJson(json, type);
            Intrinsics.checkNotNull(fromJson);
            return (List) fromJson;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Reads TRENDING_NEWS_MODEL, written by getTrendingNews(SensexListener). The "{}" default and
     * any parse failure both end in the catch, which returns a new empty list.
     */
    public final List<TrendingNew> getTrendingNews() {
        try {
            Type type = new TypeToken<List<TrendingNew>>() {
            }.getType();
            Gson gson = new Gson();
            String json = getSharedPreferences().getString("TRENDING_NEWS_MODEL", "{}");
            Object fromJson = gson.fromJson(json, type);
            Intrinsics.checkNotNull(fromJson);
            return (List) fromJson;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
