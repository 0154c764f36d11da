/*
 * Binds and releases the view fields of MineRecordAdapter.ViewHolder for ButterKnife. The
 * constructor looks up each view by id in the item view and casts it to the field's type, and
 * fails with a message naming the field if the view is missing or of another type. unbind nulls
 * every field and may be called only once.
 */
package com.miveza.ccasst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class MineRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private MineRecordAdapter.ViewHolder target;

  public MineRecordAdapter$ViewHolder_ViewBinding(MineRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivPlayer = Utils.findRequiredViewAsType(source, R.id.iv_item_player, "field 'ivPlayer'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.tvFileType = Utils.findRequiredViewAsType(source, R.id.tv_file_type, "field 'tvFileType'", TextView.class);
    target.tvFileTime = Utils.findRequiredViewAsType(source, R.id.tv_file_time, "field 'tvFileTime'", TextView.class);
    target.tvFileCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_file_create_time, "field 'tvFileCreateTime'", TextView.class);
  }

  @Override
  public void unbind() {
    MineRecordAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlayer = null;
    target.tvFileName = null;
    target.tvFileType = null;
    target.tvFileTime = null;
    target.tvFileCreateTime = null;
  }
}
