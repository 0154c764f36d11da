/*
 * Hosts CustomerFragment with the phone number passed to startActivity and closes when a
 * CallEditCustomerEvent arrives on the main thread. Every call to finish first resets the saved
 * isCallingOperateCustomer flag to false.
 */
package com.miveza.ccasst.module.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseActivity;
import com.miveza.ccasst.event.CallEditCustomerEvent;
import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerListActivity extends BaseActivity {

    /**
     * A null phone makes the fragment open in its normal list mode.
     */
    public static void startActivity(Context context, String phone) {
        Intent intent = new Intent(context, CustomerListActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_customer_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered for the activity's lifetime; onDestroy unregisters, which callEditRefresh
        // needs in order to receive events.
        EventBus.getDefault().register(this);
        String phone = getIntent().getStringExtra("phone");

        // On a recreate the manager restores the fragment, so it is added on a fresh start only.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.container, CustomerFragment.newInstance(phone));
            transaction.commit();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEditRefresh(CallEditCustomerEvent event) {
        finish();//关闭界面
    }

    @Override
    public void finish() {
        SPUtils.getInstance().put("isCallingOperateCustomer", false);//设置false状态, 避免状态没重置
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView; EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().unregister(this);
    }
}
