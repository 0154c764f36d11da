/*
 * A prompt dialog with confirm and cancel buttons, whose texts come from optional argument keys.
 * Each button click goes to its own callback on a DialogEventListener, taken from the setter or
 * else from the host activity if it implements the interface; with no listener either button just
 * dismisses. The cancel flags are applied in onCreateView, so they must be set before the dialog
 * is shown.
 */
package com.miveza.ccasst.views.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.blankj.utilcode.util.LogUtils;

/**
 * 双按键对话框，需要用户反馈
 */
public class TwoButtonDialogView extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Argument keys; any key left out keeps the layout's default text.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_HINT = "hint";
    public static final String KEY_BUTTON_TEXT_LEFT = "button_text_left";
    /**
     * The "right" text goes to btn_cancel, and the "left" text goes to btn_confirm.
     */
    public static final String KEY_BUTTON_TEXT_RIGHT = "button_text_right";

    /**
     * Both default to false; onCreateView applies them to the dialog.
     */
    private boolean isCancelableOnTouchOutside = false;
    private boolean isCancelable = false;

    /**
     * 弹框事件监听器
     */
    DialogEventListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A listener set through the setter before attach is not replaced by the activity.
        if (mListener == null) {
            try {
                // An activity that does not implement the interface leaves mListener null, and
                // both buttons then just dismiss.
                mListener = (DialogEventListener) activity;
            } catch (ClassCastException e) {
                LogUtils.i("no custom event listener");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_dialog, container, false);
        TextView tvTitle = root.findViewById(R.id.tv_title);
        TextView tvContent = root.findViewById(R.id.tv_msg);
        Button btnConfirm = root.findViewById(R.id.btn_confirm);
        Button btnCancel = root.findViewById(R.id.btn_cancel);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        if (getArguments() != null) {
            if (getArguments().containsKey(KEY_TITLE)) {
                tvTitle.setText(getArguments().getCharSequence(KEY_TITLE));
            }
            if (getArguments().containsKey(KEY_HINT)) {
                tvContent.setText(getArguments().getCharSequence(KEY_HINT));
            }
            if (getArguments().containsKey(KEY_BUTTON_TEXT_LEFT)) {
                btnConfirm.setText(getArguments().getCharSequence(KEY_BUTTON_TEXT_LEFT));
            }
            if (getArguments().containsKey(KEY_BUTTON_TEXT_RIGHT)) {
                btnCancel.setText(getArguments().getCharSequence(KEY_BUTTON_TEXT_RIGHT));
            }
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);  //让Dialog失去标题
        // Read only here, so setCanceledOnTouchOutside must be called before the view is created.
        getDialog().setCanceledOnTouchOutside(isCancelableOnTouchOutside); //默认不允许点击空白区域关闭Dialog
        getDialog().setCancelable(isCancelable);    //默认不允许回退键关闭Dialog
        // When the dialog is not cancelable, the key listener also consumes the back key.
        if (!isCancelable) getDialog().setOnKeyListener(this);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return root;
    }

    /**
     * 设置弹框是否可以通过点击外部而取消掉
     *
     * @param isCancelableOnTouchOutside 标志位
     */
    public void setCanceledOnTouchOutside(boolean isCancelableOnTouchOutside) {
        this.isCancelableOnTouchOutside = isCancelableOnTouchOutside;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm: //左侧的按键
                if (mListener != null) {
                    // The listener decides whether to dismiss; the dialog stays open unless the
                    // listener closes it.
                    mListener.onLeftButtonClick(this);// 执行用户的自选动作
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_cancel: //右侧的按键
                if (mListener != null) {
                    // Same rule for the cancel button: it dismisses only when no listener is set.
                    mListener.onRightButtonClick(this); // 执行用户的自选动作
                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * 设置弹框事件监听器
     *
     * @param mListener 监听器
     */
    public void setDialogEventListener(DialogEventListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 按键监听，回退键失效
     *
     * @param dialog dialog
     * @param keyCode keyCode
     * @param event event
     *
     * @return isDisable
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true only for the back key, consuming it; every other key passes through.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * 自定义事件，左右两个按键各对应一个回调
     */
    public interface DialogEventListener {
        /**
         * 当 positive 按键点击时的动作
         *
         * @param dialog dialog
         */
        void onLeftButtonClick(DialogFragment dialog);

        /**
         * 当 negative 按键点击时的动作
         *
         * @param dialog dialog
         */
        void onRightButtonClick(DialogFragment dialog);
    }

}
