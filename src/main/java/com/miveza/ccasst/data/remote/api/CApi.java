/*
 * Declares the app server's HTTP endpoints as a Retrofit interface: each method names a POST path
 * under the configured base URL and is implemented at runtime by the proxy NetWork.retrofit()
 * returns. All methods but uploadAppImage send their map as form-encoded fields; uploadAppImage
 * sends multipart text parts plus a list of file parts. Gson decodes each response body into a
 * Result wrapper, typed with a payload bean or left raw when only the outcome matters. Every
 * method returns a cold RxJava2 Observable, so no request leaves the device until it is
 * subscribed.
 */
package com.miveza.ccasst.data.remote.api;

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
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.entity.SMSServiceContentBean;
import com.miveza.ccasst.data.entity.SelfDefineInfoBean;
import com.miveza.ccasst.data.entity.SetupStateBean;
import com.miveza.ccasst.data.entity.SipInfoBean;
import com.miveza.ccasst.data.entity.SipStatusBean;
import com.miveza.ccasst.data.entity.UploadImageBean;
import com.miveza.ccasst.data.entity.UserBean;
import com.miveza.ccasst.data.entity.ValidBean;
import com.miveza.ccasst.data.model.CustomTagBean;
import com.miveza.ccasst.data.model.NewApp;
import com.miveza.ccasst.data.model.OmniBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Retrofit validates each method's annotations when that method is first invoked. Paths carry no
 * leading slash, so they are appended to the base URL's path rather than replacing it. With the
 * synchronous RxJava2 adapter, the request runs on whatever thread subscribes, each new
 * subscription sends a fresh request, and disposing cancels it. A non-2xx status arrives as an
 * HttpException error, and a network failure arrives as an IOException.
 */
public interface CApi {

    /**
     * Map entries become form fields in the map's own iteration order. Retrofit URL-encodes both
     * keys and values and turns each value into text with toString(). A null key or value makes
     * the request fail with IllegalArgumentException instead of being skipped, so optional fields
     * have to be left out of the map. The body is decoded as Result<UserBean>.
     */
    @FormUrlEncoded
    @POST("api/v3/user/gsslogin")
    Observable<Result<UserBean>> login(@FieldMap Map<String, Object> map);

    /**
     * Takes a TreeMap, so fields are written in ascending key order; String order puts capitals
     * first, so keys user, Type and appId go out as Type, appId, user. The response is a raw
     * Result: Gson has no type argument for any generic payload, so only Result's own non-generic
     * fields are reliably typed.
     */
    @FormUrlEncoded
    @POST("api/v3/user/logoutapp")
    Observable<Result> loginOut(@FieldMap TreeMap<String, Object> map);

    /**
     * Shares login's request shape and its Result<UserBean> response, so code consuming the user
     * record can treat both logins alike; only the path and the fields the caller puts in the map
     * differ.
     */
    @FormUrlEncoded
    @POST("api/v3/user/smslogin")
    Observable<Result<UserBean>> smsLogin(@FieldMap Map<String, Object> map);

    /**
     * The Observable emits exactly one Result<IsOperatorBean> and then completes; a body Gson
     * cannot parse arrives as onError rather than as an item.
     */
    @FormUrlEncoded
    @POST("api/v3/user/getAppCallOperator")
    Observable<Result<IsOperatorBean>> searchIsOperator(@FieldMap Map<String, Object> map);

    /**
     * A third path yielding Result<UserBean>. Like login it takes a plain Map, so field order is
     * not fixed, unlike the TreeMap-based endpoints such as setSipStatus.
     */
    @FormUrlEncoded
    @POST("api/v3/user/gssrelogin")
    Observable<Result<UserBean>> gssReLogin(@FieldMap Map<String, Object> map);

    /**
     * Only a TreeMap is accepted here, so the signature itself guarantees key-sorted field order
     * and a HashMap cannot be passed. The response is a raw Result, so success has to be judged
     * from Result's own fields or from the absence of an error.
     */
    @FormUrlEncoded
    @POST("api/v3/user/setSipStatus")
    Observable<Result> setSipStatus(@FieldMap TreeMap<String, Object> treeMap);

    /**
     * Reading the status uses the same sorted-field form as setting it, and decodes the payload
     * into SipStatusBean. Because OkHttp's cache does not store POST responses, every subscription
     * reaches the server.
     */
    @FormUrlEncoded
    @POST("api/v3/user/getSipStatus")
    Observable<Result<SipStatusBean>> getSipStatus(@FieldMap TreeMap<String, Object> map);

    /**
     * Returns Result<ValidBean> rather than a raw Result, so the response carries a typed payload
     * in addition to the outcome.
     */
    @FormUrlEncoded
    @POST("api/v3/sms/sendCode")
    Observable<Result<ValidBean>> getAuthCode(@FieldMap Map<String, Object> map);

    /**
     * Returns a raw Result like loginOut, but takes a plain Map, so fields keep the caller's map
     * order. Values are sent as URL-encoded form text, not as JSON.
     */
    @FormUrlEncoded
    @POST("api/v3/user/gssresetpwd")
    Observable<Result> gssResetPwd(@FieldMap Map<String, Object> map);

    /**
     * 查询语音提示信息
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/pstct/getsetupstatus")
    Observable<Result<SetupStateBean>> loadSetupStatus(@FieldMap Map<String, Object> map);

    /**
     * 设置语音提示信息
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/pstct/setsetupstatus")
    Observable<Result> modifySetupStatus(@FieldMap Map<String, Object> map);

    /**
     * 查询app更新信息
     *
     * @param map :user userpwd type
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/pstct/queryver")
    Observable<Result<NewApp>> about(@FieldMap Map<String, Object> map);

    /**
     * 查询公告列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/hstnft/queryBulletinList")
    Observable<Result<BaseListBean<BulletinBean>>> queryBulletinList(@FieldMap Map<String, Object> map);

    /**
     * 查询App图片地址
     *
     * @param map :type
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/other/searchAppSearchInfo")
    Observable<Result<AdvertBean>> getAdvert(@FieldMap Map<String, Object> map);

    /**
     * 下载统计接口
     *
     * @param treeMap
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/knkit/downloadStatistics")
    Observable<Result> downloadStatistics(@FieldMap TreeMap<String, Object> treeMap);

    /**
     * 获取通话记录列表
     *
     * @param treeMap
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/callRecord/callRecordList")
    Observable<Result<BaseListBean<CallLogBean>>> loadCallRecordList(@FieldMap TreeMap<String, Object> treeMap);

    /**
     * 获取通话记录详情
     *
     * @param treeMap
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/callRecord/callRecordDetail")
    Observable<Result<BaseListBean<CallLogDetailBean>>> loadCallRecordDetail(@FieldMap TreeMap<String, Object> treeMap);

    /**
     * 自动上传手机uuid token数据
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/other/uploadJPushDeviceAlias")
    Observable<Result> uploadJPushDeviceAlias(@FieldMap TreeMap<String, Object> map);

    /**
     * 9 意见反馈
     * 建议添加提交api接口 user
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/pstct/addCommonts")
    Observable<Result> feedBack(@FieldMap Map<String, Object> map);

    /**
     * 5.1 获取企业通讯录联系人列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/addressList/enterprise")
    Observable<Result<EntContactBean>> loadEnterpriseContractList(@FieldMap Map<String, Object> map);

    /**
     * 5.2 获取全域通讯录联系人列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/addressList/omni")
    Observable<Result<BaseListBean<OmniBean>>> loadOmniContactsList(@FieldMap Map<String, Object> map);

    /**
     * 6.1 查询客户
     *
     * @param map
     * @return
     */

    @FormUrlEncoded
    @POST("api/v3/cust/queryCrmCustomer2")
    Observable<Result<BaseListBean<CustomerInfoBean>>> loadCustomerList(@FieldMap Map<String, Object> map);

    /**
     * 6.2 查询客户信息
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/cust/queryCrmCustomerDetails")
    Observable<Result<BaseListBean<CustomerInfoBean>>> queryCustomerDetails(@FieldMap Map<String, Object> map);

    /**
     * 6.3 新增客户
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/cust/addCrmCustomer")
    Observable<Result<CustomerInfoBean>> addCustomer(@FieldMap Map<String, Object> map);

    /**
     * 6.6 查询客户回访记录
     */
    @FormUrlEncoded
    @POST("api/v3/cust/queryCrmCustomerCommRecord")
    Observable<Result<BaseListBean<CustRecordInfoBean>>> requestRecordsList(@FieldMap Map<String, Object> map);

    /**
     * 6.7 查询客户自定义项
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/cust/queryCustomeItems")
    Observable<Result<BaseListBean<SelfDefineInfoBean>>> queryCustomerItems(@FieldMap() Map<String, Object> map);

    /**
     * 7.1 新增回访记录
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/cust/addCrmCustomerCommRecord")
    Observable<Result> addRecord(@FieldMap Map<String, Object> map);

    /**
     * 7.2 修改客户
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/cust/updateCrmCustomer")
    Observable<Result> updateCustomer(@FieldMap Map<String, Object> map);

    /**
     * 7.3 删除客户
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/cust/deleteCrmCustomer")
    Observable<Result> deleteCustomer(@FieldMap Map<String, Object> map);

    /**
     * 6.8 获取手机归属地信息
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/cust/queryPhoneLocation")
    Observable<Result<BaseListBean<PhoneLocationInfoBean>>> queryPhoneLocation(@FieldMap Map<String, Object> map);

    /**
     * 7.4 查询服务龙门架短信集合
     * @param treeMap
     * @return
     */
    @FormUrlEncoded
    @POST("api/v3/sms/isAccessSrvSMS")
    Observable<Result<SMSServiceContentBean>> loadSMSServiceContent(@FieldMap TreeMap<String, Object> treeMap);

    /**
     * 7.5 发送服务龙门架短信
     */
    @FormUrlEncoded
    @POST("api/v3/sms/sendSrvSMS")
    Observable<Result> sendSMSService(@FieldMap TreeMap<String, Object> treeMap);

    /**
     * 联系计划列表
     */
    @FormUrlEncoded
    @POST("api/v3/linkplan/queryLinkPlan")
    Observable<Result<BaseListBean<LinkPlanInfoBean>>> queryLinkPlanList(@FieldMap Map<String, Object> map);

    /**
     * 联系计划日历
     */
    @FormUrlEncoded
    @POST("api/v3/linkplan/contactPlan")
    Observable<Result<BaseListBean<ContactPlanInfoBean>>> requestCalendarData(@FieldMap Map<String, Object> map);

    /**
     * 添加联系计划
     */
    @FormUrlEncoded
    @POST("api/v3/linkplan/addLinkPlan")
    Observable<Result<LinkPlanInfoBean>> addLinkPlan(@FieldMap Map<String, Object> map);

    /**
     * 首页信息：公告、待办与统计
     */
    @FormUrlEncoded
    @POST("api/v3/pstct/loadHomePageInfo")
    Observable<Result<HomePageInfoBean>> loadHomePageInfo(@FieldMap TreeMap<String, Object> treeMap);

    /**
     * 知识库分类
     */
    @FormUrlEncoded
    @POST("api/v3/knkit/loadKnowledgeClassifyList")
    Observable<Result<BaseListBean<KnowledgeClassifyBean>>> loadKnowledgeClassifyList(@FieldMap TreeMap<String, Object> treeMap);

    /**
     * 分类下的知识库文件
     */
    @FormUrlEncoded
    @POST("api/v3/knkit/loadKnowledgeFileList")
    Observable<Result<BaseListBean<KnowledgeFileBean>>> loadKnowledgeFileList(@FieldMap TreeMap<String, Object> treeMap);

    /**
     * 查询所有有效的联系计划
     */

    @FormUrlEncoded
    @POST("api/v3/linkplan/queryAllEffectLinkPlan")
    Observable<Result<BaseListBean<LinkPlanInfoBean>>> queryAllEffectLinkPlan(@FieldMap Map<String, Object> map);

    /**
     * 联系计划任务列表
     */
    @FormUrlEncoded
    @POST("api/v3/linkplan/queryDayList")
    Observable<Result<BaseListBean<LinkPlanInfoBean>>> queryDayList(@FieldMap Map<String, Object> map);

    /**
     * 10.1 查询系统通知列表
     */
    @FormUrlEncoded
    @POST("api/v3/sysntf/querySystemNotification")
    Observable<Result<BaseListBean<NotifyListInfoBean>>> requestNotifyList(@FieldMap Map<String, Object> map);

    /**
     * 10.2 修改系统通知已读未读
     */
    @FormUrlEncoded
    @POST("api/v3/sysntf/updateIsReader")
    Observable<Result> changeNotifyState(@FieldMap Map<String, Object> map);

    /**
     * 11.1 查询
     */
    @FormUrlEncoded
    @POST("api/v3/sysntf/accountShowMonth")
    Observable<Result<BaseListBean<NotifyMonthInfoBean>>> requestNotifyMonthList(@FieldMap Map<String, Object> map);

    /**
     * 11.2 删除
     */
    @FormUrlEncoded
    @POST("api/v3/sysntf/deleteSystemNotification")
    Observable<Result> deleteNotifyList(@FieldMap Map<String, Object> map);


    /**
     * 删除日期内的所有计划
     */
    @FormUrlEncoded
    @POST("api/v3/linkplan/removeLinkPlans")
    Observable<Result> removeLinkPlans(@FieldMap Map<String, Object> map);

    /**
     * 修改计划
     */
    @FormUrlEncoded
    @POST("api/v3/linkplan/editLinkPlan")
    Observable<Result> editLinkPlan(@FieldMap Map<String, Object> map);

    /*
     * 12.1 查询通话记录主页缺席呼叫状态
     */
    @FormUrlEncoded
    @POST("api/v3/pstct/getMainMissCall")
    Observable<Result<MissedCallBean>> getMainMissCallStatus(@FieldMap Map<String, Object> map);


    /**
     * 查询客户标签
     */
    @FormUrlEncoded
    @POST("api/v3/cust/queryTags")
    Observable<Result<BaseListBean<CustomTagBean>>> requestAllTags(@FieldMap Map<String, Object> map);

    /**
     * 修改客户标签
     */
    @FormUrlEncoded
    @POST("api/v3/cust/modifyCustomerTags")
    Observable<Result> modifyCustomerTags(@FieldMap Map<String, Object> map);

    /**
     * 根据公告id，修改公告阅读状态，把公告状态改为已读
     */
    @FormUrlEncoded
    @POST("api/v3/hstnft/modifyBulStatus")
    Observable<Result> modifyBulStatus(@FieldMap Map<String, Object> map);

    /**
     * Takes a plain Map like most endpoints; the TreeMap-based ones, such as
     * uploadJPushDeviceAlias, are the ones that fix field order. The response is a raw Result.
     */
    @FormUrlEncoded
    @POST("api/v3/other/refreshToken")
    Observable<Result> refreshPushToken(@FieldMap Map<String, Object> map);

    /**
     * 上传图片接口
     * @return
     */
    @Multipart
    @POST("api/v3/user/uploadAppImage")
    Observable<Result<UploadImageBean>> uploadAppImage(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> parts);

    /**
     * 13.1 查询计算机sip信息
     */
    @FormUrlEncoded
    @POST("api/v3/other/querySipInfor")
    Observable<Result<SipInfoBean>> getSipInfo(@FieldMap Map<String, Object> map);

}
