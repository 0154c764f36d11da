/*
 * A small text badge that can be dragged around the screen and opens a PingDetailDialog when
 * tapped. onMeasure caches the view, screen and status bar sizes that onTouchEvent clamps against.
 * While the finger moves, layout() repositions the view; on release the view snaps to the nearer
 * side edge and that position is stored as FrameLayout margins. A press counts as a tap only if no
 * move passed a 3-pixel threshold.
 */
package com.miveza.ccasst.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.pingDetail.PingDetailDialog;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;

public class FloatingView extends AppCompatTextView {

    /**
     * Last snapped position, rewritten on each release; because these fields are static, all
     * instances share them.
     */
    public static int leftMargin = 0;
    public static int topMargin = BarUtils.getStatusBarHeight();
    private int width;
    private int height;
    private int maxWidth;
    private int maxHeight;
    private float downX;
    private float downY;
    private int statusBarHeight;
    private PingDetailDialog pingDetailDialog;
    /**
     * Cleared on each press and set by any move past the threshold, then read on release to tell a
     * tap from a drag.
     */
    private boolean isDragging = false;
    private Context context;

    public FloatingView(Context context) {
        this(context, null);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        setGravity(Gravity.CENTER);
        setMaxLines(1);
        setTextSize(10f);
        setTextColor(context.getResources().getColor(R.color.white));
        setBackgroundResource(R.drawable.icon_floating_signal_strong);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for the touch handler, which clamps against these values; until the first measure
        // pass they are all zero.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        maxWidth = ScreenUtils.getScreenWidth();
        maxHeight = ScreenUtils.getScreenHeight();
        statusBarHeight = BarUtils.getStatusBarHeight();

    }

    private void showPingDetail() {
        if (!isDragging) {
            pingDetailDialog = new PingDetailDialog(context);
            pingDetailDialog.show();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass result is ignored; an enabled view always returns true so it keeps
        // receiving the rest of the gesture.
        super.onTouchEvent(event);
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();

        switch (action) {
            // 手指按下
            case MotionEvent.ACTION_DOWN:
                // 解决点击事件与移动事件冲突
                isDragging = false;
                // 获取按下时的x,y坐标
                downX = event.getX();
                downY = event.getY();
                break;

            // 手指移动
            case MotionEvent.ACTION_MOVE:
                // 对比按下时和当前的x,y坐标, 算出偏移量
                float moveX = event.getX() - downX;
                // Coordinates are relative to the view, which follows the finger, so this is the
                // drift from the original grab point inside the view.
                float moveY = event.getY() - downY;

                // 解决点击事件与移动事件冲突
                if (Math.abs(moveX) > 3 || Math.abs(moveY) > 3) {

                    int l = (int) (getLeft() + moveX);
                    int t = (int) (getTop() + moveY);

                    // Clamping shifts the whole rectangle and keeps its size: with maxWidth 1080
                    // and width 100, left 1000 gives right 1100, which is pulled back to right
                    // 1080 and left 980.
                    int r = l + width;
                    int b = t + height;

                    // 对左右临界值进行处理
                    if (l < 0) {
                        l = 0;
                        r = l + width;
                    } else if (r > maxWidth) {
                        r = maxWidth;
                        l = r - width;
                    }
                    // 对上下边界进行处理
                    if (t < statusBarHeight) {
                        t = statusBarHeight;
                        b = t + height;
                    } else if (b > maxHeight) {
                        b = maxHeight;
                        t = b - height;
                    }

                    // 通知控件更新自己的位置
                    layout(l, t, r, b);

                    isDragging = true;
                }

                break;

            // 松开时会产生的事件(抬起事件)
            case MotionEvent.ACTION_UP:
                // 记录松开时的按钮的坐标
                topMargin = getTop();
                leftMargin = getLeft();
                // 临界值设定，恢复
                // 上面边界
                if (topMargin < statusBarHeight) {
                    topMargin = statusBarHeight;
                }
                // 下面边界
                else if (topMargin + height > (maxHeight - BarUtils.getNavBarHeight())) {
                    // Unlike the drag clamp, the bottom limit here also leaves room for the
                    // navigation bar.
                    topMargin = (maxHeight - BarUtils.getNavBarHeight()) - height;
                }
                //左右边界
                if (leftMargin > 0) {
                    // Snaps to the side nearer the view's center: with maxWidth 1080 and width
                    // 100, left 500 puts the center at 550, which is not below 540, so leftMargin
                    // becomes 980; left 480 gives 530 and snaps to 0.
                    if (leftMargin + this.width / 2 >= maxWidth / 2) {
                        leftMargin = maxWidth - this.width;
                    } else {
                        leftMargin = 0;
                    }
                } else {
                    leftMargin = 0;
                }

                // The cast requires a FrameLayout parent; storing margins keeps the position
                // across later layout passes, which would otherwise discard what layout() set.
                FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams) getLayoutParams();
                buttonParams.width = this.width;
                buttonParams.height = this.height;
                buttonParams.setMargins(leftMargin, topMargin, leftMargin + this.width, topMargin + this.height);
                setLayoutParams(buttonParams);
                // showPingDetail opens the dialog only if this press was not a drag.
                showPingDetail();

                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
            default:
                break;
        }

        return true;
    }

    public boolean isDragging() {
        return isDragging;
    }
}
