package top.zibin.luban;

import java.io.File;

/**
 * Stand-in for Luban's listener (Luban is not served). All three are called on the main thread.
 */
public interface OnCompressListener {

    /**
     * Before compressing starts.
     */
    void onStart();

    /**
     * With the compressed file.
     */
    void onSuccess(File file);

    /**
     * When the image could not be read or written.
     */
    void onError(Throwable e);
}
