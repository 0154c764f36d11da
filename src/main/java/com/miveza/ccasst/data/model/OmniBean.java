package com.miveza.ccasst.data.model;

import com.miveza.ccasst.utils.AppUtils;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A seat (operator) of the enterprise, as listed in the all-channel contacts. Parcelable because
 * the seat picker returns the chosen one as the "result_omni_item" extra.
 */
public class OmniBean implements Parcelable {
    private String name;
    /**
     * The seat's account phone.
     */
    private String phone;
    private String shortnumber;
    /**
     * Avatar image URL.
     */
    private String avatar;
    /**
     * "0" female, otherwise male.
     */
    private String gender;
    /**
     * Sort letter for the side bar. The server may leave it out; it is then worked out from the
     * name.
     */
    private String firstLetter;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getShortnumber() {
        return shortnumber;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Compare with "0"; null or any other value is shown as male.
     */
    public String getGender() {
        return gender;
    }

    /**
     * Never null: "A" to "Z", or "#" for anything else, worked out from the name once when the
     * server sent none.
     */
    public String getFirstLetter() {
        if (TextUtils.isEmpty(firstLetter)) {
            firstLetter = AppUtils.getSortLetter(name);
        }
        return firstLetter;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeString(this.name);
        // Any field may be null; writeString and readString carry null through. A letter already
        // worked out is sent as well, so the receiver does not compute it again.
        dest.writeString(this.phone);
        dest.writeString(this.shortnumber);
        dest.writeString(this.avatar);
        dest.writeString(this.gender);
        dest.writeString(this.firstLetter);
    }

    public OmniBean() {
    }

    /**
     * Reads the fields in writeToParcel's order; adding a field means adding it at the same
     * position in both.
     */
    protected OmniBean(Parcel in) {
        this.name = in.readString();
        this.phone = in.readString();
        this.shortnumber = in.readString();
        this.avatar = in.readString();
        this.gender = in.readString();
        this.firstLetter = in.readString();
    }

    /**
     * Android finds this through the public static field named CREATOR, so the name must stay.
     */
    public static final Creator<OmniBean> CREATOR = new Creator<OmniBean>() {
        @Override
        public OmniBean createFromParcel(Parcel source) {
            return new OmniBean(source);
        }

        @Override
        public OmniBean[] newArray(int size) {
            return new OmniBean[size];
        }
    };
}
