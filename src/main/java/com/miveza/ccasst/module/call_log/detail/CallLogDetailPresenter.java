package com.miveza.ccasst.module.call_log.detail;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CallLogDetailBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.entity.SMSServiceContentBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.utils.UserUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

/**
 * Presenter for the call log detail screen: it issues the requests, hands each result or error to
 * the view only while a view is attached, and adds every subscription to the caller's
 * CompositeDisposable so the caller can dispose it.
 */
class CallLogDetailPresenter extends MvpBasePresenter<CallLogDetailContract.View>
        implements CallLogDetailContract.Presenter {
    @Override
    public void loadCallRecordDetail(CompositeDisposable compositeDisposable, String otherSidePhone, int pageNow, int pageSize) {
        // TreeMap keeps the request parameters sorted by key, so they always come out in the same
        // order.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("callNumber", otherSidePhone);
        map.put("isOmni", UserUtils.getInstance().isOmni());
        map.put("pageNow", pageNow);
        map.put("pageSize", pageSize);
        ApiManager.getInstance().loadCallRecordDetail(map
                , new MyObserver<BaseListBean<CallLogDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the Disposable first lets the owner cancel the request even if
                        // the view has already gone.
                        compositeDisposable.add(d);
                        // Only the first page shows the loading dialog, so paging further does not
                        // cover the list.
                        if (pageNow == 1)
                            ifViewAttached(view -> view.showLoading(ResHelper.getString(R.string.loading)));
                    }

                    @Override
                    public void onNext(BaseListBean<CallLogDetailBean> baseListBean) {
                        ifViewAttached(view -> {
                            view.onLoadSuccess(baseListBean);
                        });
                    }

                    @Override
                    protected void onError(ApiException e) {
                        ifViewAttached(view -> {
                            // Loading is stopped here as well as in onComplete, since an error
                            // ends the stream without onComplete.
                            view.stopLoading();
                            view.onLoadFailed(e);
                        });
                    }

                    @Override
                    public void onComplete() {
                        ifViewAttached(view -> {
                            view.stopLoading();
                        });
                    }
                });
    }

    @Override
    public void loadSMSServiceContent(CompositeDisposable compositeDisposable) {
        TreeMap<String, Object> map = new TreeMap<>();
        ApiManager.getInstance().loadSMSServiceContent(map
                , new MyObserver<SMSServiceContentBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(SMSServiceContentBean baseBean) {
                        ifViewAttached(view -> {
                            view.onLoadSuccess(baseBean);
                        });
                    }

                    @Override
                    protected void onError(ApiException e) {
                        ifViewAttached(view -> {
                            view.onSMSServiceFailed(e);
                        });
                    }
                });
    }

    @Override
    public void sendSMSService(CompositeDisposable compositeDisposable, String phone) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("toSMSPhone", phone);
        ApiManager.getInstance().sendSMSService(map
                , new MyObserver<Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                        // Shown for every send, with no page check, so both onError and onComplete
                        // must stop it.
                        ifViewAttached(view -> view.showLoading(ResHelper.getString(R.string.send_sms_loading)));
                    }

                    @Override
                    public void onNext(Result result) {
                        ifViewAttached(view -> {
                            view.onLoadSuccess(result);
                        });
                    }

                    @Override
                    protected void onError(ApiException e) {
                        ifViewAttached(view -> {
                            view.stopLoading();
                            view.onSMSServiceFailed(e);
                        });
                    }

                    @Override
                    public void onComplete() {
                        ifViewAttached(view -> {
                            view.stopLoading();
                        });
                    }
                });
    }
}
