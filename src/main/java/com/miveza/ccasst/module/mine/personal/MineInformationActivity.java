/*
 * Shows the signed-in user's profile from UserUtils and lets the user replace the avatar. Tapping
 * the header asks for camera and storage permissions on API 23 and up, then offers the camera or
 * the gallery. Either result is cropped into cropPhotoFile, and the crop is saved as a JPEG,
 * compressed with Luban and uploaded through the presenter. onUploadSuccess shows the new image,
 * stores its URL in UserUtils and posts UpLoadImg on the EventBus. The request codes tie each
 * onActivityResult branch to the step that started it.
 */
package com.miveza.ccasst.module.mine.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miveza.ccasst.R;
import com.miveza.ccasst.app.constants.APPConstant;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.entity.UploadImageBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.event.UpLoadImg;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.helper.ImageHelper;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.utils.DialogUtils;
import com.miveza.ccasst.utils.PhotoUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.miveza.ccasst.views.LoadingDialog;
import com.miveza.ccasst.views.randedImageView.RoundedImageView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.flyco.dialog.widget.ActionSheetDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * <p>
 * 个人信息(企业中心)
 */
public class MineInformationActivity
        extends BaseMvpActivity<MineInformationContract.View, MineInformationContract.Presenter>
        implements MineInformationContract.View, View.OnClickListener {


    //图片存储的目录
    public static final String APP_FILE_PATH = APPConstant.getDiskCacheDir();
    /**
     * saveFile appends the file name directly after getSDPath() plus this value, so the value must
     * end with a separator for the file to land inside the directory.
     */
    public static final String APP_IMG_FILE_PATH = APPConstant.APP_IMG_FILE_PATH;

    @BindView(R.id.user_title_text)
    TextView userTitleText;//标题
    @BindView(R.id.iv_head)
    RoundedImageView ivHead;//用户头像
    @BindView(R.id.tv_user_name)
    TextView tvUserName;//用户名
    @BindView(R.id.iv_sex_tag)
    ImageView ivSexTag;//性别标签
    @BindView(R.id.iv_close)
    ImageView ivClose;//关闭按钮

    @BindView(R.id.rl_mine)
    RelativeLayout rlMine;//上部分


    @BindView(R.id.tv_binding_num)
    TextView tvBindingNum;//绑定号码
    @BindView(R.id.tv_union_num)
    TextView tvUnionNum;//联动号码


    @BindView(R.id.tv_enterprise_name)
    TextView tvEnterpriseName;//企业名称
    @BindView(R.id.tv_enterprise_phone)
    TextView tvEnterprisePhone;//企业电话
    @BindView(R.id.tv_enterprise_department)
    TextView tvEnterpriseDepartment;//对应部门

    @BindView(R.id.tv_enterprise_short_num)
    TextView tvEnterpriseShortNum;//企业短号

    @BindView(R.id.tv_terminal_type)
    TextView tvTerminalType;//终端类型
    @BindView(R.id.tv_terminal_num)
    TextView tvTerminalNum;//终端号码

    @BindView(R.id.rl_ln_did)
    RelativeLayout rlLnDid;//DID号码时隐藏的下部分控件

    @BindView(R.id.ly_ln)
    LinearLayout lyLn;//坐席号码控件

    @BindView(R.id.v_ly_ln_did)
    View vLnDid;

    //拍照-图片保存的临时路径
    private File photoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    //拍照-图片裁剪路径（正方形）
    private File cropPhotoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");

    private Context context;
    /**
     * imageUri is set when the camera starts and read again in onActivityResult, so it must keep
     * its value between those calls; cropImageUri likewise holds the crop output location until
     * CODE_RESULT_REQUEST reads it.
     */
    private Uri imageUri;
    private Uri cropImageUri;
    /**
     * The three codes must stay distinct because onActivityResult picks the next step by them: a
     * gallery or camera result leads to the crop, and a crop result leads to the save and the
     * upload.
     */
    private static final int CODE_CAMERA_REQUEST = 161; //拍照的请求码
    private static final int CODE_GALLERY_REQUEST = 160; //打开相册的请求码
    private static final int CODE_RESULT_REQUEST = 162;  //裁剪的请求码
    private LoadingDialog loadingDialog;
    @BindView(R.id.v_fake_statusbar_view)
    View vFakeStatusBar;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MineInformationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_information;
    }


    @Override
    public MineInformationContract.Presenter createPresenter() {
        return new MineInformationPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A color value of 0 is fully transparent.
        BarUtils.setStatusBarColor(vFakeStatusBar,0);
        ButterKnife.bind(this);
        context = this;
        userTitleText.setText(R.string.mine_central);
        setUserDate();
        setListener();

        //LN或DID号码隐藏坐席号码控件，DID号码再隐藏下部分控件
        if (UserUtils.getInstance().isLNOrDIDNumber()) {
            lyLn.setVisibility(View.GONE);
            if (UserUtils.getInstance().isDIDNumber()) {
                rlLnDid.setVisibility(View.GONE);
                vLnDid.setVisibility(View.GONE);
            }
        }else {
            lyLn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击事件
     */
    private void setListener() {
        ivClose.setOnClickListener(this);
        rlMine.setOnClickListener(this);
    }

    /**
     * 赋值
     */
    private void setUserDate() {
        //绑定号码
        String account = UserUtils.getInstance().getAccount();
        // Each text field falls back to the nothing string when its UserUtils value is empty or
        // null; the same pattern repeats for the fields below.
        tvBindingNum.setText(TextUtils.isEmpty(account) ? getString(R.string.nothing) : account);
        //联动号码
        String sipAccount = UserUtils.getInstance().getSipAccount();
        tvUnionNum.setText(TextUtils.isEmpty(sipAccount) ? getString(R.string.nothing) : sipAccount);
        //企业名称
        String enterpriseName = UserUtils.getInstance().getEnterpriseName();
        tvEnterpriseName.setText(TextUtils.isEmpty(enterpriseName) ? getString(R.string.nothing) : enterpriseName);
        //企业电话
        String enterpriseId = UserUtils.getInstance().getEnterpriseId();
        tvEnterprisePhone.setText(TextUtils.isEmpty(enterpriseId) ? getString(R.string.nothing) : enterpriseId);
        //是否是DID(如果是DID就隐藏掉性别图标)
        boolean isDID = UserUtils.getInstance().isDIDNumber();
        if (isDID) {
            ivSexTag.setVisibility(View.GONE);
        } else {
            ivSexTag.setVisibility(View.VISIBLE);
        }
        //用户名
        String name = UserUtils.getInstance().getName();
        // The display name falls back to the account. A name over 10 characters is cut, so a
        // 14-character name shows its first 10 characters followed by "...". If both values are
        // empty, the view keeps its layout text.
        if (TextUtils.isEmpty(name)) {
            name = UserUtils.getInstance().getAccount();
        }

        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 10) {
                name = name.substring(0, 10) + "...";
            }
            tvUserName.setText(name);
        }

        //企业短号
        String shortNum = UserUtils.getInstance().getShortNum();
        tvEnterpriseShortNum.setText(TextUtils.isEmpty(shortNum) ? getString(R.string.nothing) : shortNum);
        //用户标签
        switch (UserUtils.getInstance().getSex()) {
            // "1" picks the male tag and "0" the female tag; any other value also shows the male
            // tag. For a DID number the tag stays hidden anyway, as set above.
            case "1":
                ivSexTag.setImageResource(R.drawable.icon_custom_sex_tag_man);
                break;
            case "0":
                ivSexTag.setImageResource(R.drawable.icon_custom_sex_tag_female);
                break;
            default:
                ivSexTag.setImageResource(R.drawable.icon_custom_sex_tag_man);
                break;
        }
        //企业部门
        String department = UserUtils.getInstance().getDepartment();
        tvEnterpriseDepartment.setText(TextUtils.isEmpty(department) ? getString(R.string.nothing) : department);
        //终端类型
        String deviceType = UserUtils.getInstance().getDeviceType();
        // Codes 1 to 4 map to the app name, the SIP label, PC and PSTN; any other code shows the
        // nothing string.
        switch (deviceType) {
            case "1":
                deviceType = getString(R.string.app_name);
                break;
            case "2":
                deviceType = getString(R.string.device_type_sip);
                break;
            case "3":
                deviceType = "PC";
                break;
            case "4":
                deviceType = "PSTN";
                break;
            default:
                deviceType = getString(R.string.nothing);
                break;
        }

        tvTerminalType.setText(deviceType);
        String destNum = UserUtils.getInstance().getDestNum();
        tvTerminalNum.setText(TextUtils.isEmpty(destNum) ? getString(R.string.nothing) : destNum);

        //用户头像
        ImageHelper.displayCircleImage(this, UserUtils.getInstance().getImgUrl(), R.drawable.icon_default_head, ivHead);
    }

    /**
     * When isNotFastDoubleClick returns false the click is dropped before dispatch, so repeated
     * taps do not open two sheets or call finish twice.
     */
    @Override
    public void onClick(View v) {
        //防止快速点击
        if (!AppUtils.isNotFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.rl_mine:
                // Runtime permissions exist from API 23 onward, so older devices go straight to
                // the picker.
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermission();
                }else{
                    choosePhoto();
                }
                break;
            default:
                break;
        }
    }

    public void requestPermission(){
        // choosePhoto runs only after the requested permissions are granted; a denial instead
        // offers a dialog that leads to the system settings.
        PermissionUtils.permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                choosePhoto();
            }

            @Override
            public void onDenied() {
                showGotoSettingDialog();
            }
        }).request();

    }

    private void showGotoSettingDialog(){
        // The first listener opens this app's system settings page and then dismisses; the second
        // listener only dismisses.
        DialogUtils.systemDialogTwoButton(context, getString(R.string.tips_camera), getString(R.string.msg_camera_permission),getString(R.string.cancel), getString(R.string.forward_set), true,(dialog, which) -> {
            AppUtils.gotoSystemAppSetting(context);
            dialog.dismiss();
        }, (dialog, which) -> {
            dialog.dismiss();
        });
    }

    private void choosePhoto() {
        // The item order fixes the positions handled below: 0 is the camera and 1 is the gallery.
        String[] mItems = {getString(R.string.photograph), getString(R.string.album)};
        ActionSheetDialog dialog = new ActionSheetDialog(context, mItems, null);
        dialog.isTitleShow(false).itemTextColor(Color.parseColor("#555555"))
                .cancelText(Color.parseColor("#3f60ff"))
                .show();

        dialog.setOnOperItemClickL((parent, view, position, id) -> {
            switch (position) {
                case 0://打开照相机
                    // The camera writes into photoFile on external storage, so the step is blocked
                    // when that storage is not mounted.
                    if (SDCardUtils.isSDCardEnableByEnvironment()) {
                        imageUri = Uri.fromFile(photoFile);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(MineInformationActivity.this, "com.miveza.ccasst.fileprovider", photoFile);
                        }
                        // The camera result comes back to onActivityResult under
                        // CODE_CAMERA_REQUEST, where imageUri is then cropped.
                        PhotoUtils.takePicture(MineInformationActivity.this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.device_no_sdcard));
                    }
                    break;
                case 1://打开相册
                    // The chosen image comes back in the result Intent's data under
                    // CODE_GALLERY_REQUEST.
                    PhotoUtils.openPic(MineInformationActivity.this, CODE_GALLERY_REQUEST);
                    break;
                default:
                    break;
            }
            // The sheet closes after any choice, including positions not handled above.
            dialog.dismiss();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result falls through with no action, which leaves the current
        // avatar in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (SDCardUtils.isSDCardEnableByEnvironment()) {
                        cropImageUri = Uri.fromFile(cropPhotoFile);
                        // The picked gallery Uri is turned into a file path, then wrapped again as
                        // a content Uri on API 24 and up, for the same file Uri rule as the camera
                        // step. Both the gallery and camera branches crop into cropPhotoFile with
                        // the same arguments and return under CODE_RESULT_REQUEST.
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newUri = FileProvider.getUriForFile(this, "com.miveza.ccasst.fileprovider", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 80, 80, CODE_RESULT_REQUEST);
                    } else {
                        ToastUtils.showToast(this, getString(R.string.device_no_sdcard));
                    }
                    break;

                case CODE_CAMERA_REQUEST:
                    cropImageUri = Uri.fromFile(cropPhotoFile);
                    // This branch crops the value imageUri received when the camera was launched,
                    // so it depends on that field still being set.
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 80, 80, CODE_RESULT_REQUEST);
                    break;

                case CODE_RESULT_REQUEST:
                    // Reads the cropped image from cropPhotoFile. A null bitmap ends the flow
                    // silently.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        try {
                            // A millisecond timestamp in the name gives each save its own file,
                            // named img_ followed by the time and .jpg.
                            File imageFile = saveFile(bitmap, "img_" + System.currentTimeMillis() + ".jpg");
                            Log.i("imageFile", "imageFile:" + imageFile.getPath());
                            File preCompressionFile = new File(imageFile.getPath());
                            LogUtils.i("Pre compression file===" + preCompressionFile.toString());

                            //压缩文件
                            compressImage(preCompressionFile);
                        } catch (IOException e) {
                            // A failed save is only logged; no upload starts and no message is
                            // shown.
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 将图片保存在本地
     */
    public File saveFile(Bitmap bitmap, String fileName) throws IOException {

        // getSDPath returns an empty string when external storage is not mounted, and filePath is
        // then APP_IMG_FILE_PATH alone.
        String filePath = getSDPath() + APP_IMG_FILE_PATH;
        File dirFile = new File(filePath);
        // mkdirs also creates any missing parents; if the directory cannot be made, opening the
        // FileOutputStream below throws, and the caller catches that as an IOException.
        if (!dirFile.exists()) {  //如果不存在  就mkdirs()创建此文件夹
            dirFile.mkdirs();
        }
        File myCaptureFile = new File(filePath + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));

        // Quality 80 on the 0 to 100 JPEG scale. The stream is flushed and closed before the File
        // is returned, so the compressor reads a complete image.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos); //将图片压缩到流中
        bos.flush();
        bos.close();//关闭
        return myCaptureFile;//返回文件
    }

    /*  *SD卡目录
     * 获取APP_FILE_PATH路径*/
    public static String getSDPath() {
        // When storage is mounted, the caller gets APP_FILE_PATH as File.toString renders it;
        // otherwise it gets an empty prefix.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            return new File(APP_FILE_PATH).toString();
        } else {
            return "";
        }
    }

    /******使用luban压缩图片************************************************************************/
    private void compressImage(File preCompressionFile) {
        // Only onSuccess continues the flow, by passing the compressed file to the presenter for
        // upload; onStart and onError do nothing, so a compression failure ends the flow without a
        // message.
        Luban.with(context).load(preCompressionFile).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File compressionFile) {
                LogUtils.i("After compression file===" + compressionFile.toString());

                //上传头像到服务器
                getPresenter().uploadAppImage(mCompositeDisposable, compressionFile);
            }

            @Override
            public void onError(Throwable e) {

            }
        }).launch();
    }


    @Override
    public void showLoading() {
        // The dialog is kept in a field so stopLoading can dismiss it later.
        loadingDialog = DialogHelper.getInstance().showLoadingDialog(this, getString(R.string.loading));
    }

    @Override
    public void stopLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onUploadSuccess(UploadImageBean bean) {

        // The returned file value serves both as the image address to display and as the stored
        // avatar URL, so later reads of getImgUrl see the new avatar. The UpLoadImg event notifies
        // any subscriber on the bus.
        ImageHelper.displayCircleImage(this, bean.getFile(), R.drawable.icon_default_head, ivHead);
        UserUtils.getInstance().setImgUrl(bean.getFile());
        EventBus.getDefault().post(new UpLoadImg());

        ToastUtils.showToast(context, getString(R.string.update_success));
    }

    @Override
    public void onUploadFailed(ApiException e) {
        // An upload failure only shows the error message; the saved files and the displayed avatar
        // stay as they were.
        ToastUtils.showToast(context, e.message);
    }
}
