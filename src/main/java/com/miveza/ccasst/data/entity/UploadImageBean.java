package com.miveza.ccasst.data.entity;

/**
 * Answer to an avatar upload.
 */
public class UploadImageBean {
    /**
     * URL of the uploaded image, the user's new avatar.
     */
    private String file;

    /**
     * Null if the answer held no file key.
     */
    public String getFile() {
        return file;
    }
}
