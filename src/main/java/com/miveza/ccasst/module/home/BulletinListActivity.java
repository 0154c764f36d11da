/*
 * Shows the enterprise bulletins in a single list that is loaded once when the screen opens.
 * initView sets up the RecyclerView with an empty AnnouncementAdapter, then queryBulletinList
 * requests every bulletin and puts the result into the adapter. tvEmpty is shown when the result
 * is empty or the request fails.
 */
package com.miveza.ccasst.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.AnnouncementAdapter;
import com.miveza.ccasst.base.BaseActivity;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.BulletinBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.miveza.ccasst.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 企业公告列表，从首页的公告栏打开
 */
public class BulletinListActivity extends BaseActivity {

    private AnnouncementAdapter mAdapter;
    private TextView tvEmpty;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, BulletinListActivity.class));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bulletin_list;
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.start_bulletin_title);
        tvEmpty = findViewById(R.id.tvEmpty);
        RecyclerView rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list so the RecyclerView has an adapter before the data arrives.
        mAdapter = new AnnouncementAdapter(new ArrayList<>());
        rvList.setAdapter(mAdapter);
        queryBulletinList();
    }

    /**
     * 查询公告列表；pageNow和pageSize为0时取全部
     */
    private void queryBulletinList() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("pageNow", 0);
        map.put("pageSize", 0);
        ApiManager.getInstance().queryBulletinList(map, new MyObserver<BaseListBean<BulletinBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Added to the activity's mCompositeDisposable, so disposing it cancels the
                // request.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(BaseListBean<BulletinBean> bean) {
                // A null list is treated as empty, so setNewData never receives null and the empty
                // hint appears.
                ArrayList<BulletinBean> list = bean.getList() == null ? new ArrayList<>() : bean.getList();
                mAdapter.setNewData(list);
                tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onError(ApiException e) {
                // On failure the adapter keeps what it held, which on this single load is nothing,
                // so the empty hint is shown under the toast.
                ToastUtils.showToast(BulletinListActivity.this, e.message);
                tvEmpty.setVisibility(View.VISIBLE);
            }
        });
    }
}
