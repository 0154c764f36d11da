/*
 * Shows a customer's seat details as a one-row list. The CustomerInfoBean passed under "custom"
 * becomes the only item given to CustomDetailsSeatAdapter. initView calls initViewAndData, which
 * reads the argument and attaches a vertical LinearLayoutManager and the adapter to recyclerView.
 */
package com.miveza.ccasst.module.customer.details;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.CustomDetailsSeatAdapter;
import com.miveza.ccasst.base.BaseFragment;
import com.miveza.ccasst.data.entity.CustomerInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 客户详情-坐席
 */
public class CustomerSeatFragment extends BaseFragment {
    RecyclerView recyclerView;
    private CustomerInfoBean custom;
    private CustomDetailsSeatAdapter adapter;
    private List<CustomerInfoBean> dataBeansList;
    private LinearLayoutManager layoutManager;

    public static CustomerSeatFragment newInstance(Bundle args) {
        CustomerSeatFragment fragment = new CustomerSeatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViewAndData() {
        try {
            // A missing bundle or wrong type falls back to an empty bean. A missing key returns
            // null, which is not replaced here.
            custom = (CustomerInfoBean) getArguments().getSerializable("custom");
        } catch (Exception e) {
            e.printStackTrace();
            custom = new CustomerInfoBean();
        }

        dataBeansList = new ArrayList<>();
        // The list holds at most one item, the customer itself; a null customer leaves it empty
        // and the list shows no rows.
        if (custom != null) {
            dataBeansList.clear();
            dataBeansList.add(custom);
        }

        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new CustomDetailsSeatAdapter(dataBeansList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_customer_details;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initViewAndData();
    }
}
