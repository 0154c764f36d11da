/*
 * Connects CustomerDetailsActivity's annotated fields to the views of its layout and wires the
 * delete text to onViewClicked, and unbind clears the same fields. The constructor must run after
 * the layout is set, since every lookup is required.
 */
package com.miveza.ccasst.module.customer.details;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.TagSelectView;

/**
 * Binds the header, tabs and pager, and routes the delete button to onViewClicked.
 */
public class CustomerDetailsActivity_ViewBinding implements Unbinder {
    private CustomerDetailsActivity target;

    private View tvDeleteView;

    public CustomerDetailsActivity_ViewBinding(CustomerDetailsActivity target) {
        // The one-argument form searches the activity's whole window, starting at its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CustomerDetailsActivity_ViewBinding(final CustomerDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, so a
        // layout that drops one of these ids fails at bind time.
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_customer_details, "field 'appBarLayout'", AppBarLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_customer_details_name, "field 'tvName'", TextView.class);
        target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_customer_details_sex, "field 'ivSex'", ImageView.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_customer_details_company, "field 'tvCompany'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_customer_details_location, "field 'tvLocation'", TextView.class);
        target.tsvTags = Utils.findRequiredViewAsType(source, R.id.tsv_customer_details_tags, "field 'tsvTags'", TagSelectView.class);
        View view = Utils.findRequiredView(source, R.id.tv_customer_details_delete, "field 'tvDelete' and method 'onViewClicked'");
        target.tvDelete = Utils.castView(view, R.id.tv_customer_details_delete, "field 'tvDelete'", TextView.class);
        // Kept so unbind can detach the listener after the target's fields are cleared.
        tvDeleteView = view;
        // DebouncingOnClickListener ignores further clicks until the next frame, so a quick double
        // tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_customer_details, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_customer_details, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        CustomerDetailsActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appBarLayout = null;
        target.tvName = null;
        target.ivSex = null;
        target.tvCompany = null;
        target.tvLocation = null;
        target.tsvTags = null;
        target.tvDelete = null;
        target.tabLayout = null;
        target.viewPager = null;

        // Removing the listener drops the view's reference back to the activity held by the
        // anonymous listener.
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
    }
}
