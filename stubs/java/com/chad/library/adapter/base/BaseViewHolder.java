package com.chad.library.adapter.base;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A small stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder, written for this app's
 * callers only (the real library is not served for the support library). It finds a row's child
 * views by id, caching them, and offers the chainable setters the adapters call.
 * {@link #addOnClickListener(int)} sends clicks on a child view to the owning adapter's
 * {@link BaseQuickAdapter.OnItemChildClickListener}.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    /** The adapter that created this holder; it receives the child clicks. */
    BaseQuickAdapter<?, ?> adapter;

    private View.OnClickListener childClickListener;

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * Returns the view with the given id inside this row, or null when the row has none. The
     * result is cast to whatever type the caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (V) view;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        TextView view = requireView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setText(@IdRes int viewId, @StringRes int strId) {
        TextView view = requireView(viewId);
        view.setText(strId);
        return this;
    }

    /** Sets a colour value (0xAARRGGBB), as TextView.setTextColor does; not a resource id. */
    public BaseViewHolder setTextColor(@IdRes int viewId, @ColorInt int textColor) {
        TextView view = requireView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageResId) {
        ImageView view = requireView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /** Sets a background from a resource id (drawable or colour resource). */
    public BaseViewHolder setBackgroundRes(@IdRes int viewId, @DrawableRes int backgroundRes) {
        View view = requireView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /** true shows the view; false makes it INVISIBLE, so it still takes its space. */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = requireView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** true shows the view; false makes it GONE, so it takes no space. */
    public BaseViewHolder setGone(@IdRes int viewId, boolean visible) {
        View view = requireView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Makes clicks on the given child view go to the adapter's OnItemChildClickListener, with the
     * clicked view and the row's data position. Calling it again on every bind is harmless.
     */
    public BaseViewHolder addOnClickListener(@IdRes int viewId) {
        View view = requireView(viewId);
        if (childClickListener == null) {
            childClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        adapter.onItemChildClicked(BaseViewHolder.this, v);
                    }
                }
            };
        }
        view.setOnClickListener(childClickListener);
        return this;
    }

    private <V extends View> V requireView(int viewId) {
        V view = getView(viewId);
        // Where the view is missing, the library's setters use the null view unchecked and throw
        // NullPointerException, not this exception.
        if (view == null) {
            throw new IllegalStateException("No view with id 0x" + Integer.toHexString(viewId)
                    + " in this row");
        }
        return view;
    }
}
