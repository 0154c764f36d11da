package com.meizu.cloud.pushsdk.handler;

/**
 * Stand-in for Meizu push's notification message (the SDK is not served): title, text and the
 * app's own content string (JSON here), as MzPushMessageReceiver reads them from the broadcast.
 */
public class MzPushMessage {

    private final String title;
    private final String content;
    private final String selfDefineContentString;

    public MzPushMessage(String title, String content, String selfDefineContentString) {
        this.title = title;
        this.content = content;
        this.selfDefineContentString = selfDefineContentString;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
