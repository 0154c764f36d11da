/*
 * Shows the about screen: the enterprise logo and name, a fixed version label, two web document
 * links and a check-for-update row. Tapping the update row asks the presenter to fetch the latest
 * app info, and the presenter calls back showLoading, then onLoadSuccess or onLoadFailed, then
 * stopLoading. A shared-preferences flag "appIsNew" drives the red dot on the update row. The flag
 * defaults to true and is cleared when a check finds nothing newer or fails. On Android 8.0 and
 * later the update dialog appears only once the app may install packages; otherwise the user is
 * sent to system settings, and the check runs again on return.
 */
package com.miveza.ccasst.module.mine.about;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miveza.ccasst.R;
import com.miveza.ccasst.app.constants.Config;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.model.NewApp;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.helper.ImageHelper;
import com.miveza.ccasst.module.mine.WebViewActivity;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.utils.DialogUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.miveza.ccasst.views.LoadingDialog;
import com.miveza.ccasst.views.UpdateDialog;
import com.blankj.utilcode.util.SPUtils;
import com.elvishew.xlog.XLog;

import java.text.MessageFormat;

public class MineAboutActivity extends BaseMvpActivity<MineAboutContract.View, MineAboutContract.Presenter> implements MineAboutContract.View {

    /**
     * View fields are filled by MineAboutActivity_ViewBinding when ButterKnife.bind runs, and are
     * null again after unbind.
     */
    TextView tvDetectionUpdate;
    ImageView ivRed;
    TextView tvAppVersion;
    ImageView lvLogo;
    TextView tvCompanyUse;
    TextView tvCompany;
    TextView tvUserAgent;
    TextView tvPrivateProtocol;

    /**
     * Holds this activity, set in initView, and is used for strings, toasts and update checks.
     */
    private Context context;
    /**
     * Cached copy of the "appIsNew" preference, re-read by setVersionRedPoint after every check
     * result.
     */
    private boolean isAppNew;
    /**
     * Created lazily on the first showLoading and reused after that.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_about;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MineAboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public MineAboutContract.Presenter createPresenter() {
        return new MineAboutPresenter();
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before any view field is touched, since every field is null until binding
        // assigns it.
        ButterKnife.bind(this);
        context = this;

        tvTitle.setText(R.string.mine_about);

        tvDetectionUpdate.setText(context.getString(R.string.detection_update));

        // Loads the enterprise logo from UserUtils and passes the bundled default logo for both
        // fallback images.
        ImageHelper.displayImage(this, UserUtils.getInstance().getEnterpriseLogo(), R.drawable.icon_company_logo_def, R.drawable.icon_company_logo_def, lvLogo);
        // Defaults to true, so the red dot shows until a check clears the flag.
        isAppNew = SPUtils.getInstance().getBoolean("appIsNew", true);
        tvCompanyUse.setText(UserUtils.getInstance().getEnterpriseName());

        if (isAppNew) ivRed.setVisibility(View.VISIBLE);
        else ivRed.setVisibility(View.GONE);

        // MessageFormat puts the two literals straight after "V" with no separator, giving
        // "V3.0.64（Build 22021116）"; the label is fixed text, not read from the installed package.
        tvAppVersion.setText(MessageFormat.format("V{0}{1}", "3.0.64", "（Build 22021116）"));

        setListener();

        // A designated account can tap the version to see call diagnostics and the device IMEI
        tvAppVersion.setOnClickListener(v -> {
            String account = UserUtils.getInstance().getAccount();
            XLog.d("account:" + account);
            // Only an exact match on this account string changes the label; for any other account
            // a tap just logs the account.
            if ("13000000000".equals(account)) {
                // Joins the two Config values and the IMEI with newlines, and replaces the version
                // text until the screen is rebuilt.
                tvAppVersion.setText(Config.callStartFrom + "\n" + Config.callStopFrom + "\n" + AppUtils.getIMEI(this));
            }
        });
    }

    private void setListener() {
        // A tap goes through checkVersion, the same entry used when the user returns from the
        // install-permission settings.
        tvDetectionUpdate.setOnClickListener(v -> checkVersion());

        // Both links open the in-app WebViewActivity with a localized title and a fixed page
        // address.
        tvPrivateProtocol.setOnClickListener(v -> WebViewActivity.startActivity(MineAboutActivity.this, getString(R.string.privater_protocol), "https://app.example:9443/agent/private_protocol.html"));
        tvUserAgent.setOnClickListener(v -> WebViewActivity.startActivity(MineAboutActivity.this, getString(R.string.user_registeration), "https://app.example:9443/agent/agreement.html"));
    }

    private void checkVersion() {
        // Passes the activity's mCompositeDisposable, so the request's subscription is held with
        // the activity's other subscriptions.
        getPresenter().about(mCompositeDisposable);
    }

    /**
     * Reads the preference again rather than trusting the field, because onLoadSuccess and
     * onLoadFailed write the flag just before calling this.
     */
    private void setVersionRedPoint() {
        isAppNew = SPUtils.getInstance().getBoolean("appIsNew", true);
        if (isAppNew) ivRed.setVisibility(View.VISIBLE);
        else ivRed.setVisibility(View.GONE);
    }

    /**
     * Acts only on 8.0 and later; onLoadSuccess shows the dialog directly on older systems.
     * Without install permission, a one-button dialog leads to settings. With permission, the
     * update dialog opens with the log's "/" turned into line breaks, so "a/b" shows as two lines.
     */
    private void questInstallPermission(NewApp newApp) {
        //判断版本是否在8.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先获取是否有安装未知来源应用的权限
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {//没有权限
                //此方法需要API>=26才能使用,弹出一个对话框告诉用户被禁止的原因
                DialogUtils.systemDialogOneButton(context, "", getString(R.string.updateTip), getString(R.string.mine_setting), false, (dialog, which) -> {
                    startInstallPermissionSettingActivity();
                });
            } else UpdateDialog.showDialog(this, newApp.getVersion(), newApp.getAppLog().replace("/", "\n"), newApp.getUrl(), newApp.getAppSize(), newApp.getMandatoryupdate());
        }
    }

    private void startInstallPermissionSettingActivity() {
//注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // 10012 is the request code that onActivityResult matches to rerun the check.
        startActivityForResult(intent, 10012);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, so the check reruns however the user leaves settings, and
        // questInstallPermission then sees the current permission.
        if (requestCode == 10012) checkVersion();
    }


    @Override
    public void showLoading() {
        // The first call creates the dialog through DialogHelper; later calls only reshow the same
        // instance if it is hidden.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.getInstance().showLoadingDialog(this, getString(R.string.loading));
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void stopLoading() {
        // Does nothing if showLoading never created a dialog.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void onLoadSuccess(NewApp newApp) {
        // AppUtils.isUpdate decides whether newApp is newer than the installed app.
        if (AppUtils.isUpdate(context, newApp)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                questInstallPermission(newApp);
            } else {
                UpdateDialog.showDialog(this, newApp.getVersion(), newApp.getAppLog().replace("/", "\n"), newApp.getUrl(), newApp.getAppSize(), newApp.getMandatoryupdate());
            }
        } else {
            ToastUtils.showToast(context, getString(R.string.app_is_new));
            // Only the no-update branch clears the flag; when an update exists the flag keeps its
            // stored value and the red dot stays.
            SPUtils.getInstance().put("appIsNew", false);
        }
        // Runs after both branches, so the dot always matches the stored flag.
        setVersionRedPoint();
    }

    @Override
    public void onLoadFailed(ApiException e) {
        ToastUtils.showToast(context, e.message);
        // A failed check also clears the flag, which hides the red dot.
        SPUtils.getInstance().put("appIsNew", false);
        setVersionRedPoint();
        // Dismissed here because, under RxJava's contract, a stream that errors never reaches
        // onComplete, where the presenter otherwise stops loading.
        stopLoading();
    }
}
