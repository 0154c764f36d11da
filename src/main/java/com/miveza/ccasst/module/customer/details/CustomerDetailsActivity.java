/*
 * Shows one customer fetched by the presenter and reloads it when the customer is edited. initView
 * reads the uuid or the phone from the intent and asks the presenter to load.
 * onQueryDetailsSuccess keeps the first customer in custom, replaces customerUuid with that
 * customer's uuid, fills the header and rebuilds the five tab fragments, handing each the same
 * customer in its arguments. Edit and delete do nothing until custom is set, and a successful
 * delete posts an update event and closes the screen. The EventBus registration in initView is
 * paired with unregistering in onDestroy.
 */
package com.miveza.ccasst.module.customer.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.model.CustomTagBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.event.EditCustomEvent;
import com.miveza.ccasst.event.UpdateCustomerEvent;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.module.customer.details.contact_plan.CustomerContactPlanFragment;
import com.miveza.ccasst.module.customer.details.more.CustomerMoreFragment;
import com.miveza.ccasst.module.customer.details.records.CustomerRecordsFragment;
import com.miveza.ccasst.module.customer.edit.EditAndAddCustomerActivity;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.views.LoadingDialog;
import com.miveza.ccasst.views.TagSelectView;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户详情: the customer's name, gender, company, location and tags over five tabs (numbers, seat,
 * contact plans, self-defined fields, follow-up records). The title bar's button edits the
 * customer, the header's button deletes it. Opened with a customer uuid, or with one of the
 * customer's numbers.
 */
public class CustomerDetailsActivity extends BaseMvpActivity<CustomerDetailsContract.View, CustomerDetailsContract.Presenter> implements CustomerDetailsContract.View {

    /**
     * The flag every caller (customer list, dial pad, call, call log) passes; the screen is the
     * same for each.
     */
    public static final int FLAG_OTHER = 0;

    /**
     * Each start method puts only one of these two extras, so the other one reads as null in
     * initView.
     */
    private static final String EXTRA_CUSTOMER_UUID = "customerUuid";
    private static final String EXTRA_PHONE = "phone";

    @BindView(R.id.app_bar_customer_details)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_customer_details_name)
    TextView tvName;
    @BindView(R.id.iv_customer_details_sex)
    ImageView ivSex;
    @BindView(R.id.tv_customer_details_company)
    TextView tvCompany;
    @BindView(R.id.tv_customer_details_location)
    TextView tvLocation;
    @BindView(R.id.tsv_customer_details_tags)
    TagSelectView tsvTags;
    @BindView(R.id.tv_customer_details_delete)
    TextView tvDelete;
    @BindView(R.id.tab_customer_details)
    TabLayout tabLayout;
    @BindView(R.id.vp_customer_details)
    ViewPager viewPager;

    /**
     * Starts out as the intent's value and is replaced by the loaded customer's uuid, so reloads
     * after an edit, and the delete call, go by uuid even when the screen was opened with a
     * number.
     */
    private String customerUuid;
    /**
     * Number from startActivityFormNumber; the presenter uses it for the lookup only while
     * customerUuid is empty.
     */
    private String phone;
    /**
     * Null until the first load succeeds; the edit and delete handlers check it before use, and
     * setHeader, setTabs and customArgs read it.
     */
    private CustomerInfoBean custom;
    /**
     * Created on the first showLoading and reused for every later request.
     */
    private LoadingDialog loadingDialog;

    public static void startActivity(Context context, String customerUuid, int flag) {
        Intent intent = new Intent(context, CustomerDetailsActivity.class);
        intent.putExtra(EXTRA_CUSTOMER_UUID, customerUuid);
        context.startActivity(intent);
    }

    /**
     * 根据号码打开客户详情: shows the customer one of whose numbers is this phone.
     */
    public static void startActivityFormNumber(Context context, String phone, int flag) {
        Intent intent = new Intent(context, CustomerDetailsActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_customer_details;
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // From here until the unregister in onDestroy, each EditCustomEvent reloads this customer.
        EventBus.getDefault().register(this);
        tvTitle.setText(R.string.customer_detail);
        tvCommit.setText(R.string.edit);
        customerUuid = getIntent().getStringExtra(EXTRA_CUSTOMER_UUID);
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        tsvTags.initView(TagSelectView.WRAP_NO_EDITABLE_MODE);
        // Linking before any adapter exists lets the tab titles follow each adapter that setTabs
        // installs later.
        tabLayout.setupWithViewPager(viewPager);
        if (savedInstanceState != null) {
            // Restored tabs would lack the app bar the plan and record tabs need; the tabs are
            // made again once the customer is loaded.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentManager.getFragments()) {
                transaction.remove(fragment);
            }
            // commitNow applies the removals at once, before queryCustomerDetails starts the load
            // that builds the tabs again.
            transaction.commitNow();
        }
        queryCustomerDetails();
    }

    private void queryCustomerDetails() {
        // Both keys are passed; the presenter uses the uuid when it is non-empty, otherwise the
        // phone.
        getPresenter().queryCustomerDetails(mCompositeDisposable, customerUuid, phone);
    }

    /**
     * 编辑客户
     */
    @Override
    protected void rightClickListener() {
        if (custom != null) {
            // The editor receives the loaded customer, including the phone list and tag list
            // filled in onQueryDetailsSuccess.
            EditAndAddCustomerActivity.startActivity(this, EditAndAddCustomerActivity.EDIT_CUSTOMER, custom, "", false);
        }
    }

    @OnClick(R.id.tv_customer_details_delete)
    public void onViewClicked(View view) {
        // Before the first load custom is null and the tap is ignored. The confirm action deletes
        // by customerUuid, which the load has already set from the customer itself.
        if (custom != null) {
            //删除客户
            DialogHelper.getInstance().showDialog(this, null, 0, R.string.customer_details_delete_hint,
                    R.string.confirm, R.string.cancel,
                    () -> getPresenter().deleteCustomer(mCompositeDisposable, customerUuid), null, true);
        }
    }

    private void setHeader() {
        tvName.setText(custom.getName());
        // Gender "0" picks the female icon; any other value, null included, gets the male icon.
        ivSex.setImageResource("0".equals(custom.getGender()) ? R.drawable.icon_custom_sex_tag_female : R.drawable.icon_custom_sex_tag_man);
        tvCompany.setText(custom.getCompany());
        tvLocation.setText(custom.getLocation());
        tsvTags.setData(custom.getTagBeanList());
        // The edit and delete buttons become visible only once a customer has been loaded.
        tvCommit.setVisibility(View.VISIBLE);
        tvDelete.setVisibility(View.VISIBLE);
    }

    /**
     * (Re)makes the five tabs for the loaded customer, staying on the tab shown.
     */
    private void setTabs() {
        CustomerContactPlanFragment planFragment = CustomerContactPlanFragment.newInstance(customArgs());
        // The plan and record tabs receive the app bar through a method call rather than through
        // their Bundle, which is why restored copies of them would lack it.
        planFragment.setAppBarLayout(appBarLayout);
        CustomerRecordsFragment recordsFragment = CustomerRecordsFragment.newInstance(customArgs());
        recordsFragment.setAppBarLayout(appBarLayout);
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(CustomerNumberFragment.newInstance(customArgs()));
        fragments.add(CustomerSeatFragment.newInstance(customArgs()));
        fragments.add(planFragment);
        fragments.add(CustomerMoreFragment.newInstance(customArgs()));
        fragments.add(recordsFragment);
        final String[] titles = getResources().getStringArray(R.array.customer_details_tabs);

        // Read before the new adapter is set, so a reload after an edit returns to the same tab;
        // on the first load it is 0.
        int current = viewPager.getCurrentItem();
        // With five tabs the limit is 4, so every tab stays alive once created and switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // A state adapter removes the old tabs when it is replaced, so an edit shows fresh ones.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // titles must hold at least five entries, one per fragment position, or this index
                // goes out of range.
                return titles[position];
            }
        });
        viewPager.setCurrentItem(current);
    }

    private Bundle customArgs() {
        // Each call makes a new Bundle with the customer under the key "custom", which the tab
        // fragments read.
        Bundle args = new Bundle();
        args.putSerializable("custom", custom);
        return args;
    }

    @Override
    public void showLoading() {
        // The first call creates and shows the dialog; later calls reuse it and show it only when
        // hidden, so overlapping load and delete requests share one dialog.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.getInstance().showLoadingDialog(this, getString(R.string.loading));
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void stopLoading() {
        // Does nothing when no request has shown the dialog yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onQueryDetailsSuccess(BaseListBean<CustomerInfoBean> response) {
        // A null response, a null list or an empty list all mean no customer matched the uuid or
        // number; the screen closes, and finish also resets the calling flag.
        if (response == null || response.getList() == null || response.getList().isEmpty()) {
            ToastUtils.showToast(mContext, getString(R.string.customer_details_not_found));
            finish();
            return;
        }
        // Only the first entry is shown; any further matches are ignored.
        custom = response.getList().get(0);
        customerUuid = custom.getCustomerUuid();
        // The numbers tab and the edit screen read the numbers from the phone list.
        custom.addPhone_list(custom.getPhone1());
        custom.addPhone_list(custom.getPhone2());
        custom.addPhone_list(custom.getPhone3());
        custom.addPhone_list(custom.getPhone4());
        custom.addPhone_list(custom.getPhone5());
        custom.addPhone_list(custom.getPhone6());
        // signname holds the tag names joined with commas.
        ArrayList<CustomTagBean> tagList = new ArrayList<>();
        // Example: "vip,,new" gives the tags "vip" and "new", since the empty piece between the
        // commas is skipped; a null or empty signname leaves the list empty.
        if (!TextUtils.isEmpty(custom.getSignname())) {
            for (String tag : custom.getSignname().split(",")) {
                if (!TextUtils.isEmpty(tag)) {
                    CustomTagBean tagBean = new CustomTagBean();
                    tagBean.setTagName(tag);
                    tagList.add(tagBean);
                }
            }
        }
        // An empty list is still set, so setHeader always hands the tag view a non-null list.
        custom.setTagBeanList(tagList);
        // The header is filled before the tabs are built, and both read custom.
        setHeader();
        setTabs();
    }

    @Override
    public void onQueryDetailsFailed(ApiException e) {
        // The presenter stops loading only from onComplete, which RxJava never delivers after
        // onError, so the failure path dismisses the dialog itself; the screen stays open with
        // whatever it already showed.
        stopLoading();
        ToastUtils.showToast(mContext, e.message);
    }

    @Override
    public void onDeleteSuccess(Result result) {
        ToastUtils.showToast(mContext, getString(R.string.customer_details_delete_success));
        // No customer in the event: lists reload, and a call screen keeps what it shows.
        EventBus.getDefault().post(new UpdateCustomerEvent(null));
        finish();
    }

    @Override
    public void onDeleteFailed(ApiException e) {
        // Same reason as in onQueryDetailsFailed; the customer stays on screen so the delete can
        // be tried again.
        stopLoading();
        ToastUtils.showToast(mContext, e.message);
    }

    /**
     * The customer was edited: load it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditCustomEvent(EditCustomEvent event) {
        // Reloads by customerUuid, which the first load already set from the customer, so the
        // phone is no longer used.
        queryCustomerDetails();
    }

    @Override
    public CustomerDetailsContract.Presenter createPresenter() {
        return new CustomerDetailsPresenter();
    }

    @Override
    public void finish() {
        // Runs on every exit through finish, including the not-found case and after a delete.
        SPUtils.getInstance().put("isCallingOperateCustomer", false);//设置false状态, 避免状态没重置
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so no event reaches the screen after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
