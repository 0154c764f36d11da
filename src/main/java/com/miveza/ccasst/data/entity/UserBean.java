/*
 * Flat mutable holder of twenty-five String fields and two int fields, each with a getter and
 * setter. Nothing is validated or derived. Only getSeatRole and getSeatRoleUUID alter a value,
 * turning null into an empty string; every other getter returns the stored value, null included.
 * Fields and accessors are interleaved, which has no effect on behaviour.
 */
package com.miveza.ccasst.data.entity;

public class UserBean {
    private String token;
    private String serverip;
    private String companyAddress;
    private String enterpriseid;
    private String shortnumber;
    private String destnum;
    /**
     * The port is held as a String, so a caller that opens a connection must parse it and handle
     * null or non-numeric text.
     */
    private String serverport;
    private String username;
    private String password;
    private String department;
    private String operatorName;
    private String extension;
    /**
     * These two flags are Strings, not booleans; the class defines no meaning for their text and
     * stores whatever it is given.
     */
    private String isCallChange;
    private String isNumShouw;
    private String operatorPhone;
    private String deviceType;
    /**
     * Primitive int, so an unset value reads as 0 rather than null.
     */
    private int issaveLog;

    public String getCompanyZipCode() {
        return companyZipCode;
    }

    public void setCompanyZipCode(String companyZipCode) {
        this.companyZipCode = companyZipCode;
    }

    private String companyZipCode;
    private String gender;
    private String imageurl;
    private String loginurl;
    private String enterprisename;
    private String numberType;
    private String seatRole;
    private String seatRoleUUID;

    /**
     * An int with no unit or range check; if never set it is 0, so a caller using it as an
     * interval has to guard against zero.
     */
    public int getSdkHeartbeatFreq() {
        return sdkHeartbeatFreq;
    }

    public void setSdkHeartbeatFreq(int sdkHeartbeatFreq) {
        this.sdkHeartbeatFreq = sdkHeartbeatFreq;
    }

    /**
     * sdk心跳频率。
     */
    private int sdkHeartbeatFreq;

    /**
     * Returns the stored text unchanged; the class applies no hashing or masking of its own.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNumberType() {
        return numberType;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getIsCallChange() {
        return isCallChange;
    }

    public void setIsCallChange(String isCallChange) {
        this.isCallChange = isCallChange;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOperatorPhone() {
        return operatorPhone;
    }

    public void setOperatorPhone(String operatorPhone) {
        this.operatorPhone = operatorPhone;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDestnum() {
        return destnum;
    }

    public void setDestnum(String destnum) {
        this.destnum = destnum;
    }

    public String getIsNumShouw() {
        return isNumShouw;
    }

    public void setIsNumShouw(String isNumShouw) {
        this.isNumShouw = isNumShouw;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getIssaveLog() {
        return issaveLog;
    }

    public void setIssaveLog(int issaveLog) {
        this.issaveLog = issaveLog;
    }

    public String getLoginurl() {
        return loginurl;
    }

    public void setLoginurl(String loginurl) {
        this.loginurl = loginurl;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getEnterprisename() {
        return enterprisename;
    }

    public void setEnterprisename(String enterprisename) {
        this.enterprisename = enterprisename;
    }

    /**
     * Null becomes "", so callers can use string methods on the result without a null check; an
     * explicit "" and an unset role look the same.
     */
    public String getSeatRole() {
        return seatRole == null? "": seatRole ;
    }

    public void setSeatRole(String seatRole) {
        this.seatRole = seatRole;
    }

    /**
     * Same null-to-empty rule as getSeatRole, e.g. on a new UserBean this returns "" while
     * getToken returns null.
     */
    public String getSeatRoleUUID() {
        return seatRoleUUID == null ? "" : seatRoleUUID;
    }

    public void setSeatRoleUUID(String seatRoleUUID) {
        this.seatRoleUUID = seatRoleUUID;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getShortnumber() {
        return shortnumber;
    }

    public void setShortnumber(String shortnumber) {
        this.shortnumber = shortnumber;
    }

    /**
     * serverip and serverport are stored separately and are never combined here.
     */
    public String getServerip() {
        return serverip;
    }

    public void setServerip(String serverip) {
        this.serverip = serverip;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getEnterpriseid() {
        return enterpriseid;
    }

    public void setEnterpriseid(String enterpriseid) {
        this.enterpriseid = enterpriseid;
    }

    public String getServerport() {
        return serverport;
    }

    public void setServerport(String serverport) {
        this.serverport = serverport;
    }
}
