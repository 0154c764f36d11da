package com.xiaomi.mipush.sdk;

import java.util.List;

/**
 * Stand-in for Xiaomi MiPush's command result (the SDK is not served): which command ran, its
 * arguments (e.g. the registration id or the alias), the result code and the failure reason.
 */
public class MiPushCommandMessage {

    private final String command;
    private final List<String> commandArguments;
    private final long resultCode;
    private final String reason;

    MiPushCommandMessage(String command, List<String> commandArguments, long resultCode, String reason) {
        this.command = command;
        this.commandArguments = commandArguments;
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    /** {@link ErrorCode#SUCCESS} when the command succeeded. */
    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }
}
