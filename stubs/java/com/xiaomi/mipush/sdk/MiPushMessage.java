package com.xiaomi.mipush.sdk;

import java.util.Map;

/**
 * Stand-in for Xiaomi MiPush's message (the SDK is not served): the message text and its
 * key/value extras, as PushMessageReceiver reads them from the broadcast.
 */
public class MiPushMessage {

    private final String content;
    private final Map<String, String> extra;

    MiPushMessage(String content, Map<String, String> extra) {
        this.content = content;
        this.extra = extra;
    }

    /** Never null; empty when the broadcast carries no extras. */
    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", extra=" + extra + "}";
    }
}
