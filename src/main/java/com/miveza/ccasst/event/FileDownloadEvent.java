package com.miveza.ccasst.event;

/**
 * 知识库文件下载完成
 * Posted by FileDownloadActivity when a file has been saved; the file list reloads so each row's
 * downloaded mark is redrawn.
 */
public class FileDownloadEvent {

    private boolean isDownloaded;

    public FileDownloadEvent(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    /**
     * True when the file was saved; the reload runs on the event itself.
     */
    public boolean isDownloaded() {
        return isDownloaded;
    }
}
