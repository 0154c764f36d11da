/*
 * Shows the enterprise staff record passed in the launching Intent. initView reads it, finishes
 * the screen if it is missing, and fills the header and five rows through showRow, which hides any
 * row whose text is empty. Clicks on the phone, short-number and 800 rows go to onViewClicked,
 * which dials through AppUtils.callForUnion with the staff name. The phone row first goes through
 * callOneOf, which can ask the user to pick one number. The staff field is set once in initView
 * and read by the click handlers.
 */
package com.miveza.ccasst.module.contacts.enterprise.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.dialog.widget.ActionSheetDialog;
import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseActivity;
import com.miveza.ccasst.data.entity.EntContactBean;
import com.miveza.ccasst.utils.AppUtils;

/**
 * 企业联系人详情：姓名、领导标记和各个号码，点击手机、短号或800号码呼叫。
 * 手机字段可含多个以逗号分隔的号码，逐行显示，点击时先选择其一。
 * A number row is hidden when the staff record has no such number.
 */
public class EnterpriseContactsDetailsActivity extends BaseActivity {

    /**
     * Key shared by startActivity and initView; the extra is written and read under this name
     * only.
     */
    private static final String EXTRA_STAFF = "staff";

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_leader)
    TextView tvLeader;
    @BindView(R.id.ll_phone)
    View llPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_short_no)
    View llShortNo;
    @BindView(R.id.tv_short_no)
    TextView tvShortNo;
    @BindView(R.id.ll_number800)
    View llNumber800;
    @BindView(R.id.tv_number800)
    TextView tvNumber800;
    @BindView(R.id.ll_fox_no)
    View llFoxNo;
    @BindView(R.id.tv_fox_no)
    TextView tvFoxNo;
    @BindView(R.id.ll_email)
    View llEmail;
    @BindView(R.id.tv_email)
    TextView tvEmail;

    private EntContactBean.StaffBean staff;

    /**
     * Puts the bean under EXTRA_STAFF; initView reads it back with getSerializableExtra and casts
     * it to StaffBean.
     */
    public static void startActivity(Context context, EntContactBean.StaffBean staffBean) {
        Intent intent = new Intent(context, EnterpriseContactsDetailsActivity.class);
        intent.putExtra(EXTRA_STAFF, staffBean);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_enterprise_contacts_details;
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.contacts_details_title);
        // A missing extra finishes the screen before any view is filled, leaving staff null;
        // onViewClicked checks for that.
        staff = (EntContactBean.StaffBean) getIntent().getSerializableExtra(EXTRA_STAFF);
        if (staff == null) {
            finish();
            return;
        }
        //性别0：女  其他：男
        ivHead.setImageResource(staff.getSex() == 0 ? R.drawable.icon_group_girl : R.drawable.icon_group_boy);
        tvName.setText(staff.getName());
        tvLeader.setVisibility(1 == staff.getIsLeader() ? View.VISIBLE : View.GONE);
        // An empty or null phone passes null so the row is hidden and replace is never called on
        // null; "a,b" becomes "a\nb", one number per line.
        showRow(llPhone, tvPhone, TextUtils.isEmpty(staff.getPhoneNo()) ? null : staff.getPhoneNo().replace(",", "\n"));
        showRow(llShortNo, tvShortNo, staff.getShortNo());
        showRow(llNumber800, tvNumber800, staff.getNumber800());
        showRow(llFoxNo, tvFoxNo, staff.getFoxNo());
        showRow(llEmail, tvEmail, staff.getEmail());
    }

    private void showRow(View row, TextView value, String text) {
        // A null or empty text hides the whole row, so a GONE row can never be clicked with no
        // value behind it.
        row.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        value.setText(text);
    }

    @OnClick({R.id.ll_phone, R.id.ll_short_no, R.id.ll_number800})
    public void onViewClicked(View view) {
        // Guards against clicks arriving after initView finished without a staff record.
        if (staff == null) return;
        switch (view.getId()) {
            case R.id.ll_phone:
                // The row is clickable only when visible, which needs a non-empty phone, so split
                // runs on a real string: "a,b" gives two entries and an action sheet, and "a"
                // gives one entry that is dialled directly.
                callOneOf(staff.getPhoneNo().split(","));
                break;
            case R.id.ll_short_no:
                AppUtils.callForUnion(this, staff.getShortNo(), staff.getName());
                break;
            case R.id.ll_number800:
                AppUtils.callForUnion(this, staff.getNumber800(), staff.getName());
                break;
        }
    }

    private void callOneOf(String[] numbers) {
        // A single number needs no choice.
        if (numbers.length == 1) {
            AppUtils.callForUnion(this, numbers[0], staff.getName());
            return;
        }
        // The sheet lists the same array it indexes, so the clicked position maps straight to
        // numbers[position].
        ActionSheetDialog dialog = new ActionSheetDialog(this, numbers, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL((parent, view, position, id) -> {
            // The sheet is closed before dialling so it is not left open behind the call screen.
            dialog.dismiss();
            AppUtils.callForUnion(this, numbers[position], staff.getName());
        });
    }
}
