/*
 * Static helpers that animate a View around its bottom-centre point. zoomIn scales the view up
 * while moving it up; zoomOut returns its scale and translation to their rest values. Both
 * animations run for 300 ms.
 */
package com.miveza.ccasst.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimalUtils {

    /**
     * view放大
     *
     * @param delta 向上平移的距离
     * @param scale 放大倍数
     */
    public static void zoomIn(View view, float delta, float scale) {
        // Pivot at the bottom edge and horizontal centre, so scaling grows the view upward and
        // evenly to both sides.
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, scale);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, scale);
        ObjectAnimator animTransY = ObjectAnimator.ofFloat(view, "translationY", 0f, -delta);
        // Chaining through the shared scaleX animator makes all three animators start together.
        set.play(animTransY).with(animScaleX);
        set.play(animScaleX).with(animScaleY);
        set.setDuration(300);
        set.start();

    }

    /**
     * view缩小
     *
     * @param scale 当前的放大倍数
     */
    public static void zoomOut(final View view, float scale) {
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(view, "scaleX", scale,
                1f);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(view, "scaleY", scale,
                1f);
        // Starts from the current translationY rather than an assumed offset, so the view returns
        // from wherever it is now.
        ObjectAnimator animTransY = ObjectAnimator.ofFloat(view,
                "translationY", view.getTranslationY(), 0f);

        set.play(animTransY).with(animScaleX);
        set.play(animScaleX).with(animScaleY);
        set.setDuration(300);
        set.start();

    }
}
