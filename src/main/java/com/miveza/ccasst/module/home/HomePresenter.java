/*
 * Runs the home screen's server requests and relays their outcomes to the attached view. Each
 * method builds a parameter map, hands it with a MyObserver to ApiManager, and registers the
 * subscription in the caller's CompositeDisposable so the caller can cancel it by disposing that
 * container. Results reach the view only through ifViewAttached, so a response that arrives after
 * the view detaches is dropped. The sip-status calls also update the login flag held by UserUtils,
 * and the link-plan call writes to the disk cache instead of the view.
 */
package com.miveza.ccasst.module.home;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.HomePageInfoBean;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.entity.SipStatusBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.TreeMap;

class HomePresenter extends MvpBasePresenter<HomeContract.View>
    implements HomeContract.Presenter {
    @Override
    public void loadHomePageInfo(CompositeDisposable compositeDisposable, String seatRole, String operatorId) {

        // The short number is not a parameter of this method: it is read from the UserUtils
        // singleton at call time.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("seatRole", seatRole);
        map.put("operatorid", operatorId);
        map.put("shortnumber", UserUtils.getInstance().getShortNum());

        ApiManager.getInstance().loadHomePageInfo(map, new MyObserver<HomePageInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
                // The view also receives the disposable, so it can cancel this one request without
                // clearing the whole container.
                ifViewAttached(view -> view.onSubscribe(d));
            }

            @Override
            public void onNext(HomePageInfoBean data) {
                ifViewAttached(view -> view.onLoadSuccess(data));
            }

            @Override
            protected void onError(ApiException e) {
                // Failures of load, set and get all go to the same onLoadFailed, so the view
                // cannot tell from this callback alone which request failed.
                ifViewAttached(view -> view.onLoadFailed(e));
            }

        });

    }

    @Override
    public void setSipStatus(CompositeDisposable compositeDisposable, int sipStatus) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("sipStatus", sipStatus);
        ApiManager.getInstance().setSipStatus(map, new MyObserver<Result>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(Result data) {
                // Local state changes only after the server accepts; any value other than 1 is
                // stored as false, so 2 would be recorded the same as 0.
                UserUtils.getInstance().setSipStatus(sipStatus == 1); // 1为登陆，0为离开
                // 数据获取成功
                ifViewAttached(view -> view.onSetSipStatusSuccess(data));
            }

            @Override
            protected void onError(ApiException e) {
                ifViewAttached(view -> view.onLoadFailed(e));
            }

            @Override
            public void onComplete() {
                super.onComplete();

            }
        });

    }

    @Override
    public void getSipStatus(CompositeDisposable compositeDisposable) {
        ApiManager.getInstance().getSipStatus(new MyObserver<SipStatusBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(SipStatusBean data) {
                // The local flag is replaced with the server's answer before the view is told, so
                // the view can read UserUtils inside its callback.
                UserUtils.getInstance().setSipStatus(data.isSipStatus());
                // 数据获取成功
                ifViewAttached(view -> view.onGetSipStatusSuccess(data));
            }

            @Override
            protected void onError(ApiException e) {
                ifViewAttached(view -> view.onLoadFailed(e));
            }

            @Override
            public void onComplete() {
                super.onComplete();

            }

        });
    }

    @Override
    public void queryAllEffectLinkPlan(CompositeDisposable compositeDisposable) {
        TreeMap<String, Object> map = new TreeMap<>();
        // The map is left empty, so the request carries no parameters.
        ApiManager.getInstance().queryAllEffectLinkPlan(map, new MyObserver<BaseListBean<LinkPlanInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
                // Only the subscription is reported to the view through onPlanAlert; success never
                // notifies the view, and errors are not forwarded to it here.
                ifViewAttached(view -> view.onPlanAlert(d));
            }

            @Override
            public void onNext(BaseListBean<LinkPlanInfoBean> bean) {
                // A null bean, a null list and an empty list all store an empty list, so each
                // successful response rewrites the cache key and no earlier plan list survives it.
                ArrayList<LinkPlanInfoBean> list = new ArrayList<>();
                if (null != bean&&null != bean.getList()
                    &&bean.getList().size()>0) {
                    list.addAll(bean.getList());
                }
                CacheDiskUtils.getInstance().put("CACHE_LINK_PLAN",list);
            }

        });
    }


}
