package com.xiaomi.mipush.sdk;

/**
 * Stand-in for Xiaomi MiPush's client (the SDK is not served): only the command names that a
 * {@link MiPushCommandMessage} carries.
 */
public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
}
