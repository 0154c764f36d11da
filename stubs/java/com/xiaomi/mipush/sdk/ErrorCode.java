package com.xiaomi.mipush.sdk;

/**
 * Stand-in for Xiaomi MiPush's result codes (the SDK is not served): only success.
 */
public class ErrorCode {

    public static final long SUCCESS = 0L;
}
