package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for Meizu push's tag subscription status (the SDK is not served): result code and message.
 */
public class SubTagsStatus {

    private final String code;
    private final String message;

    public SubTagsStatus(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "SubTagsStatus{code=" + code + ", message=" + message + "}";
    }
}
