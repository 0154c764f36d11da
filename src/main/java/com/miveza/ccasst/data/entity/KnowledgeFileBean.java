/*
 * Parcelable record of seven string fields and one long size field, with plain accessors. It is
 * rebuilt on the far side of a Parcel by CREATOR, which calls the protected constructor. That
 * constructor must read the fields in the same order and with the same types that writeToParcel
 * writes them, or every later value shifts into the wrong field.
 */
package com.miveza.ccasst.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class KnowledgeFileBean implements Parcelable {
    private String fileName;
    private String createtime;
    /**
     * The only non-string field; it is written with writeLong and read with readLong, so changing
     * its type means changing both.
     */
    private long fileSize;
    private String contents;
    private String downloadurl;
    private String categoryname;
    private String uuid;
    private String fileType;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    @Override
    public int describeContents() {
        // Returns 0: the object stores no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout: fileSize sits third, between createtime and contents,
        // and the reader must skip nothing.
        dest.writeString(this.fileName);
        dest.writeString(this.createtime);
        dest.writeLong(this.fileSize);
        dest.writeString(this.contents);
        dest.writeString(this.downloadurl);
        dest.writeString(this.categoryname);
        dest.writeString(this.uuid);
        dest.writeString(this.fileType);
    }

    public KnowledgeFileBean() {
    }

    /**
     * Mirrors writeToParcel one-to-one; strings that were null come back null, while fileSize
     * comes back as the long that was written.
     */
    protected KnowledgeFileBean(Parcel in) {
        this.fileName = in.readString();
        this.createtime = in.readString();
        this.fileSize = in.readLong();
        this.contents = in.readString();
        this.downloadurl = in.readString();
        this.categoryname = in.readString();
        this.uuid = in.readString();
        this.fileType = in.readString();
    }

    public static final Creator<KnowledgeFileBean> CREATOR = new Creator<KnowledgeFileBean>() {
        @Override
        public KnowledgeFileBean createFromParcel(Parcel source) {
            return new KnowledgeFileBean(source);
        }

        @Override
        public KnowledgeFileBean[] newArray(int size) {
            return new KnowledgeFileBean[size];
        }
    };
}
