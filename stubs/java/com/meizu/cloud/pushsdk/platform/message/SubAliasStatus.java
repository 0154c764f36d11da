package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for Meizu push's alias subscription status (the SDK is not served): result code,
 * message and the alias.
 */
public class SubAliasStatus {

    private final String code;
    private final String message;
    private final String alias;

    public SubAliasStatus(String code, String message, String alias) {
        this.code = code;
        this.message = message;
        this.alias = alias;
    }

    @Override
    public String toString() {
        return "SubAliasStatus{code=" + code + ", message=" + message + ", alias=" + alias + "}";
    }
}
