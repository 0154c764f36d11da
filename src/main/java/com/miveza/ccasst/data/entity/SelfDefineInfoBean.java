package com.miveza.ccasst.data.entity;

/**
 * A custom customer field defined by the enterprise; the server sends it with the same keys as a
 * saved value. itemType is set on the client to pick the row layout: 0 for a "text" field, 1 for
 * a "radio" field.
 */
public class SelfDefineInfoBean extends SelfSaveInfoBean {
    /**
     * Not in the server JSON, so it stays 0, the text layout, until setItemType is called.
     */
    private int itemType;

    /**
     * Read by the multi-type adapter of the edit screen to pick the row layout.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
