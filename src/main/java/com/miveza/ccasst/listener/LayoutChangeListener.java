/*
 * Detects the soft keyboard opening or closing by comparing the observed view's old and new bottom
 * edges against a third of the screen height. On opening, it slides the content up by the part
 * hidden below the new bottom and shrinks the logo. On closing, it slides the content back to zero
 * and restores the logo.
 */
package com.miveza.ccasst.listener;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.miveza.ccasst.app.MyApplication;
import com.miveza.ccasst.utils.AnimalUtils;

public class LayoutChangeListener implements View.OnLayoutChangeListener {
    private ViewGroup content;
    private View lvLogo;
    private int keyHeight;

    public LayoutChangeListener(ViewGroup content, View lvLogo) {
        this.content = content;
        this.lvLogo = lvLogo;
        DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
        // Bottom shifts no larger than a third of the screen height, such as ordinary relayouts,
        // are ignored. A zero bottom on either side is also skipped.
        this.keyHeight = dm.heightPixels/3;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // 键盘出现
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            // 计算content的被键盘遮住的高度
            int dis = content.getBottom() - bottom;
            // For example, a content bottom of 1800 and a new visible bottom of 1100 give dis 700,
            // so the content moves up 700 px over 300 ms. A non-positive dis means nothing is
            // covered, so nothing moves.
            if (dis > 0) {
                // 动画显示缩放、移动
                ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(content, "translationY", 0.0f, -dis);
                mAnimatorTranslateY.setDuration(300);
                mAnimatorTranslateY.setInterpolator(new LinearInterpolator());
                mAnimatorTranslateY.start();
                // The logo view is optional; null skips the zoom.
                if(lvLogo != null){
                    AnimalUtils.zoomIn(lvLogo, dis, 0.6f);
                }
            }
            // 键盘隐藏
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            // This compares against the old, keyboard-shown bottom, so the content only animates
            // back if it extended past the area visible while the keyboard was up.
            if (content.getBottom() - oldBottom  > 0) {
                // 动画显示缩放、移动
                ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(content, "translationY", content.getTranslationY(), 0);
                mAnimatorTranslateY.setDuration(300);
                mAnimatorTranslateY.setInterpolator(new LinearInterpolator());
                mAnimatorTranslateY.start();
                if(lvLogo != null){
                    AnimalUtils.zoomOut(lvLogo, 0.6f);
                }
            }
        }
    }
}
