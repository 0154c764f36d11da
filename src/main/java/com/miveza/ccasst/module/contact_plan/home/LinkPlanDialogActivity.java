/*
 * Shows a contact plan that arrived as a push message in a dialog-styled screen, with the plan's
 * content text and two buttons. A caller passes the plan to startActivity, which stores it as a
 * Serializable "bean" extra, and initView reads it back and fills tvDetails. Each button posts a
 * LinkPlanDialogEvent and closes the screen, and "look" first opens the plan's details. The back
 * key is swallowed, so only these buttons dismiss it.
 */
package com.miveza.ccasst.module.contact_plan.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseActivity;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.event.LinkPlanDialogEvent;
import com.miveza.ccasst.module.contact_plan.details.ContactPlanDetailsActivity;
import com.blankj.utilcode.util.BarUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息推送联系计划弹窗
 */
public class LinkPlanDialogActivity extends BaseActivity {

    TextView tvKnow;
    TextView tvLook;
    TextView tvDetails;

    private LinkPlanInfoBean bean;
    private Context mContext;

    public LinkPlanDialogActivity() {
    }

    public static void startActivity(Context context, LinkPlanInfoBean bean) {
        Intent intent = new Intent(context, LinkPlanDialogActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity, such as an application or
        // service context, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        mContext = this;
        BarUtils.transparentStatusBar(this);
        // If the cast or read throws, an empty plan replaces it and the screen still opens.
        try {
            bean = (LinkPlanInfoBean) this.getIntent().getSerializableExtra("bean");
        } catch (Exception e) {
            e.printStackTrace();
            bean = new LinkPlanInfoBean();
        }
        tvDetails.setText(bean.getContent());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.notification_contact_plan;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_look:
                //去看看
                if (bean == null) {
                    bean = new LinkPlanInfoBean();
                }
                // Both branches post the same LinkPlanDialogEvent before finish, so subscribers
                // get one event whichever button was pressed.
                ContactPlanDetailsActivity.startActivity(mContext, bean);
                EventBus.getDefault().post(new LinkPlanDialogEvent());
                finish();
                break;
            case R.id.tv_know:
                //知道了
                EventBus.getDefault().post(new LinkPlanDialogEvent());
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyCodeBack = keyCode == KeyEvent.KEYCODE_BACK;
        if (isKeyCodeBack) {
            // Returning true consumes the back key, so the dialog can only close through one of
            // the two buttons; other keys get the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
