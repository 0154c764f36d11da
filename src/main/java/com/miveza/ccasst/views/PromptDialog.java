/*
 * Builds a prompt dialog from the dialog_prompt layout. Builder collects an icon, title, content
 * text, two button labels with optional listeners, the touch-outside flag, the content gravity and
 * a Style. create() applies them all at once, so every setter must run before create(). The Style
 * decides where the icon goes and how the title looks: DEFAULT puts the icon left of the title,
 * PERMISSION and PERMISSION2 center a bold colored title with the icon above it, and PERMISSION3
 * hides the title and puts the icon above the content. Each visible button runs its listener, if
 * any, and then dismisses the dialog.
 */
package com.miveza.ccasst.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.app.MyApplication;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.utils.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;

/**
 * 提示框
 */
public class PromptDialog extends Dialog {

    /**
     * Package-private, so dialogs are made through Builder.create(); isCanceled decides whether a
     * touch outside the window closes the dialog.
     */
    PromptDialog(Context context, int themeResId, boolean isCanceled) {
        super(context, themeResId);
        setCanceledOnTouchOutside(isCanceled);
    }

    public static class Builder {

        public enum Style {
            DEFAULT, PERMISSION, PERMISSION2, PERMISSION3
        }

        private Context context;

        /**
         * Zero means no icon, since both icon branches in create() check for a nonzero id.
         */
        private int iconRes;
        private String title;
        private String content;
        private String positive;
        private String negative;
        private BtnClickListener positiveListener;
        private BtnClickListener negativeListener;
        private boolean isCanceled;
        /**
         * Applies only to the content TextView, not the title; defaults to centered text.
         */
        private int gravity = Gravity.CENTER;
        private Style style = Style.DEFAULT;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(@DrawableRes int resId) {
            iconRes = resId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPositive(String positive) {
            this.positive = positive;
            return this;
        }

        public Builder setNegative(String negative) {
            this.negative = negative;
            return this;
        }

        public Builder setPositiveListener(BtnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeListener(BtnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setCanceled(boolean canceled) {
            isCanceled = canceled;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained; call it on the builder
         * before create().
         */
        public void setStyle(Style style) {
            this.style = style;
        }

        /**
         * Inflates the layout, fills in the title, content and buttons from the builder fields,
         * and sizes the window. Throws a RuntimeException if the context yields no LayoutInflater,
         * so a returned dialog is never null.
         */
        public PromptDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            PromptDialog dialog = null;
            if (inflater != null) {
                dialog = new PromptDialog(context, R.style.PromptDialogStyle, isCanceled);
                View layout = inflater.inflate(R.layout.dialog_prompt, null);
                dialog.addContentView(layout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The title is shown only when it is non-empty and the style is not PERMISSION3; a
                // PERMISSION3 dialog with a title set still hides the title view through the else
                // branch.
                if (!TextUtils.isEmpty(title) && style != Style.PERMISSION3) {
                    TextView title = layout.findViewById(R.id.tvPromptTitle);
                    title.setText(this.title);
                    if (style == Style.PERMISSION || style == Style.PERMISSION2) {
                        title.setBackground(null);
                        title.setGravity(Gravity.CENTER);
                        // PERMISSION uses the blue text color and PERMISSION2 the red one; both
                        // drop the layout's title background.
                        int color = style == Style.PERMISSION ?
                                R.color.colorTextBlue : R.color.colorTextRed;
                        title.setTextColor(ResHelper.getColor(color));
                        title.setTypeface(Typeface.DEFAULT_BOLD);
                        // The 15dp top padding and the icon drawn above the text set these styles
                        // apart from DEFAULT, where the icon sits to the left.
                        int margin = ConvertUtils.dp2px(15f);
                        title.setPadding(0, margin, 0, 0);
                        if (iconRes != 0) {
                            title.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
                        }
                    } else if (style == Style.DEFAULT) {
                        if (iconRes != 0) {
                            title.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                        }
                    }
                } else {
                    layout.findViewById(R.id.tvPromptTitle).setVisibility(View.GONE);
                }
                TextView content = layout.findViewById(R.id.tvPromptContent);
                content.setText(this.content);
                // In PERMISSION3 the icon moves to the top of the content text, 15dp above it,
                // because the title view is hidden in that style.
                if (style == Style.PERMISSION3 && iconRes != 0) {
                    int margin = ConvertUtils.dp2px(15f);
                    content.setCompoundDrawablePadding(margin);
                    content.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
                }
                content.setGravity(gravity);
                // Lets the content text scroll by touch when it is taller than the view.
                content.setMovementMethod(ScrollingMovementMethod.getInstance());
                // An empty or null label hides the button and the shared divider line; since the
                // divider is hidden if either label is empty, it shows only when both buttons
                // show.
                if (TextUtils.isEmpty(positive)) {
                    layout.findViewById(R.id.vVerticalLine).setVisibility(View.GONE);
                    layout.findViewById(R.id.btnPromptPositive).setVisibility(View.GONE);
                } else {
                    Button positive = layout.findViewById(R.id.btnPromptPositive);
                    positive.setText(this.positive);
                    if (positiveListener != null) {
                        // The dialog local is assigned twice (null, then the new dialog), so it is
                        // not effectively final and the lambda needs this copy.
                        Dialog finalDialog = dialog;
                        // The listener runs before dismiss(), so the callback runs while the
                        // dialog is still showing.
                        positive.setOnClickListener(v -> {
                            positiveListener.onClick();
                            finalDialog.dismiss();
                        });
                    } else {
                        Dialog finalDialog = dialog;
                        positive.setOnClickListener(v -> {
                            finalDialog.dismiss();
                        });
                    }
                }
                if (TextUtils.isEmpty(negative)) {
                    layout.findViewById(R.id.vVerticalLine).setVisibility(View.GONE);
                    layout.findViewById(R.id.btnPromptNegative).setVisibility(View.GONE);
                } else {
                    Button negative = layout.findViewById(R.id.btnPromptNegative);
                    negative.setText(this.negative);
                    if (negativeListener != null) {
                        Dialog finalDialog = dialog;
                        negative.setOnClickListener(v -> {
                            negativeListener.onClick();
                            finalDialog.dismiss();
                        });
                    } else {
                        Dialog finalDialog = dialog;
                        negative.setOnClickListener(v -> {
                            finalDialog.dismiss();
                        });
                    }
                }
                dialog.setContentView(layout);
                setWindowWidth(dialog);
            } else {
                throw new RuntimeException("PromptDialog Builder create RuntimeException");
            }
            return dialog;
        }

        /**
         * Sets the dialog window to 300dp wide and changes nothing else; if the dialog has no
         * window the width is left as the theme gives it.
         */
        private void setWindowWidth(PromptDialog dialog) {
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = AppUtils.dip2px(MyApplication.getInstance(), 300);
            window.setAttributes(attr);
        }

    }

    /**
     * Callback for a button tap; it takes no arguments, and the dialog dismisses itself right
     * after it returns.
     */
    public interface BtnClickListener {
        void onClick();
    }
}
