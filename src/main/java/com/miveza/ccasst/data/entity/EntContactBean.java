/*
 * Enterprise contact tree node: a node is either a leaf carrying a StaffBean for one staff member,
 * or a group whose children are further nodes. The instance methods walk the subtree depth-first,
 * in child-list order, to collect leaves, filter them by name, or find the staff member that owns
 * a phone number; callLogMatching writes that member's name into a call log entry. Each walk reads
 * children on every non-leaf node and staffMdl on every leaf without a null check, so a tree built
 * from data must supply both.
 */
package com.miveza.ccasst.data.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public final class EntContactBean implements Serializable {

    private String id;
    private boolean staff;
    private String name;
    private String parentid;
    private boolean leaf;
    private StaffBean staffMdl;
    private int deep;
    private List<EntContactBean> children;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isStaff() {
        return staff;
    }

    public void setStaff(boolean staff) {
        this.staff = staff;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public StaffBean getStaffMdl() {
        return staffMdl;
    }

    public void setStaffMdl(StaffBean staffMdl) {
        this.staffMdl = staffMdl;
    }

    public int getDeep() {
        return deep;
    }

    public void setDeep(int deep) {
        this.deep = deep;
    }

    public List<EntContactBean> getChildren() {
        return children;
    }

    public void setChildren(List<EntContactBean> children) {
        this.children = children;
    }

    /**
     * Adds matching leaves to the caller's list and returns that list; with an empty or null name
     * it returns this node's direct children instead, not the list. Matching is a case-sensitive
     * substring test on the staff name, e.g. searching "ab" under children [leaf "abc", group
     * holding leaf "cab"] adds "abc" and then "cab".
     */
    public List<EntContactBean> findLeafByName(List<EntContactBean> list, String name) {
        if (TextUtils.isEmpty(name)) {
            return getChildren();
        } else {
            for (EntContactBean bean : getChildren()) {
                if (bean.leaf) {
                    if (bean.getStaffMdl().getName().contains(name)) {
                        list.add(bean);
                    }
                } else {
                    // The nested call appends into the same list, so its return value is not
                    // needed.
                    bean.findLeafByName(list, name);
                }
            }
        }
        return list;
    }

    /**
     * Collects every leaf below this node depth-first into the passed list; this node itself is
     * never added.
     */
    public List<EntContactBean> getAllLeafList(List<EntContactBean> list) {
        for (EntContactBean bean : getChildren()) {
            if (bean.leaf) {
                list.add(bean);
            } else {
                bean.getAllLeafList(list);
            }
        }

        return list;
    }

    /**
     * On an exact match of the log's number against a leaf's phone, 800 or short number, fills in
     * the staff name and sets number type 1. The same object is returned either way, so the return
     * value does not show whether a match happened.
     */
    public CallLogBean callLogMatching(CallLogBean logBean) {
        if (logBean == null || TextUtils.isEmpty(logBean.getCallNumber())) {
            return logBean;
        }
        for (EntContactBean bean : getChildren()) {
            if (bean.leaf) {
                StaffBean staffBean = bean.getStaffMdl();
                String number = logBean.getCallNumber();
                if (number.equals(staffBean.getPhoneNo())
                        || number.equals(staffBean.getNumber800())
                        || number.equals(staffBean.getShortNo())) {
                    logBean.setCallName(staffBean.getName());
                    logBean.setCallNumberType(1);
                    return logBean;
                }
            } else {
                // The nested call updates logBean in place; its result is ignored and the loop
                // goes on over the remaining siblings.
                bean.callLogMatching(logBean);
            }
        }
        return logBean;
    }

    /**
     * 根据电话号码查询成员
     * @param number 电话号码
     * @return 返回成员
     */
    public StaffBean numberMatching(String number){
        if (TextUtils.isEmpty(number)){
            return null;
        }
        for (EntContactBean bean : getChildren()) {
            if (bean.leaf) {
                StaffBean staffBean = bean.getStaffMdl();
                if (number.equals(staffBean.getPhoneNo())
                        || number.equals(staffBean.getNumber800())
                        || number.equals(staffBean.getShortNo())) {
                    return staffBean;
                }
            } else {
                // A non-null result from a group ends the search, so the first match in
                // depth-first order wins; null means keep scanning the siblings.
                StaffBean staffBean = bean.numberMatching(number);
                if (staffBean!=null){
                    return staffBean;
                }
            }
        }
        return null;
    }

    /**
     * Contact details of one staff member; the matching methods compare only its phone, 800 and
     * short numbers, and the other fields are just carried.
     */
    public static class StaffBean implements Serializable {

        private String name;
        private int sex;
        private String shortNo;
        private String number800;
        private String sNSNo;
        private String foxNo;
        private int isLeader;
        private String phoneNo;
        private String email;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getShortNo() {
            return shortNo;
        }

        public void setShortNo(String shortNo) {
            this.shortNo = shortNo;
        }

        public String getNumber800() {
            return number800;
        }

        public void setNumber800(String number800) {
            this.number800 = number800;
        }

        public String getSNSNo() {
            return sNSNo;
        }

        public void setSNSNo(String sNSNo) {
            this.sNSNo = sNSNo;
        }

        public String getFoxNo() {
            return foxNo;
        }

        public void setFoxNo(String foxNo) {
            this.foxNo = foxNo;
        }

        public int getIsLeader() {
            return isLeader;
        }

        public void setIsLeader(int isLeader) {
            this.isLeader = isLeader;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
