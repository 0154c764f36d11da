/*
 * Wires the views of the personal-information screen into fields of MineInformationActivity and
 * later releases them. The one-argument constructor searches the activity's window decor view,
 * while the other constructor accepts any root view and assigns each field by resource id. Calling
 * unbind clears every field, and a second call to unbind throws.
 */
package com.miveza.ccasst.module.mine.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.randedImageView.RoundedImageView;

public class MineInformationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound; unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  private MineInformationActivity target;

  public MineInformationActivity_ViewBinding(MineInformationActivity target) {
    // The whole window hierarchy is the search root, so every id below has to exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public MineInformationActivity_ViewBinding(MineInformationActivity target, View source) {
    this.target = target;

    // findRequiredView returns a plain View with no cast; the quoted field name goes into the
    // error raised when the id is not found.
    target.vFakeStatusBar = Utils.findRequiredView(source, R.id.vFakeStatusBar, "field 'vFakeStatusBar'");
    // The AsType variants also cast to the given class and fail if the layout declares another
    // view type for that id.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.userTitleText = Utils.findRequiredViewAsType(source, R.id.user_title_text, "field 'userTitleText'", TextView.class);
    target.rlMine = Utils.findRequiredViewAsType(source, R.id.rl_mine, "field 'rlMine'", RelativeLayout.class);
    target.tvBindingNum = Utils.findRequiredViewAsType(source, R.id.tv_binding_num, "field 'tvBindingNum'", TextView.class);
    target.tvUnionNum = Utils.findRequiredViewAsType(source, R.id.tv_union_num, "field 'tvUnionNum'", TextView.class);
    target.tvEnterpriseName = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_name, "field 'tvEnterpriseName'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvEnterpriseShortNum = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_shortNum, "field 'tvEnterpriseShortNum'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", RoundedImageView.class);
    target.tvEnterprisePhone = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_phone, "field 'tvEnterprisePhone'", TextView.class);
    target.tvEnterpriseDepartment = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_department, "field 'tvEnterpriseDepartment'", TextView.class);
    target.ivSexTag = Utils.findRequiredViewAsType(source, R.id.iv_mine_sex_tag, "field 'ivSexTag'", ImageView.class);
    target.tvTerminalType = Utils.findRequiredViewAsType(source, R.id.tv_terminal_type, "field 'tvTerminalType'", TextView.class);
    target.tvTerminalNum = Utils.findRequiredViewAsType(source, R.id.tv_terminal_num, "field 'tvTerminalNum'", TextView.class);
    target.lyLn = Utils.findRequiredViewAsType(source, R.id.ly_ln, "field 'lyLn'", LinearLayout.class);
    target.rlLnDid = Utils.findRequiredViewAsType(source, R.id.rl_ln_did, "field 'rlLnDid'", RelativeLayout.class);
    // The field vLnDid is bound to the v_shortNum id, not to an id that matches its name.
    target.vLnDid = Utils.findRequiredView(source, R.id.v_shortNum, "field 'vLnDid'");
  }

  @Override
  public void unbind() {
    MineInformationActivity target = this.target;
    // Clearing target before nulling the fields makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the old view tree.
    target.vFakeStatusBar = null;
    target.ivClose = null;
    target.userTitleText = null;
    target.rlMine = null;
    target.tvBindingNum = null;
    target.tvUnionNum = null;
    target.tvEnterpriseName = null;
    target.tvUserName = null;
    target.tvEnterpriseShortNum = null;
    target.ivHead = null;
    target.tvEnterprisePhone = null;
    target.tvEnterpriseDepartment = null;
    target.ivSexTag = null;
    target.tvTerminalType = null;
    target.tvTerminalNum = null;
    target.lyLn = null;
    target.rlLnDid = null;
    target.vLnDid = null;
  }
}
