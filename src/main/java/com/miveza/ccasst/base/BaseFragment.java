/*
 * Base for fragments: onAttach keeps the context, onCreateView inflates the subclass layout
 * unattached, onViewCreated binds views then calls initView, and onDestroyView clears
 * subscriptions and unbinds. Bound fields are valid only between onViewCreated and onDestroyView.
 */
package com.miveza.ccasst.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 功能说明：Fragment基类，加载getContentViewLayoutID的布局，绑定ButterKnife后调用initView。
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false is required: the FragmentManager adds the returned view to the container
        // itself.
        return inflater.inflate(getContentViewLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView, which reads the bound views.
        mUnbinder = ButterKnife.bind(this, view);
        initView(view, savedInstanceState);
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initView(View view, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        // clear rather than dispose, so the same CompositeDisposable takes new subscriptions when
        // the view is created again.
        mCompositeDisposable.clear();
        if (mUnbinder != null) mUnbinder.unbind();
        super.onDestroyView();
    }
}
