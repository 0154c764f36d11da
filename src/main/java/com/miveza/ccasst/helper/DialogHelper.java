package com.miveza.ccasst.helper;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.LoadingDialog;
import com.miveza.ccasst.views.PromptDialog;
import com.miveza.ccasst.views.SelectDialog;

import java.util.List;

/**
 * Lazy singleton with double-checked locking; instance is not volatile.
 */
public class DialogHelper {
    private static DialogHelper instance;

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        if (instance == null) {
            synchronized (DialogHelper.class) {
                if (instance == null) {
                    instance = new DialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 弹出进度框
     *
     * @param activity 所在activity
     * @param message  进度提示信息
     */
    public LoadingDialog showLoadingDialog(Activity activity, String message) {

        // Back key cancels the loading dialog, but touching outside does not.
        LoadingDialog dialog = new LoadingDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        // Not shown once the activity is finishing, yet the dialog is still returned, so callers
        // can dismiss it either way.
        if (!activity.isFinishing()) {
            dialog.show();
        }

        return dialog;
    }

    /**
     * 弹出提示框
     *
     * @param context          上下文
     * @param icon             图标ResId
     * @param titleId          标题ResId
     * @param contentId        内容ResId
     * @param positive         左侧按钮内容ResId
     * @param negative         右侧按钮内容ResId
     * @param positiveListener
     * @param negativeListener
     * @param cancelable       是否可点击外围取消
     */
    public void showDialog(Context context, Integer icon, int titleId, int contentId,
                           int positive, int negative, PromptDialog.BtnClickListener positiveListener,
                           PromptDialog.BtnClickListener negativeListener, boolean cancelable) {

        // A zero title or button id becomes null, so that part is left unset. Content has no such
        // check and is always looked up.
        showDialog(context, icon, titleId == 0 ? null : ResHelper.getString(titleId),
                ResHelper.getString(contentId), positive == 0 ? null : ResHelper.getString(positive),
                negative == 0 ? null : ResHelper.getString(negative), positiveListener, negativeListener,
                cancelable);
    }

    /**
     * 弹出提示框
     *
     * @param context          上下文
     * @param icon             图标ResId
     * @param title            标题
     * @param content          内容
     * @param positive         左侧按钮内容
     * @param negative         右侧按钮内容
     * @param positiveListener
     * @param negativeListener
     * @param cancelable       是否可点击外围取消
     */
    public void showDialog(Context context, Integer icon, String title, String content, String positive, String negative,
                           PromptDialog.BtnClickListener positiveListener, PromptDialog.BtnClickListener negativeListener, boolean cancelable) {
        // Defaults to centred content and the default button style.
        showDialog(context, icon, title, content,
                positive, negative, positiveListener, negativeListener, Gravity.CENTER, PromptDialog.Builder.Style.DEFAULT, cancelable);
    }

    /**
     * 弹出提示框
     *
     * @param context          上下文
     * @param icon             图标ResId
     * @param title            标题
     * @param content          内容
     * @param positive         左侧按钮内容
     * @param negative         右侧按钮内容
     * @param positiveListener
     * @param negativeListener
     * @param contentGravity   内容文本的位置
     *                         （Gravity.CENTER居中，{@link Gravity#CENTER}Gravity.LEFT偏左，{@link Gravity#LEFT},
     *                         Gravity.RIGHT偏右{@link Gravity#RIGHT}）
     * @param style            对话框按钮字体样式：
     *                         {@link PromptDialog.Builder.Style#DEFAULT} 默认正常样式
     *                         {@link PromptDialog.Builder.Style#LEFT_BOLD} 左侧加粗
     *                         {@link PromptDialog.Builder.Style#RIGHT_BOLD} 右侧加粗
     * @param cancelable       是否可点击外围取消
     */
    public void showDialog(Context context, Integer icon, String title, String content,
                           String positive, String negative, PromptDialog.BtnClickListener positiveListener,
                           PromptDialog.BtnClickListener negativeListener, int contentGravity, PromptDialog.Builder.Style style, boolean cancelable) {

        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        // Null or zero icon leaves the builder's default icon.
        if (icon != null && icon != 0) {
            builder.setIcon(icon);
        }
        builder.setTitle(title)
                .setContent(content)
                .setPositive(positive)
                .setNegative(negative)
                .setPositiveListener(positiveListener)
                .setNegativeListener(negativeListener)
                .setCanceled(cancelable)
                .setGravity(contentGravity)
                .setStyle(style);
        PromptDialog dialog = builder.create();
        // The same flag drives the builder and the dialog's back-key behaviour.
        dialog.setCancelable(cancelable);
        // Shown with no isFinishing check, unlike the other dialogs here.
        dialog.show();
    }

    /**
     * 弹出选择对话框
     *
     * @param activity
     * @param dialogListener
     */
    public void showDialog(Activity activity, SelectDialog.SelectDialogListener dialogListener, List<String> nameList) {

        // The activity is checked before show to avoid showing over a finishing window.
        SelectDialog dialog = new SelectDialog(activity, R.style.PhotoChooseWindowStyle, dialogListener, nameList);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 弹出选择对话框
     *
     * @param activity
     * @param dialogListener
     */
    public void showDialog(Activity activity, SelectDialog.SelectDialogListener dialogListener, SelectDialog.SelectDialogCancelListener cancelListener, List<String> nameList) {

        SelectDialog dialog = new SelectDialog(activity, R.style.PhotoChooseWindowStyle, dialogListener, cancelListener, nameList);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
