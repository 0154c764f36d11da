/*
 * Hosts an OmniContactsFragment and is started for a result. The phone to preselect travels in the
 * launching intent and is passed on to the fragment when the view is set up.
 */
package com.miveza.ccasst.module.customer.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseActivity;
import com.miveza.ccasst.module.contacts.omni.OmniContactsFragment;

/**
 * 全域通
 */

public class OmniSelectActivity extends BaseActivity {

    public static final String RESULT_OMNI_ITEM = "result_omni_item";
    private static final String EXTRA_SELECT_PHONE = "select_phone";

    /**
     * Uses startActivityForResult, so requestCode comes back to the caller's onActivityResult. A
     * null selectPhone is stored as is, read back as null, and handed to the fragment.
     */
    public static void startActivity(Activity activity, int requestCode, String selectPhone) {
        Intent intent = new Intent(activity, OmniSelectActivity.class);
        intent.putExtra(EXTRA_SELECT_PHONE, selectPhone);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_omni_select;
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String selectPhone = getIntent().getStringExtra(EXTRA_SELECT_PHONE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Unlike add, replace first removes any fragment already in containerView, so repeated
        // setup leaves exactly one fragment there.
        fragmentTransaction.replace(R.id.containerView, OmniContactsFragment.newInstance(selectPhone));
        fragmentTransaction.commit();
    }
}
