/*
 * Parcelable holder of six company strings, so the object can be passed between Android components
 * in a Bundle or Intent. writeToParcel and the Parcel constructor form a pair: the constructor
 * reads the strings back in exactly the order they were written. CREATOR is the static entry point
 * Android calls to rebuild the object from a Parcel.
 */
package com.miveza.ccasst.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CompanyInfoBean implements Parcelable {
    private String uuid;
    private String companyLogo;
    private String companyName;
    private String bizNumber;
    private String companyPostcode;
    private String companyAddress;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBizNumber() {
        return bizNumber;
    }

    public void setBizNumber(String bizNumber) {
        this.bizNumber = bizNumber;
    }

    public String getCompanyPostcode() {
        return companyPostcode;
    }

    public void setCompanyPostcode(String companyPostcode) {
        this.companyPostcode = companyPostcode;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel layout; adding or reordering a field here needs the same
        // change in the Parcel constructor, or values land in the wrong fields.
        dest.writeString(this.uuid);
        dest.writeString(this.companyLogo);
        dest.writeString(this.companyName);
        dest.writeString(this.bizNumber);
        dest.writeString(this.companyPostcode);
        dest.writeString(this.companyAddress);
    }

    public CompanyInfoBean() {
    }

    /**
     * Reads in the same order writeToParcel writes; a string written as null comes back as null.
     */
    protected CompanyInfoBean(Parcel in) {
        this.uuid = in.readString();
        this.companyLogo = in.readString();
        this.companyName = in.readString();
        this.bizNumber = in.readString();
        this.companyPostcode = in.readString();
        this.companyAddress = in.readString();
    }

    public static final Creator<CompanyInfoBean> CREATOR = new Creator<CompanyInfoBean>() {
        @Override
        public CompanyInfoBean createFromParcel(Parcel source) {
            return new CompanyInfoBean(source);
        }

        @Override
        public CompanyInfoBean[] newArray(int size) {
            // Returns an empty array of the requested size for the Parcel machinery to fill.
            return new CompanyInfoBean[size];
        }
    };
}
