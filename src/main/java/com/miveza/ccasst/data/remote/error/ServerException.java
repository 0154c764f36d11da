/*
 * Unchecked error carrying the server's own result code and message, thrown by the response
 * checks.
 */
package com.miveza.ccasst.data.remote.error;

/**
 * @desc : 服务器原生错误
 */
public class ServerException extends RuntimeException {
    public String result;
    public String message;

    public ServerException(String code, String msg) {
        this.result = code;
        this.message = msg;

    }
}
