/*
 * Takes the user through the pending permissions one at a time. Tapping a row opens that
 * permission's system screen, but only while this activity is on top. When the user returns, the
 * request code is mapped to a permission and a dialog asks whether it was granted. Confirming
 * removes the top row, records the grant, updates the count headline, and tries to leave once the
 * list is empty. Leaving is checked the same way as in PermissionActivity and ends with RESULT_OK.
 */
package com.miveza.ccasst.module.permission;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.PermissionAdapter;
import com.miveza.ccasst.base.BaseActivity;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.helper.PermissionHelper;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.views.DividerItemDecoration;
import com.miveza.ccasst.views.PromptDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SpanUtils;

import butterknife.BindView;

public class PermissionSettingActivity extends BaseActivity {

    @BindView(R.id.tvPermissionSetting)
    TextView tvPermissionSetting;
    @BindView(R.id.rvPermissions)
    RecyclerView rvPermissions;

    private PermissionHelper mHelper;
    private PermissionAdapter mAdapter;
    /**
     * True while a confirmation dialog is showing. Both dialog buttons set it back to false.
     */
    private boolean isDialog = false;

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_permission_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mHelper = PermissionHelper.getInstance();
        mAdapter = new PermissionAdapter(mHelper.initData(mHelper.isAllowAll()), true);
        rvPermissions.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PermissionHelper.PermissionModel model = (PermissionHelper.PermissionModel) adapter.getItem(position);
            if (model == null) {
                return;
            }
            toSystemActivity(model);
        });
        rvPermissions.addItemDecoration(new DividerItemDecoration(this, 0));
        setPromptInfo();
    }

    /**
     * The headline shows the adapter's current row count. For example, 3 remaining rows gives "3"
     * and the next phrase in the given colour, then a line break and the rest of the prompt. Each
     * confirmed grant calls this again, so the number counts down.
     */
    private void setPromptInfo() {
        tvPermissionSetting.setText(new SpanUtils()
                .append(String.valueOf(mAdapter.getItemCount()))
                .setForegroundColor(Color.parseColor("#ff5966"))
                .append("项权限")
                .setForegroundColor(Color.parseColor("#ff5966"))
                .append("等待开启")
                .appendLine()
                .append("开启权限即可体验来电提醒")
                .create());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is treated as a permission flag. A code that matches no permission
        // gives -1 and shows no dialog.
        int index = mHelper.findIndexByFlag(requestCode);
        // If a second result arrives while a dialog is open, it is ignored instead of stacking
        // another dialog.
        if (index != -1 && !isDialog) {
            isDialog = true;
            DialogHelper.getInstance().showDialog(
                    this,
                    mHelper.findPromptIconByIndex(index),
                    null,
                    mHelper.findPromptNameByIndex(index) + "权限是否开启成功?",
                    "已开启", "未开启",
                    () -> {
                        mAdapter.remove(0);
                        mHelper.setAllowFlag(requestCode);
                        setPromptInfo();
                        // Once the list is empty the activity tries to leave. leftClickListener
                        // still checks isAllowAll and shows its prompt if that check fails.
                        if (mAdapter.getItemCount() == 0) {
                            leftClickListener();
                        }
                        isDialog = false;
                    }, () -> isDialog = false, Gravity.CENTER
                    , PromptDialog.Builder.Style.PERMISSION3, false);
        }
        // The superclass is called whether or not a dialog was shown.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void toSystemActivity(PermissionHelper.PermissionModel model) {
        // A tap is ignored unless this activity is the top one, which stops a second tap from
        // launching another settings screen after the first has opened.
        if (!equals(ActivityUtils.getTopActivity())) {
            return;
        }
        //跳到对应权限的设置
        mHelper.startPermissionActivity(this, model, false);
    }

    @Override
    protected void leftClickListener() {
        if (mHelper.isAllowAll()) {
            setResult(RESULT_OK);
            super.leftClickListener();
        } else {
            // The first button is given no action, so only the second button leaves, after setting
            // RESULT_OK.
            DialogHelper.getInstance().showDialog(
                    this,
                    R.drawable.icon_permission_top,
                    ResHelper.getString(R.string.prompt_permission2),
                    "您有重要权限未开启,将会导致无法使用移动云坐席完整功能",
                    "继续设置", "强制退出",
                    null,
                    () -> {
                        setResult(RESULT_OK);
                        super.leftClickListener();
                    }, Gravity.CENTER
                    , PromptDialog.Builder.Style.PERMISSION2, false);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same check as the title-bar back.
        leftClickListener();
    }
}
