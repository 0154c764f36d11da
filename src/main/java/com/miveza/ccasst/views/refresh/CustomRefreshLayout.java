/*
 * Lets one listener run both when the user pulls down and when autoRefresh is called; the caller
 * then hides the spinner with refreshComplete. If a RecyclerView is supplied, whether that list
 * can still scroll up decides if a pull starts a refresh.
 */
package com.miveza.ccasst.views.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
    private RecyclerView mScrollView;

    public CustomRefreshLayout(Context context) {
        super(context);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        // The listener is stored for autoRefresh and also bound to the parent's pull callback;
        // calling this again replaces both.
        setOnRefreshListener(listener::onRefresh);
    }

    /**
     * recyclerView: the list inside, whose scroll position decides when pulling starts a refresh.
     */
    public void setRefreshListener(OnRefreshListener listener, RecyclerView recyclerView) {
        mScrollView = recyclerView;
        setRefreshListener(listener);
    }

    @Override
    public boolean canChildScrollUp() {
        // Direction -1 asks whether the list can scroll toward its top. While it can, a downward
        // drag scrolls the list instead of refreshing. With no list set, the parent's own check is
        // used.
        return mScrollView != null ? mScrollView.canScrollVertically(-1) : super.canChildScrollUp();
    }

    /**
     * 显示刷新并回调监听：回调在下一轮消息循环里，所以紧接着才设的监听也会收到（如通知月份列表）。
     */
    public void autoRefresh() {
        setRefreshing(true);
        post(() -> {
            if (mRefreshListener != null) mRefreshListener.onRefresh();
        });
    }

    public void autoRefresh(long delayMillis) {
        // The whole autoRefresh is delayed: the spinner appears after delayMillis, and the
        // listener runs one message after that.
        postDelayed(this::autoRefresh, delayMillis);
    }

    public void refreshComplete() {
        // This only hides the spinner; it does not call the listener.
        setRefreshing(false);
    }
}
