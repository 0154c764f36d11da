/*
 * Lists the app's permissions and lets the user open each one's system page or move to
 * PermissionSettingActivity. Both the title-bar back and the system back go through
 * leftClickListener. With every permission allowed it returns RESULT_OK at once. Otherwise a
 * dialog offers to fix the permissions (open PermissionSettingActivity with request code 4113) or
 * to leave anyway. A RESULT_OK return from that screen either closes this one or redraws the list.
 */
package com.miveza.ccasst.module.permission;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.PermissionAdapter;
import com.miveza.ccasst.base.BaseActivity;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.helper.PermissionHelper;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.views.DividerItemDecoration;
import com.miveza.ccasst.views.PromptDialog;

import butterknife.BindView;
import butterknife.OnClick;

public class PermissionActivity extends BaseActivity {

    @BindView(R.id.rvPermissions)
    RecyclerView rvPermissions;
    @BindView(R.id.btnPermissionSetting)
    Button btnPermissionSetting;

    private PermissionHelper mHelper;
    private PermissionAdapter mAdapter;

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_permission;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mHelper = PermissionHelper.getInstance();
        mAdapter = new PermissionAdapter(mHelper.initData(true), false);
        rvPermissions.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A position with no item yields null and is ignored.
            PermissionHelper.PermissionModel model = (PermissionHelper.PermissionModel) adapter.getItem(position);
            if (model == null) {
                return;
            }
            mHelper.startPermissionActivity(this, model, false);
        });
        rvPermissions.addItemDecoration(new DividerItemDecoration(this, 0));
        // The label is chosen once, from the state at creation. Nothing else in this class updates
        // it.
        btnPermissionSetting.setText(mHelper.isAllowAll() ? R.string.reset_setting : R.string.goto_setting);
    }

    @Override
    protected void leftClickListener() {
        // Both exit paths set RESULT_OK, so a caller sees the same result whether or not every
        // permission is allowed.
        if (mHelper.isAllowAll()) {
            setResult(RESULT_OK);
            super.leftClickListener();
        } else {
            DialogHelper.getInstance().showDialog(
                    this,
                    R.drawable.icon_permission_top,
                    ResHelper.getString(R.string.prompt_permission),
                    "权限未全部开启,可能导致无法正常显示来电提醒",
                    "立即修复", "暂不修复",
                    () -> {
                        Intent intent = new Intent(this, PermissionSettingActivity.class);
                        // This uses the same request code as the settings button, so
                        // onActivityResult handles both paths the same way.
                        startActivityForResult(intent, 4113);
                    }, () -> {
                        setResult(RESULT_OK);
                        super.leftClickListener();
                    }, Gravity.CENTER
                    , PromptDialog.Builder.Style.PERMISSION, false);
        }
    }

    @Override
    public void onBackPressed() {
        // Sending the back key here means the system back cannot skip the permission check.
        leftClickListener();
    }

    @OnClick(R.id.btnPermissionSetting)
    public void onViewClicked(View view) {
        Intent intent = new Intent(this, PermissionSettingActivity.class);
        startActivityForResult(intent, 4113);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PermissionSettingActivity sets RESULT_OK before each exit through its leftClickListener.
        // Any other result leaves this screen unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 4113) {
            // With everything allowed, calling leftClickListener takes its RESULT_OK branch and
            // closes this screen with no dialog.
            if (mHelper.isAllowAll()) {
                //全部权限已开启,返回
                leftClickListener();
            } else {
                // The adapter keeps the list it was built with; this only redraws the existing
                // rows.
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
