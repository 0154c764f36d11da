package com.miveza.ccasst.event;

/**
 * 文件下载进度
 * Posted by ProgressInterceptor from the download thread each time more of the body has been read;
 * bytesLoaded counts the bytes read so far, total is the body's length (-1 when unknown).
 */
public class FileLoadEvent {

    private long total;
    private long bytesLoaded;

    public FileLoadEvent(long total, long bytesLoaded) {
        this.total = total;
        this.bytesLoaded = bytesLoaded;
    }

    public long getTotal() {
        return total;
    }

    public long getBytesLoaded() {
        return bytesLoaded;
    }
}
