package com.miveza.ccasst.event;

/**
 * 文件下载进度
 * Posted by ProgressInterceptor from the download thread each time more of the body has been read;
 * bytesLoaded counts the bytes read so far.
 */
public class FileLoadEvent {

    private long bytesLoaded;

    public FileLoadEvent(long bytesLoaded) {
        this.bytesLoaded = bytesLoaded;
    }

    public long getBytesLoaded() {
        // Compare with the body's contentLength to get a percentage, unless that length is -1.
        return bytesLoaded;
    }
}
