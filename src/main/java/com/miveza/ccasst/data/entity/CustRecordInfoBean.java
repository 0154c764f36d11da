package com.miveza.ccasst.data.entity;

/**
 * A follow-up (communication) record written on a customer.
 */
public class CustRecordInfoBean {
    /**
     * There are no setters: fields are filled only from the server response.
     */
    private String operatorName;
    private String content;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    private String createTime;

    public String getOperatorName() {
        return operatorName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
