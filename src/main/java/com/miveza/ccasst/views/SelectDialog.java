/*
 * Shows a list of text choices in a dialog with an optional title and a cancel button. A
 * constructor stores the activity, item labels, listener and, optionally, a title and cancel
 * listener; onCreate then inflates dialog_select, sets the window animation and attributes, and
 * initViews binds the list to DialogAdapter. Tapping a row reports it to SelectDialogListener and
 * dismisses the dialog; the cancel button only dismisses. DialogAdapter reads the item colors on
 * every getView call, so setItemColor affects rows bound after it is called.
 */
package com.miveza.ccasst.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.miveza.ccasst.R;

import java.util.List;

public class SelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Used for the display height in onCreate and as the inflater source for list rows.
     */
    private Activity mActivity;
    private String mTitle;
    /**
     * Item labels; must be non-null, since the adapter calls size() on it directly.
     */
    private List<String> mName;
    private List<Integer> mImages;
    /**
     * Called on every row tap without a null check, so each constructor needs a non-null listener.
     */
    private SelectDialogListener mListener;
    private SelectDialogCancelListener mCancelListener;
    /**
     * While false, getView resets both colors to black for each row; setItemColor sets it to true.
     */
    private boolean mUseCustomColor = false;
    private int mFirstItemColor;
    private int mOtherItemColor;

    /**
     * Connects mCancelListener to dismissal. Because it hooks dismiss rather than cancel,
     * onCancelClick also runs after an item is picked, since onItemClick calls dismiss().
     */
    public SelectDialog(Activity activity, int themeResId, SelectDialogListener listener, SelectDialogCancelListener cancelListener, List<String> name) {
        super(activity, themeResId);
        this.mActivity = activity;
        this.mListener = listener;
        this.mCancelListener = cancelListener;
        this.mName = name;
        this.setCanceledOnTouchOutside(true);
        if (mCancelListener != null) {
            this.setOnDismissListener(dialog -> mCancelListener.onCancelClick());
        }
    }

    /**
     * Connects the cancel listener to dismissal as above, and touching outside does not close the
     * dialog.
     */
    public SelectDialog(Activity activity, int themeResId, SelectDialogListener listener, SelectDialogCancelListener cancelListener, List<String> name, String title) {
        super(activity, themeResId);
        this.mActivity = activity;
        this.mListener = listener;
        this.mCancelListener = cancelListener;
        this.mName = name;
        this.mTitle = title;
        this.setCanceledOnTouchOutside(false);
        if (mCancelListener != null) {
            this.setOnDismissListener(dialog -> mCancelListener.onCancelClick());
        }
    }

    /**
     * No cancel listener here; touching outside closes the dialog and nothing extra is notified.
     */
    public SelectDialog(Activity activity, int themeResId, SelectDialogListener listener, List<String> name) {
        super(activity, themeResId);
        this.mActivity = activity;
        this.mListener = listener;
        this.mName = name;
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Like the list-only constructor but with a title, which initViews shows when it is non-empty.
     */
    public SelectDialog(Activity activity, int themeResId, SelectDialogListener listener, List<String> name, String title) {
        super(activity, themeResId);
        mActivity = activity;
        mListener = listener;
        mName = name;
        mTitle = title;
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        View alertDialogView = inflater.inflate(R.layout.dialog_select, null);
        setContentView(alertDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 获得dialog的window窗口
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogMenuAnimStyle);
            // 设置window的属性
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // x is 0 and the y offset is the activity's full display height; the width spans the
            // screen and the height wraps the list.
            layoutParams.x = 0;
            layoutParams.y = mActivity.getWindowManager().getDefaultDisplay().getHeight();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Pushes the edited attributes back to the window so the new position and size take
            // effect.
            onWindowAttributesChanged(layoutParams);
            // 初始化控件
            initViews();
        }
    }

    private void initViews() {
        // 初始化控件
        DialogAdapter dialogadapter = new DialogAdapter(mName);
        // Row taps come to this dialog's onItemClick, which forwards them to mListener.
        ListView listView = findViewById(R.id.dialog_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(dialogadapter);
        Button cancelButton = findViewById(R.id.mBtn_Cancel);
        TextView titleTextView = findViewById(R.id.mTv_Title);
        // Dismissing here also triggers onCancelClick when a cancel listener was registered.
        cancelButton.setOnClickListener(v -> dismiss());
        // The title view may be absent from the layout, hence the null check; an empty or null
        // title hides it.
        if (null != titleTextView) {
            if (!TextUtils.isEmpty(mTitle)) {
                titleTextView.setVisibility(View.VISIBLE);
                titleTextView.setText(mTitle);
            } else {
                titleTextView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is told before the dialog closes.
        mListener.onItemClick(parent, view, position, id);
        dismiss();
    }

    /**
     * Adapts the label list to item_dialog rows; item ids are simply the positions.
     */
    private class DialogAdapter extends BaseAdapter {

        private List<String> mStrings;
        private LayoutInflater layoutInflater;
        /**
         * Holder for the row currently being bound; reassigned on each getView call rather than
         * kept per row.
         */
        private Viewholder viewholder;

        DialogAdapter(List<String> strings) {
            mStrings = strings;
            layoutInflater = mActivity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mStrings.size();
        }

        @Override
        public Object getItem(int position) {
            return mStrings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is offered; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                viewholder = new Viewholder();
                convertView = layoutInflater.inflate(R.layout.item_dialog, null);
                viewholder.dialogItemButton = convertView.findViewById(R.id.btnDialogItem);
                convertView.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convertView.getTag();
            }

            viewholder.dialogItemButton.setText(mStrings.get(position));
            // 条目颜色设定
            if (!mUseCustomColor) {
                mFirstItemColor = Color.BLACK;
                mOtherItemColor = Color.BLACK;
            }
            // 只有一个条目的时候背景色为整体
            if (1 == mStrings.size()) {
                viewholder.dialogItemButton.setTextColor(mFirstItemColor);
                viewholder.dialogItemButton.setBackgroundResource(R.drawable.selector_dialog_item_bg_only);
            } else if (position == 0) {// 头条目
                viewholder.dialogItemButton.setTextColor(mFirstItemColor);
                viewholder.dialogItemButton.setBackgroundResource(R.drawable.selector_dialog_item_bg_top);
            } else if (position == mStrings.size() - 1) {// 尾条目
                viewholder.dialogItemButton.setTextColor(mOtherItemColor);
                viewholder.dialogItemButton.setBackgroundResource(R.drawable.selector_dialog_item_bg_buttom);
            } else {// 中间条目
                viewholder.dialogItemButton.setTextColor(mOtherItemColor);
                viewholder.dialogItemButton.setBackgroundResource(R.drawable.selector_dialog_item_bg_center);
            }
            return convertView;
        }

    }

    /**
     * Caches the row's button so recycled rows skip findViewById.
     */
    public static class Viewholder {

        public TextView dialogItemButton;


    }

    /**
     * 自定义条目颜色
     *
     * @param firstItemColor 第一个条目颜色
     * @param otherItemColor 其它条目颜色
     */
    public void setItemColor(@ColorInt int firstItemColor, @ColorInt int otherItemColor) {
        // The colors apply to rows bound by later getView calls; rows already on screen keep their
        // color until they are rebound.
        mFirstItemColor = firstItemColor;
        mOtherItemColor = otherItemColor;
        mUseCustomColor = true;
    }

    /**
     * Receives the tapped row's position and id; with DialogAdapter the id equals the position.
     */
    public interface SelectDialogListener {

        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Called from the dismiss listener, so it fires on every dismissal, not only on the cancel
     * button.
     */
    public interface SelectDialogCancelListener {


        void onCancelClick();
    }

}
