/*
 * Pairs a boolean flag with a content string; the flag defaults to false and the string to null
 * until their setters run.
 */
package com.miveza.ccasst.data.entity;

public class SMSServiceContentBean {

    private boolean isSMSAccess;
    private String SMSContent;

    public boolean isIsSMSAccess() {
        return isSMSAccess;
    }

    public void setIsSMSAccess(boolean isSMSAccess) {
        this.isSMSAccess = isSMSAccess;
    }

    public String getSMSContent() {
        return SMSContent;
    }

    public void setSMSContent(String SMSContent) {
        this.SMSContent = SMSContent;
    }
}
