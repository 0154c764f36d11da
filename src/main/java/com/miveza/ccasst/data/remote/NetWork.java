/*
 * Builds the CApi implementation. Each retrofit() call creates a new OkHttp client with a disk
 * cache and a connect timeout, and reads the base URL from saved preferences, falling back to a
 * built-in one. It registers the scalars converter before Gson, so String types are not claimed by
 * Gson.
 */
package com.miveza.ccasst.data.remote;

import com.blankj.utilcode.util.SPUtils;
import com.miveza.ccasst.app.MyApplication;
import com.miveza.ccasst.data.remote.api.CApi;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 封装Retrofit
 */
class NetWork {

    /**
     * Seconds; only the connect timeout uses it.
     */
    private static final long TIMEOUT = 10;

    /**
     * Setting that points the app at another server; read once, when ApiManager is created.
     */
    static final String BASE_URL = "base_url";

    private static OkHttpClient initOkHttpClient() {
        // OkHttp caches only GET responses, so CApi's POST calls never use this cache.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 80 MB 响应缓存
        builder.cache(new Cache(new File(MyApplication.getInstance().getCacheDir(), "CcAgentCache"), 1024 * 1024 * 80));
        builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        return builder.build();
    }

    static CApi retrofit() {
        OkHttpClient client = initOkHttpClient();
        // The stored URL must end in '/', or Retrofit's baseUrl throws IllegalArgumentException.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(SPUtils.getInstance().getString(BASE_URL, "https://applogin.service.example:9443/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        return retrofit.create(CApi.class);
    }
}
