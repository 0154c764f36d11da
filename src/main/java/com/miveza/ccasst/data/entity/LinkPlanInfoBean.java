/*
 * Serializable record of nine string fields with plain getters and setters and no other logic.
 */
package com.miveza.ccasst.data.entity;

import java.io.Serializable;

/**
 * Default Java serialization writes all nine fields, so renaming or retyping one changes the
 * serialized form that earlier copies were written with.
 */
public class LinkPlanInfoBean implements Serializable {
    /**
     * Every field, pushtime and timeOut included, is kept as raw text; nothing here parses,
     * validates or compares them, so callers must convert the values themselves.
     */
    private String linkPlanId;
    private String customerUuid;
    private String cusname;
    private String firstname;
    private String content;
    private String operatorid;
    private String enterpriseid;
    private String pushtime;
    private String timeOut;

    public String getLinkPlanId() {
        return linkPlanId;
    }

    public void setLinkPlanId(String linkPlanId) {
        this.linkPlanId = linkPlanId;
    }

    public String getCustomerUuid() {
        return customerUuid;
    }

    public void setCustomerUuid(String customerUuid) {
        this.customerUuid = customerUuid;
    }

    public String getCusname() {
        return cusname;
    }

    public void setCusname(String cusname) {
        this.cusname = cusname;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }

    public String getEnterpriseid() {
        return enterpriseid;
    }

    public void setEnterpriseid(String enterpriseid) {
        this.enterpriseid = enterpriseid;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }
}
