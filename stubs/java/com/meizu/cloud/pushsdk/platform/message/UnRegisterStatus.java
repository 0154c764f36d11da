package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for Meizu push's unregister status (the SDK is not served): result code and message.
 */
public class UnRegisterStatus {

    private final String code;
    private final String message;

    public UnRegisterStatus(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "UnRegisterStatus{code=" + code + ", message=" + message + "}";
    }
}
