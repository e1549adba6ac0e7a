/*
 * Declares the single YouTube search call that RetrofitYoutube builds a service for.
 */
package com.tornevo.core.retrofit;

import com.tornevo.core.model.YoutubeDataApiModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * YouTube Data API v3, at the youtube_api_url setting.
 */
public interface YoutubeApi {

    /**
     * The path is relative to the base URL; each argument becomes a query parameter, and Retrofit
     * leaves out a String one passed as null.
     */
    @GET("search")
    Call<YoutubeDataApiModel> getChannelVideos(@Query("part") String part, @Query("key") String key,
                                               @Query("channelId") String channelId, @Query("order") String order,
                                               @Query("maxResults") int maxResults);
}
