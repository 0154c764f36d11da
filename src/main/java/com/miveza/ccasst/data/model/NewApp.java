package com.miveza.ccasst.data.model;

/**
 * The latest app release, as the version check returns it.
 */
public class NewApp {
    /**
     * Version name with a "V", for example "V1.2.3".
     */
    private String version;
    /**
     * Release notes; each "/" is shown as a line break.
     */
    private String appLog;
    /**
     * APK download URL.
     */
    private String url;
    private String appSize;
    /**
     * "1" when the update is mandatory.
     */
    private String mandatoryupdate;

    /**
     * Includes the leading "V"; strip it before comparing with the installed version name.
     */
    public String getVersion() {
        return version;
    }

    /**
     * For example, "Fix crash/Faster login" is shown as two lines.
     */
    public String getAppLog() {
        return appLog;
    }

    public String getUrl() {
        return url;
    }

    public String getAppSize() {
        return appSize;
    }

    /**
     * Any value other than "1", including null, means the update can be skipped.
     */
    public String getMandatoryupdate() {
        return mandatoryupdate;
    }
}
