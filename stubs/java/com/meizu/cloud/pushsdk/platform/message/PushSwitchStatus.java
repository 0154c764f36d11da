package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for Meizu push's push switch status (the SDK is not served): result code and message.
 */
public class PushSwitchStatus {

    private final String code;
    private final String message;

    public PushSwitchStatus(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "PushSwitchStatus{code=" + code + ", message=" + message + "}";
    }
}
