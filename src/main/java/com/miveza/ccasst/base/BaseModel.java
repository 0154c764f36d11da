/*
 * Read-only result code and message; nothing here assigns them, so they start null.
 */
package com.miveza.ccasst.base;

/**
 * 功能说明：服务器返回的公共部分：结果码（"200"为成功）与提示信息。
 */
public class BaseModel {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
