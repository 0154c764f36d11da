/*
 * Binds the views of an EditAndAddCustomerActivity layout to the activity's fields, wires two of
 * them to the activity's onViewClicked, and undoes all of this in unbind. The constructor looks up
 * each view by resource id inside a source view, which is either passed in or is the activity
 * window's decor view. It keeps the two clickable views in fields so unbind can detach their
 * listeners. Only one unbind is allowed, because the first call clears the target reference.
 */
package com.miveza.ccasst.module.customer.edit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.PhoneEditView;
import com.miveza.ccasst.views.ReboundScrollView;

/**
 * 添加、修改顾客信息
 **/
public class EditAndAddCustomerActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private EditAndAddCustomerActivity target;

    /**
     * Keeps the seat-selection view so unbind can remove its click listener.
     */
    private View view7f09025e;
    /**
     * Keeps the person-selection view for the same reason.
     */
    private View view7f09025d;

    public EditAndAddCustomerActivity_ViewBinding(EditAndAddCustomerActivity target) {
        // Searches the activity's whole window, so the content view must already be set; otherwise
        // the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public EditAndAddCustomerActivity_ViewBinding(final EditAndAddCustomerActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has a different type. The
        // quoted field name is used in that error, so a layout without any of these ids stops
        // binding at that line.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.self_define_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.etCustomName = Utils.findRequiredViewAsType(source, R.id.et_custom_edit_name, "field 'etCustomName'", EditText.class);
        target.rpCustomSex = Utils.findRequiredViewAsType(source, R.id.rp_custom_sex, "field 'rpCustomSex'", RadioGroup.class);
        target.rbCustomMan = Utils.findRequiredViewAsType(source, R.id.rb_custom_man, "field 'rbCustomMan'", RadioButton.class);
        target.rbCustomFemale = Utils.findRequiredViewAsType(source, R.id.rb_custom_female, "field 'rbCustomFemale'", RadioButton.class);
        target.tvCustomSeat = Utils.findRequiredViewAsType(source, R.id.tv_custom_edit_seat, "field 'tvCustomSeat'", TextView.class);
        // Fetched as a plain View first so the same instance can serve as the field, the stored
        // reference and the click source.
        View view = Utils.findRequiredView(source, R.id.tv_custom_edit_select_seat, "field 'tvCustomSeatSelect' and method 'onViewClicked'");
        target.tvCustomSeatSelect = Utils.castView(view, R.id.tv_custom_edit_select_seat, "field 'tvCustomSeatSelect'", TextView.class);
        view7f09025e = view;
        // The debouncing listener drops rapid repeated clicks. Both clickable views route to the
        // single onViewClicked, which receives the clicked view and can tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.etCustomCompanyName = Utils.findRequiredViewAsType(source, R.id.et_custom_edit_company_name, "field 'etCustomCompanyName'", EditText.class);
        target.etCustomCompanyAddress = Utils.findRequiredViewAsType(source, R.id.tv_custom_edit_company_address, "field 'etCustomCompanyAddress'", EditText.class);
        target.phoneEditView = Utils.findRequiredViewAsType(source, R.id.pev_custom_edit, "field 'phoneEditView'", PhoneEditView.class);
        target.reboundScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'reboundScrollView'", ReboundScrollView.class);
        // Bound as a plain View with no cast, so any view type with this id is accepted.
        target.vSelectPerson = Utils.findRequiredView(source, R.id.v_custom_edit_divider, "field 'vSelectPerson'");
        view = Utils.findRequiredView(source, R.id.tv_custom_edit_select_person, "field 'tvSelectPerson' and method 'onViewClicked'");
        target.tvSelectPerson = Utils.castView(view, R.id.tv_custom_edit_select_person, "field 'tvSelectPerson'", TextView.class);
        view7f09025d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.rlOmi = Utils.findRequiredViewAsType(source, R.id.rl_omi, "field 'rlOmi'", RelativeLayout.class);
        target.vOmi = Utils.findRequiredView(source, R.id.v_omi, "field 'vOmi'");
    }

    @Override
    public void unbind() {
        EditAndAddCustomerActivity target = this.target;
        // A second unbind throws here because target was already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields so that any later call reaches the check
        // above.
        this.target = null;

        // Nulling every bound field stops the activity from holding on to views after unbinding.
        target.recyclerView = null;
        target.etCustomName = null;
        target.rpCustomSex = null;
        target.rbCustomMan = null;
        target.rbCustomFemale = null;
        target.tvCustomSeat = null;
        target.tvCustomSeatSelect = null;
        target.etCustomCompanyName = null;
        target.etCustomCompanyAddress = null;
        target.phoneEditView = null;
        target.reboundScrollView = null;
        target.vSelectPerson = null;
        target.tvSelectPerson = null;
        target.rlOmi = null;
        target.vOmi = null;

        // The anonymous listeners hold the target, so they are removed as well as the stored
        // views.
        view7f09025e.setOnClickListener(null);
        view7f09025e = null;
        view7f09025d.setOnClickListener(null);
        view7f09025d = null;
    }
}
