/*
 * Fetches whatever URL is passed in; @Streaming returns the body unread, so the caller must
 * consume and close it.
 */
package com.miveza.ccasst.data.remote.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadApi {

    @Streaming
    @GET
    Observable<ResponseBody> downLoadFile(@Url String url);

}
