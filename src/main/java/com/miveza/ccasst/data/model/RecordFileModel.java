package com.miveza.ccasst.data.model;

/**
 * A call recording file found in the app's recording folder. Built on the client from the file
 * and its name ("Rec_<phone>_<type>_<millis>.wav").
 */
public class RecordFileModel {
    private String fileName;
    private String fileSize;
    private String filePath;
    /**
     * Creation time as shown, "yyyy/MM/dd HH:mm".
     */
    private String fileCreatTime;
    /**
     * "01" or "02", the third part of the file name (set by CallPresenter.startRecord from the
     * call direction).
     */
    private String fileType;
    /**
     * Creation time in epoch milliseconds, used for sorting.
     */
    private long fileCtm;
    /**
     * Length of the recording in milliseconds.
     */
    private long fileLongTime;

    /**
     * Built from a file name split on "_", as in "Rec_<phone>_01_<millis>.wav", which gives
     * fileType "01" and fileCtm from the millis part.
     */
    public RecordFileModel(String fileName, String fileSize, String filePath, String fileCreatTime, String fileType, long fileCtm, long fileLongTime) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.filePath = filePath;
        this.fileCreatTime = fileCreatTime;
        this.fileType = fileType;
        this.fileCtm = fileCtm;
        this.fileLongTime = fileLongTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Display only; it drops the seconds, so sort by fileCtm instead.
     */
    public String getFileCreatTime() {
        return fileCreatTime;
    }

    public String getFileType() {
        return fileType;
    }

    public long getFileCtm() {
        return fileCtm;
    }

    /**
     * For example, 65000 is shown as 1:05.
     */
    public long getFileLongTime() {
        return fileLongTime;
    }
}
