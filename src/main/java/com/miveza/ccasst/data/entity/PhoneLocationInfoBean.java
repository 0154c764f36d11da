package com.miveza.ccasst.data.entity;

/**
 * Where a phone number is registered: province, city and carrier. The customer details screen
 * also builds these on the client, with only the phone set, until the lookup answers.
 */
public class PhoneLocationInfoBean {
    private String phone;
    private String province;
    private String city;
    /**
     * Carrier name.
     */
    private String carr;

    public String getPhone() {
        return phone;
    }

    /**
     * Only the phone is set on a placeholder built by the client, so the other getters return ""
     * until the lookup fills them.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    // The three location getters return "" in place of null, so callers can compare and join
    // them without a check.
    public String getProvince() {
        return province == null ? "" : province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCarr() {
        // Empty when the lookup had no carrier, as for a client-built placeholder.
        return carr == null ? "" : carr;
    }

    public void setCarr(String carr) {
        this.carr = carr;
    }
}
