package com.bigkoo.quicksidebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for bigkoo quicksidebar's QuickSideBarView (the library is not served), written for
 * this app's callers only.
 *
 * <p>A narrow vertical bar of letters (A to Z and # until {@link #setLetters} gives others), drawn
 * one under the other and centred in the view's height. Pressing or sliding on it reports the
 * letter under the finger once each time it changes ({@link OnQuickSideBarTouchListener#onLetterChanged}),
 * and reports touching true on press and false on release.
 */
public class QuickSideBarView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMaxItemHeight;
    private final int mTextColor = Color.GRAY;
    private final int mTextColorChoose;
    private List<String> mLetters = new ArrayList<>(Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    private int mChoose = -1;
    private OnQuickSideBarTouchListener mListener;

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, which reads its text colours, text size and item height from XML
        // attributes, this stub ignores attrs and always uses 18dp rows, 12sp text and
        // colorPrimary for the chosen letter.
        mMaxItemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mTextColorChoose = primaryColor(context);
    }

    /**
     * The letters to show, top to bottom; the list is copied.
     */
    public void setLetters(List<String> letters) {
        mLetters = letters == null ? new ArrayList<>() : new ArrayList<>(letters);
        mChoose = -1;
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        if (mLetters.isEmpty()) return mMaxItemHeight;
        return Math.min(mMaxItemHeight, (float) getHeight() / mLetters.size());
    }

    private float top() {
        return (getHeight() - itemHeight() * mLetters.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float top = top();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baselineOffset = (itemHeight - fm.bottom - fm.top) / 2;
        for (int i = 0; i < mLetters.size(); i++) {
            mPaint.setColor(i == mChoose ? mTextColorChoose : mTextColor);
            mPaint.setFakeBoldText(i == mChoose);
            canvas.drawText(mLetters.get(i), getWidth() / 2f, top + itemHeight * i + baselineOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.isEmpty()) return false;
        float y = event.getY();
        int index = (int) ((y - top()) / itemHeight());
        index = Math.max(0, Math.min(mLetters.size() - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) mListener.onLetterTouching(true);
                // fall through: the pressed letter counts as a change
            case MotionEvent.ACTION_MOVE:
                if (index != mChoose) {
                    mChoose = index;
                    if (mListener != null) mListener.onLetterChanged(mLetters.get(index), index, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                if (mListener != null) mListener.onLetterTouching(false);
                return true;
            default:
                return true;
        }
    }

    private static int primaryColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        try {
            return a.getColor(0, Color.BLACK);
        } finally {
            a.recycle();
        }
    }
}
