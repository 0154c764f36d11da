package com.miveza.ccasst.data.model;

import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.data.entity.EntContactBean;

/**
 * One number in the dial pad's merged contact list. Only the source that matches the type is
 * set: tn for an enterprise contact, sc for a local contact, customer for a customer.
 */
public class DialLikeSearchResult {
    private String name;
    private String phoneNo;
    /**
     * 0 企业联系人, 1 本地联系人, 2 客户.
     */
    private int type;
    private EntContactBean tn;
    private Contact sc;
    private CustomerInfoBean customer;
    private String firstLetter;

    /**
     * Of tn, sc and customer, the two that do not match type are passed as null.
     */
    public DialLikeSearchResult(String name, String phoneNo, int type, EntContactBean tn, Contact sc, CustomerInfoBean customer) {
        this.name = name;
        this.phoneNo = phoneNo;
        this.type = type;
        this.tn = tn;
        this.sc = sc;
        this.customer = customer;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public int getType() {
        return type;
    }

    public EntContactBean getTn() {
        return tn;
    }

    public Contact getSc() {
        return sc;
    }

    /**
     * The sort letter of the name, "A" to "Z" or "#"; never null.
     */
    public String getFirstLetter() {
        // Only null counts as unset here, so an empty name still gets a letter once and keeps it.
        if (firstLetter == null) {
            firstLetter = AppUtils.getSortLetter(name);
        }
        return firstLetter;
    }

    /**
     * Avatar background colour (ARGB), the same as a local contact of the same name gets.
     */
    public int getBgColor() {
        // Uses the same palette and hash as Contact, so a name keeps its colour on the dial pad
        // and in the contact list.
        return Contact.bgColorOf(name);
    }
}
