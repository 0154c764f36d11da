package com.meizu.cloud.pushsdk.notification;

/**
 * Stand-in for Meizu push's notification style builder (the SDK is not served): holds the status
 * bar icon the app chooses; nothing here posts notifications.
 */
public class PushNotificationBuilder {

    private int mStatusbarIcon;

    public void setmStatusbarIcon(int statusbarIcon) {
        mStatusbarIcon = statusbarIcon;
    }
}
