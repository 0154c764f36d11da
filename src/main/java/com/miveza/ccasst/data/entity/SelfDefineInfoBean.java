package com.miveza.ccasst.data.entity;

/**
 * A custom customer field defined by the enterprise. itemType is set on the client to pick the
 * row layout: 0 for a "text" field, 1 for a "radio" field.
 */
public class SelfDefineInfoBean {
    private String name;
    /**
     * "text" or "radio".
     */
    private String type;
    /**
     * A text field's content, or a radio field's options joined with commas.
     */
    private String value;
    /**
     * The option chosen in a radio field.
     */
    private String checkedValue;
    private int itemType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCheckedValue() {
        return checkedValue;
    }

    public void setCheckedValue(String checkedValue) {
        this.checkedValue = checkedValue;
    }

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
