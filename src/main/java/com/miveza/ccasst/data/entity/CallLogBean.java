package com.miveza.ccasst.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the call log list. Parcelable because the detail screen receives it as an Intent
 * extra. callName and callNumberType may be changed on the client when the number matches an
 * enterprise or local contact.
 */
public class CallLogBean implements Parcelable {
    private String callNumber;
    private String callName;
    /**
     * 0 customer, 1 enterprise contact, 2 local contact, anything else an unknown number.
     */
    private int callNumberType;
    /**
     * For a customer, the name of the seat the customer belongs to.
     */
    private String callNumberOmni;
    /**
     * Call direction/result code, turned into an icon, colour and name by CallLogConstant.
     */
    private int callType;
    /**
     * "yyyy-MM-dd HH:mm:ss"; shown without the seconds.
     */
    private String callTime;

    public String getCallNumber() {
        return callNumber;
    }

    public String getCallName() {
        return callName;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public int getCallNumberType() {
        return callNumberType;
    }

    public void setCallNumberType(int callNumberType) {
        this.callNumberType = callNumberType;
    }

    public String getCallNumberOmni() {
        return callNumberOmni;
    }

    public int getCallType() {
        return callType;
    }

    public String getCallTime() {
        return callTime;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeString(this.callNumber);
        // writeString takes null and readString gives null back, so missing strings survive the
        // trip.
        dest.writeString(this.callName);
        dest.writeInt(this.callNumberType);
        dest.writeString(this.callNumberOmni);
        dest.writeInt(this.callType);
        dest.writeString(this.callTime);
    }

    /**
     * No-argument constructor, so the bean can be built without a Parcel.
     */
    public CallLogBean() {
    }

    /**
     * Reached only through CREATOR. A new field has to be added at the same place here and in
     * writeToParcel, or every later field is read from the wrong bytes.
     */
    protected CallLogBean(Parcel in) {
        this.callNumber = in.readString();
        this.callName = in.readString();
        this.callNumberType = in.readInt();
        this.callNumberOmni = in.readString();
        this.callType = in.readInt();
        this.callTime = in.readString();
    }

    /**
     * Android finds this by its exact name and modifiers, public static final CREATOR.
     */
    public static final Creator<CallLogBean> CREATOR = new Creator<CallLogBean>() {
        @Override
        public CallLogBean createFromParcel(Parcel source) {
            return new CallLogBean(source);
        }

        @Override
        public CallLogBean[] newArray(int size) {
            // The array's slots are all null.
            return new CallLogBean[size];
        }
    };
}
