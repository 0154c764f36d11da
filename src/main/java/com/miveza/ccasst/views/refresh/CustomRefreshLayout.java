package com.miveza.ccasst.views.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.miveza.ccasst.views.SupportSwipeRefreshLayout;

/**
 * 下拉刷新布局：下拉或autoRefresh时回调OnRefreshListener，加载结束后调用refreshComplete。
 */
public class CustomRefreshLayout extends SupportSwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener mRefreshListener;

    public CustomRefreshLayout(Context context) {
        super(context);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        setOnRefreshListener(listener::onRefresh);
    }

    /**
     * 显示刷新并回调监听
     */
    public void autoRefresh() {
        setRefreshing(true);
        if (mRefreshListener != null) mRefreshListener.onRefresh();
    }

    public void autoRefresh(long delayMillis) {
        postDelayed(this::autoRefresh, delayMillis);
    }

    public void refreshComplete() {
        setRefreshing(false);
    }
}
