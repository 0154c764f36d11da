package com.miveza.ccasst.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One system notification. Parcelable because the detail screen receives it as an Intent extra.
 * The checked flag marks it for deletion on the client only.
 */
public class NotifyListInfoBean implements Parcelable {
    private String uuid;
    /**
     * "1" read, "0" unread.
     */
    private String reader;
    // Shown by the list row and the detail screen.
    private String title;
    private String msgcontent;
    private String createtime;
    /**
     * Also written to the parcel, so the detail screen receives the flag as it was.
     */
    private boolean checked;

    public String getUuid() {
        return uuid;
    }

    public String getReader() {
        return reader;
    }

    /**
     * Lets the client mark an item read ("1") without reloading the list.
     */
    public void setReader(String reader) {
        this.reader = reader;
    }

    public String getTitle() {
        return title;
    }

    public String getMsgcontent() {
        return msgcontent;
    }

    public String getCreatetime() {
        return createtime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeString(this.uuid);
        dest.writeString(this.reader);
        dest.writeString(this.title);
        dest.writeString(this.msgcontent);
        dest.writeString(this.createtime);
        // Stored as a byte; Parcel.writeBoolean exists only from API 29.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public NotifyListInfoBean() {
    }

    /**
     * Reached only through CREATOR, and reads the fields in the order writeToParcel writes them.
     */
    protected NotifyListInfoBean(Parcel in) {
        this.uuid = in.readString();
        this.reader = in.readString();
        this.title = in.readString();
        this.msgcontent = in.readString();
        this.createtime = in.readString();
        // Any non-zero byte reads as true.
        this.checked = in.readByte() != 0;
    }

    public static final Creator<NotifyListInfoBean> CREATOR = new Creator<NotifyListInfoBean>() {
        @Override
        public NotifyListInfoBean createFromParcel(Parcel source) {
            return new NotifyListInfoBean(source);
        }

        @Override
        public NotifyListInfoBean[] newArray(int size) {
            return new NotifyListInfoBean[size];
        }
    };
}
