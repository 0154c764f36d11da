/*
 * Provides the dial screen: an on-screen keypad types into etNum with key tones while the system
 * keyboard is suppressed, and once the number has four or more characters the presenter searches
 * the contact list loaded at start-up and the adapter shows the matches. The merged contact list
 * arrives once through onMergerContactsSuccess and is handed back into every search, whose results
 * come back through onSearchContactsSuccess. Tapping a match dials it, tapping a child view opens
 * a detail screen chosen by the entry type, and the header button offers adding the typed number
 * as a customer or a list entry, or texting it. Buttons, list taps, scrolling and a long press on
 * the input show or hide the keypad.
 */
package com.miveza.ccasst.module.dial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.DialContactListAdapter;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.model.DialLikeSearchResult;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.module.contacts.enterprise.detail.EnterpriseContactsDetailsActivity;
import com.miveza.ccasst.module.contacts.local.LocalContactsDetailsActivity;
import com.miveza.ccasst.module.customer.CustomerListActivity;
import com.miveza.ccasst.module.customer.details.CustomerDetailsActivity;
import com.miveza.ccasst.module.customer.edit.EditAndAddCustomerActivity;
import com.miveza.ccasst.module.mine.setting.HideSettingActivity;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.utils.KeySoundUtil;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.miveza.ccasst.views.HWEditText;
import com.blankj.utilcode.util.BarUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Serves both as the presenter's view and as the TextWatcher of etNum, so every change to the
 * number, typed or set in code, runs afterTextChanged.
 */
public class DialActivity extends BaseMvpActivity<DialContract.View, DialContract.Presenter> implements DialContract.View, TextWatcher {

    //启动Activity
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, DialActivity.class));
    }

    /**
     * These view fields are package-private and never assigned in this class;
     * DialActivity_ViewBinding in the same package sets them, so they are usable only after
     * binding has run.
     */
    LinearLayout llDialInput; //顶部布局
    ImageView ivAddCustomer; //新增客户或名单
    HWEditText etNum; //输入框
    ImageView ivDel; //删除
    RecyclerView recyclerView; //联系人RV
    LinearLayout rlDialsLayout; //拨号键盘布局
    /**
     * Besides the short-press handling in onViewClicked, these three keys get the long-press
     * listener set in initView.
     */
    ImageButton dialNumX, // *和#
            dialNum0, // 0或+
            dialNumJing, // # 或 ;
            btnDialDown; //伸缩按钮

    private DialContactListAdapter mAdapter;
    /**
     * Merged contact list from the presenter; it stays null until onMergerContactsSuccess runs and
     * is passed unchanged into each search.
     */
    private List<DialLikeSearchResult> mContactsData;

    @Override
    public DialContract.Presenter createPresenter() {
        return new DialPresenter();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dial;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        BarUtils.transparentStatusBar(this);
        BarUtils.addMarginTopEqualStatusBarHeight(llDialInput); //提高输入框布局
        BarUtils.setStatusBarLightMode(this, true);
        //长按0或#
        dialNum0.setOnLongClickListener(longClickListener);
        dialNumJing.setOnLongClickListener(longClickListener);
        //长按星
        dialNumX.setOnLongClickListener(longClickListener);
        //长按删除
        ivDel.setOnLongClickListener(v -> {
            etNum.setText("");
            // Returning true consumes the long press, so the click on ivDel that deletes one
            // character does not also run.
            return true;
        });
        //输入框监听
        etNum.addTextChangedListener(this);
        etNum.setOnLongClickListener(v -> {
            rlDialsLayout.setVisibility(View.GONE);
            // Returning false leaves the long press unconsumed, so the field's default long-press
            // handling still runs after the keypad is hidden.
            return false;
        });
        //联系人
        initAdapter();
        //隐藏输入法
        hideInputKey();
        //声音
        KeySoundUtil.initToneGeneratorLock();

        //获取联系人
        getPresenter().mergerContactsData(mCompositeDisposable);
    }

    /**
     * Long-pressing one of the three keys appends a fixed character at the end of the text
     * whatever the cursor position: the star key adds a comma, zero adds a plus, hash adds a
     * semicolon; e.g. "138" with zero long-pressed becomes "138+". The tone uses the first
     * character of the key's tag, the same one a short press inserts.
     */
    private View.OnLongClickListener longClickListener = v -> {
        ImageButton imageButton = (ImageButton) v;
        switch (v.getId()) {
            case R.id.dialNum_x:
                etNum.setText(String.format("%s,", etNum.getText()));
                break;
            case R.id.dialNum0:
                etNum.setText(String.format("%s+", etNum.getText()));
                break;
            case R.id.dialNum_jing:
                etNum.setText(String.format("%s;", etNum.getText()));
                break;
        }
        String tag = imageButton.getTag().toString().trim();
        // setText resets the selection, so the cursor is moved back after the appended character,
        // e.g. to 4 for "138+".
        etNum.setSelection(etNum.getText().length());
        KeySoundUtil.playTone(this, tag.charAt(0));
        return true;
    };

    private void initAdapter() {
        recyclerView.setHasFixedSize(true);
        mAdapter = new DialContactListAdapter();
        mAdapter.bindToRecyclerView(recyclerView);
        // A tap on a row first hides the keypad if it is showing, then dials the row's number,
        // passing the contact name along.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            //关闭键盘
            if (rlDialsLayout.isShown()) {
                rlDialsLayout.setVisibility(View.GONE);
            }
            //拨打电话
            DialLikeSearchResult entity = (DialLikeSearchResult) adapter.getItem(position);
            if (entity != null) {
                AppUtils.callForUnion(this, entity.getPhoneNo(), entity.getName());
            }
        });
        // Child-view taps open a detail screen by entry type: 0 enterprise staff, 1 local contact,
        // 2 customer looked up by phone number; any other type does nothing.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DialLikeSearchResult entity = (DialLikeSearchResult) adapter.getItem(position);
            if (entity == null) {
                return;
            }
            switch (entity.getType()) {
                //企业联系人
                case 0:
                    EnterpriseContactsDetailsActivity.startActivity(this, entity.getTn().getStaffMdl());
                    break;
                //本地联系人
                case 1:
                    LocalContactsDetailsActivity.startActivity(this, entity.getSc());
                    break;
                //客户
                case 2:
                    CustomerDetailsActivity.startActivityFormNumber(this, entity.getPhoneNo(), CustomerDetailsActivity.FLAG_OTHER);
                    break;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only real vertical movement hides the keypad; horizontal-only scroll events with
                // dy of 0 leave it as is.
                if (dy != 0 && rlDialsLayout.isShown()) {
                    rlDialsLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    //禁用系统软件盘
    private void hideInputKey() {
        // Each reflective call sits in its own try, so a failed lookup or invoke of the first name
        // does not skip the second; both pass false to stop the system soft keyboard opening when
        // etNum takes focus, leaving the on-screen pad as the only input. Failures are only
        // printed.
        try { // 4.0以上  4.0以下 兼容
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            setShowSoftInputOnFocus = cls.getMethod("setSoftInputShownOnFocus",
                    boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(etNum, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try { // 4.0以上  4.0以下 兼容
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                    boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(etNum, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single click handler that DialActivity_ViewBinding attaches to every clickable view; the
     * branch is chosen by the clicked view's id.
     */
    public void onViewClicked(View view) {

        switch (view.getId()) {
            //新增客户
            case R.id.iv_add_customer:
                showAddCustomerDialog();
                break;
            //显示拨号键盘
            case R.id.et_num:
            case R.id.ivDialUp:
                rlDialsLayout.setVisibility(View.VISIBLE);
                break;
            //隐藏拨号键盘
            case R.id.btn_down:
                rlDialsLayout.setVisibility(View.GONE);
                break;
            //数字键盘按钮
            case R.id.dialNum0:
            case R.id.dialNum1:
            case R.id.dialNum2:
            case R.id.dialNum3:
            case R.id.dialNum4:
            case R.id.dialNum5:
            case R.id.dialNum6:
            case R.id.dialNum7:
            case R.id.dialNum8:
            case R.id.dialNum9:
            case R.id.dialNum_x:
            case R.id.dialNum_jing:
                // The key's tag text is inserted at the cursor, not appended: with "1234" and the
                // cursor at 2, pressing 5 gives "12534", and the edit triggers afterTextChanged.
                ImageButton imageButton = (ImageButton) view;
                String tag = imageButton.getTag().toString().trim();
                int index = etNum.getSelectionStart();//获取光标所在位置
                etNum.getText().insert(index, tag);
                KeySoundUtil.playTone(this, tag.charAt(0));
                break;
            //删除
            case R.id.iv_del:
                int selectionStart = etNum.getSelectionStart();
                Editable text = etNum.getText();
                // Deletes the one character before the cursor: "1234" with the cursor at 2 becomes
                // "134"; with the cursor at 0 nothing changes.
                if (selectionStart > 0) {
                    text.delete(selectionStart - 1, selectionStart);}
                break;
            //移动联通
            case R.id.btn_call_union:
                String numUnion = etNum.getText().toString().trim();
                // The number is trimmed first, so a blank or empty field places no call.
                if (TextUtils.isEmpty(numUnion)) {
                    return;
                }
                AppUtils.callForUnion(this, numUnion, "");
                break;
            case R.id.btn_call_local:
                String numLocal = etNum.getText().toString().trim();
                if (TextUtils.isEmpty(numLocal)) {
                    return;
                }
                AppUtils.callForLocal(this, numLocal);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * The dialog positions follow the order of the dial_add_customer string array: 0 adds a
     * customer, 1 adds a list entry, 2 sends a text message.
     */
    private void showAddCustomerDialog() {
        DialogHelper.getInstance().showDialog(this, (parent, view, position, id) -> {
            switch (position) {
                case 0:
                    // Adding is blocked only for a 400-number account that is not omni-channel;
                    // any other account proceeds, with the trimmed number stripped of all spaces.
                    if (!UserUtils.getInstance().is400Number() || UserUtils.getInstance().isOmni()) {
                        //新增为客户
                        EditAndAddCustomerActivity.startActivity(this, 0, etNum.getText().toString().trim().replace(" ", ""), true);
                    } else {
                        ToastUtils.showToast(R.string.no_omni_add_customer);
                    }
                    break;
                case 1:
                    //添加为名单
                    //400新增名单限制
                    if (UserUtils.getInstance().is400Number() && !UserUtils.getInstance().isOmni()) {
                        //不是全渠道
                        ToastUtils.showToast(R.string.no_omni_add_customer_2);
                    } else {
                        CustomerListActivity.startActivity(this, etNum.getText().toString().trim());
                    }
                    break;
                case 2:
                    //短信
                    AppUtils.sendMsg(this, etNum.getText().toString().trim(), "");
                    break;
                default:
                    break;
            }
        }, Arrays.asList(ResHelper.getStringArray(R.array.dial_add_customer)));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any text shows the delete and add buttons; an empty field hides them while keeping their
        // layout space (INVISIBLE, not GONE).
        if (editable.length() > 0) {
            ivDel.setVisibility(View.VISIBLE);
            ivAddCustomer.setVisibility(View.VISIBLE);
        } else {
            ivDel.setVisibility(View.INVISIBLE);
            ivAddCustomer.setVisibility(View.INVISIBLE);
        }
        // More than three means four characters or more: "123" hides the collapse button and
        // clears the list, while "1234" starts a search over mContactsData.
        if (editable.length() > 3) {
            btnDialDown.setVisibility(View.VISIBLE);
            //搜索
            getPresenter().searchContacts(mCompositeDisposable, mContactsData, editable.toString());
            //隐藏
            if ("*#22*#666#*".contentEquals(editable)) {
                // Hidden settings open only when the whole text equals the fixed key sequence
                // above; the search for that text has already been started.
                HideSettingActivity.startActivity(this);
            }
        } else {
            btnDialDown.setVisibility(View.INVISIBLE);
            mAdapter.clear();
        }
    }

    @Override
    public void onMergerContactsSuccess(List<DialLikeSearchResult> contactsData) {
        // Stored for later searches only; nothing is shown until the user types four or more
        // characters.
        this.mContactsData = contactsData;
    }

    @Override
    public void onSearchContactsSuccess(String keyWord, List<DialLikeSearchResult> resultData) {
        // The search keyword goes to the adapter together with the results.
        mAdapter.setNewData(keyWord, resultData);
    }
}
