package com.miveza.ccasst.module.permission;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.helper.PermissionHelper;
import com.miveza.ccasst.module.call_log.CallLogFragment;
import com.miveza.ccasst.module.home.HomeFragment;
import com.miveza.ccasst.module.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static com.miveza.ccasst.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The permission guide on a Xiaomi phone, where PermissionHelper lists "lock screen display" and
 * "self start" (on other makers' phones it lists fewer, on Robolectric's own none). These are the
 * maker's settings, not runtime permissions: the app counts one as granted once the user confirms
 * it after visiting the maker's page.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Before
    public void onAXiaomiPhone() throws Exception {
        // The phone's maker is set before the helper is dropped, so the next PermissionHelper made
        // in this test fixes the Xiaomi list.
        ShadowBuild.setManufacturer("Xiaomi");
        // This runs before each test as well as after it. A helper left by a test in another class
        // would otherwise keep that test's maker's list.
        forgetPermissionHelper();
    }

    /**
     * PermissionHelper is a process-wide singleton that fixes its list for the phone's maker when
     * made; all tests share one process, so each test here starts and ends without it, and without
     * the grants it stored (utilcode's SPUtils keeps its preferences across tests).
     */
    @After
    public void forgetPermissionHelper() throws Exception {
        // The helper is reached by reflection on the field "instance". If that field is renamed,
        // getDeclaredField throws NoSuchFieldException and every test here fails.
        Field instance = PermissionHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Without this removal, grants stored by one test would show as already on in the next.
        SPUtils.getInstance().remove("PERMISSION_ALLOWED");
    }

    /**
     * Returns the resource id the icon's drawable was created from, so tests compare R.drawable
     * ids rather than pixels.
     */
    private static int icon(Fragment f) {
        ImageView v = f.getView().findViewById(R.id.ivPermission);
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * Fails the test instead of returning null when the tab's fragment is not among those the
     * activity holds.
     */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The list's rows as laid out on the screen. */
    private static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rvPermissions);
        // The list is measured and laid out at a fixed 1080×1920 so its rows are bound, since
        // findViewByPosition returns null for a position not laid out. Each call lays out again,
        // so a row read after a change shows the adapter's current data.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static void tapDialogButton(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // This guards against tapping a dialog that an earlier step already dismissed.
        assertTrue(d.isShowing());
        TestApp.click(d.findViewById(id));
    }

    /**
     * Opens the first permission of the setting page: the maker's page opens with the guide
     * over it; back from it, the user confirms it is on.
     */
    private static Intent grantFirst(PermissionSettingActivity setting, String guide) {
        // Row 0 is always the first permission still off, because granted ones leave this list.
        TestApp.click(row(setting, 0).findViewById(R.id.btnStartup));
        // Robolectric hands out the latest start first: the guide, then the maker's page under it.
        MaskLayerActivity mask = TestApp.next(setting, MaskLayerActivity.class);
        Intent makersPage = shadowOf(setting).getNextStartedActivity();
        assertEquals(guide, ((TextView) mask.findViewById(R.id.tvStep)).getText().toString());
        TestApp.click(mask.findViewById(R.id.btnGotoSetting));
        assertTrue(mask.isFinishing());

        // The maker's page comes back with RESULT_CANCELED. Since that code says nothing about the
        // switch, the app asks the user, and the tap below confirms it.
        shadowOf(setting).receiveResult(makersPage, Activity.RESULT_CANCELED, null);
        tapDialogButton(R.id.btnPromptPositive); // 已开启
        return makersPage;
    }

    @Test
    public void thePermissionPageListsEachPermissionWithItsStateAndTheIconsShowAllGrantedOnlyWhenAll() {
        MainActivity main = TestApp.signIn();
        HomeFragment home = tab(main, HomeFragment.class);
        // One or more permissions are still off, so the plain icon shows. icon_permission2 appears
        // only once all are granted.
        assertEquals(R.drawable.icon_permission, icon(home));

        TestApp.click(home.getView().findViewById(R.id.ivPermission));
        PermissionActivity page = TestApp.next(main, PermissionActivity.class);
        assertEquals("锁屏显示", text(row(page, 0), R.id.tvName));
        assertEquals("自启动", text(row(page, 1), R.id.tvName));
        // A permission not yet granted has its tvStartup disabled. After a grant it is enabled and
        // reads "重新设置".
        assertFalse(row(page, 0).findViewById(R.id.tvStartup).isEnabled());
        assertFalse(row(page, 1).findViewById(R.id.tvStartup).isEnabled());
        assertEquals("去设置", ((TextView) page.findViewById(R.id.btnPermissionSetting)).getText().toString());

        // Grant the first one, then leave the setting page with one still off.
        TestApp.click(page.findViewById(R.id.btnPermissionSetting));
        // The intent is peeked, not taken, so TestApp.next still finds it. It is kept to hand the
        // setting page's result back to this page.
        Intent settingIntent = shadowOf(page).peekNextStartedActivity();
        PermissionSettingActivity setting = TestApp.next(page, PermissionSettingActivity.class);
        // The count starts at 2, the size of the Xiaomi list.
        assertTrue(((TextView) setting.findViewById(R.id.tvPermissionSetting)).getText().toString().startsWith("2项权限等待开启"));
        Intent makersPage = grantFirst(setting, "在「其他权限」中找到「锁屏显示」，选择「允许」");
        assertEquals("com.miui.securitycenter/com.miui.permcenter.permissions.PermissionsEditorActivity",
                makersPage.getComponent().flattenToString());
        // extra_pkgname tells the maker's page which app to show.
        assertEquals(main.getPackageName(), makersPage.getStringExtra("extra_pkgname"));
        assertTrue(((TextView) setting.findViewById(R.id.tvPermissionSetting)).getText().toString().startsWith("1项权限等待开启"));
        // The next one moves up and can be started in place.
        assertEquals("自启动", text(row(setting, 0), R.id.tvName));
        assertEquals("开始", text(row(setting, 0), R.id.btnStartup));
        assertTrue(row(setting, 0).findViewById(R.id.btnStartup).isEnabled());
        // Leaving with a permission still off asks first. The negative button leaves anyway.
        setting.onBackPressed();
        tapDialogButton(R.id.btnPromptNegative); // 强制退出
        assertTrue(setting.isFinishing());
        // The result is delivered by hand so that the page refreshes its rows.
        shadowOf(page).receiveResult(settingIntent, Activity.RESULT_OK, null);

        assertEquals("重新设置", text(row(page, 0), R.id.tvStartup));
        assertTrue(row(page, 0).findViewById(R.id.tvStartup).isEnabled());
        assertFalse(row(page, 1).findViewById(R.id.tvStartup).isEnabled());
        page.onBackPressed();
        tapDialogButton(R.id.btnPromptNegative); // 暂不修复
        assertTrue(page.isFinishing());
        // receiveResult looks the request up by intent, so an equal intent built here reaches
        // main.
        shadowOf(main).receiveResult(new Intent(main, PermissionActivity.class), Activity.RESULT_OK, null);
        // One grant out of two leaves the icon unchanged.
        assertEquals(R.drawable.icon_permission, icon(home));

        // The call-log page's icon leads to the same page; granting the last one turns both icons.
        TestApp.click(main.findViewById(R.id.tvTabCallLog));
        CallLogFragment callLog = tab(main, CallLogFragment.class);
        assertEquals(R.drawable.icon_permission, icon(callLog));
        TestApp.click(callLog.getView().findViewById(R.id.ivPermission));
        page = TestApp.next(main, PermissionActivity.class);
        // The first grant outlives closing and reopening the page.
        assertTrue(row(page, 0).findViewById(R.id.tvStartup).isEnabled());
        TestApp.click(page.findViewById(R.id.btnPermissionSetting));
        settingIntent = shadowOf(page).peekNextStartedActivity();
        setting = TestApp.next(page, PermissionSettingActivity.class);
        // Only the permission still off is listed.
        assertEquals("自启动", text(row(setting, 0), R.id.tvName));
        makersPage = grantFirst(setting, "打开「自启动」开关");
        assertEquals("com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity",
                makersPage.getComponent().flattenToString());
        // All on: both pages close by themselves.
        assertTrue(setting.isFinishing());
        shadowOf(page).receiveResult(settingIntent, Activity.RESULT_OK, null);
        assertTrue(page.isFinishing());
        shadowOf(main).receiveResult(new Intent(main, PermissionActivity.class), Activity.RESULT_OK, null);
        assertEquals(R.drawable.icon_permission2, icon(callLog));
        assertEquals(R.drawable.icon_permission2, icon(home));
    }

    @Test
    public void whenTheMakersPageCannotOpenTheSystemSettingsOpenWithoutTheGuide() {
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. Only the plain settings intent is made to resolve, so the
        // maker's page cannot open.
        shadowOf(app).checkActivities(true);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.Settings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_SETTINGS), settings);

        // The activity is built on its own, so the only started activity is the one this click
        // causes.
        PermissionSettingActivity setting = Robolectric.buildActivity(PermissionSettingActivity.class).setup().get();
        TestApp.click(row(setting, 0).findViewById(R.id.btnStartup));
        Intent opened = shadowOf(setting).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, opened.getAction());
        // No guide goes with the plain settings page.
        assertNull(shadowOf(setting).getNextStartedActivity());

        shadowOf(setting).receiveResult(opened, Activity.RESULT_CANCELED, null);
        // The negative answer means the permission is not on, so the count stays at 2.
        tapDialogButton(R.id.btnPromptNegative); // 未开启
        assertTrue(((TextView) setting.findViewById(R.id.tvPermissionSetting)).getText().toString().startsWith("2项权限等待开启"));

        // Confirmed one by one in place: each next row can be started, and the last one ends the guide.
        for (int left = 2; left > 0; left--) {
            assertEquals("开始", text(row(setting, 0), R.id.btnStartup));
            TestApp.click(row(setting, 0).findViewById(R.id.btnStartup));
            shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
            tapDialogButton(R.id.btnPromptPositive); // 已开启
        }
        assertTrue(setting.isFinishing());
    }
}
