/*
 * Runs the subclass through hook methods: beforeInit may end setup early; otherwise the layout is
 * set and bound, the title bar wired, initView run and the network badge attached. onDestroy
 * undoes each step only if it happened.
 */
package com.miveza.ccasst.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.miveza.ccasst.R;
import com.miveza.ccasst.receiver.NetworkMonitorReceiver;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 功能说明：MVP Activity基类，与BaseActivity相同的初始化顺序；presenter由mosby创建并在onCreate中绑定。
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> {

    protected Context mContext;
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
        mContext = this;
        beforeInit();
        // When breakActivity is set no layout exists and nothing is bound, so subclasses must not
        // touch views; the null checks in onDestroy cover this path.
        if (breakActivity) return;
        setContentView(getContentViewLayoutID());
        // Binds after setContentView, since ButterKnife looks up views in the layout just set.
        mUnbinder = ButterKnife.bind(this);
        // initTitle expects the layout to hold tv_title, tv_commit and iv_back; without them
        // findViewById returns null and it throws a NullPointerException.
        if (useCustomTitle()) initTitle();
        initView(savedInstanceState);
        if (isShowFloatingView()) mNetworkMonitorReceiver = NetworkMonitorReceiver.addFloatingView(this);
    }

    protected void beforeInit() {
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initView(Bundle savedInstanceState);

    protected boolean useCustomTitle() {
        return false;
    }

    protected void initTitle() {
        tvTitle = findViewById(R.id.tv_title);
        tvCommit = findViewById(R.id.tv_commit);
        tvTitle.setText(getTitle());
        findViewById(R.id.iv_back).setOnClickListener(v -> leftClickListener());
        tvCommit.setOnClickListener(v -> rightClickListener());
    }

    /**
     * The back arrow finishes the activity unless a subclass overrides leftClickListener.
     */
    protected void leftClickListener() {
        finish();
    }

    protected void rightClickListener() {
    }

    protected boolean isShowFloatingView() {
        return true;
    }

    @Override
    protected void onDestroy() {
        mCompositeDisposable.clear();
        // mUnbinder is null when breakActivity ended setup, hence the check.
        if (mUnbinder != null) mUnbinder.unbind();
        if (mNetworkMonitorReceiver != null) {
            // Unregistering the receiver returned by addFloatingView keeps it from outliving this
            // activity.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mNetworkMonitorReceiver);
        }
        super.onDestroy();
    }
}
