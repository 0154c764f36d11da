package com.miveza.ccasst.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 功能说明：Glide 高斯模糊变换
 * Blurs the image: it is shrunk by SAMPLING first (faster, and a softer result), then three box
 * blur passes each way approximate a Gaussian blur of the given radius (in source pixels).
 */
public class BlurTransformation extends BitmapTransformation {

    private static final int SAMPLING = 4;
    private static final int PASSES = 3;
    private final float radius;

    public BlurTransformation(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int srcWidth = toTransform.getWidth();
        int srcHeight = toTransform.getHeight();
        // At least 1, so an image narrower or shorter than SAMPLING still gives a 1-pixel result.
        // For example, 1000x600 shrinks to 250x150.
        int width = Math.max(1, srcWidth / SAMPLING);
        int height = Math.max(1, srcHeight / SAMPLING);
        int[] pixels = shrink(toTransform, width, height);
        // The radius is given in source pixels, so it is scaled to the shrunk image. For example,
        // radius 25 gives round(6.25) = 6. It is at least 1, so some blur always happens.
        blur(pixels, width, height, Math.max(1, Math.round(radius / SAMPLING)));

        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Each result pixel is the mean of its block of source pixels; the source is read one band of
     * rows at a time, so a large image needs no full pixel copy.
     */
    private static int[] shrink(Bitmap source, int width, int height) {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        int[] pixels = new int[width * height];
        // Holds at most SAMPLING full-width source rows. That is why rows and cols are capped at
        // SAMPLING below.
        int[] band = new int[srcWidth * SAMPLING];
        for (int y = 0; y < height; y++) {
            int top = y * srcHeight / height;
            // Source rows from top up to the next block's top, at least 1 row. With srcHeight 10
            // and height 2, the blocks start at 0 and 5, but only 4 rows are read.
            int rows = Math.max(1, Math.min((y + 1) * srcHeight / height, srcHeight) - top);
            rows = Math.min(rows, SAMPLING);
            source.getPixels(band, 0, srcWidth, 0, top, srcWidth, rows);
            for (int x = 0; x < width; x++) {
                int left = x * srcWidth / width;
                int cols = Math.min(Math.max(1, (x + 1) * srcWidth / width - left), SAMPLING);
                long sa = 0, sr = 0, sg = 0, sb = 0;
                for (int j = 0; j < rows; j++) {
                    for (int i = 0; i < cols; i++) {
                        int c = band[j * srcWidth + left + i];
                        // The unsigned shift keeps alpha in 0..255 instead of sign-extending the
                        // top bit.
                        sa += c >>> 24;
                        sr += (c >> 16) & 0xff;
                        sg += (c >> 8) & 0xff;
                        sb += c & 0xff;
                    }
                }
                int n = rows * cols;
                // Each channel mean is at most 255, so the shifts never spill into the next
                // channel.
                pixels[y * width + x] = (int) (sa / n) << 24 | (int) (sr / n) << 16
                        | (int) (sg / n) << 8 | (int) (sb / n);
            }
        }
        return pixels;
    }

    /**
     * Box blur in place: rows then columns, PASSES times.
     */
    static void blur(int[] pixels, int width, int height, int r) {
        // One scratch buffer serves both rows and columns, so it is sized to the longer side.
        int[] line = new int[Math.max(width, height)];
        for (int pass = 0; pass < PASSES; pass++) {
            for (int y = 0; y < height; y++) {
                boxBlurLine(pixels, y * width, 1, width, r, line);
            }
            for (int x = 0; x < width; x++) {
                boxBlurLine(pixels, x, width, height, r, line);
            }
        }
    }

    /**
     * Blurs count pixels starting at offset, step apart: each becomes the mean of the 2r+1 pixels
     * around it, edges repeated. A running sum per channel keeps it linear in count.
     */
    private static void boxBlurLine(int[] pixels, int offset, int step, int count, int r, int[] line) {
        for (int i = 0; i < count; i++) {
            line[i] = pixels[offset + i * step];
        }
        // The window spans r pixels each side plus the centre, e.g. 13 pixels for r = 6.
        int window = 2 * r + 1;
        long sa = 0, sr = 0, sg = 0, sb = 0;
        // Indexes before 0 clamp to the first pixel, so the edge pixel is counted repeatedly in
        // the initial window.
        for (int i = -r; i <= r; i++) {
            int c = line[clamp(i, count)];
            sa += c >>> 24;
            sr += (c >> 16) & 0xff;
            sg += (c >> 8) & 0xff;
            sb += c & 0xff;
        }
        for (int i = 0; i < count; i++) {
            // Reads come from line, which holds the values from before this pass, so writing into
            // pixels in place does not disturb the running sums.
            pixels[offset + i * step] = (int) (sa / window) << 24 | (int) (sr / window) << 16
                    | (int) (sg / window) << 8 | (int) (sb / window);
            // Slides the window one step: the pixel r+1 ahead enters and the pixel r behind
            // leaves, both clamped at the ends.
            int in = line[clamp(i + r + 1, count)];
            int out = line[clamp(i - r, count)];
            sa += (in >>> 24) - (out >>> 24);
            sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            sb += (in & 0xff) - (out & 0xff);
        }
    }

    private static int clamp(int i, int count) {
        return i < 0 ? 0 : (i >= count ? count - 1 : i);
    }

    @Override
    public String getId() {
        // The id includes radius and sampling, so results for different settings are cached apart.
        return "BlurTransformation(radius=" + radius + ", sampling=" + SAMPLING + ")";
    }
}
