/*
 * Same lifecycle as BaseFragment on a mosby MvpFragment: context kept in onAttach, layout inflated
 * unattached, views bound in onViewCreated before initView, subscriptions cleared and views
 * unbound in onDestroyView.
 */
package com.miveza.ccasst.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 功能说明：MVP Fragment基类，与BaseFragment相同；presenter在onViewCreated中绑定后才调用initView。
 */
public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> {

    protected Context mContext;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext stays set after onDetach; nothing here clears it.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false because the FragmentManager attaches the returned view itself.
        return inflater.inflate(getContentViewLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        initView(view, savedInstanceState);
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initView(View view, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        // clear rather than dispose keeps the container usable when the fragment's view is
        // recreated from the back stack.
        mCompositeDisposable.clear();
        // Null only if onViewCreated never ran for this view.
        if (mUnbinder != null) mUnbinder.unbind();
        super.onDestroyView();
    }
}
