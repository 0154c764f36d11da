package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A small stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter, written for this app's
 * callers only (the real library is not served for the support library).
 *
 * <p>Rows, in adapter order: the header views (one row each), then either the data rows (one per
 * item, inflated from the layout given to the constructor and filled by {@link #convert}) or,
 * while the data is empty and an empty view is set, one row holding the empty view; then, while
 * a load-more listener is set and the data is not empty, one load-more footer row. Header views
 * and the empty view are moved into a container created for each row holder, so the same view
 * can be shown again after its holder is recycled.
 *
 * <p>Positions given to the listeners, and taken by {@link #getItem}, {@link #remove} and
 * {@link #getViewByPosition}, are data positions: the adapter position minus the header count.
 *
 * <p>The footer is a plain TextView showing the load-more state. Each time it is bound while
 * more can be loaded, it switches to "loading" and asks the {@link RequestLoadMoreListener} (posted
 * to the RecyclerView, so the listener never runs in the middle of a layout). The caller then
 * reports {@link #loadMoreComplete()} (more may follow), {@link #loadMoreEnd()} (nothing more)
 * or {@link #loadMoreFail()} (a tap on the footer asks again). {@link #setNewData} starts over.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** View type of a data row. */
    public static final int ITEM_VIEW = 0;
    /** View type of a header row. */
    private static final int HEADER_VIEW = 0x1001;
    /** View type of the empty-view row. */
    private static final int EMPTY_VIEW = 0x1002;
    /** View type of the load-more footer row. */
    private static final int LOAD_MORE_VIEW = 0x1003;

    /** More can be loaded; the next bind of the footer asks the listener. */
    private static final int LOAD_IDLE = 0;
    /** The listener was asked and has not reported back yet. */
    private static final int LOAD_LOADING = 1;
    private static final int LOAD_FAIL = 2;
    private static final int LOAD_END = 3;

    private static final String TEXT_LOADING = "正在加载…";
    private static final String TEXT_FAIL = "加载失败，点击重试";
    private static final String TEXT_END = "没有更多数据了";

    /** Set when the adapter is bound to or attached to a RecyclerView, or creates a row. */
    protected Context mContext;
    /** The list shown; it is the caller's own list, not a copy. Never null. */
    protected List<T> mData;

    private final int mLayoutResId;
    private RecyclerView mRecyclerView;
    private final List<View> mHeaderViews = new ArrayList<>();
    private View mEmptyView;

    private OnItemClickListener<? super BaseQuickAdapter<T, K>> mOnItemClickListener;
    private OnItemChildClickListener<? super BaseQuickAdapter<T, K>> mOnItemChildClickListener;

    private RequestLoadMoreListener mLoadMoreListener;
    private int mLoadState = LOAD_IDLE;
    private boolean mLoadMoreQueued;

    /**
     * @param layoutResId layout of one data row
     * @param data        the list to show; kept as is (not copied), null means an empty list
     */
    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /** Fills one data row for the given item. */
    protected abstract void convert(K helper, T item);

    // ---------------------------------------------------------------- data

    /** The list shown (the same list object the adapter holds). */
    public List<T> getData() {
        return mData;
    }

    /** The item at the given data position, or null when the position is out of range. */
    public T getItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    /** Shows the given list (kept as is; null means empty) and starts load-more over. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    /** Appends the items to the list shown. Null or empty adds nothing. */
    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int count = newData.size();
        boolean wasEmpty = mData.isEmpty();
        int start = mHeaderViews.size() + mData.size();
        mData.addAll(newData);
        if (wasEmpty) {
            // the empty view goes and the footer may come: more than a plain insertion
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, count);
        }
    }

    /** Removes the item at the given data position; the rows after it are bound again. */
    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty() && (mEmptyView != null || mLoadMoreListener != null)) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(mHeaderViews.size() + position);
            notifyItemRangeChanged(mHeaderViews.size() + position, mData.size() - position);
        }
    }

    // ---------------------------------------------------------------- headers and empty view

    /** Adds a header row after the existing ones. Adding a view already added does nothing. */
    public void addHeaderView(View header) {
        // Each header is its own row here, so the header offset equals the headers added; the
        // library puts all headers into one header layout, so its offset is 0 or 1.
        if (header == null || mHeaderViews.contains(header)) {
            return;
        }
        mHeaderViews.add(header);
        notifyItemInserted(mHeaderViews.size() - 1);
    }

    /** Removes a header row added before; any other view is ignored. */
    public void removeHeaderView(View header) {
        int index = mHeaderViews.indexOf(header);
        if (index < 0) {
            return;
        }
        mHeaderViews.remove(index);
        detach(header);
        notifyItemRemoved(index);
    }

    /** Sets the view shown, below any headers, while the data is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyView == mEmptyView) {
            return;
        }
        boolean wasShown = showsEmptyView();
        mEmptyView = emptyView;
        if (wasShown || showsEmptyView()) {
            notifyDataSetChanged();
        }
    }

    // ---------------------------------------------------------------- recycler view and clicks

    /** Sets this adapter on the RecyclerView and remembers it. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    /**
     * The child view with the given id in the row of the given data position, or null when that
     * row is not laid out (or the adapter is on no RecyclerView).
     */
    public View getViewByPosition(int position, @IdRes int viewId) {
        if (mRecyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder =
                mRecyclerView.findViewHolderForAdapterPosition(mHeaderViews.size() + position);
        if (!(holder instanceof BaseViewHolder)) {
            return null;
        }
        return ((BaseViewHolder) holder).getView(viewId);
    }

    /** Called with the data position when a data row is clicked. */
    public void setOnItemClickListener(
            OnItemClickListener<? super BaseQuickAdapter<T, K>> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Called with the clicked child view and the data position when a child view registered with
     * {@link BaseViewHolder#addOnClickListener(int)} is clicked.
     */
    public void setOnItemChildClickListener(
            OnItemChildClickListener<? super BaseQuickAdapter<T, K>> listener) {
        mOnItemChildClickListener = listener;
    }

    // ---------------------------------------------------------------- load more

    /**
     * Turns the load-more footer on (it shows while the data is not empty).
     *
     * @param recyclerView the list the adapter is shown in; requests are posted to it
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        boolean had = showsLoadMore();
        mLoadMoreListener = listener;
        mLoadState = LOAD_IDLE;
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        boolean has = showsLoadMore();
        if (had && has) {
            notifyItemChanged(getItemCount() - 1);
        } else if (has) {
            notifyItemInserted(getItemCount() - 1);
        } else if (had) {
            notifyItemRemoved(getItemCount());
        }
    }

    /** The page asked for arrived and more may follow: the footer asks again when next bound. */
    public void loadMoreComplete() {
        setLoadState(LOAD_IDLE);
    }

    /** Nothing more to load: the footer says so and asks no more until {@link #setNewData}. */
    public void loadMoreEnd() {
        setLoadState(LOAD_END);
    }

    /** The page asked for failed: the footer says so, and a tap on it asks again. */
    public void loadMoreFail() {
        setLoadState(LOAD_FAIL);
    }

    private void setLoadState(int state) {
        mLoadState = state;
        if (showsLoadMore()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        int body = showsEmptyView() ? 1 : mData.size();
        return mHeaderViews.size() + body + (showsLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaderViews.size();
        if (position < headers) {
            return HEADER_VIEW;
        }
        if (showsEmptyView()) {
            return EMPTY_VIEW;
        }
        if (position - headers < mData.size()) {
            return ITEM_VIEW;
        }
        return LOAD_MORE_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        switch (viewType) {
            case HEADER_VIEW:
                view = newContainer(ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case EMPTY_VIEW:
                view = newContainer(ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            case LOAD_MORE_VIEW:
                view = newLoadMoreView();
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
                break;
        }
        K holder = createHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                putInto((ViewGroup) holder.itemView, mHeaderViews.get(position));
                break;
            case EMPTY_VIEW:
                putInto((ViewGroup) holder.itemView, mEmptyView);
                break;
            case LOAD_MORE_VIEW:
                bindLoadMore((TextView) holder.itemView);
                break;
            default:
                bindItemClick(holder);
                convert(holder, mData.get(position - mHeaderViews.size()));
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        if (mContext == null) {
            mContext = recyclerView.getContext();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }

    // ---------------------------------------------------------------- internals

    /** Called by a holder when one of its registered child views is clicked. */
    void onItemChildClicked(BaseViewHolder holder, View view) {
        int position = dataPosition(holder);
        if (mOnItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
            mOnItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    private void bindItemClick(final K holder) {
        if (mOnItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = dataPosition(holder);
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
    }

    /** The holder's data position, or NO_POSITION when it is not on a data row now. */
    private int dataPosition(RecyclerView.ViewHolder holder) {
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        int position = adapterPosition - mHeaderViews.size();
        return position >= 0 && position < mData.size() ? position : RecyclerView.NO_POSITION;
    }

    private boolean showsEmptyView() {
        return mEmptyView != null && mData.isEmpty();
    }

    private boolean showsLoadMore() {
        return mLoadMoreListener != null && !mData.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        // Every caller uses BaseViewHolder itself as K.
        return (K) new BaseViewHolder(view);
    }

    private FrameLayout newContainer(int height) {
        FrameLayout container = new FrameLayout(mContext);
        container.setLayoutParams(
                new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return container;
    }

    /** Moves the view into the row's container, taking it out of any earlier container. */
    private static void putInto(ViewGroup container, View view) {
        if (view.getParent() == container && container.getChildCount() == 1) {
            return;
        }
        container.removeAllViews();
        detach(view);
        container.addView(view);
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    private TextView newLoadMoreView() {
        TextView view = new TextView(mContext);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                mContext.getResources().getDisplayMetrics());
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(0xff999999);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a tap retries only after a failure
                if (mLoadState == LOAD_FAIL && mLoadMoreListener != null) {
                    setLoadState(LOAD_LOADING);
                    requestLoadMore();
                }
            }
        });
        return view;
    }

    private void bindLoadMore(TextView footer) {
        if (mLoadState == LOAD_IDLE && mLoadMoreListener != null) {
            mLoadState = LOAD_LOADING;
            requestLoadMore();
        }
        switch (mLoadState) {
            case LOAD_FAIL:
                footer.setText(TEXT_FAIL);
                break;
            case LOAD_END:
                footer.setText(TEXT_END);
                break;
            default:
                footer.setText(TEXT_LOADING);
                break;
        }
        footer.setClickable(mLoadState == LOAD_FAIL);
    }

    /**
     * Asks the listener once, posted to the RecyclerView when there is one: binding happens inside
     * a layout pass, where the listener's adapter updates would not be allowed.
     */
    private void requestLoadMore() {
        if (mLoadMoreQueued) {
            return;
        }
        mLoadMoreQueued = true;
        Runnable ask = new Runnable() {
            @Override
            public void run() {
                mLoadMoreQueued = false;
                // skipped if setNewData or a report came first
                if (mLoadState == LOAD_LOADING && mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMoreRequested();
                }
            }
        };
        if (mRecyclerView != null) {
            mRecyclerView.post(ask);
        } else {
            ask.run();
        }
    }

    // ---------------------------------------------------------------- listener types

    /**
     * Data row clicks. The type parameter lets a lambda receive the adapter with its item type;
     * anonymous classes may implement the raw type and take a plain BaseQuickAdapter.
     */
    public interface OnItemClickListener<A extends BaseQuickAdapter<?, ?>> {
        void onItemClick(A adapter, View view, int position);
    }

    /** Clicks on child views registered with {@link BaseViewHolder#addOnClickListener(int)}. */
    public interface OnItemChildClickListener<A extends BaseQuickAdapter<?, ?>> {
        void onItemChildClick(A adapter, View view, int position);
    }

    /** Asked for the next page when the load-more footer is bound while more can be loaded. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
