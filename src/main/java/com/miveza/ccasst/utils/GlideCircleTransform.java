package com.miveza.ccasst.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 功能说明：Glide 圆形图片变换
 * Crops the centre square of the image and keeps the circle inside it; outside the circle is
 * transparent, and the one-pixel rim is blended so the edge is smooth.
 */
public class GlideCircleTransform extends BitmapTransformation {

    public GlideCircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Side of the largest centred square. For example, 300x200 gives 200, taken from x = 50, y
        // = 0.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        int[] pixels = new int[size * size];
        toTransform.getPixels(pixels, 0, size, x, y, size, size);

        float r = size / 2f;
        for (int j = 0; j < size; j++) {
            for (int i = 0; i < size; i++) {
                // Distances are measured from pixel centres, hence the half-pixel offset.
                float dx = i + 0.5f - r;
                float dy = j + 0.5f - r;
                // 1 inside, 0 outside, in between on the rim.
                float coverage = Math.max(0f, Math.min(1f, r - (float) Math.sqrt(dx * dx + dy * dy) + 0.5f));
                if (coverage < 1f) {
                    int c = pixels[j * size + i];
                    // Scales the existing alpha, so pixels that were already transparent stay
                    // transparent. Colour channels are kept, because getPixels returns
                    // non-premultiplied values.
                    int alpha = Math.round((c >>> 24) * coverage);
                    pixels[j * size + i] = alpha << 24 | (c & 0x00ffffff);
                }
            }
        }

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pixels, 0, size, 0, 0, size, size);
        return result;
    }

    @Override
    public String getId() {
        // A fixed id, since the result depends on nothing but the input image.
        return "GlideCircleTransform";
    }
}
