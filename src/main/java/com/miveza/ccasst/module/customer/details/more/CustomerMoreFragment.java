/*
 * Shows the custom fields returned by the server, filled in with the values already saved on the
 * customer passed in the arguments under "custom". initView reads that customer, binds an empty
 * list to the adapter, disables pull-to-refresh and asks the presenter for the field definitions
 * once. On success, each definition gets an item type from its type string, and setEditDefineData
 * merges the saved JSON values into the list before handing it to the adapter. On failure, loading
 * ends and the error message is toasted.
 */
package com.miveza.ccasst.module.customer.details.more;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.CustomDetailsMoreAdapter;
import com.miveza.ccasst.base.BaseMvpFragment;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.data.entity.SelfDefineInfoBean;
import com.miveza.ccasst.data.entity.SelfSaveInfoBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CustomerMoreFragment extends BaseMvpFragment<CustomerMoreContract.View, CustomerMoreContract.Presenter> implements CustomerMoreContract.View {

    CustomRefreshLayout refreshLayout;  //刷新栏
    RecyclerView recyclerView;       //自定义字段列表
    private List<SelfDefineInfoBean> dataList; //自定义字段数据集合
    private CustomDetailsMoreAdapter adapter;    //自定义字段列表适配器
    /**
     * Customer whose saved custom-field values are merged into the list; after initView it is
     * never null.
     */
    private CustomerInfoBean custom;

    /**
     * The bundle is expected to carry a Serializable CustomerInfoBean under "custom"; a missing or
     * wrong entry ends as an empty customer.
     */
    public static CustomerMoreFragment newInstance(Bundle bundle) {
        CustomerMoreFragment fragment = new CustomerMoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        try {
            // Missing arguments or a failed cast fall back to an empty bean, because
            // setEditDefineData dereferences custom once the query succeeds.
            custom= (CustomerInfoBean) (getArguments()==null?null:getArguments().getSerializable("custom"));
            if (custom == null) {
                custom = new CustomerInfoBean();
            }
        } catch (Exception e) {
            e.printStackTrace();
            custom=new CustomerInfoBean();
        }
        //初始化自定义字段项
        dataList = new ArrayList<>();
        // The adapter is built on dataList, which setEditDefineData later clears and refills in
        // place.
        adapter=new CustomDetailsMoreAdapter(dataList);
        adapter.bindToRecyclerView(recyclerView);
        // Pull-to-refresh stays off, so the definitions are loaded only by the query below.
        refreshLayout.setEnabled(false);

        //查询自定义字段
        queryCustomerItems();
    }

    /**
     * The subscription goes into the fragment's mCompositeDisposable, so it can be cancelled
     * together with the fragment's other requests.
     */
    public void queryCustomerItems() {
        getPresenter().queryCustomerItems(mCompositeDisposable);
    }

    //将客户已保存的自定义字段数据设置到页面
    private void setEditDefineData(List<SelfDefineInfoBean> dataList) {
        //从客户已保存的自定义字段值中找出类型和名称相同的项，并设置到页面字段列表集合中
        String selfItemPassValue = custom.getSelfdefineditem();
        // saveBeanList stays null when the saved value is empty or fails to parse, and then the
        // server list is shown as received.
        List<SelfSaveInfoBean> saveBeanList = null;
        if(!TextUtils.isEmpty(selfItemPassValue)){
            Gson gson = new Gson();
            try {
                // Gson reads the saved value as a JSON array of SelfSaveInfoBean; a parse
                // exception is only logged.
                saveBeanList = gson.fromJson(selfItemPassValue, new TypeToken<List<SelfSaveInfoBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<SelfDefineInfoBean> temDataList = null;
            if (saveBeanList != null && saveBeanList.size()>0) {
                temDataList = new ArrayList<>();
                // Each saved entry is copied into a SelfDefineInfoBean. "text" maps to item type
                // 0, and "radio" maps to 1 with its checked value; other types keep the bean's
                // default item type.
                for (SelfSaveInfoBean saveBean : saveBeanList) {
                    SelfDefineInfoBean dataBean = new SelfDefineInfoBean();
                    dataBean.setName(saveBean.getName());
                    dataBean.setValue(saveBean.getValue());
                    dataBean.setType(saveBean.getType());
                    if ("text".equals(saveBean.getType())) {
                        dataBean.setItemType(0);
                    } else if ("radio".equals(saveBean.getType())) {
                        dataBean.setItemType(1);
                        dataBean.setCheckedValue(saveBean.getCheckedValue());
                    }
                    temDataList.add(dataBean);
                }
                // Every pair is compared, so a server field takes values from each saved entry
                // with the same type and name, with the last match winning. The checked value is
                // copied for every match, the value only for "text". Example: a server field of
                // type "text" named "A" and a saved entry of type "text" named "A" with value "x"
                // ends with value "x".
                for (int i = 0; i < dataList.size(); i++) {
                    for (int j = 0; j < temDataList.size(); j++) {
                        if (dataList.get(i).getType().equals(temDataList.get(j).getType()) && dataList.get(i).getName().equals(temDataList.get(j).getName())) {
                            dataList.get(i).setCheckedValue(temDataList.get(j).getCheckedValue());
                            if ("text".equals(temDataList.get(j).getType())) {
                                dataList.get(i).setValue(temDataList.get(j).getValue());
                            }
                        }
                    }
                }
            }
        }

        // The field list is refilled with the merged items, then the adapter is given the merged
        // list, so both hold the same entries.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        adapter.setNewData(dataList);
    }

    /**
     * No indicator is shown when a request starts; only stopLoading touches the refresh layout.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void stopLoading() {
        // The binding sets refreshLayout to null on unbind, so a late callback must not
        // dereference it.
        if(refreshLayout!=null) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onQuerySelfItemsSuccess(BaseListBean<SelfDefineInfoBean> response) {
        // Item types use the same mapping as setEditDefineData (0 for "text", 1 for "radio") and
        // are set before the merge runs.
        for (SelfDefineInfoBean data : response.getList()) {
            if ("text".equals(data.getType())) {
                data.setItemType(0);
            } else if ("radio".equals(data.getType())) {
                data.setItemType(1);
            }
        }
        setEditDefineData(response.getList());
    }

    @Override
    public void onQuerySelfItemsFailed(ApiException e) {
        // RxJava never calls onComplete after onError, so the presenter's stopLoading never runs
        // on this path and the view ends loading here itself.
        stopLoading();
        ToastUtils.showToast(getActivity(),e.message);
    }

    @Override
    public CustomerMoreContract.Presenter createPresenter() {
        return new CustomerMorePresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_default_recyclerview;
    }
}
