/*
 * ButterKnife binding for MineRecordActivity: the constructor finds the recycler view, empty view
 * and file-name label in the source view and assigns them to the activity's package-private
 * fields, and routes clicks on iv_player and iv_close_record to onViewClicked.
 */
package com.miveza.ccasst.module.mine.notify;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class MineRecordActivity_ViewBinding implements Unbinder {
	private MineRecordActivity target;

	private View view2131296505;
	private View view2131296482;

	public MineRecordActivity_ViewBinding(MineRecordActivity target) {
		// With no source view given, the window's decor view is searched.
		this(target, target.getWindow()
				.getDecorView());
	}

	public MineRecordActivity_ViewBinding(final MineRecordActivity target, View source) {
		this.target = target;

		View view;
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id
				.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_emptyView,
				"field 'rlEmpty'", RelativeLayout.class);
		target.tvRecordFileName = Utils.findRequiredViewAsType(source, R.id
				.tv_record_file_name, "field 'tvRecordFileName'", TextView.class);
		view = Utils.findRequiredView(source, R.id.iv_player,
				"method 'onViewClicked'");
		view2131296505 = view;
		// DebouncingOnClickListener passes a click on to doClick only when no other click has just
		// been handled.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_close_record,
				"method 'onViewClicked'");
		view2131296482 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
	}

	@Override
	public void unbind() {
		MineRecordActivity target = this.target;
		// unbind may be called once; a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.rlEmpty = null;
		target.tvRecordFileName = null;

		// Detaching the listeners drops their hold on the activity.
		view2131296505.setOnClickListener(null);
		view2131296505 = null;
		view2131296482.setOnClickListener(null);
		view2131296482 = null;
	}
}
