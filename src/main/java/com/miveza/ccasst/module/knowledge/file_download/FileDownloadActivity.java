/*
 * Shows the download of one knowledge file passed in the launching intent: it builds a storage
 * name from the category, file name and file type, asks for storage permission, then has the
 * presenter fetch the file into the account's repository folder. Progress arrives as FileLoadEvent
 * on the main thread and moves the circular seek bar, whose listener keeps the byte count and
 * percent labels current. The presenter answers through onDownloadSuccess or onDownloadFailed.
 * isDownloading is set before each request and cleared on either answer, and it decides whether
 * leaving asks for confirmation and whether onDestroy deletes a partly written file.
 */
package com.miveza.ccasst.module.knowledge.file_download;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.app.constants.APPConstant;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.entity.KnowledgeFileBean;
import com.miveza.ccasst.event.FileDownloadEvent;
import com.miveza.ccasst.event.FileLoadEvent;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.utils.OpenFileUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.miveza.ccasst.views.CircleSeekBar;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 文件下载
 */
public class FileDownloadActivity extends BaseMvpActivity<FileDownloadContract.View, FileDownloadContract.Presenter> implements FileDownloadContract.View {

    TextView tvProgress;
    CircleSeekBar circleSeekBar;
    ImageView ivIcon;
    TextView tvName;
    TextView tvCount;
    Button btnOpen;

    /**
     * True from the moment a download is requested until the presenter reports success or failure;
     * exit and onDestroy read it.
     */
    private boolean isDownloading = false;//是否正在下载中

    /**
     * Key under which startActivity stores the bean and initView reads it back as a parcelable
     * extra.
     */
    private static final String EXTRA_KNOWLEDGE_FILE_BEAN = "KNOWLEDGE_FILE_BEAN";

    /**
     * Path relative to the account's repository folder, as "category/name+type"; this is what the
     * presenter receives.
     */
    private String mFileStorageName;
    /**
     * Absolute form of the same file; used as the preferences key on success and as the target
     * when a partial file is deleted.
     */
    private String mFileStoragePath;
    private KnowledgeFileBean fileBean;

    public static void startActivity(Context context, KnowledgeFileBean fileBean) {
        Intent intent = new Intent(context, FileDownloadActivity.class);
        intent.putExtra(EXTRA_KNOWLEDGE_FILE_BEAN, fileBean);
        context.startActivity(intent);
    }

    @Override
    public FileDownloadContract.Presenter createPresenter() {
        return new FileDownloadPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered before the null check, so onDestroy can always unregister, even when no bean
        // was passed.
        EventBus.getDefault().register(this);
        fileBean = getIntent().getParcelableExtra(EXTRA_KNOWLEDGE_FILE_BEAN);
        // Without a bean no download starts and both storage fields stay null, so isInRepository
        // in onDestroy returns false.
        if (fileBean == null) {
            return;
        }

        tvTitle.setText(fileBean.getFileName());
        // The type is appended straight after the name with no separator added here; for example,
        // category "manuals", name "guide" and type ".pdf" give "manuals/guide.pdf".
        mFileStorageName = fileBean.getCategoryname() + File.separator + fileBean.getFileName() + fileBean.getFileType();
        // Must match the base folder the presenter builds from the same three parts, or the two
        // sides would point at different files.
        mFileStoragePath = APPConstant.getDiskCacheDir()
                + APPConstant.APP_KNOWLEDGE_REPOSITORY_PATH
                + UserUtils.getInstance().getAccount()
                + File.separator
                + mFileStorageName;

        ivIcon.setImageResource(OpenFileUtils.getFileIcon(fileBean.getFileType()));
        tvName.setText(fileBean.getFileName());

        // The maximum is the file size in bytes, so the bytes-loaded values from FileLoadEvent can
        // be used directly as progress.
        circleSeekBar.setMaxProcess(fileBean.getFileSize());
        circleSeekBar.setOnSeekBarChangeListener((seekBar, curValue) -> {

            // Once the value reaches the size, only the total is shown; before that the loaded
            // amount is shown in red over the total.
            if (curValue >= fileBean.getFileSize()) {
                tvCount.setText(bytes2size(fileBean.getFileSize()));
            } else {
                SpannableStringBuilder builder = new SpanUtils().append(bytes2size(curValue))
                        .setForegroundColor(Color.parseColor("#ff5966"))
                        .append("/")
                        .append(bytes2size(fileBean.getFileSize()))
                        .create();
                tvCount.setText(builder);
            }


            // Percent is computed in long arithmetic and truncated; for example, 512000 of 1024000
            // bytes gives 51200000 / 1024000 = 50.
            tvProgress.setText(getString(R.string.download_progress, (int) (curValue * 100L / circleSeekBar.getMaxProcess())));
        });
        circleSeekBar.setCurProcess(0L);

        // The download starts only after both storage permissions are granted; a denial shows a
        // toast and closes the screen.
        PermissionUtils.permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // Set before the request, so a back press during the download asks for
                        // confirmation.
                        isDownloading = true;
                        getPresenter().downloadFile(mCompositeDisposable, fileBean.getDownloadurl(), mFileStorageName);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showToast(R.string.failed_sdcard_permission);
                        finish();
                    }
                })
                .request();
    }

    /**
     * Picks the largest unit whose value, already rounded half-up to two decimals, is above 1. For
     * example, 1572864 bytes gives 0.00 GB and then 1.50 MB, so the result is "1.50MB". Exactly
     * 1048576 bytes rounds to 1.00 MB, which is not above 1, so it shows as "1024.00KB".
     */
    public static String bytes2size(long size) {
        BigDecimal decimal = new BigDecimal(size);

        //GB
        float gb = decimal.divide(new BigDecimal(1024 * 1024 * 1024), 2, BigDecimal.ROUND_HALF_UP).floatValue();
        if (gb > 1) {
            return String.format(Locale.CHINA, "%.2fGB", gb);
        }

        //MB
        float mb = decimal.divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_HALF_UP).floatValue();
        if (mb > 1) {
            return String.format(Locale.CHINA, "%.2fMB", mb);
        }

        float kb = decimal.divide(new BigDecimal(1024), 2, BigDecimal.ROUND_HALF_UP).floatValue();
        return String.format(Locale.CHINA, "%.2fKB", kb);
    }

    /**
     * Called on the main thread for each progress event; it moves the seek bar to the bytes loaded
     * so far.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadProgress(FileLoadEvent event) {
        circleSeekBar.setCurProcess(event.getBytesLoaded());
    }

    @Override
    public void onDownloadSuccess(File file) {
        // Cleared first, so that exit finishes without a prompt and onDestroy keeps the finished
        // file.
        isDownloading = false;

        tvProgress.setVisibility(View.INVISIBLE);
        circleSeekBar.setVisibility(View.INVISIBLE);

        // With the progress views hidden, the name label is widened to the screen width minus
        // 20dp.
        ViewGroup.LayoutParams params = tvName.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20);
        tvName.setLayoutParams(params);

        btnOpen.setVisibility(View.VISIBLE);
        btnOpen.setOnClickListener(v -> OpenFileUtils.getInstance().openFile(this, fileBean.getFileType(), file));

        // The "file-mapping" preferences record the absolute path against the file's uuid.
        SPUtils.getInstance("file-mapping").put(mFileStoragePath, fileBean.getUuid());
        EventBus.getDefault().post(new FileDownloadEvent(true));

        // The download statistic is reported only after a successful download.
        getPresenter().downloadStatistics(mCompositeDisposable, fileBean.getUuid());
    }

    @Override
    public void onDownloadFailed(String error) {
        // Deletes whatever was written, if its path lies inside the repository. The dialog then
        // either retries the same request, setting isDownloading again, or finishes the screen.
        isDownloading = false;

        if (isInRepository(mFileStoragePath)) {
            FileUtils.delete(mFileStoragePath);
        }

        DialogHelper.getInstance().showDialog(this, 0, 0, R.string.download_failed, R.string.re_download, R.string.cancel_download, () -> {
            isDownloading = true;
            getPresenter().downloadFile(mCompositeDisposable, fileBean.getDownloadurl(), mFileStorageName);
        }, () -> finish(), false);
    }

    @Override
    protected void leftClickListener() {
        exit();
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * While a download runs, leaving needs confirmation; after confirming, onDestroy deletes the
     * partial file.
     */
    private void exit() {
        if (!isDownloading) {
            finish();
        } else {
            DialogHelper.getInstance().showDialog(this, null, 0, R.string.exit_download_hint, R.string.confirm, R.string.cancel, () -> finish(), null, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The partial file is removed only while still downloading and only if its path resolves
        // inside the repository folder.
        if (isDownloading && isInRepository(mFileStoragePath)) {
            FileUtils.delete(mFileStoragePath);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. The appended
     * separator stops a sibling such as base "alice2" from matching base "alice". A null path or
     * an IOException gives false.
     */
    private boolean isInRepository(String path) {
        if (path == null) {
            return false;
        }
        try {
            String base = new File(APPConstant.getDiskCacheDir()
                    + APPConstant.APP_KNOWLEDGE_REPOSITORY_PATH
                    + UserUtils.getInstance().getAccount()).getCanonicalPath();
            return new File(path).getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * This layout supplies the six views that the ViewBinding class looks up by id.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_knowledge_download;
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }
}
