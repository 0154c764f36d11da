/*
 * Shows one step of the permission guide as a translucent overlay. The index passed at launch
 * selects a string from PermissionHelper's guide info, and the button closes the overlay.
 */
package com.miveza.ccasst.module.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseActivity;
import com.miveza.ccasst.helper.PermissionHelper;
import com.miveza.ccasst.helper.ResHelper;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 遮罩页添加权限
 */
public class MaskLayerActivity extends BaseActivity {

    private int mIndex;
    private String[] mGuideInfo;

    @BindView(R.id.tvStep)
    TextView tvStep;

    /**
     * The index is stored under "FLAG_INDEX", which beforeInit reads back.
     */
    public static void startActivity(Context context, int index) {
        Intent intent = new Intent(context, MaskLayerActivity.class);
        intent.putExtra("FLAG_INDEX", index);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mask_layer;
    }

    @Override
    protected boolean isShowFloatingView() {
        return false;
    }

    @Override
    protected void beforeInit() {
        // A missing extra becomes -1, and the check below rejects it.
        mIndex = getIntent().getIntExtra("FLAG_INDEX", -1);
        mGuideInfo = PermissionHelper.getInstance().getGuideInfo();
        // -1 and any index at or past the end of the guide array finish the activity, so initView
        // never indexes out of range with these values.
        if (mIndex == -1 || mIndex >= mGuideInfo.length) {
            //数据错误
            finish();
            // The flag is set before super.beforeInit() runs.
            breakActivity = true;
        }
        super.beforeInit();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        BarUtils.setStatusBarLightMode(this, false);
        // Black with alpha 122 out of 255, which is about 48% opacity.
        BarUtils.setStatusBarColor(this, ColorUtils.setAlphaComponent(ResHelper.getColor(android.R.color.black), 122));
        // beforeInit has already checked mIndex against this array.
        tvStep.setText(mGuideInfo[mIndex]);
    }

    @OnClick(R.id.btnGotoSetting)
    public void onViewClicked() {
        // The click only closes the overlay and starts nothing else.
        finish();
    }
}
