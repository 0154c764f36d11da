/*
 * Fetches every link plan from the server and mirrors the list into the disk cache under the key
 * CACHE_LINK_PLAN, which ContactPlanAddActivity later reads and appends to. The result is only
 * logged and cached; no view is involved, and errors are not handled here, because there is no
 * onError override. The caller's CompositeDisposable owns the subscription.
 */
package com.miveza.ccasst.module.contact_plan;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.elvishew.xlog.XLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

public class ContactPlanAlert {
    private static ContactPlanAlert instance;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both passed the first check from each creating an instance.
     */
    public static ContactPlanAlert getInstance() {
        if (instance == null)
            synchronized (ContactPlanAlert.class) {
                if (instance == null)
                    instance = new ContactPlanAlert();
            }
        return instance;
    }

    public void queryAllEffectLinkPlan(CompositeDisposable compositeDisposable) {
        TreeMap<String, Object> map = new TreeMap<>();
        ApiManager.getInstance().queryAllEffectLinkPlan(map
                , new MyObserver<BaseListBean<LinkPlanInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseListBean<LinkPlanInfoBean> linkPlans) {
                        XLog.d("请求联系计划成功");
                        // A null or empty list removes the cache entry rather than storing an
                        // empty one, so readers get null and must treat it as "no plans".
                        if (linkPlans != null && linkPlans.getList() != null && linkPlans.getList().size() > 0) {
                            CacheDiskUtils.getInstance().put("CACHE_LINK_PLAN", linkPlans.getList());
                        } else {
                            CacheDiskUtils.getInstance().remove("CACHE_LINK_PLAN");
                        }
                    }

                });
    }
}
