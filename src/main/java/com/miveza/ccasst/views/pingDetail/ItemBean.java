package com.miveza.ccasst.views.pingDetail;

/**
 * One row of the ping statistics: a label such as "已发送" and its value as text.
 */
public class ItemBean {
    private String title;
    private String content;

    public ItemBean(String title, String content) {
        // Both values are stored as given; null is not checked.
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
