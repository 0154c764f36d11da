package com.miveza.ccasst.module.mine.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseActivity;
import com.miveza.ccasst.data.entity.NotifyListInfoBean;

/**
 * 系统通知详情
 * Shows one notification's title, time and text. Marking it read on the server is done by the list
 * screen that opens this one.
 */
public class MineNotifyDetailsActivity extends BaseActivity {

    /**
     * Key shared only by startActivity and initView.
     */
    private static final String EXTRA_NOTIFY = "NOTIFY";

    TextView tvNotifyTitle;
    TextView tvNotifyTime;
    TextView tvNotifyContent;

    public static void startActivity(Context context, NotifyListInfoBean bean) {
        Intent intent = new Intent(context, MineNotifyDetailsActivity.class);
        intent.putExtra(EXTRA_NOTIFY, bean);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_notify_details;
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.mine_notify_details);
        // Null when the screen is started without the notification extra.
        NotifyListInfoBean bean = getIntent().getParcelableExtra(EXTRA_NOTIFY);
        // Without a notification there is nothing to show.
        if (bean == null) {
            finish();
            return;
        }
        // These views are filled by MineNotifyDetailsActivity_ViewBinding; the bean's fields are
        // shown as they are.
        tvNotifyTitle.setText(bean.getTitle());
        tvNotifyTime.setText(bean.getCreatetime());
        tvNotifyContent.setText(bean.getMsgcontent());
    }
}
