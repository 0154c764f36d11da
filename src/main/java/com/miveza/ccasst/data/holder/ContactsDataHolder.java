package com.miveza.ccasst.data.holder;

import com.miveza.ccasst.data.entity.EntContactBean;
import com.miveza.ccasst.data.model.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：联系人数据中转：列表太大不放进Intent，打开列表页前先存在这里，列表页再取出。
 * Each save replaces the list kept before; the getters never return null.
 */
public class ContactsDataHolder {

    private static ContactsDataHolder instance;

    /**
     * 企业联系人列表页要显示的节点（部门或成员）
     */
    private List<EntContactBean> enterpriseContactsList = new ArrayList<>();
    /**
     * 本地通讯录搜索结果页要显示的联系人
     */
    private List<Contact> localContactsList = new ArrayList<>();

    private ContactsDataHolder() {
    }

    /**
     * Synchronized so two threads cannot each create an instance on first use.
     */
    public static synchronized ContactsDataHolder getInstance() {
        if (instance == null) {
            instance = new ContactsDataHolder();
        }
        return instance;
    }

    /**
     * Keeps a copy, so a page that sorts its list does not reorder the tree the nodes came from.
     */
    public void saveEnterpriseContactsList(List<EntContactBean> list) {
        enterpriseContactsList = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * Returns the held list itself, so a change made by one caller is seen by the next get until
     * the next save.
     */
    public List<EntContactBean> getEnterpriseContactsList() {
        return enterpriseContactsList;
    }

    public void saveLocalContactsList(List<Contact> list) {
        // A null list is kept as an empty one.
        localContactsList = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public List<Contact> getLocalContactsList() {
        return localContactsList;
    }
}
