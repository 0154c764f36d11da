/*
 * OkHttp interceptor that logs each call through XLog under one tag. It logs the URL before
 * sending. After the response arrives, it logs the method, headers, form or JSON parameters,
 * optional response headers, content type, body and elapsed milliseconds. Binary responses return
 * untouched.
 */
package com.miveza.ccasst.data.remote.interceptor;

import android.text.TextUtils;

import com.miveza.ccasst.data.remote.body.JsonBody;
import com.elvishew.xlog.XLog;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @desc : OkHttp的日志打印
 */
public class LoggingInterceptor implements Interceptor {
    private final boolean isPrintResponseHeaders;
    private String tag = "httpLog";
    private final StringBuilder sb = new StringBuilder();

    public LoggingInterceptor(boolean isPrintResponseHeaders) {
        this.isPrintResponseHeaders = isPrintResponseHeaders;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        XLog.tag(tag).i("\n" + "RequestUrl: " + request.url());

        long t1 = System.currentTimeMillis();
        Response response = chain.proceed(request);

        // Binary types return before the body is read, so downloads stream unchanged and no timing
        // is logged for them.
        if (response.body() != null && ContentType.notParseable(response.body().contentType())) {
            return response;
        }
        long t2 = System.currentTimeMillis();
        // The timing covers the call up to response headers only, since the body is read after t2.
        long diff = t2 - t1;
        String responseString = response.body().string();

        XLog.tag(tag).d("\n" + "----------Start" + "----------");
        XLog.tag(tag).v("| " + "RequestMethod: " + request.method());
        XLog.tag(tag).d("| " + "RequestUrl: " + request.url());
        XLog.tag(tag).d("| " + "RequestHeaders: " + "\n" + request.headers());
        if (request.body() instanceof FormBody) {
            if (sb.length() > 0) {
                sb.delete(0, sb.length());
            }
            FormBody body = (FormBody) request.body();
            // Builds comma-separated name:value pairs with values URL-decoded as UTF-8 and empty
            // values replaced by a placeholder. For example, a=1&b= becomes {a:1,b:参数为空}.
            for (int i = 0; i < body.size(); i++) {
                sb.append(body.encodedName(i))
                        .append(":")
                        .append(TextUtils.isEmpty(body.encodedValue(i)) ? "参数为空" : URLDecoder.decode(body.encodedValue(i), "utf-8"))
                        .append(",");
            }
            if (sb.length() != 0) {
                sb.delete(sb.length() - 1, sb.length());
            }

            XLog.tag(tag).v("| " + "RequestParams: " + "\n");
            printJson("{" + sb.toString() + "}");
        } else if (request.body() instanceof JsonBody) {
            XLog.tag(tag).v("| " + "RequestParams: " + "\n");
            printJson(((JsonBody) request.body()).getContent());
        }

        if (isPrintResponseHeaders) {
            XLog.tag(tag).d("| " + "ResponseHeaders: " + "\n" + response.headers());
        }

        MediaType mediaType = response.body().contentType();
        if (mediaType != null) {
            XLog.tag(tag).d("| ResponseContentType: " + mediaType.toString() + "\n");
        }

        printJson(responseString);

        XLog.tag(tag).d("----------End:" + diff + "毫秒----------");
        // string() consumed the original body, so a new body made from the same text and media
        // type is handed downstream.
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, responseString))
                .build();
    }

    /**
     * Falls back to plain debug output if the JSON call throws.
     */
    private void printJson(String responseString) {
        try {
            XLog.tag(tag).json(responseString);
        } catch (Exception ignore) {
            XLog.tag(tag).d(responseString);
        }
    }
}
