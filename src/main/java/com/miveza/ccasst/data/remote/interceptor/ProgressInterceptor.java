package com.miveza.ccasst.data.remote.interceptor;

import com.miveza.ccasst.event.FileLoadEvent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc : 下载进度拦截器
 * Wraps the response body so that, while the caller reads it, the bytes read so far are posted on
 * EventBus as FileLoadEvent (from the reading thread; subscribers choose their thread).
 */
public class ProgressInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The download must be made through a client that has this interceptor, or no progress
        // events are posted.
        Response response = chain.proceed(chain.request());
        // An error page is not the file: its bytes are not reported as progress.
        if (!response.isSuccessful() || response.body() == null) {
            return response;
        }
        // Only the body is replaced; headers and status pass through unchanged.
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body()))
                .build();
    }

    /**
     * Counts what passes through its source; nothing is read ahead, so the progress follows the
     * writer (FileIOUtils.writeFileFromIS) exactly.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody) {
            this.responseBody = responseBody;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            // May be -1 when the server sent no length, so progress can then be shown only as
            // bytes.
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and reused, so repeated source() calls share one buffer and one running
            // count.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(progressSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source progressSource(Source source) {
            return new ForwardingSource(source) {
                private long bytesLoaded = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // -1 is the end of the body: nothing new to report, the last chunk was posted.
                    if (read != -1) {
                        // A running total, not the chunk size: reads of 8192, 8192 and 100 bytes
                        // post 8192, 16384 and 16484.
                        bytesLoaded += read;
                        // Posted once per read on the reading thread; subscribers that touch views
                        // must switch to the main thread.
                        EventBus.getDefault().post(new FileLoadEvent(bytesLoaded));
                    }
                    return read;
                }
            };
        }
    }
}
