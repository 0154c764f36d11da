/*
 * Decides which device-specific permissions the app asks the user to grant and opens the settings
 * screen for each one. Five parallel arrays (icons, prompt icons, names, prompt names and bit
 * flags) are trimmed once in the constructor according to RomUtils checks. initData turns the
 * remaining slots into PermissionModel rows and finds each target screen through
 * createGotoModelByName and the per-permission builders. startPermissionActivity launches that
 * screen with the row's flag as request code, and setAllowFlag ORs granted bits into a mask kept
 * in memory and in SPUtils under "PERMISSION_ALLOWED", which initData and isAllowAll read back.
 */
package com.miveza.ccasst.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.app.MyApplication;
import com.miveza.ccasst.module.permission.MaskLayerActivity;
import com.miveza.ccasst.utils.ArrayUtils;
import com.miveza.ccasst.utils.RomUtils;
import com.miveza.ccasst.utils.SystemUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能说明：权限辅助类
 *
 */
public final class PermissionHelper {

    /**
     * Slot positions in the untrimmed arrays and in the permission_names resource; removing a
     * lower slot shifts later slots down, so these index the trimmed arrays only while no lower
     * slot has been removed.
     */
    private static final int INDEX_LOCK_SCREEN_SHOW = 0; // 锁屏显示(厂商定制权限)
    private static final int INDEX_SELF_START = 1; // 自启动(厂商定制权限)
    private static final int INDEX_BG_POPUP_PAGE = 2; // 后台弹出页面(厂商定制权限)
    private static final int INDEX_BATTERY_IMPROVE = 3; // 省电优化
    private static final int INDEX_OVER_LAY = 4; // 悬浮窗(华为)

    /**
     * Parallel arrays: entry i of ICONS, PROMPT_ICONS, NAMES and PROMPT_NAMES describe the same
     * permission, and removePermission drops the same slot from each.
     */
    private int[] ICONS = {
            R.drawable.icon_permission_lock_screen_show,
            R.drawable.icon_permission_self_start,
            R.drawable.icon_permission_bg_popup_page,
            R.drawable.icon_permission_battery_improve,
            R.drawable.icon_permission_bg_popup_page};
    private int[] PROMPT_ICONS = {R.drawable.icon_permission_prompt_lock_screen_show,
            R.drawable.icon_permission_prompt_self_start,
            R.drawable.icon_permission_prompt_bg_popup_page,
            R.drawable.icon_permission_prompt_battery_improve,
            R.drawable.icon_permission_prompt_bg_popup_page};
    /**
     * Each flag is a single bit, so flags can be ORed into ALLOW_FLAGS; after trimming they are 1,
     * 2, 4 and so on up to the remaining count, whichever permissions survived.
     */
    private int[] FLAG_PERMISSIONS = {
            1,
            2,
            4,
            8,
            16
    };
    /**
     * Read from resources during field initialisation, before the constructor body trims them,
     * which requires the application instance to exist already.
     */
    private String[] NAMES = ResHelper.getStringArray(R.array.permission_names);
    private String[] PROMPT_NAMES = ResHelper.getStringArray(R.array.permission_prompt_names);
    /**
     * In-memory copy of the granted bits; 0 also means not loaded yet, which getAllowFlags relies
     * on.
     */
    private int ALLOW_FLAGS = 0;

    private static PermissionHelper instance;

    /**
     * Same lazy, lock-guarded creation as the other helpers; the constructor's trimming runs once
     * per process.
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;

    }

    /**
     * One permission row: flag, icon and name come from the trimmed arrays, while action,
     * componentName and args describe the screen that startPermissionActivity opens, and any of
     * these three may be null.
     */
    public static class PermissionModel {
        private int flag;    // 权限标记
        private int icon;    // 权限图标
        private String name; // 权限名称
        private String action;
        private String componentName;
        private Map<String, Object> args;

        PermissionModel(int flag, int icon, String name, String action, String componentName, Map<String, Object> args) {
            this.flag = flag;
            this.icon = icon;
            this.name = name;
            this.action = action;
            this.componentName = componentName;
            this.args = args;
        }

        public int getFlag() {
            return flag;
        }

        public int getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getAction() {
            return action;
        }

        String getComponentName() {
            return componentName;
        }

        Map<String, Object> getArgs() {
            return args;
        }
    }

    /**
     * Mutable holder filled by the per-permission builders; any field left unset stays null, and
     * startPermissionActivity treats null as not given.
     */
    private class GotoModel {
        private String action;
        private String componentName;
        private Map<String, Object> args;

        String getAction() {
            return action;
        }

        void setAction(String action) {
            this.action = action;
        }

        String getComponentName() {
            return componentName;
        }

        void setComponentName(String componentName) {
            this.componentName = componentName;
        }

        Map<String, Object> getArgs() {
            return args;
        }

        void setArgs(Map<String, Object> args) {
            this.args = args;
        }
    }

    private PermissionHelper() {
        // Trimming assumes all five slots and the INDEX_ constants line up; if the flag array has
        // another length, nothing is removed.
        if (FLAG_PERMISSIONS.length != 5) {
            return;
        }

        // Removals run from the highest slot down (4, then 3, 2, then 1 and/or 0), so each INDEX_
        // constant still points at its own permission when it is used; for example, a kept slot 4
        // ends up at slot 2 after slots 3 and 2 are dropped.
        if (!RomUtils.isHuawei()) {
            // 华为-悬浮窗
            removePermission(INDEX_OVER_LAY);
        }

        // 留作备用...
        removePermission(INDEX_BATTERY_IMPROVE);
        // Slots 2 and 3 are removed on every device, so at most three rows remain: slots 0 and 1,
        // plus the overlay entry when it was not removed above.
        removePermission(INDEX_BG_POPUP_PAGE);

        // Each ROM branch removes zero, one or two more slots; in the last two removing branches
        // the overlay slot is already gone, so nothing remains and isNotPermission returns true.
        if (RomUtils.isXiaomi() || RomUtils.isVivo()) {
            // nothing
        } else if (RomUtils.isOppo()) {
            removePermission(INDEX_LOCK_SCREEN_SHOW);
        } else if (RomUtils.isHuawei()) {
            removePermission(INDEX_LOCK_SCREEN_SHOW);
        } else if (RomUtils.isMeizu()) {
            // nothing
        } else if (RomUtils.isSamsung()) {
            removePermission(INDEX_SELF_START);
            removePermission(INDEX_LOCK_SCREEN_SHOW);
        } else if (RomUtils.isSmartisan()) {
            // nothing
        } else {
            // 其他不做适配了
            removePermission(INDEX_SELF_START);
            removePermission(INDEX_LOCK_SCREEN_SHOW);
        }
    }

    /**
     * With init true, every remaining slot is listed; otherwise slots whose bit is already in the
     * stored mask are skipped, e.g. flags {1, 2} with mask 1 give one row with flag 2.
     */
    public List<PermissionModel> initData(boolean init) {
        boolean allowAll;
        // Reloads from preferences only when the in-memory mask is 0.
        ALLOW_FLAGS = getAllowFlags();
        List<PermissionModel> lists = new ArrayList<>();

        for (int i = 0; i < FLAG_PERMISSIONS.length; ++i) {

            allowAll = !init && ((ALLOW_FLAGS & FLAG_PERMISSIONS[i]) == FLAG_PERMISSIONS[i]);
            if (allowAll) {
                continue;
            }

            // The target screen is looked up by name, because after trimming i no longer equals
            // the original slot; a null GotoModel leaves action, component and args null.
            GotoModel gotoModel = createGotoModelByName(NAMES[i]);
            if (null == gotoModel) {
                lists.add(new PermissionModel(FLAG_PERMISSIONS[i], ICONS[i], NAMES[i], null, null, null));
            } else {
                lists.add(new PermissionModel(FLAG_PERMISSIONS[i], ICONS[i], NAMES[i],
                        gotoModel.getAction(), gotoModel.getComponentName(), gotoModel.getArgs()));
            }
        }

        return lists;
    }

    /**
     * Drops slot pos from the four descriptive arrays but always drops the last flag, so the flags
     * stay 1, 2, 4 and so on to match the new length; for example, three removals turn {1, 2, 4,
     * 8, 16} into {1, 2}. The bit tied to a permission therefore depends on what was trimmed.
     */
    private void removePermission(int pos) {
        ICONS = (int[]) ArrayUtils.remove(ICONS, pos);
        PROMPT_ICONS = (int[]) ArrayUtils.remove(PROMPT_ICONS, pos);
        NAMES = (String[]) ArrayUtils.remove(NAMES, pos);
        PROMPT_NAMES = (String[]) ArrayUtils.remove(PROMPT_NAMES, pos);
        FLAG_PERMISSIONS = (int[]) ArrayUtils.remove(FLAG_PERMISSIONS, FLAG_PERMISSIONS.length - 1);
    }

    private static void gotoDetailActivity(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Builds an intent from the model and starts it for a result whose request code is the model's
     * flag; a null model does nothing.
     */
    public void startPermissionActivity(Activity context, PermissionModel config, boolean finish) {
        if (null == config) {
            return;
        }

        Intent intent = null;
        Intent gotoIntent = null;

        try {
            if (TextUtils.isEmpty(config.getComponentName())) {
                if (TextUtils.isEmpty(config.getAction())) {
                    // With neither a component nor an action, this opens the system
                    // overlay-permission screen for this package and returns without the mask
                    // layer; rows whose builder matched no ROM, or whose GotoModel was null, end
                    // up here.
                    intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivityForResult(intent, config.getFlag());
                    return;
                } else {
                    intent = new Intent(config.getAction());
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                }
            } else {
                if (TextUtils.isEmpty(config.getAction())) {
                    intent = new Intent();
                } else {
                    intent = new Intent(config.getAction());
                }
                // Component strings use the "package/class" form, and a class starting with "." is
                // resolved against the package name.
                intent.setComponent(ComponentName.unflattenFromString(config.getComponentName()));
            }

            if (config.getArgs() != null) {
                // 公共参数
                for (Map.Entry<String, Object> entry : config.getArgs().entrySet()) {
                    if (entry.getValue() instanceof String) {
                        intent.putExtra(entry.getKey(), (String) entry.getValue());
                    } else if (entry.getValue() instanceof Integer) {
                        intent.putExtra(entry.getKey(), (Integer) entry.getValue());
                    } else if (entry.getValue() instanceof Boolean) {
                        intent.putExtra(entry.getKey(), (Boolean) entry.getValue());
                    }
                }
            }
            context.startActivityForResult(intent, config.getFlag());
            // Unless finish is true, MaskLayerActivity is started over the settings screen with
            // the slot index from findIndexByFlag; for intents without a component, it is posted
            // 60 ms later on a Handler bound to the calling thread's looper.
            if (!finish) {
                if (!TextUtils.isEmpty(config.getComponentName())) {
                    MaskLayerActivity.startActivity(context, findIndexByFlag(config.getFlag()));
                } else {
                    new Handler().postDelayed(() -> MaskLayerActivity.startActivity(context,
                            findIndexByFlag(config.getFlag())), 60);
                }
            }
        } catch (Exception e) {
            // Any failure, such as an intent that no activity resolves, falls back to the launch
            // intent of the ROM's security app when one exists, and otherwise to the main Settings
            // screen, still using the flag as request code.
            LogUtils.e(e);

            if (RomUtils.isOppo()) {
                gotoIntent = MyApplication.getInstance().getPackageManager()
                        .getLaunchIntentForPackage("com.oppo.safe");
            } else if (RomUtils.isVivo()) {
                gotoIntent = MyApplication.getInstance().getPackageManager()
                        .getLaunchIntentForPackage("com.iqoo.secure");
            }
            if (null != gotoIntent) {
                context.startActivityForResult(gotoIntent, config.getFlag());
            } else {
                context.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), config.getFlag());
            }
        }
    }

    /**
     * Loads the stored mask only while the in-memory value is 0, so with nothing stored every call
     * reads preferences again.
     */
    private int getAllowFlags() {
        if (0 == ALLOW_FLAGS) {
            ALLOW_FLAGS = SPUtils.getInstance().getInt("PERMISSION_ALLOWED", 0);
        }
        return ALLOW_FLAGS;
    }

    /**
     * ORs the new bits in and stores the whole mask; bits are never cleared here. Example: mask 1
     * with addFlag 2 stores 3.
     */
    public void setAllowFlag(int addFlag) {
        ALLOW_FLAGS = ALLOW_FLAGS | addFlag;
        SPUtils.getInstance().put("PERMISSION_ALLOWED", ALLOW_FLAGS);
    }

    /**
     * Reads the in-memory mask without loading it, so it shows stored bits only after
     * getAllowFlags, initData or setAllowFlag has run; flag 0 always returns true.
     */
    public boolean isAllow(int flag) {
        return (ALLOW_FLAGS & flag) == flag;
    }

    /**
     * All remaining flags set means the mask equals 2^n − 1, e.g. two flags need mask 3; with no
     * flags left, the target is 0.
     */
    public boolean isAllowAll() {
        return getAllowFlags() == Math.pow(2, FLAG_PERMISSIONS.length) - 1;
    }

    /**
     * Returns the slot in the trimmed arrays, or -1 if no flag matches.
     */
    public int findIndexByFlag(int flag) {
        for (int i = 0; i < FLAG_PERMISSIONS.length; ++i) {
            if (FLAG_PERMISSIONS[i] == flag) {
                return i;
            }
        }

        return -1;
    }

    /**
     * An index past the end returns 0 instead of a drawable ID.
     */
    public int findPromptIconByIndex(int index) {
        if (index < PROMPT_ICONS.length) {
            return PROMPT_ICONS[index];
        }

        return 0;
    }

    /**
     * An index past the end returns an empty string.
     */
    public String findPromptNameByIndex(int index) {
        if (index < PROMPT_NAMES.length) {
            return PROMPT_NAMES[index];
        }

        return "";
    }

    /**
     * Picks the string-array of guide steps with the same RomUtils checks, with sub-cases by model
     * and by system version; an unmatched ROM gets an empty array.
     */
    public String[] getGuideInfo() {
        String systemVersion;
        if (RomUtils.isXiaomi()) {
            return ResHelper.getStringArray(R.array.open_permission_xiaomi_guide);
        } else if (RomUtils.isVivo()) {
            if (android.os.Build.MODEL.contains("Y67")) {
                return ResHelper.getStringArray(R.array.open_permission_vivo_y67_guide);
            } else {
                return ResHelper.getStringArray(R.array.open_permission_vivo_guide);
            }
        } else if (RomUtils.isOppo()) {
            return ResHelper.getStringArray(R.array.open_permission_oppo_guide);
        } else if (RomUtils.isMeizu()) {
            return ResHelper.getStringArray(R.array.open_permission_meizu_guide);
        } else if (RomUtils.isHuawei()) {
            systemVersion = SystemUtils.getEmuiVersion();
            // The major version is the text before the first '.', so "8.1.0" gives 8, which is
            // below 9 and selects the older guide; a null version selects the newer guide.
            if (systemVersion != null && Integer.valueOf(systemVersion.substring(0, systemVersion.indexOf('.'))) < 9) {
                return ResHelper.getStringArray(R.array.open_permission_huawei_guide);
            } else {
                return ResHelper.getStringArray(R.array.open_permission_huawei_emui9_guide);
            }
        } else if (RomUtils.isSamsung()) {
            return ResHelper.getStringArray(R.array.open_permission_samsung_guide);
        } else if (RomUtils.isSmartisan()) {
            return ResHelper.getStringArray(R.array.open_permission_smartisan_guide);
        } else {
            return new String[0];
        }
    }

    /**
     * Names are compared against the full, untrimmed resource array, so the INDEX_ constants still
     * map each name to its builder after trimming; an empty name or no match returns null.
     */
    private GotoModel createGotoModelByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        GotoModel gotoModel = null;
        String[] names = ResHelper.getStringArray(R.array.permission_names);

        if (name.equals(names[INDEX_LOCK_SCREEN_SHOW])) {
            gotoModel = lockScreenShow();
        } else if (name.equals(names[INDEX_SELF_START])) {
            gotoModel = selfStart();
        } else if (name.equals(names[INDEX_BG_POPUP_PAGE])) {
            gotoModel = backgroundPopupPage();
        } else if (name.equals(names[INDEX_BATTERY_IMPROVE])) {
            gotoModel = batteryImprove();
        } else if (name.equals(names[INDEX_OVER_LAY])) {
            gotoModel = overLay();
        }

        return gotoModel;
    }

    /**
     * Each builder sets an action, a component or both for the detected ROM and returns a model
     * with a non-null args map that may be empty; on an unmatched ROM, action and component stay
     * null, and startPermissionActivity then opens the overlay-permission screen.
     */
    private GotoModel lockScreenShow() {
        GotoModel model = new GotoModel();
        Map<String, Object> sParams = new HashMap<>();

        if (RomUtils.isXiaomi()) {
            model.setAction("miui.intent.action.APP_PERM_EDITOR");
            model.setComponentName("com.miui.securitycenter/com.miui.permcenter.permissions.PermissionsEditorActivity");
            sParams.put("extra_pkgname", MyApplication.getInstance().getPackageName());
        } else if (RomUtils.isVivo()) {
            vivoManager(model, sParams);
        } else if (RomUtils.isMeizu()) {
            model.setAction("com.meizu.safe.security.SHOW_APPSEC");
            sParams.put("packageName", MyApplication.getInstance().getPackageName());
        } else if (RomUtils.isSmartisan()) {
            model.setComponentName("com.smartisanos.security/.PermissionsActivity");
        }

        model.setArgs(sParams);
        return model;
    }

    /**
     * Covers more ROM branches than lockScreenShow; a branch that sets only an action relies on
     * implicit resolution in startPermissionActivity.
     */
    private GotoModel selfStart() {
        GotoModel model = new GotoModel();
        Map<String, Object> sParams = new HashMap<>();

        if (RomUtils.isXiaomi()) {
            model.setAction("miui.intent.action.APP_PERM_EDITOR");
            model.setComponentName("com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity");
        } else if (RomUtils.isVivo()) {
            vivoManager(model, sParams);
        } else if (RomUtils.isOppo()) {
            model.setComponentName("com.coloros.safecenter/com.coloros.privacypermissionsentry.PermissionTopActivity");
        } else if (RomUtils.isMeizu()) {
            model.setAction("com.meizu.safe.security.SHOW_APPSEC");
            sParams.put("packageName", MyApplication.getInstance().getPackageName());
        } else if (RomUtils.isHuawei()) {
            model.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
        } else if (RomUtils.isSmartisan()) {
            model.setComponentName("com.smartisanos.security/.PermissionsActivity");
        } else if (RomUtils.is360()) {
            model.setComponentName("com.yulong.android.coolsafe/.ui.activity.autorun.AutoRunListActivity");
        }

        model.setArgs(sParams);
        return model;
    }

    private GotoModel backgroundPopupPage() {
        GotoModel model = new GotoModel();
        Map<String, Object> sParams = new HashMap<>();

        if (RomUtils.isXiaomi()) {
            model.setAction("miui.intent.action.APP_PERM_EDITOR");
            model.setComponentName("com.miui.securitycenter/com.miui.permcenter.permissions.PermissionsEditorActivity");
            sParams.put("extra_pkgname", MyApplication.getInstance().getPackageName());
        } else if (RomUtils.isVivo()) {
            vivoManager(model, sParams);
        } else if (RomUtils.isSmartisan()) {
            model.setComponentName("com.smartisanos.security/.PermissionsActivity");
        }

        model.setArgs(sParams);
        return model;
    }

    private GotoModel batteryImprove() {
        GotoModel model = new GotoModel();
        Map<String, Object> sParams = new HashMap<>();

        if (RomUtils.isXiaomi()) {
            model.setAction("miui.intent.action.APP_PERM_EDITOR");
            model.setComponentName("com.miui.powerkeeper/.ui.HiddenAppsContainerManagementActivity");
        } else if (RomUtils.isVivo()) {
            model.setComponentName("com.iqoo.powersaving/.PowerSavingManagerActivity");
        } else if (RomUtils.isOppo()) {
            model.setComponentName("com.coloros.oppoguardelf/com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
        } else if (RomUtils.isHuawei()) {
            model.setComponentName("com.android.settings/com.android.settings.Settings$HighPowerApplicationsActivity");
        } else if (RomUtils.isSamsung()) {
            model.setComponentName("com.android.settings/com.android.settings.Settings$GeneralDeviceSettingsActivity");
        } else if (RomUtils.isSmartisan()) {
            model.setComponentName("com.android.settings/com.android.settings.fuelgauge.appBatteryUseOptimization.AppBatteryUseOptimizationActivity");
        }

        model.setArgs(sParams);
        return model;
    }

    /**
     * Fills the shared model and args by substrings of Build.MODEL; the second case excludes one
     * lettered variant of a model, which then falls through to the default action and component.
     */
    private void vivoManager(GotoModel model, Map<String, Object> sParams) {
        if (android.os.Build.MODEL.contains("Y67")) {
            model.setComponentName("com.iqoo.secure/.MainActivity");
        } else if ((android.os.Build.MODEL.contains("Y85") && !android.os.Build.MODEL.contains("Y85A"))
                || android.os.Build.MODEL.contains("vivo Y53L")) {
            model.setComponentName("com.vivo.permissionmanager/.activity.PurviewTabActivity");
            sParams.put("tabId", "1");
            sParams.put("packagename", MyApplication.getInstance().getPackageName());
        } else {
            model.setAction("secure.intent.action.softPermissionDetail");
            model.setComponentName("com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity");
            sParams.put("packagename", MyApplication.getInstance().getPackageName());
        }
    }

    // 暂时没有用到
    private GotoModel overLay() {
        return null;
    }

    /**
     * True when trimming left no permission slots.
     */
    public boolean isNotPermission() {
        return FLAG_PERMISSIONS == null || FLAG_PERMISSIONS.length == 0;
    }
}
