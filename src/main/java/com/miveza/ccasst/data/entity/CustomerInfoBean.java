package com.miveza.ccasst.data.entity;

import android.text.TextUtils;

import com.miveza.ccasst.data.model.CustomTagBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A customer record. Serializable because it travels in a Bundle under "custom" and is disk-cached
 * inside a BaseListBean. phone_list, firstLetter and tagBeanList are filled in on the client.
 */
public class CustomerInfoBean implements Serializable {
    /**
     * No serialVersionUID is declared, so changing the fields changes the computed id, and copies
     * already cached on disk can no longer be read back.
     */
    private String customerUuid;
    private String name;
    /**
     * "1" male, "0" female.
     */
    private String gender;
    private String company;
    private String location;
    /**
     * The seat the customer is assigned to, and that seat's phone.
     */
    private String operatorName;
    private String operatorPhone;
    private String createtime;
    private String phone1;
    private String phone2;
    private String phone3;
    private String phone4;
    private String phone5;
    private String phone6;
    /**
     * Custom field values: a JSON array of SelfSaveInfoBean, stored by the server as it is sent.
     */
    private String selfdefineditem;
    /**
     * Tag names joined with commas.
     */
    private String signname;
    /**
     * "1" when there is a follow-up record the user has not opened yet.
     */
    private String newCommRecord;

    /**
     * getPhone_list re-creates this if a parser leaves it null.
     */
    private List<String> phone_list = new ArrayList<>();
    private String firstLetter;
    /**
     * May be null until setTagBeanList is called. CustomTagBean must be Serializable as well, or
     * serializing the customer fails.
     */
    private ArrayList<CustomTagBean> tagBeanList;

    public String getCustomerUuid() {
        return customerUuid;
    }

    public void setCustomerUuid(String customerUuid) {
        this.customerUuid = customerUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperatorPhone() {
        return operatorPhone;
    }

    public void setOperatorPhone(String operatorPhone) {
        this.operatorPhone = operatorPhone;
    }

    public String getCreatetime() {
        return createtime;
    }

    // The six phone getters return "" in place of null, because callers strip whitespace from
    // them without a null check.
    public String getPhone1() {
        return phone1 == null ? "" : phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2 == null ? "" : phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getPhone3() {
        return phone3 == null ? "" : phone3;
    }

    public void setPhone3(String phone3) {
        this.phone3 = phone3;
    }

    public String getPhone4() {
        return phone4 == null ? "" : phone4;
    }

    public void setPhone4(String phone4) {
        this.phone4 = phone4;
    }

    public String getPhone5() {
        return phone5 == null ? "" : phone5;
    }

    public void setPhone5(String phone5) {
        this.phone5 = phone5;
    }

    public String getPhone6() {
        return phone6 == null ? "" : phone6;
    }

    public void setPhone6(String phone6) {
        this.phone6 = phone6;
    }

    public String getSelfdefineditem() {
        return selfdefineditem;
    }

    /**
     * The JSON text is kept as one string and parsed by whoever reads it.
     */
    public void setSelfdefineditem(String selfdefineditem) {
        this.selfdefineditem = selfdefineditem;
    }

    public String getSignname() {
        // Returns "" in place of null, so the list can be split without a check.
        return signname == null ? "" : signname;
    }

    public void setSignname(String signname) {
        this.signname = signname;
    }

    public String getNewCommRecord() {
        return newCommRecord;
    }

    public void setNewCommRecord(String newCommRecord) {
        this.newCommRecord = newCommRecord;
    }

    /**
     * The customer's phones gathered from phone1 to phone6; never null.
     */
    public List<String> getPhone_list() {
        // Callers always get a list they can add to, even when deserializing left the field null.
        if (phone_list == null) {
            phone_list = new ArrayList<>();
        }
        return phone_list;
    }

    /**
     * Adds a phone to the list. Empty values (the unused phone slots) and phones already in the
     * list are skipped.
     */
    public void addPhone_list(String phone) {
        // Duplicates are matched with equals, so "13800000000" and " 13800000000" both go in.
        // Phones keep the order they were added in.
        if (TextUtils.isEmpty(phone) || getPhone_list().contains(phone)) {
            return;
        }
        // The field is not null here, because getPhone_list ran in the condition above.
        phone_list.add(phone);
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    /**
     * May be null; check before iterating.
     */
    public ArrayList<CustomTagBean> getTagBeanList() {
        return tagBeanList;
    }

    /**
     * Stores the given list itself, so later changes to it show up here.
     */
    public void setTagBeanList(ArrayList<CustomTagBean> tagBeanList) {
        this.tagBeanList = tagBeanList;
    }
}
