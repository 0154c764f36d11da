package com.miveza.ccasst.data.entity;

/**
 * An enterprise bulletin (announcement), listed and shown on the home page.
 */
public class BulletinBean {
    /**
     * There are no setters: fields are filled only from the server response.
     */
    private String title;
    private String createtime;
    private String contents;

    public String getTitle() {
        return title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getContents() {
        return contents;
    }
}
