/*
 * Checks how ExceptionEngine.handleException turns each kind of failure into an ApiException code
 * and message. The cases are HTTP error statuses, server-reported errors, JSON parse failures,
 * no-network and connection failures, and any other exception.
 */
package com.miveza.ccasst.data.remote.error;

import com.google.gson.JsonParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExceptionEngineTest {

    private static ApiException handle(Throwable e) {
        return ExceptionEngine.handleException(e);
    }

    private static HttpException http(int code) {
        // An error response with an empty body and the given status; the mapping depends only on
        // the status.
        return new HttpException(Response.error(code, ResponseBody.create(null, "")));
    }

    @Test
    public void eachKindOfFailureGetsItsCodeAndMessage() {
        // 404 keeps its own status as the code, while 500 becomes 1003, so HTTP statuses are not
        // all passed through unchanged.
        assertEquals("404", handle(http(404)).result);
        assertEquals("服务器异常，请稍后再试", handle(http(404)).message);
        assertEquals("1003", handle(http(500)).result);

        // A server error keeps the code and message the server sent.
        ApiException server = handle(new ServerException("422", "请重新登录"));
        assertEquals("422", server.result);
        assertEquals("请重新登录", server.message);

        assertEquals("1001", handle(new JsonParseException("bad")).result);
        assertEquals("1002", handle(new NoNetConnectException()).result);
        assertEquals("网络未连接，请检查网络", handle(new NoNetConnectException()).message);
        assertEquals("1002", handle(new ConnectException()).result);
        assertEquals("连接服务器失败", handle(new ConnectException()).message);
        // An exception of any other type falls back to 1000.
        assertEquals("1000", handle(new IllegalStateException()).result);
    }
}
