/*
 * OkHttp interceptor that rewrites the request to be served only from cache when the device
 * reports no connection. Cached entries up to 28 days stale are accepted. With a connection, the
 * request proceeds unchanged.
 */
package com.miveza.ccasst.data.remote.interceptor;

import com.blankj.utilcode.util.NetworkUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @desc : 无网络时强制使用缓存
 */
public class BaseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkUtils.isConnected()) {
            // With onlyIfCached, a cache miss gets OkHttp's 504 response instead of a network
            // attempt.
            CacheControl cacheControl = new CacheControl.Builder()
                    .onlyIfCached()
                    .maxStale(28, TimeUnit.DAYS)
                    .build();
            request = request.newBuilder()
                    .cacheControl(cacheControl)
                    .build();
        }
        return chain.proceed(request);
    }
}
