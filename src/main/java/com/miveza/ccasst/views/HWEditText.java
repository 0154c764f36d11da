/*
 * An EditText whose cursor drawable can be set from the hwCursorDrawable layout attribute, applied
 * by writing TextView's private mCursorDrawableRes field through reflection.
 */
package com.miveza.ccasst.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.widget.TextView;

import com.miveza.ccasst.R;

import java.lang.reflect.Field;

@SuppressLint("AppCompatCustomView")
public class HWEditText extends AppCompatEditText {
    public HWEditText(Context context) {
        this(context,null);
    }

    public HWEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        modifyCursorDrawable(context,attrs);
    }

    public HWEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        modifyCursorDrawable(context,attrs);
    }

    private void modifyCursorDrawable(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HWEditText);
        int cursorResId = typedArray.getResourceId(R.styleable.HWEditText_hwCursorDrawable, 0);
        // A resource id of 0 means the attribute gave no drawable, so the default cursor is kept.
        if (cursorResId != 0) {
            try {
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(this,cursorResId);
            } catch (IllegalAccessException | NoSuchFieldException e) {
                // If the field is missing or cannot be set, the error is only printed and the
                // default cursor remains; the typed array is still recycled below.
                e.printStackTrace();
            }
        }
        typedArray.recycle();
    }
}
