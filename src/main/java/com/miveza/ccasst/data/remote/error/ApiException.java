/*
 * Carries a failed request's cause, an error code in result and a user-facing message.
 */
package com.miveza.ccasst.data.remote.error;

/**
 * @desc : API异常处理
 */
public class ApiException extends Exception {
    public String message;
    public String result;

    public ApiException(Throwable throwable, String code) {
        super(throwable);
        this.result = code;
    }
}
