/*
 * Fetches the notification month list for the attached view. requestNotifyMonthList fills in any
 * missing number arguments from the logged-in user. It sends them as a sorted parameter map
 * through ApiManager. Each observer callback reaches the view only while a view is attached.
 * Loading starts on subscribe and ends on completion; on an error the view gets onFailed but no
 * stopLoading call.
 */
package com.miveza.ccasst.module.mine.notify.month_list;

import android.text.TextUtils;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.NotifyMonthInfoBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.miveza.ccasst.utils.UserUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

public class MineNotifyMonthPresenter
        extends MvpBasePresenter<MineNotifyMonthContract.View>
        implements MineNotifyMonthContract.Presenter {


    @Override
    public void requestNotifyMonthList(CompositeDisposable mCompositeDisposable, String num400, String registerNum) {
        String enterpriseId = UserUtils.getInstance().getEnterpriseId();
        String userAccount = UserUtils.getInstance().getAccount();
        // An empty or null num400 falls back to the enterprise id, and an empty registerNum falls
        // back to the account, so a caller with no values queries the current user's own months.
        if (TextUtils.isEmpty(num400)) {
            num400 = enterpriseId;
        }
        if (TextUtils.isEmpty(registerNum)) {
            registerNum = userAccount;
        }
        // A TreeMap keeps the keys sorted, with account before shortregister, so ApiManager always
        // receives them in that order.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("account", num400);
        params.put("shortregister", registerNum);

        ApiManager.getInstance().requestNotifyMonthList(
                params,
                new MyObserver<BaseListBean<NotifyMonthInfoBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription to the caller's container lets the caller
                        // dispose it, which cancels the request.
                        mCompositeDisposable.add(d);
                        ifViewAttached(MineNotifyMonthContract.View::showLoading);
                    }

                    @Override
                    public void onNext(BaseListBean<NotifyMonthInfoBean> bean) {
                        ifViewAttached(view -> view.onRequestSuccess(bean));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        ifViewAttached(view -> view.onFailed(e));
                    }

                    @Override
                    public void onComplete() {
                        ifViewAttached(MineNotifyMonthContract.View::stopLoading);
                    }
                }
        );
    }

}
