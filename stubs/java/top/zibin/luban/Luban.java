package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the Luban image compressor (not served), with the builder members this app calls:
 * {@code Luban.with(context).load(file).setCompressListener(listener).launch()}.
 * launch() compresses on a background thread: the image is decoded with a power-of-two
 * inSampleSize so its longer side is at most {@link #MAX_SIDE} pixels, then written as a JPEG at
 * quality {@link #QUALITY} into the app's cache ("luban_disk_cache"); the new file goes to
 * onSuccess, any failure to onError, both on the main thread.
 */
public class Luban {

    static final int MAX_SIDE = 1280;
    static final int QUALITY = 60;
    private static final String CACHE_DIR = "luban_disk_cache";

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File file;
        private OnCompressListener listener;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            if (listener != null) {
                mainHandler.post(listener::onStart);
            }
            new Thread(() -> {
                try {
                    // Every image is compressed here, while Luban by default hands back files of
                    // 100 KB or less unchanged.
                    File result = compress(file, targetDir());
                    if (listener != null) {
                        mainHandler.post(() -> listener.onSuccess(result));
                    }
                } catch (Throwable e) {
                    if (listener != null) {
                        mainHandler.post(() -> listener.onError(e));
                    }
                }
            }, "luban-compress").start();
        }

        private File targetDir() {
            File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            return new File(cache, CACHE_DIR);
        }
    }

    /**
     * Compresses source into a new JPEG in dir.
     *
     * @throws IOException when the source is not a readable image or the file cannot be written
     */
    static File compress(File source, File dir) throws IOException {
        if (source == null || !source.isFile()) {
            throw new IOException("no image to compress: " + source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        // Unlike Luban, which turns a JPEG upright by its EXIF orientation, this stub writes the
        // decoded bitmap as it lies.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + source);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + (int) (Math.random() * 1000) + ".jpg");
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("cannot encode " + source);
            }
        } catch (IOException e) {
            // No half-written file is left behind.
            target.delete();
            throw e;
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    /**
     * The smallest power of two that brings the longer side down to MAX_SIDE or less.
     */
    static int sampleSize(int width, int height) {
        int longer = Math.max(width, height);
        int sample = 1;
        while (longer / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }
}
