/*
 * Downloads one URL and writes the response body to a local file path, then reports to the
 * observer whether the write succeeded. Each call builds its own OkHttp client and Retrofit
 * instance, so calls share no state, and the singleton only hands out an object with no fields.
 */
package com.miveza.ccasst.data.remote;

import com.miveza.ccasst.data.remote.api.FileDownloadApi;
import com.miveza.ccasst.data.remote.interceptor.ProgressInterceptor;
import com.blankj.utilcode.util.FileIOUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 文件下载管理类
 */
public class FileDownloadManager {
    /**
     * Lazily created by getInstance; the class has no other fields, so concurrent downloads do not
     * interfere through it.
     */
    private static FileDownloadManager mFileManager;

    public static FileDownloadManager getInstance() {
        if (mFileManager == null) {
            synchronized (FileDownloadManager.class) {
                if (mFileManager == null) {
                    mFileManager = new FileDownloadManager();
                }
            }
        }
        return mFileManager;
    }

    private FileDownloadManager() {
    }

    /**
     * 下载文件并写入指定路径
     */
    public void downloadFile(String url, final String destFileDir, final Observer<Boolean> observer) {
        // A new client is built on every call, so downloads share no connection pool and each
        // client gets its own ProgressInterceptor.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new ProgressInterceptor());
        builder.retryOnConnectionFailure(true);
        // OkHttp's read timeout counts idle time between reads, so a slow but steady transfer may
        // run longer than 300 seconds, while one that stalls for that long fails.
        builder.connectTimeout(10, TimeUnit.SECONDS).readTimeout(300, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder.build();
        // Retrofit tries converter factories in the order they are added, so scalar types are
        // matched before Gson.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl("https://download-host.example:9443/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient);


        Retrofit retrofit = retrofitBuilder.build();

        FileDownloadApi downloadApi = retrofit.create(FileDownloadApi.class);

        // Results reach the observer on the main thread after the final observeOn.
        downloadApi.downLoadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<ResponseBody, Boolean>() {
                    @Override
                    public Boolean apply(ResponseBody responseBody) throws Exception {
                        // Runs on an io thread. The path in destFileDir is the file that gets
                        // written, and FileIOUtils' Boolean, false when writing fails, is the
                        // value the observer receives.
                        return FileIOUtils.writeFileFromIS(destFileDir, responseBody.byteStream());
                    }
                })
                .observeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
