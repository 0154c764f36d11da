/*
 * Wraps a JSON string, or an object serialized by a given Gson or by GsonUtil, as an OkHttp
 * request body. The constructors encode the text to UTF-8 once. contentType, contentLength and
 * writeTo all reuse that one byte array, so the declared length always matches the bytes written.
 */
package com.miveza.ccasst.data.remote.body;

import com.miveza.ccasst.utils.GsonUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;

/**
 * @desc : Request body that sends its content as UTF-8 encoded JSON.
 * An object can be passed in and is serialized with Gson.
 */
public class JsonBody extends RequestBody {
    private static final MediaType CONTENT_TYPE = MediaType.parse("application/json; charset=utf-8");
    private final String content;
    private final byte[] source;
    private final int byteCount;

    public JsonBody(Object object, Gson gson) {
        this(gson.toJson(object));
    }

    public JsonBody(Object object) {
        this(GsonUtil.toJson(object));
    }

    public JsonBody(String content) {
        this.content = content;
        this.source = content.getBytes(Util.UTF_8);
        this.byteCount = source.length;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    @Override
    public MediaType contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Writes the cached array without consuming it, so each call sends the same bytes.
        sink.write(source, 0, byteCount);
    }

    @Override
    public long contentLength() {
        return byteCount;
    }
}
