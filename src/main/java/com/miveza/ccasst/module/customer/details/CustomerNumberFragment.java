/*
 * Shows a customer's phone numbers in a list, first as bare numbers and then with location details
 * fetched from the presenter. initViewAndData reads the CustomerInfoBean passed under "custom",
 * falling back to an empty bean. It fills phoneData with one row per number, binds the adapter to
 * recyclerView and sends all numbers, joined by commas, in one query. The presenter callbacks then
 * rewrite the shared phoneData list and hand it back to the adapter. recyclerView must already be
 * set when initView runs, because the adapter attaches to it there.
 */
package com.miveza.ccasst.module.customer.details;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.CustomDetailsNumberAdapter;
import com.miveza.ccasst.base.BaseMvpFragment;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.data.entity.PhoneLocationInfoBean;
import com.miveza.ccasst.data.remote.error.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 客户详情-号码
 */
public class CustomerNumberFragment extends BaseMvpFragment<CustNumContract.View, CustNumContract.Presenter> implements CustNumContract.View {
    private static final String REQUEST_TAG = CustomerNumberFragment.class.getSimpleName();
    RecyclerView recyclerView;
    private CustomerInfoBean customBean;
    private CustomDetailsNumberAdapter adapter;
    /**
     * Backing list handed to the adapter; both load callbacks clear and refill this same list
     * before calling setNewData.
     */
    private List<PhoneLocationInfoBean> phoneData;
    /**
     * Numbers sent in the last query; onLoadFailed rebuilds the rows from it, so it is assigned
     * before the request goes out.
     */
    private List<String> phoneList;

    public static CustomerNumberFragment newInstance(Bundle args) {
        CustomerNumberFragment fragment = new CustomerNumberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViewAndData() {
        try {
            // A missing arguments bundle or a value of another type throws here and lands in the
            // catch, giving an empty bean instead of a crash.
            customBean = (CustomerInfoBean) getArguments().getSerializable("custom");
        } catch (Exception e) {
            e.printStackTrace();
            customBean = new CustomerInfoBean();
        }
        // getSerializable returns null when the key is absent, which the catch does not cover.
        if (customBean == null) {
            customBean = new CustomerInfoBean();
        }
        phoneData = new ArrayList<>();
        // Each number is shown at once without location; getPhone_list() returning null leaves
        // the list empty.
        if (customBean.getPhone_list() != null) {
            for (String s : customBean.getPhone_list()) {
                PhoneLocationInfoBean b = new PhoneLocationInfoBean();
                b.setPhone(s);
                phoneData.add(b);
            }
        }
        adapter = new CustomDetailsNumberAdapter(getActivity(), phoneData);
        adapter.bindToRecyclerView(recyclerView);
        //联网更新号码地理位置
        getPhoneLocation(customBean);
    }

    /**
     * 获取手机地理位置信息
     *
     * @param custom 客户详情
     */
    private void getPhoneLocation(CustomerInfoBean custom) {
        if (custom == null) {
            return;
        }
        //手机号码列表
        phoneList = custom.getPhone_list();
        // A null or empty list sends no request, so the rows keep their bare numbers.
        if (phoneList != null && phoneList.size() != 0) {
            StringBuffer sb = new StringBuffer();
            for (String s : phoneList) {
                sb.append(s);
                sb.append(",");
            }
            // The size check guarantees at least one trailing comma to delete; for example
            // ["a","b"] builds "a,b," and this yields "a,b".
            String phones = sb.deleteCharAt(sb.length() - 1).toString();
            //以逗号分隔的全部号码，获取地理位置
            getPresenter().queryPhoneLocal(mCompositeDisposable, phones);
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_customer_details;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initViewAndData();
    }

    @Override
    public CustNumContract.Presenter createPresenter() {
        return new CustNumPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFailed(ApiException ex) {
        // Rows are rebuilt with empty Carr, city and province strings, so the numbers stay visible
        // with blank location fields.
        phoneData.clear();
        for (String s : phoneList) {
            PhoneLocationInfoBean b = new PhoneLocationInfoBean();
            b.setPhone(s);
            b.setCarr("");
            b.setCity("");
            b.setProvince("");
            phoneData.add(b);
        }
        adapter.setNewData(phoneData);
    }

    @Override
    public void onLoadSuccess(BaseListBean<PhoneLocationInfoBean> entity) {
        // A null or empty result leaves the current rows untouched.
        if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
            phoneData.clear();
            phoneData.addAll(entity.getList());
            adapter.setNewData(phoneData);
        }
    }
}
