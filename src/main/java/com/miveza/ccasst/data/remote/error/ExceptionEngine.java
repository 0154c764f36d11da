/*
 * Turns any throwable from a request chain into an ApiException that holds a code and a localized
 * message. Checks run in this order: HTTP errors, server business errors, parse errors, missing
 * connectivity, then connect or timeout failures. Anything else is printed and marked unknown.
 */
package com.miveza.ccasst.data.remote.error;

import com.miveza.ccasst.R;
import com.miveza.ccasst.helper.ResHelper;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * @desc : 根据异常进行错误码处理
 */
class ExceptionEngine {
    static ApiException handleException(Throwable e) {
        ApiException ex;
        if (e instanceof HttpException) {
            HttpException httpExc = (HttpException) e;
            // A 404 keeps its status as the code, giving "404" with the service-error text. Every
            // other HTTP status collapses into HTTP_ERROR with the generic network text.
            if (httpExc.code() == 404) {
                ex = new ApiException(e, String.valueOf(httpExc.code()));
                ex.message = ResHelper.getString(R.string.error_service);
            } else {
                ex = new ApiException(e, ErrorCode.HTTP_ERROR);
                ex.message = ResHelper.getString(R.string.error_network);
            }
        } else if (e instanceof ServerException) {
            ServerException serverExc = (ServerException) e;
            // Server errors pass their own code and message through unchanged, so the text shown
            // is whatever the server sent.
            ex = new ApiException(serverExc, serverExc.result);
            ex.message = serverExc.message;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ex = new ApiException(e, ErrorCode.PARSE_ERROR);
            ex.message = ResHelper.getString(R.string.error_parse);
        } else if (e instanceof NoNetConnectException) {
            ex = new ApiException(e, ErrorCode.NETWORK_ERROR);
            ex.message = ResHelper.getString(R.string.no_connected);
        } else if (e instanceof ConnectException
                || e instanceof SocketTimeoutException) {
            ex = new ApiException(e, ErrorCode.NETWORK_ERROR);
            ex.message = ResHelper.getString(R.string.error_connection);
        } else {
            e.printStackTrace();
            ex = new ApiException(e, ErrorCode.UNKNOWN);
            ex.message = ResHelper.getString(R.string.error_unknown);
        }
        return ex;
    }
}
