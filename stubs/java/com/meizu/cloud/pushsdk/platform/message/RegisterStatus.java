package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for Meizu push's register status (the SDK is not served): result code, message and
 * the push id given to this device.
 */
public class RegisterStatus {

    /**
     * Unlike the SDK's class, there is no getPushId getter.
     */
    private final String code;
    private final String message;
    private final String pushId;

    public RegisterStatus(String code, String message, String pushId) {
        this.code = code;
        this.message = message;
        this.pushId = pushId;
    }

    @Override
    public String toString() {
        return "RegisterStatus{code=" + code + ", message=" + message + ", pushId=" + pushId + "}";
    }
}
