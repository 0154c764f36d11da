/*
 * Static wrappers that load any model Glide accepts into an ImageView, always with
 * DiskCacheStrategy.ALL so Glide caches both the fetched data and the decoded result on disk. The
 * overloads differ only in the lifecycle owner passed to Glide.with (Activity, support Fragment or
 * Context) and in which placeholder and error drawables are set.
 */
package com.miveza.ccasst.helper;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.miveza.ccasst.utils.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageHelper {
    /**
     * Glide.with(activity) ties the request to that activity's lifecycle, so the load is paused or
     * cleared along with it.
     */
    public static void displayImage(Activity activity, Object imgUrl, ImageView iv) {
        Glide.with(activity).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
    }

    /**
     * Glide.with(fragment) ties the request to the fragment's lifecycle rather than to its
     * activity's.
     */
    public static void displayImage(Fragment fragment, Object imgUrl, ImageView iv) {
        Glide.with(fragment).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
    }

    /**
     * With an application context the request follows the application lifecycle and is not cleared
     * with any screen.
     */
    public static void displayImage(Context context, Object imgUrl, ImageView iv) {
        Glide.with(context).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
    }

    /**
     * Sets only an error drawable, with no placeholder.
     */
    public static void displayImage(Activity activity, Object imgUrl, int errorImage, ImageView iv) {
        Glide.with(activity)
                .load(imgUrl)
                .error(errorImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }

    /**
     * defaultImage shows while loading; errorImage replaces it if the load fails.
     */
    public static void displayImage(Activity activity, Object objUrl, int defaultImage, int errorImage, ImageView iv) {
        Glide.with(activity)
                .load(objUrl)
                .placeholder(defaultImage)
                .error(errorImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }

    public static void displayImage(Fragment fragment, Object objUrl, int defaultImage, int errorImage, ImageView iv) {
        Glide.with(fragment)
                .load(objUrl)
                .placeholder(defaultImage)
                .error(errorImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }

    public static void displayImage(Context context, Object objUrl, int defaultImage, int errorImage, ImageView iv) {
        Glide.with(context)
                .load(objUrl)
                .placeholder(defaultImage)
                .error(errorImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }


    /**
     * The same default image serves as both the placeholder and the error drawable, and the result
     * is passed through GlideCircleTransform built from the given context.
     */
    public static void displayCircleImage(Context context, Object url, int defaultImage, ImageView iv) {
        Glide.with(context)
                .load(url)
                .placeholder(defaultImage)
                .error(defaultImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(context))
                .into(iv);
    }
}
