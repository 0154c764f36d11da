package com.miveza.ccasst.module.customer.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseActivity;
import com.miveza.ccasst.module.contacts.local.LocalContactsFragment;

public class EditAndAddCustomerChooseContactsActivity extends BaseActivity {

    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private LocalContactsFragment localContactsFragment;

    /**
     * Started without a request code, so no result comes back through onActivityResult.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, EditAndAddCustomerChooseContactsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_customer_contacts;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText(getResources().getString(R.string.custom_edit_choose_contacts));
        fragmentManager = getSupportFragmentManager();
        // The fragment is added only on a fresh start; when the activity is recreated with saved
        // state, the manager restores the existing copy.
        if (fragmentManager != null && savedInstanceState == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (localContactsFragment == null) {
                // The contacts fragment runs in its choose mode: a tap picks the contact and returns.
                localContactsFragment = LocalContactsFragment.newInstance(LocalContactsFragment.TYPE_CHOOSE);
            }
            fragmentTransaction.add(R.id.fl_contact, localContactsFragment);
            // Plain commit, which throws if called after state has been saved; initView runs
            // during setup, before that point.
            fragmentTransaction.commit();
        }
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }
}
