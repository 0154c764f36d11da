/*
 * Binds the six views of one recording-delete row to the fields of a DeleteRecAdapter.ViewHolder
 * by resource id, and nulls them again on unbind. Each lookup casts the found view to the field's
 * type.
 */
package com.miveza.ccasst.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class DeleteRecAdapter$ViewHolder_ViewBinding implements Unbinder {
	private DeleteRecAdapter.ViewHolder target;

	public DeleteRecAdapter$ViewHolder_ViewBinding(DeleteRecAdapter.ViewHolder target,
			View source) {
		// The target is held so that unbind can clear the same holder; once it is set to null, the
		// binding counts as cleared.
		this.target = target;

		// Each lookup requires the id to be present in the row layout and fails at bind time if it
		// is not.
		target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
		target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
		target.tvFileType = Utils.findRequiredViewAsType(source, R.id.tv_file_type, "field 'tvFileType'", TextView.class);
		target.tvFileTime = Utils.findRequiredViewAsType(source, R.id.tv_file_time, "field 'tvFileTime'", TextView.class);
		target.tvFileCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_file_create_time, "field 'tvFileCreateTime'", TextView.class);
		target.rlSelect = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rlSelect'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		DeleteRecAdapter.ViewHolder target = this.target;
		// A second unbind on the same binding throws instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Every field is nulled so the holder no longer refers to the row's views after unbinding.
		target.cb = null;
		target.tvFileName = null;
		target.tvFileType = null;
		target.tvFileTime = null;
		target.tvFileCreateTime = null;
		target.rlSelect = null;
	}
}
