package com.miveza.ccasst.module.mine;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.app.constants.APPConstant;
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.module.mine.about.MineAboutActivity;
import com.miveza.ccasst.module.mine.feedback.MineFeedbackActivity;
import com.miveza.ccasst.module.mine.personal.MineInformationActivity;
import com.miveza.ccasst.module.dial.DialActivity;
import com.miveza.ccasst.module.mine.setting.HideSettingActivity;
import com.miveza.ccasst.module.mine.setting.MineSettingActivity;
import com.miveza.ccasst.module.user.login.UserLoginActivity;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.BackendServer;

import static com.miveza.ccasst.TestApp.PHONE;
import static com.miveza.ccasst.TestApp.clickText;
import static com.miveza.ccasst.TestApp.text;
import static com.miveza.ccasst.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private BackendServer server;
    private MainActivity main;

    @Before
    public void startBackend() {
        server = TestApp.backend();
    }

    /** Signs in and opens the Mine tab. */
    private void openMine() {
        main = TestApp.signIn();
        TestApp.click(main.findViewById(R.id.flTabMine));
    }

    /** Taps the Mine tab's entry and returns the screen it opens. */
    private <T extends Activity> T entry(int id, Class<T> type) {
        TestApp.click(main.findViewById(id));
        return TestApp.next(main, type);
    }

    @Test
    public void theProfileShowsTheSignedInUser() {
        openMine();
        assertEquals("张三", text(main, R.id.tv_mine_name));
        MineInformationActivity info = entry(R.id.rl_mine, MineInformationActivity.class);
        assertEquals("张三", text(info, R.id.tv_user_name));
        assertEquals(PHONE, text(info, R.id.tv_binding_num));
        assertEquals("4000000001801", text(info, R.id.tv_union_num));
        assertEquals("示例呼叫中心有限公司", text(info, R.id.tv_enterprise_name));
        assertEquals("客服一部", text(info, R.id.tv_enterprise_department));
        assertEquals("8001", text(info, R.id.tv_enterprise_shortNum));
    }

    @Test
    public void aSettingSwitchedOffIsSavedOnTheServerAndStaysOff() {
        // The seat's settings as the back office left them; the main screen restores them at start.
        Map<String, String> saved = server.store().account(PHONE).settings;
        saved.put("keypadtone", "1");
        saved.put("vibrate", "1");
        main = TestApp.signInAs(PHONE, TestApp.PASSWORD);
        waitUntil(() -> SPUtils.getInstance().contains("key_sound"));
        TestApp.click(main.findViewById(R.id.flTabMine));

        MineSettingActivity settings = entry(R.id.rl_setting, MineSettingActivity.class);
        ToggleButton keySound = settings.findViewById(R.id.switch_key_sound);
        assertTrue(keySound.isChecked());
        // The enterprise offers the missed-call message, so its switch can be used.
        waitUntil(() -> settings.findViewById(R.id.switch_miss_call_message).isEnabled());

        TestApp.click(keySound);
        waitUntil(() -> "0".equals(saved.get("keypadtone")));
        // The other switches went along as they were.
        assertEquals("1", saved.get("vibrate"));
        assertEquals("0", saved.get("onlywifi"));
        waitUntil(() -> ShadowToast.showedToast("设置成功"));
        // The screen then reads the settings back from the server and keeps them.
        waitUntil(() -> !SPUtils.getInstance().getBoolean("key_sound", true));

        settings.finish();
        MineSettingActivity again = entry(R.id.rl_setting, MineSettingActivity.class);
        assertFalse(((ToggleButton) again.findViewById(R.id.switch_key_sound)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.switch_calling_shake)).isChecked());
    }

    @Test
    public void aCallServerSwitchTheServerRefusesLeavesTheCallServiceAsItWas() {
        server.store().account(PHONE).settings.put("onlineMode", "1");
        main = TestApp.signInAs(PHONE, TestApp.PASSWORD);
        waitUntil(() -> SPUtils.getInstance().contains("call_server"));
        TestApp.click(main.findViewById(R.id.flTabMine));
        MineSettingActivity settings = entry(R.id.rl_setting, MineSettingActivity.class);
        server.store().enterprise("E10001").data.put(BackendServer.SETTINGS_LOCKED, true);

        TestApp.click(settings.findViewById(R.id.switch_call_server));
        waitUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("callServerClosed") != null);
        DialogFragment confirm = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("callServerClosed");
        waitUntil(() -> confirm.getView() != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        TestApp.click(confirm.getView().findViewById(R.id.btn_confirm));
        waitUntil(() -> ShadowToast.showedToast(settings.getString(R.string.close_fail)));
        // The call service goes on in the mode the server kept.
        Intent restarted = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("1", restarted.getStringExtra("callServer"));
        assertEquals("1", server.store().account(PHONE).settings.get("onlineMode"));
    }

    @Test
    public void theHiddenSettingsOpenFromTheDialPadCodeAndSwitchLogging() {
        main = TestApp.signIn();
        clickText(main, "拨号");
        DialActivity dial = TestApp.next(main, DialActivity.class);
        ((EditText) dial.findViewById(R.id.et_num)).setText("*#22*#666#*");
        HideSettingActivity hidden = TestApp.next(dial, HideSettingActivity.class);
        ToggleButton log = hidden.findViewById(R.id.switch_log);
        assertTrue(log.isChecked());
        assertTrue(LogUtils.getConfig().isLogSwitch());

        TestApp.click(log);
        assertFalse(LogUtils.getConfig().isLogSwitch());
        assertFalse(LogUtils.getConfig().isLog2FileSwitch());
        TestApp.click(log);
        assertTrue(LogUtils.getConfig().isLogSwitch());
    }

    @Test
    public void signingOutEndsTheSessionAndReturnsToLogin() {
        openMine();
        MineSettingActivity settings = entry(R.id.rl_setting, MineSettingActivity.class);
        TestApp.click(settings.findViewById(R.id.btn_exit));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登录");

        TestApp.next(settings, UserLoginActivity.class);
        assertTrue(settings.isFinishing());
        assertFalse(UserUtils.getInstance().isLogin());
        waitUntil(() -> server.store().account(PHONE).token == null);
    }

    @Test
    public void aboutOffersANewerVersionAndSaysWhenCurrent() {
        openMine();
        MineAboutActivity about = entry(R.id.rl_about, MineAboutActivity.class);
        // The server's latest is the installed 1.0.0.
        TestApp.click(about.findViewById(R.id.tv_detection_update));
        waitUntil(() -> ShadowToast.showedToast(about.getString(R.string.app_is_new)));

        Map<String, Object> latest = server.store().latestApp();
        latest.put("version", "V1.0.1");
        latest.put("url", "http://127.0.0.1/ccagent-1.0.1.apk");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        TestApp.click(about.findViewById(R.id.tv_detection_update));
        waitUntil(() -> about.getSupportFragmentManager().findFragmentByTag("update_dialog_tag") != null);
        DialogFragment update = (DialogFragment) about.getSupportFragmentManager().findFragmentByTag("update_dialog_tag");
        waitUntil(() -> update.getView() != null);
        assertEquals("发现新版本 V1.0.1", ((TextView) update.getView().findViewById(R.id.tvTitle)).getText().toString());

        TestApp.click(update.getView().findViewById(R.id.btnPositive));
        DownloadManager downloads = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        Cursor queued = downloads.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        assertEquals("http://127.0.0.1/ccagent-1.0.1.apk", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));

        // Cancelling stops the download and offers it again.
        TestApp.click(update.getView().findViewById(R.id.btnNegative));
        assertEquals(0, shadowOf(downloads).getRequestCount());
        assertEquals(about.getString(R.string.update), ((TextView) update.getView().findViewById(R.id.btnPositive)).getText().toString());
    }

    @Test
    public void aboutComparesVersionsPartByPart() {
        // The installed 1.9.9 against the server's V1.10: the tenth minor release is the newer.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9.9";
        server.store().latestApp().put("version", "V1.10");
        packages.setCanRequestPackageInstalls(true);
        main = TestApp.signInAs(PHONE, TestApp.PASSWORD);
        TestApp.click(main.findViewById(R.id.flTabMine));
        MineAboutActivity about = entry(R.id.rl_about, MineAboutActivity.class);
        TestApp.click(about.findViewById(R.id.tv_detection_update));
        waitUntil(() -> about.getSupportFragmentManager().findFragmentByTag("update_dialog_tag") != null);
    }

    @Test
    public void emptyFeedbackIsRefusedAndFeedbackWithTextReachesTheServer() {
        openMine();
        MineFeedbackActivity feedback = entry(R.id.rl_feedback, MineFeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("   ");
        TestApp.click(feedback.findViewById(R.id.tv_commit));
        assertEquals(feedback.getString(R.string.empty_feedback), ShadowToast.getTextOfLatestToast());
        assertNull(server.store().account(PHONE).data.get("mine.feedback"));

        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        TestApp.click(feedback.findViewById(R.id.tv_commit));
        waitUntil(feedback::isFinishing);
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> kept = (List<Map<String, Object>>) server.store().account(PHONE).data.get("mine.feedback");
        assertEquals(1, kept.size());
        assertEquals("希望增加夜间模式", kept.get(0).get("commont"));
        assertEquals(PHONE, kept.get(0).get("phone"));
    }

    /** A real JPEG of the given size, written by the JVM's image codec. */
    private static void writeJpeg(File file, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8 | 0x80);
            }
        }
        file.getParentFile().mkdirs();
        assertTrue(ImageIO.write(image, "jpg", file));
    }

    @Test
    public void aPickedImageIsCompressedUploadedAndBecomesTheAvatar() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openMine();
        MineInformationActivity info = entry(R.id.rl_mine, MineInformationActivity.class);
        TestApp.click(info.findViewById(R.id.rl_mine));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");

        // The gallery answers with a picture on the phone.
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/photo_1.jpg");
        writeJpeg(picture, 640, 480);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The cropper writes the square it was asked for where it was told.
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(output.getPath()), crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0));
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);

        waitUntil(() -> server.store().account(PHONE).data.get("mine.avatars") != null);
        @SuppressWarnings("unchecked")
        Map<String, byte[]> avatars = (Map<String, byte[]>) server.store().account(PHONE).data.get("mine.avatars");
        byte[] uploaded = avatars.values().iterator().next();
        // The crop as a JPEG, smaller than the copy the screen saved before compressing.
        assertEquals(80, ImageIO.read(new java.io.ByteArrayInputStream(uploaded)).getWidth());
        File[] saved = new File(APPConstant.getDiskCacheDir() + APPConstant.APP_IMG_FILE_PATH).listFiles();
        assertEquals(1, saved.length);
        assertTrue(uploaded.length < saved[0].length());
        waitUntil(() -> server.store().account(PHONE).avatar.equals(UserUtils.getInstance().getImgUrl()));
        assertTrue(ShadowToast.showedToast(info.getString(R.string.update_success)));
    }
}
