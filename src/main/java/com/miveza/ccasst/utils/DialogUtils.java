/*
 * Shows dialogs in two ways. The one- and two-button methods show custom dialog fragments found by
 * a fragment tag: a fragment already under that tag is reused, otherwise a new one is created with
 * a Bundle holding "title", "hint" and button text keys. These methods cast the context to
 * FragmentActivity, so any other context throws ClassCastException. The three other methods build
 * support AlertDialogs, and only the last one returns its dialog unshown.
 */
package com.miveza.ccasst.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.miveza.ccasst.views.dialog.OneButtonDialogView;
import com.miveza.ccasst.views.dialog.TwoButtonDialogView;

public class DialogUtils {

    /**
     * 单按钮样式的 dialog
     *
     * @param context 上下文context
     * @param title 对话框标题
     * @param hint 内容
     * @param buttonLeft 左侧按钮内容
     * @param tagName 标识标签
     * @param listener 左侧点击的回调
     */
    public static void oneButtonDialog(Context context, String title,
                                       String hint, String buttonLeft,
                                       String tagName,
                                       OneButtonDialogView.DialogEventListener listener) {

        // A fragment already under this tag must be a OneButtonDialogView, or the cast throws.
        OneButtonDialogView dialogView = (OneButtonDialogView) ((FragmentActivity) context).
                getSupportFragmentManager().findFragmentByTag(tagName);

        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().
                beginTransaction();
        // An existing fragment is not rebuilt, so its first arguments and listener stay in place
        // and the new title, hint and listener are not used.
        if (dialogView == null) {
            dialogView = new OneButtonDialogView();
            Bundle bundle = new Bundle();
            // A null or empty title is stored as "", so the view always receives a non-null title.
            if (TextUtils.isEmpty(title)) {
                bundle.putString("title", "");
            } else {
                bundle.putString("title", title);
            }
            bundle.putString("hint", hint);
            bundle.putString("button_text_left", buttonLeft);
            dialogView.setArguments(bundle);
            // This dialog can always be cancelled; only twoButtonDialog takes a cancelable
            // parameter.
            dialogView.setCancelable(true);
            dialogView.setDialogEventListener(listener);

            fragmentTransaction.add(dialogView, tagName);
            // commitAllowingStateLoss does not throw when the activity's state is already saved,
            // but the add may be lost if that state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
        fragmentTransaction.show(dialogView);
    }

    /**
     * 双按钮样式的dialog
     *
     * @param context 上下文context
     * @param title  title 对话框标题
     * @param hint 内容
     * @param buttonLeft 左侧按钮内容
     * @param buttonRight 右侧按钮内容
     * @param tagName  标识标签
     * @param cancelable 对话框是否可取消
     * @param listener 按钮点击的回调
     */
    public static void twoButtonDialog(Context context, String title,
                                       String hint, String buttonLeft, String buttonRight,
                                       String tagName, boolean cancelable,
                                       TwoButtonDialogView.DialogEventListener listener) {

        // Same tag-based reuse as oneButtonDialog. Here cancelable controls whether the dialog
        // can be cancelled.
        TwoButtonDialogView twoButtonDialogView = (TwoButtonDialogView)
                ((FragmentActivity) context).
                        getSupportFragmentManager().findFragmentByTag(tagName);

         FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().
                beginTransaction();
        if (twoButtonDialogView == null) {
            twoButtonDialogView = new TwoButtonDialogView();
            Bundle bundle = new Bundle();
            if (TextUtils.isEmpty(title)) {
                bundle.putString("title", "");
            } else {
                bundle.putString("title", title);
            }
            bundle.putString("hint", hint);
            bundle.putString("button_text_left", buttonLeft);
            // Only the two-button view gets the extra "button_text_right" key.
            bundle.putString("button_text_right", buttonRight);
            twoButtonDialogView.setArguments(bundle);
            twoButtonDialogView.setCancelable(cancelable);
            twoButtonDialogView.setDialogEventListener(listener);
            fragmentTransaction.add(twoButtonDialogView, tagName);
            fragmentTransaction.commitAllowingStateLoss();
        }
        fragmentTransaction.show(twoButtonDialogView);
    }

    //单按钮
    public static void systemDialogOneButton(Context context, String title, String msg,
                                             String negative, boolean cancelbale,
                                             DialogInterface.OnClickListener clickListener) {
        // The text passed as negative labels the only button, which sits in the positive slot and
        // calls clickListener. Cancelability is set on the built dialog before it is shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(negative, clickListener);
        AlertDialog alert = builder.create();
        alert.setCancelable(cancelbale);
        alert.show();
    }

    //双按钮
    public static void systemDialogTwoButton(Context context, String title, String msg,
                                             String negative, String positive, boolean cancelbale,
                                             DialogInterface.OnClickListener clickListener,
                                             DialogInterface.OnClickListener negativeListener) {
        // positive text and clickListener go on the positive button; negative text and
        // negativeListener go on the negative button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(positive, clickListener);
        builder.setNegativeButton(negative, negativeListener);
        AlertDialog alert = builder.create();
        alert.setCancelable(cancelbale);
        alert.show();
    }
    //单按钮
    public static AlertDialog returnSystemDialogOneButton(Context context, String title, String msg,
                                             String negative,
                                             DialogInterface.OnClickListener clickListener) {
        // Builds the same one-button dialog but returns it without showing it. Cancelability keeps
        // the builder's default, so the caller must call show and may change it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(negative, clickListener);
        return builder.create();
    }

}
