package com.miveza.ccasst.data.entity;

/**
 * A custom field value as saved on a customer. A list of these, turned into JSON with Gson, is
 * the customer's selfdefineditem string, so the field names are that JSON's keys.
 */
public class SelfSaveInfoBean {
    /**
     * Renaming any field here changes the saved JSON keys, so strings saved earlier would no
     * longer read back.
     */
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
     * The chosen option of a radio field; saved as "" for a text field.
     */
    private String checkedValue;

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

    /**
     * For a radio field, for example "A,B,C"; the chosen "B" goes in checkedValue.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Null when the key was missing from the parsed JSON; the text fields the client saves carry
     * "" instead.
     */
    public String getCheckedValue() {
        return checkedValue;
    }

    public void setCheckedValue(String checkedValue) {
        this.checkedValue = checkedValue;
    }
}
