package com.miveza.ccasst.data.model;

import java.io.Serializable;

/**
 * A customer tag. Serializable because tag lists travel as ArrayList Intent extras. The select
 * flag is kept on the client only.
 */
public class CustomTagBean implements Serializable {
    private String tagId;
    private String tagName;
    /**
     * Not transient, so it travels with the tag in Intent extras.
     */
    private boolean select;

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * The tag name, so a tag appended to a StringBuilder writes its name.
     */
    @Override
    public String toString() {
        // A null name is appended as "null".
        return tagName;
    }
}
