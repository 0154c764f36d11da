/*
 * Binds the six views of one delete-notification row to the fields of a
 * DeleteNotifyAdapter.ViewHolder, and clears them again on unbind. The constructor looks up each
 * view by resource id in the inflated row and casts it to the field's type, and unbind nulls every
 * field.
 */
package com.miveza.ccasst.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class DeleteNotifyAdapter$ViewHolder_ViewBinding implements Unbinder {
	private DeleteNotifyAdapter.ViewHolder target;

	public DeleteNotifyAdapter$ViewHolder_ViewBinding(DeleteNotifyAdapter.ViewHolder target,
			View source) {
		// The target is kept so that unbind can reach the same holder later; a null target marks
		// the binding as already cleared.
		this.target = target;

		// A row layout that lacks this id makes the lookup fail here, so a missing view shows up
		// as soon as the row is first bound.
		target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
		target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
		target.rlSelect = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rlSelect'", RelativeLayout.class);
		target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
	}

	@Override
	public void unbind() {
		DeleteNotifyAdapter.ViewHolder target = this.target;
		// Unbind may run only once per binding; a second call finds the target already null and
		// throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.cb = null;
		target.tvTitle = null;
		target.tvContent = null;
		target.tvTime = null;
		target.rlSelect = null;
		target.tvRead = null;
	}
}
