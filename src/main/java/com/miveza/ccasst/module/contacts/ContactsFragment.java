/*
 * Builds the contacts screen: it colours the fake status bar view and fills a segmented tab bar
 * whose tabs depend on the signed-in user's number type. A DID user gets only the local contacts
 * tab. An LN user gets enterprise and local contacts. Any other user gets enterprise, omni and
 * local contacts. Titles come from a string array chosen in the same branch, so each array must
 * list its tabs in the order of the fragments added here.
 */
package com.miveza.ccasst.module.contacts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseFragment;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.module.contacts.enterprise.EnterpriseContactsFragment;
import com.miveza.ccasst.module.contacts.local.LocalContactsFragment;
import com.miveza.ccasst.module.contacts.omni.OmniContactsFragment;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.BarUtils;
import com.flyco.tablayout.SegmentTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends BaseFragment {

    /**
     * These three view fields are filled by ContactsFragment_ViewBinding and must be bound before
     * initView runs.
     */
    View vFakeStatusBar;
    FrameLayout layoutTitle;
    SegmentTabLayout tabLayout;

    public ContactsFragment() {

    }

    public static ContactsFragment newInstance() {
        return new ContactsFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The colour is applied to the placeholder view in the layout, which stands in for the
        // system status bar.
        BarUtils.setStatusBarColor(vFakeStatusBar, ResHelper.getColor(R.color.colorPrimary));

        String[] contactsTabs;
        List<Fragment> fragmentList = new ArrayList<>();
        if (UserUtils.getInstance().isDIDNumber()) {
            contactsTabs = ResHelper.getStringArray(R.array.contacts_did_tabs);
            // Only the DID branch sets the indicator and selected-text colours in code; the other
            // branches keep whatever the layout gives the tab bar.
            tabLayout.setIndicatorColor(ResHelper.getColor(R.color.colorPrimary));
            tabLayout.setTextSelectColor(ResHelper.getColor(R.color.white));
        } else if (UserUtils.getInstance().isLNNumber()) {
            contactsTabs = ResHelper.getStringArray(R.array.contacts_ln_tabs);
            fragmentList.add(EnterpriseContactsFragment.newInstance());
        } else {
            contactsTabs = ResHelper.getStringArray(R.array.contacts_tabs);
            fragmentList.add(EnterpriseContactsFragment.newInstance());
            fragmentList.add(OmniContactsFragment.newInstance());
        }
        // The local tab is appended after every branch, so it is always the last fragment, and for
        // DID users it is the only one.
        fragmentList.add(LocalContactsFragment.newInstance(0));
        // Titles and fragments are paired by position, and the fragments are hosted in the
        // containerView of this fragment's child fragment manager.
        tabLayout.setTabData(contactsTabs, getChildFragmentManager(), R.id.containerView, fragmentList);
    }
}
