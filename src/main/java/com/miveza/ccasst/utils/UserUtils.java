/*
 * Keeps the signed-in agent's profile, SIP credentials, enterprise details and call flags in one
 * SharedPreferences file through SPUtils, so every getter reads storage directly and nothing is
 * held in fields. After login, saveUserInfo writes the whole profile and passes the log and
 * heartbeat settings to the calling SDK. When it gets a different account, it first wipes the
 * previous profile and that account's recording folder. exitLogin stops the call service, wipes
 * the profile and the disk cache, and clears the push alias, retrying on failure. Several getters
 * turn an absent value into a default such as "*" or the 400 number type.
 */
package com.miveza.ccasst.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.miveza.ccasst.app.constants.APPConstant;
import com.miveza.ccasst.data.entity.SetupStateBean;
import com.miveza.ccasst.data.entity.UserBean;
import com.miveza.ccasst.helper.RxHelper;
import com.miveza.ccasst.service.CallService;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.garvaren.sdk.union400;

import java.io.File;

/**
 * 用户登录信息
 */
public class UserUtils {

    /**
     * Lazily created holder; it owns no profile data itself, since every value lives in the
     * SP_NAME preferences file.
     */
    private static UserUtils instance;
    /**
     * 用户信息缓存文件名
     **/
    private static final String SP_NAME = "UnionCall_User_data";

    /**
     * Returned by getToken when no token is stored; isLogin reads the token without this default,
     * so it still reports logged out.
     */
    public static final String USER_DEFAULT_TOKEN = "www.callcenter.example";
    /**
     * 用户账号
     **/
    private static final String USER_ACCOUNT = "account";
    private static final String USER_TOKEN = "user_token";
    private static final String USER_NAME = "name";
    private static final String USER_ACCOUNT_IMGURL = "imageurl";

    private static final String SDKLOG = "sdk_log"; //是否保存SDK日志
    private static final String DEVICE_TYPE = "deviceType";
    /**
     * 呼叫坐席ID
     **/
    private static final String DESTNUM = "destnum";
    /**
     * 用户呼叫短号
     **/
    private static final String SHORT_NUM = "shortnumber";
    /**
     * 人工坐席角色（1：人工坐席,0：普通坐席）
     **/
    private static final String ISOMNI = "isOmni";
    /**
     * SIP registration flag and stored push alias; saveUserInfo never writes them, each has its
     * own setter, and clearAccount removes both.
     */
    private static final String SIP_REGISTER = "sip_register";
    private static final String JPUSH_AILS = "jpush_ails";
    private static final String USER_SEX = "sex";
    /**
     * SIP账号
     **/
    private static final String USER_SIP_ACCOUNT = "sip_account";
    /**
     * SIP密码
     **/
    private static final String USER_SIP_PWD = "sip_pwd";
    /**
     * SIP服务器地址
     **/
    private static final String USER_SIP_SERVICE = "sip_service";
    /**
     * SIP服务器端口
     **/
    private static final String USER_SIP_SERVER_PORT = "sip_port";
    /**
     * 部门信息
     */
    private static final String USER_DEPARTMENT = "user_department";
    /**
     * 企业ID
     */
    private static final String ENTERPRISE_ID = "enterpriseid";
    /**
     * 企业名称
     */
    private static final String ENTERPRISE_NAME = "enterprisename";
    /**
     * 企业Logo地址
     */
    private static final String ENTERPRISE_LOGO_URL = "logoUrl";
    /**
     * 企业邮编
     */
    private static final String ENTERPRISE_ZIP_CODE = "enterprise_zip_code";
    /**
     * 企业地址
     */
    private static final String ENTERPRISE_ADDRESS = "enterprise_address";
    /**
     * 号码类型
     */
    private static final String NUMBERTYPE = "numberType";
    //1：400; 2：LN; 3：955; 4：1010; 5：800; 6：DID
    public static final String NUMBER_TYPE_400 = "1";
    /**
     * These codes are compared with the stored NUMBERTYPE value by the is...Number checks further
     * down.
     */
    public static final String NUMBER_TYPE_LN = "2";
    public static final String NUMBER_TYPE_955 = "3";
    public static final String NUMBER_TYPE_1010 = "4";
    public static final String NUMBER_TYPE_800 = "5";
    public static final String NUMBER_TYPE_DID = "6";
    /**
     * 呼叫转换标志
     */
    private static final String USER_CALLCHANGE = "iscallchange";
    /**
     * 号码显示标志
     */
    private static final String USER_ISNUMSHOW = "isNumshow";
    /**
     * 人工坐席名称
     */
    private static final String OMNI_NAME = "omni_name";

    /**
     * 操作员编码
     */
    private static final String USER_OPERATOR_ID = "operator_id";

    /**
     * isSipStatus reads this as true when absent, so after clearAccount removes it the status
     * reads true again.
     */
    private static final String SIP_SERVER_STATE = "sip_status";


    /**
     * Double-checked creation on the first call; because all state is in preferences, any instance
     * sees the same data.
     */
    public static UserUtils getInstance() {
        if (instance == null) {
            synchronized (UserUtils.class) {
                if (instance == null) {
                    instance = new UserUtils();
                }
            }
        }
        return instance;
    }

    private UserUtils() {
    }

    /**
     * Logged in means a non-empty stored token; an absent key reads as empty here, unlike
     * getToken, which supplies USER_DEFAULT_TOKEN.
     */
    public boolean isLogin() {
        String token = SPUtils.getInstance(SP_NAME).getString(USER_TOKEN);
        return !TextUtils.isEmpty(token);
    }

    /**
     * The account key is not removed by clearAccount, so this still returns the last account after
     * exitLogin.
     */
    public String getAccount() {
        return SPUtils.getInstance(SP_NAME).getString(USER_ACCOUNT);
    }

    public String getDestNum() {
        return SPUtils.getInstance(SP_NAME).getString(DESTNUM);
    }

    /**
     * Returns "*" when no enterprise ID is stored, never an empty string.
     */
    public String getEnterpriseId() {
        String enterpriseId = SPUtils.getInstance(SP_NAME).getString(ENTERPRISE_ID);
        return TextUtils.isEmpty(enterpriseId) ? "*" : enterpriseId;
    }

    public String getEnterpriseName() {
        return SPUtils.getInstance(SP_NAME).getString(ENTERPRISE_NAME);
    }

    public String getEnterpriseLogo() {
        return SPUtils.getInstance(SP_NAME).getString(ENTERPRISE_LOGO_URL);
    }

    public String getEnterpriseZipCode() {
        return SPUtils.getInstance(SP_NAME).getString(ENTERPRISE_ZIP_CODE);
    }

    public String getEnterpriseAddress() {
        return SPUtils.getInstance(SP_NAME).getString(ENTERPRISE_ADDRESS);
    }

    /**
     * An empty or missing type means 400; saveUserInfo stores "" when the profile has no type, and
     * that reads back here as NUMBER_TYPE_400.
     */
    public String getNumberType() {
        String numberType = SPUtils.getInstance(SP_NAME).getString(NUMBERTYPE);
        return TextUtils.isEmpty(numberType) ? NUMBER_TYPE_400 : numberType;
    }

    public String getToken() {
        return SPUtils.getInstance(SP_NAME).getString(USER_TOKEN, USER_DEFAULT_TOKEN);
    }

    public String getName() {
        return SPUtils.getInstance(SP_NAME).getString(USER_NAME);
    }

    public void setImgUrl(String accountUrl) {
        SPUtils.getInstance(SP_NAME).put(USER_ACCOUNT_IMGURL, accountUrl);
    }

    public String getImgUrl() {
        return SPUtils.getInstance(SP_NAME).getString(USER_ACCOUNT_IMGURL);
    }

    public String getSex() {
        return SPUtils.getInstance(SP_NAME).getString(USER_SEX);
    }

    public String getShortNum() {
        return SPUtils.getInstance(SP_NAME).getString(SHORT_NUM);
    }

    /**
     * Same "*" substitute as getEnterpriseId when no SIP account is stored.
     */
    public String getSipAccount() {
        String sipAccount = SPUtils.getInstance(SP_NAME).getString(USER_SIP_ACCOUNT);
        return TextUtils.isEmpty(sipAccount) ? "*" : sipAccount;
    }

    public String getSipPassword() {
        return SPUtils.getInstance(SP_NAME).getString(USER_SIP_PWD);
    }

    /**
     * 保存用户信息
     *
     * @param userInfo 账户信息
     */
    public void saveUserInfo(UserBean userInfo) {
        // A null account skips the account-switch check and keeps the stored account, overwriting
        // only the profile fields.
        saveUserInfo(null, userInfo);
    }

    /**
     * 保存用户信息
     *
     * @param account  账户ID
     * @param userInfo 账户信息
     */
    public void saveUserInfo(String account, UserBean userInfo) {
        // Only a non-empty account is compared with the stored one. On first login the stored
        // value reads as the empty string, which differs from any account, so the wipe runs then
        // too.
        if (!TextUtils.isEmpty(account)) {
            String accountOld = SPUtils.getInstance(SP_NAME).getString(USER_ACCOUNT);
            if (!accountOld.equals(account)) {
                // clearAccount leaves USER_ACCOUNT in place, so the getAccount call below still
                // returns the previous account and its recording folder is the one emptied; the
                // new account is saved only afterwards.
                clearAccount();
                //如果切换账号了就清除之前的录音文件夹
                FileUtils.deleteAllInDir(APPConstant.getDiskCacheDir()
                        + APPConstant.APP_RECORDER_PATH
                        + UserUtils.getInstance().getAccount() + File.separator);
            }
            SPUtils.getInstance(SP_NAME).put(USER_ACCOUNT, account);
        }
        // Every field is overwritten from userInfo whether or not the account changed, so userInfo
        // must be non-null.
        SPUtils.getInstance(SP_NAME).put(USER_TOKEN, userInfo.getToken());
        SPUtils.getInstance(SP_NAME).put(USER_NAME, userInfo.getUsername());
        SPUtils.getInstance(SP_NAME).put(USER_ACCOUNT_IMGURL, userInfo.getImageurl());
        SPUtils.getInstance(SP_NAME).put(USER_SEX, userInfo.getGender());
        SPUtils.getInstance(SP_NAME).put(USER_SIP_ACCOUNT, userInfo.getExtension());
        SPUtils.getInstance(SP_NAME).put(USER_SIP_PWD, userInfo.getPassword());
        SPUtils.getInstance(SP_NAME).put(USER_SIP_SERVICE, userInfo.getServerip());
        SPUtils.getInstance(SP_NAME).put(USER_SIP_SERVER_PORT, userInfo.getServerport());
        SPUtils.getInstance(SP_NAME).put(SHORT_NUM, userInfo.getShortnumber());
        SPUtils.getInstance(SP_NAME).put(ENTERPRISE_ID, userInfo.getEnterpriseid());
        SPUtils.getInstance(SP_NAME).put(ENTERPRISE_NAME, userInfo.getEnterprisename());
        SPUtils.getInstance(SP_NAME).put(ENTERPRISE_LOGO_URL, userInfo.getLoginurl());
        SPUtils.getInstance(SP_NAME).put(ENTERPRISE_ADDRESS, userInfo.getCompanyAddress());
        SPUtils.getInstance(SP_NAME).put(ENTERPRISE_ZIP_CODE, userInfo.getCompanyZipCode());
        SPUtils.getInstance(SP_NAME).put(USER_DEPARTMENT, userInfo.getDepartment());
        // Missing call-change and number-display flags are stored as "0", so readers always find a
        // value.
        SPUtils.getInstance(SP_NAME).put(USER_CALLCHANGE, TextUtils.isEmpty(userInfo.getIsCallChange()) ? "0" : userInfo.getIsCallChange());
        SPUtils.getInstance(SP_NAME).put(USER_ISNUMSHOW, TextUtils.isEmpty(userInfo.getIsNumShouw()) ? "0" : userInfo.getIsNumShouw());
        // Stored as a boolean: only a seat role of exactly "1" marks the user as an omni agent;
        // anything else, null included, stores false.
        SPUtils.getInstance(SP_NAME).put(ISOMNI, "1".equals(userInfo.getSeatRole()));
        //设置坐席UUID
        SPUtils.getInstance(SP_NAME).put(USER_OPERATOR_ID, userInfo.getSeatRoleUUID());
        //设置人工坐席名称
        SPUtils.getInstance(SP_NAME).put(OMNI_NAME, userInfo.getOperatorName());
        //设置呼叫坐席ID
        SPUtils.getInstance(SP_NAME).put(DESTNUM, userInfo.getDestnum());
        SPUtils.getInstance(SP_NAME).put(DEVICE_TYPE, userInfo.getDeviceType());
        // An absent type is saved as "" rather than null, and getNumberType turns that into the
        // 400 type.
        SPUtils.getInstance(SP_NAME).put(NUMBERTYPE, !TextUtils.isEmpty(userInfo.getNumberType()) ? userInfo.getNumberType() : "");
        //是否保存SDK日志
        SPUtils.getInstance(SP_NAME).put(SDKLOG, userInfo.getIssaveLog());
        //设置UDP是否保存log
        union400.setUniUDPLog(userInfo.getIssaveLog());
        //设置呼叫心跳频率
        union400.uni_set_heatbeat_freq(userInfo.getSdkHeartbeatFreq());
    }


    /**
     * 清除用户信息
     */
    private void clearAccount() {
        // Removes the profile keys one by one. The account, operator ID, omni flag, enterprise zip
        // code and enterprise address keys are not in this list and survive, as do the switches
        // kept in the default preferences file.
        SPUtils.getInstance(SP_NAME).remove(USER_NAME);
        SPUtils.getInstance(SP_NAME).remove(USER_TOKEN);
        SPUtils.getInstance(SP_NAME).remove(USER_ACCOUNT_IMGURL);
        SPUtils.getInstance(SP_NAME).remove(USER_SIP_ACCOUNT);
        SPUtils.getInstance(SP_NAME).remove(USER_SIP_PWD);
        SPUtils.getInstance(SP_NAME).remove(USER_SIP_SERVICE);
        SPUtils.getInstance(SP_NAME).remove(USER_SIP_SERVER_PORT);
        SPUtils.getInstance(SP_NAME).remove(JPUSH_AILS);
        SPUtils.getInstance(SP_NAME).remove(SIP_REGISTER);
        SPUtils.getInstance(SP_NAME).remove(USER_DEPARTMENT);
        SPUtils.getInstance(SP_NAME).remove(ENTERPRISE_ID);
        SPUtils.getInstance(SP_NAME).remove(ENTERPRISE_NAME);
        SPUtils.getInstance(SP_NAME).remove(ENTERPRISE_LOGO_URL);
        SPUtils.getInstance(SP_NAME).remove(USER_SEX);
        SPUtils.getInstance(SP_NAME).remove(USER_CALLCHANGE);
        SPUtils.getInstance(SP_NAME).remove(USER_ISNUMSHOW);
        SPUtils.getInstance(SP_NAME).remove(OMNI_NAME);
        SPUtils.getInstance(SP_NAME).remove(DESTNUM);
        SPUtils.getInstance(SP_NAME).remove(SHORT_NUM);
        SPUtils.getInstance(SP_NAME).remove(DEVICE_TYPE);
        SPUtils.getInstance(SP_NAME).remove(NUMBERTYPE);
        SPUtils.getInstance(SP_NAME).remove(SDKLOG);
        SPUtils.getInstance(SP_NAME).remove(SIP_SERVER_STATE);
    }

    /**
     * 保存用户设置状态信息
     *
     * @param userSetupState 用户设置状态信息
     */
    public void saveUserSettingStatus(SetupStateBean userSetupState) {
        // Writes to the default preferences file, not SP_NAME, so clearAccount and exitLogin leave
        // these switches alone; each is true only when the server sends "1".
        SPUtils.getInstance().put("call_wifi", "1".equals(userSetupState.getOnlywifi()));
        SPUtils.getInstance().put("key_sound", "1".equals(userSetupState.getKeypadtone()));
        SPUtils.getInstance().put("calling_shake", "1".equals(userSetupState.getVibrate()));
        SPUtils.getInstance().put("call_transfer", "1".equals(userSetupState.getCallTransfer()));
        SPUtils.getInstance().put("call_server", "1".equals(userSetupState.getOnlineMode()));
        SPUtils.getInstance().put("miss_call_message", "1".equals(userSetupState.getMissedCall()));
        // A missing poor-signal value leaves the previously saved switch unchanged instead of
        // resetting it to false.
        if (!TextUtils.isEmpty(userSetupState.getSignalPoor())) {
            SPUtils.getInstance().put("calling_network_poor_shake", "1".equals(userSetupState.getSignalPoor()));
        }
    }

    /**
     * The order is service stop, profile wipe, disk cache clear, then push alias. Because the
     * token is removed, isLogin returns false afterwards.
     */
    public void exitLogin(Context con) {
        CallService.stopService(con);
        clearAccount();
        CacheDiskUtils.getInstance().clear();
        // The empty alias is sent with mAliasCallback, which schedules a retry if the call fails.
        JPushInterface.setAlias(Utils.getApp(), "", mAliasCallback);
    }


    // 设置别名失败时，30秒后重试
    private final TagAliasCallback mAliasCallback = (code, alias, tags) -> {
        // A code of 0 means the alias call succeeded; any other code schedules a retry with the
        // same alias.
        if (code != 0) {
            final String aliasSend = alias;
            // RxHelper.countdown calls countdownEnd once the 30L countdown finishes; the per-tick
            // countdown callback does nothing.
            RxHelper.countdown(30L, new RxHelper.CountdownListener() {
                @Override
                public void countdownEnd() {
                    // This reuses the same callback, so a retry follows every failed attempt until
                    // a call returns 0.
                    JPushInterface.setAlias(Utils.getApp(), aliasSend, mAliasCallback);
                }

                @Override
                public void countdown(Long time) {
                }
            });
        }
    };

    /**
     * 根据用户设定的呼出号码获取号码类型
     *
     * @return 是否为400呼出方式
     */
    public boolean is400Number() {
        // Also true when no type is stored, since getNumberType defaults to the 400 code.
        return NUMBER_TYPE_400.equals(getNumberType());
    }

    /**
     * 根据用户设定的呼出号码获取号码类型
     *
     * @return 是否为LN呼出方式
     */
    public boolean isLNNumber() {
        return NUMBER_TYPE_LN.equals(getNumberType());
    }

    public boolean isDIDNumber() {
        return NUMBER_TYPE_DID.equals(getNumberType());
    }

    /**
     * LN或DID呼出设置
     *
     * @return LN或DID
     */
    public boolean isLNOrDIDNumber() {
        // Reads the stored type twice and is true for code "2" or "6"; e.g. a stored "6" fails the
        // first test and passes the second.
        return NUMBER_TYPE_LN.equals(getNumberType()) || NUMBER_TYPE_DID.equals(getNumberType());
    }

    /**
     * 用户是否为人工坐席角色信息
     *
     * @return 是否人工
     */
    public boolean isOmni() {
        // False until saveUserInfo or setOmni stores a value; clearAccount does not remove it, so
        // it carries across account switches.
        return SPUtils.getInstance(SP_NAME).getBoolean(ISOMNI, false);
    }

    /**
     * 设置用户是否是人工坐席
     *
     * @param isOmni 是否人工坐席
     */
    public void setOmni(boolean isOmni) {
        SPUtils.getInstance(SP_NAME).put(ISOMNI, isOmni);
    }

    /**
     * 设置坐席UUID
     *
     * @param operatorId 坐席UUID
     */
    public void setOperatorId(String operatorId) {
        // Also written by saveUserInfo from the seat role UUID, and it is not removed by
        // clearAccount.
        SPUtils.getInstance(SP_NAME).put(USER_OPERATOR_ID, operatorId);
    }

    /**
     * 坐席UUID
     *
     * @return 坐席UUID
     */
    public String getOperatorId() {
        return SPUtils.getInstance(SP_NAME).getString(USER_OPERATOR_ID);
    }

    /**
     * 获取用户所属部门信息
     *
     * @return 部门信息
     */
    public String getDepartment() {
        return SPUtils.getInstance(SP_NAME).getString(USER_DEPARTMENT);
    }

    /**
     * 获得设备类型
     *
     * @return 设备类型
     */
    public String getDeviceType() {
        return SPUtils.getInstance(SP_NAME).getString(DEVICE_TYPE);
    }

    /**
     * 获得用户SIP账户是否已注册
     *
     * @return 是否注册
     */
    public boolean isSipRegister() {
        // False when never set or after clearAccount has removed the key.
        return SPUtils.getInstance(SP_NAME).getBoolean(SIP_REGISTER, false);
    }

    public void setSipRegister(boolean sipRegister) {
        SPUtils.getInstance(SP_NAME).put(SIP_REGISTER, sipRegister);
    }

    /**
     * 获得SIP服务器
     *
     * @return SIP服务器 不包含端口信息
     */
    public String getSipService() {
        // Host only; the port is stored separately under USER_SIP_SERVER_PORT, and both come from
        // the login profile.
        return SPUtils.getInstance(SP_NAME).getString(USER_SIP_SERVICE);
    }

    /**
     * 获得SIP服务端口号
     *
     * @return SIP服务端口号
     */
    public String getSipServicePort() {
        return SPUtils.getInstance(SP_NAME).getString(USER_SIP_SERVER_PORT);
    }

    /**
     * 获得JPush别名
     *
     * @return JPush别名信息
     */
    public String getJPushAils() {
        return SPUtils.getInstance(SP_NAME).getString(JPUSH_AILS);
    }

    public void setJPushAils(String aliasJPush) {
        SPUtils.getInstance(SP_NAME).put(JPUSH_AILS, aliasJPush);
    }

    public void setSipStatus(boolean sipStatus) {
        SPUtils.getInstance(SP_NAME).put(SIP_SERVER_STATE, sipStatus);
    }

    public boolean isSipStatus() {
        return SPUtils.getInstance(SP_NAME).getBoolean(SIP_SERVER_STATE, true);
    }
}
