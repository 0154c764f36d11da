/*
 * An editable list of up to six phone number rows followed by an add row, all held inside one
 * vertical ll_rootView. setData loads the initial numbers and setView rebuilds the rows from them.
 * Tapping the add row inserts a number row, a row's remove button deletes that row while at least
 * two remain, and getPhoneNumber reads back the trimmed text of every number row. The field
 * position counts the number rows and doubles as the insertion index, which keeps the add row
 * last.
 */
package com.miveza.ccasst.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class PhoneEditView extends LinearLayout {
    private LinearLayout ll_rootView;
    /**
     * 获取的数据list
     */
    private List<String> dataList;

    /**
     * 记录view的位置
     */
    private int position;

    private Context context;

    public PhoneEditView(Context context) {
        this(context, null);
    }

    public PhoneEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 对外暴露设置数据的方法
     *
     * @param dataList 数据list
     */
    public void setData(List<String> dataList) {
        //1.将数据list赋值给内部dataList
        if (dataList == null) {
            // A longer list is cut to its first six entries; subList returns a view backed by the
            // caller's list, not a copy.
            this.dataList = new ArrayList<>();
        } else if (dataList.size() > 6) {
            this.dataList = dataList.subList(0, 6);
        } else {
            this.dataList = dataList;
        }
        //2.将position重置为0
        position = 0;
        //3.设置view界面
        setView();
    }

    /**
     * view初始化
     */
    private void initView() {
        //1.移除所有子view
        removeAllViews();
        //2.获取自动填充控件的父布局
        ll_rootView = new LinearLayout(context);
        ll_rootView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ll_rootView.setOrientation(LinearLayout.VERTICAL);
        addView(ll_rootView);
    }

    /**
     * 循环一个个获取数据添加子view
     */
    private void setView() {
        // The add row goes in first while the root is empty; each number row is then inserted at
        // index position, so it lands before the add row.
        ll_rootView.removeAllViews();
        //1.创建添加的view(一个view包含一个编辑框和删除按钮, "+"号)
        addAddView();
        //2.循环填充控件
        for (int i = 0; i < dataList.size(); i++) {
            addView(true);
        }
    }

    /**
     * 往集合中一个个添加view
     */
    private void addView(boolean isInit) {
        //获取xml
        @SuppressLint("InflateParams") View inflate = LayoutInflater.from(context).inflate(R.layout.item_customer_edit_phone, null, false);
        //获取root布局
        LinearLayout llView = inflate.findViewById(R.id.ll_view);
        //获取描述
        TextView textView = inflate.findViewById(R.id.tv_telephone_description);
        //获取号码输入框
        EditText et_phoneNumber = inflate.findViewById(R.id.et_phone_number);
        //如果isInit为true还显示全局集合中的数据
        if (isInit) {
            // When isInit is true the text comes from dataList at index position; otherwise it
            // comes from the numbers currently on screen at that index, if one exists.
            if (position < dataList.size()) {
                et_phoneNumber.setText(dataList.get(position));
            }
        } else {
            ArrayList<String> phoneNumberList = getPhoneNumber();
            if (position < phoneNumberList.size()) {
                et_phoneNumber.setText(phoneNumberList.get(position));
            }
        }
        //输入框设置获取焦点
        et_phoneNumber.setOnTouchListener((v, event) -> {
            // Returning false leaves the touch to the EditText's own handling once focus in touch
            // mode is enabled.
            et_phoneNumber.setFocusableInTouchMode(true);
            return false;
        });
        //获取删除按钮
        ImageView imageView = inflate.findViewById(R.id.iv_remove);
        RelativeLayout rl_remove = inflate.findViewById(R.id.rl_remove);
        imageView.setBackgroundResource(R.drawable.selector_custom_edit_delete);
        //设置描述文字
        textView.setText("电话");
        rl_remove.setOnClickListener(v -> {
            // Removal is refused while only one number row remains, so the form always keeps at
            // least one; position shrinks with each removal so the next insert still lands just
            // above the add row.
            if (position > 1) {
                ll_rootView.removeView(llView);
                position--;
            } else {
                ToastUtils.showToast(context, context.getResources().getString(R.string.not_empty_phone));
            }
        });
        textView.measure(0, 0);
        llView.measure(0, 0);
        ll_rootView.measure(0, 0);

        // Inserting at position and then incrementing it places each new number row directly above
        // the add row.
        ll_rootView.addView(llView, position);
        position++;

    }

    /**
     * 创建添加的view(一个view包含一个编辑框和删除按钮, "+"号)
     */
    private void addAddView() {
        //获取xml
        @SuppressLint("InflateParams") View inflate = LayoutInflater.from(context).inflate(R.layout.item_customer_edit_phone, null, false);
        //获取root布局
        LinearLayout llView = inflate.findViewById(R.id.ll_view);
        //获取描述
        TextView textView = inflate.findViewById(R.id.tv_telephone_description);
        //获取输入框
        EditText et_phoneNumber = inflate.findViewById(R.id.et_phone_number);
        //获取添加button
        LinearLayout button = inflate.findViewById(R.id.ll_view);
        // The number-row layout is reused here with its divider and input hidden, and the whole
        // row becomes the click target; unlike number rows, this row is appended at the end rather
        // than inserted.
        inflate.findViewById(R.id.v_divider).setVisibility(GONE);
        et_phoneNumber.setVisibility(GONE);
        //设置描述文字
        textView.setText("添加电话");
        button.setOnClickListener(v -> {
            // position equals the number of rows, so this check enforces the same six-row cap that
            // setData applies.
            if (position >= 6) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.max_add_phone));
            } else {
                addView(false);
            }
        });
        textView.measure(0, 0);
        llView.measure(0, 0);
        ll_rootView.measure(0, 0);
        //将子view添加到父布局中
        ll_rootView.addView(llView);
    }

    /**
     * 得到自动填充控件上的所有内容
     *
     * @return String集合 , 布局上的所有号码
     */
    public ArrayList<String> getPhoneNumber() {
        //1.定义String集合
        ArrayList<String> strings = new ArrayList<>();
        if (ll_rootView == null) {
            return strings;
        }
        //2.循环获取集合添加数据
        for (int i = 0; i < ll_rootView.getChildCount() - 1; i++) {
            //1.获取子view的输入框中的内容添加到集合中
            LinearLayout linearLayout = (LinearLayout) ll_rootView.getChildAt(i);
            // The loop stops one child short because the add row is always last and holds no
            // number; a row left blank yields an empty string.
            EditText et_phoneNumber = linearLayout.findViewById(R.id.et_phone_number);
            String text = et_phoneNumber.getText().toString().trim();
            strings.add(text);
        }
        return strings;
    }


}
