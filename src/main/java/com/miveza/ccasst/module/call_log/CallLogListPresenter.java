/*
 * Loads one page of call records from the server and labels each record with a contact name before
 * handing the page to the view. loadCallRecordList builds the request and subscribes. When a page
 * arrives, handleCallLogByEntAndLocalContact gets enterprise contacts, when that source exists,
 * and local phone contacts, rewrites the records on a new thread and delivers the result on the
 * main thread. Both subscriptions go into the caller's CompositeDisposable, so disposing it
 * cancels either stage. View calls go through ifViewAttached, so results that arrive after the
 * view detaches are dropped.
 */
package com.miveza.ccasst.module.call_log;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CallLogBean;
import com.miveza.ccasst.data.entity.EntContactBean;
import com.miveza.ccasst.data.model.Contact;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.miveza.ccasst.helper.ContactsHelp;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

class CallLogListPresenter extends MvpBasePresenter<CallLogListContract.View> implements CallLogListContract.Presenter {

    @Override
    public void loadCallRecordList(CompositeDisposable compositeDisposable, int searchType, int pageSize, int currentPage) {
        // TreeMap keeps the request parameters in key order.
        TreeMap<String, Object> requestMap = new TreeMap<>();
        requestMap.put("isOmni", UserUtils.getInstance().isOmni());
        requestMap.put("searchType", searchType);
        requestMap.put("pageNow", currentPage);
        requestMap.put("pageSize", pageSize);

        ApiManager.getInstance().loadCallRecordList(requestMap, new MyObserver<BaseListBean<CallLogBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Adding the disposable before any data arrives lets the caller cancel the request
                // at once.
                compositeDisposable.add(d);
                ifViewAttached(CallLogListContract.View::showLoading);
            }

            @Override
            protected void onError(ApiException e) {
                ifViewAttached(callLogListView -> {
                    callLogListView.stopLoading();
                    callLogListView.onLoadFailed(e);
                });
            }

            @Override
            public void onNext(BaseListBean<CallLogBean> callLogPage) {
                // Labeling runs asynchronously, so the view gets the page only after matching
                // ends. The outer onComplete can therefore stop the loading indicator before
                // onLoadSuccess arrives.
                Disposable subscribe = handleCallLogByEntAndLocalContact(callLogPage.getList(),
                        list -> {
                            callLogPage.setList(list);
                            ifViewAttached(callLogListView -> callLogListView.onLoadSuccess(callLogPage));
                        }, throwable -> {
                            // If matching fails, the page is still delivered, with its records
                            // unlabeled as the server sent them.
                            ifViewAttached(callLogListView -> callLogListView.onLoadSuccess(callLogPage));
                        });
                compositeDisposable.add(subscribe);
            }

            @Override
            public void onComplete() {
                ifViewAttached(CallLogListContract.View::stopLoading);
            }
        });
    }

    /**
     * 处理企业联系人和本地联系人匹配工作
     */
    private Disposable handleCallLogByEntAndLocalContact(List<CallLogBean> callLogBeans,
                                                         Consumer<ArrayList<CallLogBean>> onNext,
                                                         Consumer<? super Throwable> onError) {
        // The returned Disposable is the only handle on the matching work, so the caller must keep
        // it to cancel. When the enterprise source is null, only local contacts are used.
        final Observable<EntContactBean> enterpriseContactObservable = ApiManager.getInstance().loadEnterpriseObservable();
        Observable<ArrayList<Contact>> localContactObservable = ContactsHelp.getContactList(false);
        return (enterpriseContactObservable != null ?
                //联系人数据和本地联系人数据同时请求
                Observable.zip(enterpriseContactObservable, localContactObservable,
                        (entContactBean, contacts) -> {
                            if (entContactBean != null) {
                                // A non-null enterprise result is also cached on disk under
                                // CACHE_ENT_CONTACT.
                                CacheDiskUtils.getInstance().put("CACHE_ENT_CONTACT", entContactBean);
                            }
                            //给通话记录加上联系人标签
                            ArrayList<CallLogBean> list = new ArrayList<>();
                            //如果通话记录的联系人是地址状态则转换为相应的联系人标签
                            for (CallLogBean callLogBean : callLogBeans) {
                                // Records of type 0 are left as sent. Others go through enterprise
                                // matching first, and local contacts are tried only if that does
                                // not give type 1, so an enterprise match takes precedence.
                                if (callLogBean.getCallNumberType() != 0) {
                                    if (entContactBean != null) {
                                        callLogBean = entContactBean.callLogMatching(callLogBean);
                                    }
                                    if (callLogBean.getCallNumberType() != 1) {
                                        callLogBean = matchLocalContact(callLogBean, contacts);
                                    }
                                }
                                list.add(callLogBean);
                            }
                            return list;
                        }) :
                localContactObservable.map(contacts -> {
                    //给通话记录加上联系人标签
                    ArrayList<CallLogBean> list = new ArrayList<>();
                    //如果通话记录的联系人是地址状态则转换为相应的联系人标签
                    for (CallLogBean callLogBean : callLogBeans) {
                        // Without enterprise data, only records whose type is neither 0 nor 1 are
                        // matched against local contacts.
                        if (callLogBean.getCallNumberType() != 0 &&
                                callLogBean.getCallNumberType() != 1) {
                            callLogBean = matchLocalContact(callLogBean, contacts);
                        }
                        list.add(callLogBean);
                    }
                    return list;
                })
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * Copies the name of the first contact whose cell phone string contains the record's number
     * and sets the type to 2. The record is changed in place and also returned. For example,
     * number 1234 matches a contact stored as 001234. A null or empty contact list returns the
     * record unchanged.
     */
    private CallLogBean matchLocalContact(CallLogBean callLogBean, ArrayList<Contact> contacts) {
        if (contacts == null || contacts.size() == 0) return callLogBean;
        String server_callNumber = callLogBean.getCallNumber();
        for (Contact contact : contacts) {
            if (contact.getCellPhone().contains(server_callNumber)) {
                callLogBean.setCallNumberType(2);
                callLogBean.setCallName(contact.getName());
                // The first match wins, and later contacts with the same number are ignored.
                break;
            }
        }
        return callLogBean;
    }
}
