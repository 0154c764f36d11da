/*
 * Binds the name text and the two icons of an enterprise row to the fields of an
 * EnterpriseAdapter.ViewHolder by resource id, and nulls them on unbind. Each lookup casts the
 * found view to the field's type.
 */
package com.miveza.ccasst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class EnterpriseAdapter$ViewHolder_ViewBinding implements Unbinder {
	private EnterpriseAdapter.ViewHolder target;

	public EnterpriseAdapter$ViewHolder_ViewBinding(EnterpriseAdapter.ViewHolder target, View source
			) {
		this.target = target;

		target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
		target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
		target.ivGroup = Utils.findRequiredViewAsType(source, R.id.iv_group, "field 'ivGroup'", ImageView.class);
	}

	@Override
	public void unbind() {
		EnterpriseAdapter.ViewHolder target = this.target;
		// Unbinding twice on the same binding throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvName = null;
		target.ivNext = null;
		target.ivGroup = null;
	}
}
