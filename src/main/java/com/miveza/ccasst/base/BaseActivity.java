package com.miveza.ccasst.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.receiver.NetworkMonitorReceiver;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 功能说明：Activity基类。
 * Order in onCreate: beforeInit (a subclass may set breakActivity to stop here), the layout with
 * its ButterKnife binding, the title bar when useCustomTitle, initView, then the floating network
 * badge when isShowFloatingView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    /**
     * Subscriptions added here end in onDestroy. clear() leaves the container usable.
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Set in beforeInit to skip the rest of the setup, e.g. when the screen finishes at once.
     */
    protected boolean breakActivity = false;
    protected TextView tvTitle;
    protected TextView tvCommit;
    private Unbinder mUnbinder;
    private NetworkMonitorReceiver mNetworkMonitorReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before beforeInit so a subclass can use it there.
        mContext = this;
        beforeInit();
        // When this returns early there is no layout, binding or receiver. The null checks in
        // onDestroy cover that case.
        if (breakActivity) return;
        setContentView(getContentViewLayoutID());
        // Binding needs the views that setContentView has just created.
        mUnbinder = ButterKnife.bind(this);
        // The title bar is set up before initView, so initView can change the title or show
        // tvCommit.
        if (useCustomTitle()) initTitle();
        initView(savedInstanceState);
        // This runs last so the badge sits over the finished layout. The returned receiver is kept
        // for unregistering in onDestroy.
        if (isShowFloatingView()) mNetworkMonitorReceiver = NetworkMonitorReceiver.addFloatingView(this);
    }

    protected void beforeInit() {
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * true: the layout holds the shared title bar (layout_title), set up in initTitle.
     */
    protected boolean useCustomTitle() {
        return false;
    }

    /**
     * 标题栏：标题默认为清单中的label，左侧返回，右侧文字按钮默认隐藏。
     */
    protected void initTitle() {
        tvTitle = findViewById(R.id.tv_title);
        tvCommit = findViewById(R.id.tv_commit);
        // getTitle() is the manifest label unless the title was set before this.
        tvTitle.setText(getTitle());
        findViewById(R.id.iv_back).setOnClickListener(v -> leftClickListener());
        tvCommit.setOnClickListener(v -> rightClickListener());
    }

    protected void leftClickListener() {
        finish();
    }

    protected void rightClickListener() {
    }

    /**
     * Whether the floating network badge shows on this screen.
     */
    protected boolean isShowFloatingView() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so no pending result reaches views after they are unbound.
        mCompositeDisposable.clear();
        if (mUnbinder != null) mUnbinder.unbind();
        if (mNetworkMonitorReceiver != null) {
            // This unregisters through LocalBroadcastManager, so the receiver has to be registered
            // the same way.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mNetworkMonitorReceiver);
        }
        super.onDestroy();
    }
}
