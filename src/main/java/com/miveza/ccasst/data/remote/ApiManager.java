/*
 * Builds every signed request to the backend service and hands its result to a caller-supplied
 * MyObserver. Each public method fills a TreeMap of parameters, passes it through mapPutSecret to
 * add the shared account and device fields plus an MD5 secret, then calls the matching CApi
 * method. Most calls go through one of two shared pipelines. Both check the connection, retry,
 * switch threads, check the server code and map errors. observableManageByResult hands back the
 * whole Result, while observableManageByTResult unwraps the payload. getSipInfo, the two
 * cache-backed observable builders and the image upload set up their own chains instead.
 */
package com.miveza.ccasst.data.remote;

import android.text.TextUtils;

import com.miveza.ccasst.app.MyApplication;
import com.miveza.ccasst.base.BaseModel;
import com.miveza.ccasst.data.entity.AdvertBean;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.BulletinBean;
import com.miveza.ccasst.data.entity.CallLogBean;
import com.miveza.ccasst.data.entity.CallLogDetailBean;
import com.miveza.ccasst.data.entity.ContactPlanInfoBean;
import com.miveza.ccasst.data.entity.CustRecordInfoBean;
import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.data.entity.EntContactBean;
import com.miveza.ccasst.data.entity.HomePageInfoBean;
import com.miveza.ccasst.data.entity.IsOperatorBean;
import com.miveza.ccasst.data.entity.KnowledgeClassifyBean;
import com.miveza.ccasst.data.entity.KnowledgeFileBean;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.data.entity.MissedCallBean;
import com.miveza.ccasst.data.entity.NotifyListInfoBean;
import com.miveza.ccasst.data.entity.NotifyMonthInfoBean;
import com.miveza.ccasst.data.entity.PhoneLocationInfoBean;
import com.miveza.ccasst.data.entity.ReaderInfoBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.entity.SMSServiceContentBean;
import com.miveza.ccasst.data.entity.SelfDefineInfoBean;
import com.miveza.ccasst.data.entity.SetupStateBean;
import com.miveza.ccasst.data.entity.SipInfoBean;
import com.miveza.ccasst.data.entity.SipStatusBean;
import com.miveza.ccasst.data.entity.UploadImageBean;
import com.miveza.ccasst.data.entity.UserBean;
import com.miveza.ccasst.data.entity.ValidBean;
import com.miveza.ccasst.data.model.CustomRecord;
import com.miveza.ccasst.data.model.CustomTagBean;
import com.miveza.ccasst.data.model.NewApp;
import com.miveza.ccasst.data.model.OmniBean;
import com.miveza.ccasst.data.remote.api.CApi;
import com.miveza.ccasst.data.remote.error.HttpResponseFunc;
import com.miveza.ccasst.data.remote.error.NoNetConnectException;
import com.miveza.ccasst.data.remote.error.ServerResponseFuncByResult;
import com.miveza.ccasst.data.remote.error.ServerResponseFuncByTResult;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.miveza.ccasst.data.remote.observer.RetryWithDelay;
import com.miveza.ccasst.utils.MD5Utils;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ApiManager {
    /**
     * Retrofit service used by every request below; it is built once in the constructor and shared
     * by all calls on the singleton.
     */
    private CApi mApi;
    /**
     * Shared instance, created lazily by getInstance and never replaced afterwards.
     */
    private static ApiManager mApiManager;
    /**
     * Retry settings passed to RetryWithDelay in both pipelines and in getSipInfo: RETRY_COUNT is
     * its count and RETRY_DELAY its delay.
     */
    private static final int RETRY_COUNT = 2;
    private static final int RETRY_DELAY = 2000;

    /**
     * Creates the instance on the first call and returns the same one after that; the second null
     * check inside the lock stops two threads that both passed the first check from each building
     * one.
     */
    public static ApiManager getInstance() {
        if (mApiManager == null) {
            synchronized (ApiManager.class) {
                if (mApiManager == null) {
                    mApiManager = new ApiManager();
                }
            }
        }
        return mApiManager;
    }

    private ApiManager() {
        // NetWork.retrofit() runs only once, because the constructor is private and only
        // getInstance calls it.
        mApi = NetWork.retrofit();
    }
    /**
     * 封装线程切换、错误处理、重连机制
     */
    private void observableManageByResult(Observable<Result> observable, MyObserver<Result> myObserver) {
        //重连机制：网络不可用时直接抛异常，有网时才重连
        boolean isConnected = NetworkUtils.isConnected();
        // The connection state and the IP address are read once, when this method is called, not
        // when the request is later subscribed; an empty address counts the same as no connection.
        String ipAddress = NetworkUtils.getIPAddress(true);
        // With no connection, the request observable is thrown away and replaced by a
        // NoNetConnectException error, so nothing is sent and the observer gets that error through
        // HttpResponseFunc. With a connection, retryWhen wraps only the request itself, so it
        // resubscribes on transport errors but not on errors thrown later by the server-code
        // check.
        observable = (isConnected && !TextUtils.isEmpty(ipAddress) ) ?
                observable.retryWhen(new RetryWithDelay(RETRY_COUNT, RETRY_DELAY)) : Observable.error(new NoNetConnectException());

        // observeOn sits before map, so the server-code check and HttpResponseFunc both run on the
        // main thread, as the observer does. onErrorResumeNext comes last, so it receives both
        // network failures and errors thrown by ServerResponseFuncByResult. The observer receives
        // the whole Result, not a payload.
        observable.subscribeOn(Schedulers.io())                           //请求在新的线程中执行
                .unsubscribeOn(Schedulers.io())                         //取消订阅在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())              //请求完成后在主线程中执行
                .map(new ServerResponseFuncByResult())                  // 判断服务器返回错误码并处理
                .onErrorResumeNext(new HttpResponseFunc()) //统一处理错误，例如 401等
                .subscribe(myObserver);
    }

    /**
     * 封装线程切换、错误处理、重连机制
     */
    private <T> void observableManageByTResult(Observable<Result<T>> observable, MyObserver<T> myObserver) {
        // Same network check and retry as observableManageByResult, applied to a Result<T>
        // request.
        boolean isConnected = NetworkUtils.isConnected();
        String ipAddress = NetworkUtils.getIPAddress(true);
        observable = (isConnected && !TextUtils.isEmpty(ipAddress))
                ? observable.retryWhen(new RetryWithDelay(RETRY_COUNT, RETRY_DELAY)) : Observable.error(new NoNetConnectException());
        // The only difference from the other pipeline is ServerResponseFuncByTResult, which turns
        // Result<T> into T after the code check, so the observer's type is the payload type alone.
        observable.subscribeOn(Schedulers.io())                           //请求在新的线程中执行
                .unsubscribeOn(Schedulers.io())                         //取消订阅在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())              //请求完成后在主线程中执行
                .map(new ServerResponseFuncByTResult<T>())              // 判断服务器返回错误码并处理
                .onErrorResumeNext(new HttpResponseFunc())//统一处理错误，例如 401等
                .subscribe(myObserver);

    }


    /**
     * Signs with the token stored in UserUtils; used by most methods below, while the sign-in
     * style calls pass their own fixed string instead.
     */
    private TreeMap<String, Object> mapPutSecret(TreeMap<String, Object> map) {
        return mapPutSecret(map,
                UserUtils.getInstance().getToken());
    }

    /**
     * 添加公共参数，并将按键排序的全部参数与token拼接后生成secret签名
     */
    private TreeMap<String, Object> mapPutSecret(TreeMap<String, Object> map, String token) {
        //无特殊情况，默认指定default user
        if (!map.containsKey("user")) {
            // A user the caller put in the map is kept. The keys set after it are always
            // overwritten, so any caller value for account, numberType or number800 is lost.
            map.put("user", UserUtils.getInstance().getAccount());
        }
        map.put("account", UserUtils.getInstance().getEnterpriseId());
        map.put("numberType", UserUtils.getInstance().getNumberType());
        map.put("number800", UserUtils.getInstance().getSipAccount());

        // appDevice and appver are sent on every request and are also part of the signed string,
        // because they are put into the map before it is joined.
        map.put("appDevice", "Android");
        map.put("appver", AppUtils.getAppVersionName());

        map.put("appName", "unionwhite");
        // The device id comes from the app's own AppUtils, not the blankj one imported above, and
        // is sent under the key imsi.
        map.put("imsi", com.miveza.ccasst.utils.AppUtils.getIMEI(MyApplication.getInstance()));//设备唯一id
        StringBuilder sb = new StringBuilder();
        // The TreeMap yields entries sorted by key in String order, and uppercase sorts before
        // lowercase. appName therefore precedes appver and number800 precedes numberType. With a
        // caller key shortNum=601 the text reads
        // account=..&appDevice=Android&appName=..&appver=..&imsi=..&number800=..&numberType=..&shortNum=601&user=..&token=<token>.
        // Values are appended in their toString form, and a null value shows up as the text null.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // The token is appended last and is never put into the map, so it is not sent as a
        // parameter; it only feeds the hash.
        sb.append("token=").append(token);
        //生成secret
        map.put("secret", MD5Utils.md5Secret(sb.toString()));
        // The caller's map is changed in place and returned. secret is added only after the string
        // is built, so it is not part of its own input. A map passed in a second time would still
        // hold the old secret, and that secret would then be signed too, so each request needs a
        // fresh map.
        return map;
    }

    /**
     * 获取sip账号信息
     *
     * @param observer
     */
    public void getSipInfo(MyObserver<SipInfoBean> observer) {
        // Signs only the common parameters, because the map starts empty.
        TreeMap<String, Object> treeMap = mapPutSecret(new TreeMap<String, Object>());
        // Builds its own chain. It always retries, without the connection check the helpers make,
        // and observeOn(newThread) delivers results on a background thread, so UI work in this
        // observer has to switch to the main thread itself.
        mApi.getSipInfo(treeMap)
                .retryWhen(new RetryWithDelay(RETRY_COUNT, RETRY_DELAY))
                .subscribeOn(Schedulers.io())                           //请求在新的线程中执行
                .unsubscribeOn(Schedulers.io())                         //取消订阅在新的线程中执行
                .observeOn(Schedulers.newThread())              //请求完成后在新线程中执行
                .map(new ServerResponseFuncByTResult<SipInfoBean>())                  // 判断服务器返回错误码并处理
                .onErrorResumeNext(new HttpResponseFunc()) //统一处理错误，例如 401等
                .subscribe(observer);
    }


    //****************************登陆登出*********************************//
    public void login(TreeMap<String, Object> treeMap, MyObserver<UserBean> observer) {
        // Signed with the fixed string given here instead of the stored token. smsLogin,
        // getAuthCode, gssResetPwd and the device-alias upload at the end do the same, while the
        // common parameters are still read from UserUtils.
        Observable<Result<UserBean>> observable = mApi.login(mapPutSecret(treeMap, "www.portal-host.example"));
        observableManageByTResult(observable, observer);
    }

    /**
     * From here on, methods follow one pattern: sign the map, then use observableManageByTResult
     * when a payload type is wanted, or observableManageByResult when only the Result status
     * matters.
     */
    public void requestAllTags(TreeMap<String, Object> treeMap, MyObserver<BaseListBean<CustomTagBean>> observer) {
        Observable<Result<BaseListBean<CustomTagBean>>> observable = mApi.requestAllTags(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    /**
     * Uses the Result pipeline, so the observer receives the raw Result and must read its status
     * itself; the same holds for every MyObserver<Result> method below.
     */
    public void modifyCustomerTags(TreeMap<String, Object> treeMap, MyObserver<Result> observer) {
        Observable<Result> observable = mApi.modifyCustomerTags(mapPutSecret(treeMap));
        observableManageByResult(observable, observer);
    }

    public void queryBulletinList(TreeMap<String, Object> treeMap, MyObserver<BaseListBean<BulletinBean>> observer) {
        Observable<Result<BaseListBean<BulletinBean>>> observable = mApi.queryBulletinList(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    public void modifyBulStatus(TreeMap<String, Object> treeMap, MyObserver<Result> observer) {
        Observable<Result> observable = mApi.modifyBulStatus(mapPutSecret(treeMap));
        observableManageByResult(observable, observer);
    }

    public void feedBack(TreeMap<String, Object> treeMap, MyObserver<Result> observer) {
        Observable<Result> observable = mApi.feedBack(mapPutSecret(treeMap));
        observableManageByResult(observable, observer);
    }

    public void about(TreeMap<String, Object> treeMap, MyObserver<NewApp> observer) {
        Observable<Result<NewApp>> observable = mApi.about(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    public void requestNotifyList(TreeMap<String, Object> treeMap, MyObserver<BaseListBean<NotifyListInfoBean>> observer) {
        Observable<Result<BaseListBean<NotifyListInfoBean>>> observable = mApi.requestNotifyList(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    public void requestNotifyMonthList(TreeMap<String, Object> treeMap, MyObserver<BaseListBean<NotifyMonthInfoBean>> observer) {
        Observable<Result<BaseListBean<NotifyMonthInfoBean>>> observable = mApi.requestNotifyMonthList(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    public void changeNotifyState(TreeMap<String, Object> treeMap, MyObserver<Result> observer) {
        Observable<Result> observable = mApi.changeNotifyState(mapPutSecret(treeMap));
        observableManageByResult(observable, observer);
    }

    public void deleteNotifyList(TreeMap<String, Object> treeMap, MyObserver<Result> observer) {
        Observable<Result> observable = mApi.deleteNotifyList(mapPutSecret(treeMap));
        observableManageByResult(observable, observer);
    }

    public void requestRecordsList(TreeMap<String, Object> treeMap, MyObserver<BaseListBean<CustRecordInfoBean>> observer) {
        Observable<Result<BaseListBean<CustRecordInfoBean>>> observable = mApi.requestRecordsList(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    public void requestCalendarData(TreeMap<String, Object> treeMap, MyObserver<BaseListBean<ContactPlanInfoBean>> observer) {
        Observable<Result<BaseListBean<ContactPlanInfoBean>>> observable = mApi.requestCalendarData(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    public void smsLogin(TreeMap<String, Object> map, MyObserver<UserBean> observer) {
        // Same fixed-string signing as login, returning the same UserBean payload.
        Observable<Result<UserBean>> observable = mApi.smsLogin(mapPutSecret(map, "www.portal-host.example"));
        observableManageByTResult(observable, observer);
    }

    public void loginOut(MyObserver<Result> observer) {
        // An empty map means only the common parameters and the secret are sent, signed with the
        // stored token.
        Observable<Result> observable = mApi.loginOut(mapPutSecret(new TreeMap<String, Object>()));
        observableManageByResult(observable, observer);
    }

    /**
     * GSS账号重新登录
     */
    public void gssReLogin(TreeMap<String, Object> map, MyObserver<UserBean> observer) {
        // Unlike login and smsLogin, this re-login is signed with the token already stored in
        // UserUtils.
        Observable<Result<UserBean>> observable = mApi.gssReLogin(mapPutSecret(map));
        observableManageByTResult(observable, observer);
    }

    /**
     * 获取广告数据
     */
    public void getAdvert(MyObserver<AdvertBean> observer) {
        // Like loginOut, it sends only the common signed parameters, but it unwraps an AdvertBean
        // payload.
        Observable<Result<AdvertBean>> observable = mApi.getAdvert(mapPutSecret(new TreeMap<String, Object>()));
        observableManageByTResult(observable, observer);
    }

    /**
     * 查询是否为运营商
     * @param treeMap
     * @param observer
     */
    public void searchIsOperator(TreeMap<String, Object> treeMap, MyObserver<IsOperatorBean> observer) {
        Observable<Result<IsOperatorBean>> observable = mApi.searchIsOperator(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    /**
     * 获取验证码
     *
     * @param observer
     */
    public void getAuthCode(TreeMap<String, Object> treeMap, MyObserver<ValidBean> observer) {
        // Signed with the fixed string, as login is, and returns the unwrapped ValidBean.
        Observable<Result<ValidBean>> observable = mApi.getAuthCode(mapPutSecret(treeMap, "www.portal-host.example"));
        observableManageByTResult(observable, observer);
    }

    /**
     * 重置密码
     *
     * @param observer
     */
    public void gssResetPwd(TreeMap<String, Object> treeMap, MyObserver<Result> observer) {
        // Signed with the fixed string; the observer receives only the Result status.
        Observable<Result> observable = mApi.gssResetPwd(mapPutSecret(treeMap, "www.portal-host.example"));
        observableManageByResult(observable, observer);
    }

//**************************消息设置状态***************************//
    /**
     * 加载消息设置状态
     *
     * @param observer
     */
    public void loadSetupStatus(TreeMap<String, Object> treeMap, MyObserver<SetupStateBean> observer) {
        Observable<Result<SetupStateBean>> observable = mApi.loadSetupStatus(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    /**
     * 修改消息设置状态
     *
     * @param observer
     */
    public void modifySetupStatus(TreeMap<String, Object> treeMap, MyObserver<Result> observer) {
        Observable<Result> observable = mApi.modifySetupStatus(mapPutSecret(treeMap));
        observableManageByResult(observable, observer);
    }

    /**
     * 主界面获取未接电话
     *
     * @param observer
     */
    public void getMainMissCallStatus(TreeMap<String, Object> treeMap, MyObserver<MissedCallBean> observer) {
        Observable<Result<MissedCallBean>> observable = mApi.getMainMissCallStatus(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    public void refreshAppPushId(TreeMap<String, Object> map, MyObserver<Result> observer) {
        // Calls CApi.refreshPushToken, so the name on this side and the service method differ.
        Observable<Result> observable = mApi.refreshPushToken(mapPutSecret(map));
        observableManageByResult(observable, observer);
    }

    /**
     * 首页加载首页信息
     *
     * @param observer
     */
    public void loadHomePageInfo(TreeMap<String, Object> treeMap, MyObserver<HomePageInfoBean> observer) {
        Observable<Result<HomePageInfoBean>> observable = mApi.loadHomePageInfo(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    /**
     * 查询通话记录
     *
     * @param observer
     */
    public void loadCallRecordList(TreeMap<String, Object> treeMap, MyObserver<BaseListBean<CallLogBean>> observer) {
        // Any paging or filter keys come from the caller's map and are signed together with the
        // common ones.
        Observable<Result<BaseListBean<CallLogBean>>> observable = mApi.loadCallRecordList(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    /**
     * 查询通话记录中的某一条通话记录的录音
     *
     * @param observer
     */
    public void loadCallRecordDetail(TreeMap<String, Object> treeMap, MyObserver<BaseListBean<CallLogDetailBean>> observer) {
        Observable<Result<BaseListBean<CallLogDetailBean>>> observable = mApi.loadCallRecordDetail(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    /**
     * 查询短信服务
     *
     * @param observer
     */
    public void loadSMSServiceContent(TreeMap<String, Object> treeMap, MyObserver<SMSServiceContentBean> observer) {
        Observable<Result<SMSServiceContentBean>> observable = mApi.loadSMSServiceContent(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    /**
     * 发送短信
     *
     * @param observer
     */
    public void sendSMSService(TreeMap<String, Object> treeMap, MyObserver<Result> observer) {
        Observable<Result> observable = mApi.sendSMSService(mapPutSecret(treeMap));
        observableManageByResult(observable, observer);
    }

    /**
     * 知识管理查询枝干
     *
     * @param observer
     */
    public void loadKnowledgeClassifyList(TreeMap<String, Object> treeMap, MyObserver<BaseListBean<KnowledgeClassifyBean>> observer) {
        Observable<Result<BaseListBean<KnowledgeClassifyBean>>> observable = mApi.loadKnowledgeClassifyList(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    /**
     * 查询枝干下的文件
     *
     * @param observer
     */
    public void loadKnowledgeFileList(TreeMap<String, Object> treeMap, MyObserver<BaseListBean<KnowledgeFileBean>> observer) {
        Observable<Result<BaseListBean<KnowledgeFileBean>>> observable = mApi.loadKnowledgeFileList(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    /**
     * 查询企业通讯
     */
    public void loadEnterpriseContractList(TreeMap<String, Object> treeMap, MyObserver<EntContactBean> observer) {
        // Same request as loadEnterpriseObservable sends, but this one goes through the full
        // pipeline with its network check and retry.
        Observable<Result<EntContactBean>> observable = mApi.loadEnterpriseContractList(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    /**
     * 全渠道联系人列表
     *
     * @param observer
     */
    public void loadOmniContactsList(TreeMap<String, Object> treeMap, MyObserver<BaseListBean<OmniBean>> observer) {
        Observable<Result<BaseListBean<OmniBean>>> observable = mApi.loadOmniContactsList(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    /**
     * 客户管理列表
     *
     * @param observer
     */
    public void loadCustomerList(TreeMap<String, Object> treeMap, MyObserver<BaseListBean<CustomerInfoBean>> observer) {
        Observable<Result<BaseListBean<CustomerInfoBean>>> observable = mApi.loadCustomerList(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    public Observable<BaseListBean<CustomerInfoBean>> loadCustomerObservable() {
        // Reads back what doOnNext below stored under CACHE_CUSTOMER; the cast is unchecked, and a
        // missing entry gives null, which falls through to the network.
        BaseListBean<CustomerInfoBean> customerBeans = (BaseListBean<CustomerInfoBean>) CacheDiskUtils.getInstance().getSerializable("CACHE_CUSTOMER");
        if (customerBeans != null) {
            // A cached list is emitted at once, with no request and no thread switch. Nothing here
            // expires the entry, so later server changes are not fetched while it exists.
            return Observable.just(customerBeans);
        } else {
            TreeMap<String, Object> treeMap = new TreeMap<>();
            // shortNum is the only key sent besides the common signed parameters.
            treeMap.put("shortNum", UserUtils.getInstance().getShortNum());
            // Unlike the helpers, this chain has no network check and no retry. doOnNext sits
            // after map and onErrorResumeNext and runs on the main thread, writing each emitted
            // list to the cache.
            return mApi.loadCustomerList(mapPutSecret(treeMap))
                    .subscribeOn(Schedulers.io())                           //请求在新的线程中执行
                    .unsubscribeOn(Schedulers.io())                         //取消订阅在新的线程中执行
                    .observeOn(AndroidSchedulers.mainThread())              //请求完成后在主线程中执行
                    .map(new ServerResponseFuncByTResult<BaseListBean<CustomerInfoBean>>())                  // 判断服务器返回错误码并处理
                    .onErrorResumeNext(new HttpResponseFunc<>())      //统一处理错误，例如 401等
                    .doOnNext(bean -> CacheDiskUtils.getInstance().put("CACHE_CUSTOMER", bean));
        }
    }

    public Observable<EntContactBean> loadEnterpriseObservable() {
        // Returns null, not an empty observable, when isDIDNumber is true, so callers must check
        // before subscribing.
        if (UserUtils.getInstance().isDIDNumber()) return null;
        else {
            // Reads the CACHE_ENT_CONTACT entry; this method only reads that entry and never
            // writes it.
            EntContactBean entContactBeans = (EntContactBean) CacheDiskUtils.getInstance().getSerializable("CACHE_ENT_CONTACT");
            if (entContactBeans != null) {
                return Observable.just(entContactBeans);
            } else {
                TreeMap<String, Object> treeMap = new TreeMap<>();
                Observable<Result<EntContactBean>> observable = mApi.loadEnterpriseContractList(mapPutSecret(treeMap));
                // No scheduler, retry or HttpResponseFunc is applied here. The request runs on
                // whatever thread subscribes, and the caller handles threading and errors.
                return observable.map(new ServerResponseFuncByTResult<EntContactBean>());
            }
        }
    }

    /**
     * 查询指定号段的客户画像
     *
     * @param observer
     */
    public void queryCustomerDetails(TreeMap<String, Object> treeMap, MyObserver<BaseListBean<CustomerInfoBean>> observer) {
        Observable<Result<BaseListBean<CustomerInfoBean>>> observable = mApi.queryCustomerDetails(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    /**
     * 删除客户
     *
     * @param observer
     */
    public void deleteCustomer(TreeMap<String, Object> treeMap, MyObserver<Result> observer) {
        Observable<Result> observable = mApi.deleteCustomer(mapPutSecret(treeMap));
        observableManageByResult(observable, observer);
    }

    /**
     * 添加客户
     *
     * @param observer
     */
    public void addCustomer(TreeMap<String, Object> treeMap, MyObserver<CustomerInfoBean> observer) {
        Observable<Result<CustomerInfoBean>> observable = mApi.addCustomer(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    /**
     * 修改客户资料
     *
     * @param observer
     */
    public void updateCustomer(TreeMap<String, Object> treeMap, MyObserver<Result> observer) {
        Observable<Result> observable = mApi.updateCustomer(mapPutSecret(treeMap));
        observableManageByResult(observable, observer);
    }

    /**
     * 查询自定义属性
     *
     * @param observer
     */
    public void queryCustomerItems(TreeMap<String, Object> treeMap, MyObserver<BaseListBean<SelfDefineInfoBean>> observer) {
        Observable<Result<BaseListBean<SelfDefineInfoBean>>> observable = mApi.queryCustomerItems(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    /**
     * 添加跟进记录
     *
     * @param observer
     */
    public void addRecord(TreeMap<String, Object> treeMap, MyObserver<Result> observer) {
        Observable<Result> observable = mApi.addRecord(mapPutSecret(treeMap));
        observableManageByResult(observable, observer);
    }

    /**
     * 下载批量统计
     *
     * @param observer
     */
    public void downloadStatistics(TreeMap<String, Object> treeMap, MyObserver<Result> observer) {
        Observable<Result> observable = mApi.downloadStatistics(mapPutSecret(treeMap));
        observableManageByResult(observable, observer);
    }

    //**************************************联系计划******************************************************************//
    /**
     * 加载联系计划列表
     * @param observer
     */
    public void queryLinkPlanList(TreeMap<String, Object> treeMap, MyObserver<BaseListBean<LinkPlanInfoBean>> observer) {
        Observable<Result<BaseListBean<LinkPlanInfoBean>>> observable = mApi.queryLinkPlanList(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    /**
     * 添加联系计划
     * @param observer
     */
    public void addLinkPlan(TreeMap<String, Object> treeMap, MyObserver<LinkPlanInfoBean> observer) {
        Observable<Result<LinkPlanInfoBean>> observable = mApi.addLinkPlan(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    /**
     * 编辑联系计划
     * @param observer
     */
    public void editLinkPlan(TreeMap<String, Object> treeMap, MyObserver<Result> observer) {
        Observable<Result> observable = mApi.editLinkPlan(mapPutSecret(treeMap));
        observableManageByResult(observable, observer);
    }

    /**
     * 删除联系计划
     * @param observer
     */
    public void removeLinkPlans(TreeMap<String, Object> treeMap, MyObserver<Result> observer) {
        Observable<Result> observable = mApi.removeLinkPlans(mapPutSecret(treeMap));
        observableManageByResult(observable, observer);
    }

    /**
     * 查看当前联系计划信息
     * @param observer
     */
    public void queryDayList(TreeMap<String, Object> treeMap, MyObserver<BaseListBean<LinkPlanInfoBean>> observer) {
        Observable<Result<BaseListBean<LinkPlanInfoBean>>> observable = mApi.queryDayList(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    /**
     * 查看所有有效的联系计划
     * @param observer
     */
    public void queryAllEffectLinkPlan(TreeMap<String, Object> treeMap, MyObserver<BaseListBean<LinkPlanInfoBean>> observer) {
        Observable<Result<BaseListBean<LinkPlanInfoBean>>> observable = mApi.queryAllEffectLinkPlan(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    /**
     * 查询号码归属地
     *
     * @param observer
     */
    public void queryPhoneLocation(TreeMap<String, Object> treeMap, MyObserver<BaseListBean<PhoneLocationInfoBean>> observer) {
        Observable<Result<BaseListBean<PhoneLocationInfoBean>>> observable = mApi.queryPhoneLocation(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }



    //*****================分机号查询===================*****//

    /**
     * 外呼所查询所有坐席
     *
     * @param observer
     */
    public void requestAllSeatsList(TreeMap<String, Object> treeMap, MyObserver<BaseListBean<OmniBean>> observer) {
        // Reuses CApi.loadOmniContactsList, so it returns the same OmniBean list that
        // loadOmniContactsList does, shaped only by the keys the caller puts in the map.
        Observable<Result<BaseListBean<OmniBean>>> observable = mApi.loadOmniContactsList(mapPutSecret(treeMap));
        observableManageByTResult(observable, observer);
    }

    /**
     * 多媒体上传 (图片)
     *
     * @param imageFiles
     * @param observer
     */
    public void uploadAppImage(List<File> imageFiles, MyObserver<UploadImageBean> observer) {
        // Only the common parameters are signed, so the image files play no part in the secret;
        // each signed value becomes its own text part.
        Map<String, RequestBody> params = objectToRequestBodys(mapPutSecret(new TreeMap<String, Object>()));
        List<MultipartBody.Part> parts = filesToMultipartBodyParts(imageFiles);
        // The text parts and the file parts go in one multipart request.
        Observable<Result<UploadImageBean>> observable = mApi.uploadAppImage(params, parts);
        observableManageByTResult(observable, observer);
    }

    /**
     * String.valueOf turns a null value into the text null instead of skipping it, and the TreeMap
     * keeps the parts in key order.
     */
    private Map<String, RequestBody> objectToRequestBodys(TreeMap<String, Object> map) {
        Map<String, RequestBody> params = new TreeMap<>();
        MediaType type = MediaType.parse("text/plain");
        for (Map.Entry<String, Object> p : map.entrySet()) {
            params.put(p.getKey(), RequestBody.create(type, String.valueOf(p.getValue())));
        }
        return params;
    }

    private List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        // A null list throws NullPointerException at files.size(), while an empty list gives no
        // parts.
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Every file goes under the same form field name, file, with its own file name, so the
            // server sees a repeated field rather than numbered ones.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

//*****================号线绑定接口===================*****//
    public void addUserPhoneType(String oldIMSI, String newIMSI, String user, String fromNum, String fromLmip, String fromSipport, String fromPasswd, String type, String toAppName, String toAppPkg, MyObserver<BaseModel> observer) {

    }

    public void requestMoreList(TreeMap<String, Object> map, MyObserver<CustomRecord> observer) {

    }

    /**
     * 查询客户信息
     * @param observer
     */
    public void searchReaderInfo(TreeMap<String, Object> treeMap, MyObserver<ReaderInfoBean> observer) {

    }

    //==============设置sip状态↓↓↓===============

    public void setSipStatus(TreeMap<String, Object> treeMap, MyObserver<Result> observer) {
        // Sends the caller's status keys along with the common signed ones; the observer gets only
        // the Result status.
        Observable<Result> observable = mApi.setSipStatus(mapPutSecret(treeMap));
        observableManageByResult(observable, observer);
    }

    public void getSipStatus(MyObserver<SipStatusBean> observer) {
        // An empty map means just the common signed parameters; the SipStatusBean payload is
        // unwrapped.
        Observable<Result<SipStatusBean>> observable = mApi.getSipStatus(mapPutSecret(new TreeMap<String, Object>()));
        observableManageByTResult(observable, observer);
    }

    public void uploadJPushDeviceAlias(TreeMap<String, Object> treeMap, MyObserver<Result> observer) {
        // Signed with the fixed string, as login is, rather than the stored token.
        Observable<Result> observable = mApi.uploadJPushDeviceAlias(mapPutSecret(treeMap, "www.portal-host.example"));
        observableManageByResult(observable, observer);
    }
}
