package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for Meizu push's tag subscription status (the SDK is not served). The app
 * reads nothing from it, so it carries nothing.
 */
public class SubTagsStatus {
}
