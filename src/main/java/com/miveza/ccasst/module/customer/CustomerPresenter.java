/*
 * Loads the customer list and filters it for the customer screen, reporting back to the attached
 * view through CustomerContract.View callbacks. queryCustomList fetches every customer for the
 * current user's short number, prepares each record (phone list, sort letter, parsed tags) and
 * hands the finished list to onLoadSuccess. performSearch then works only on a list the caller
 * already holds: it narrows it by name and then by selected tags on a background thread and
 * delivers the result on the main thread. Both register their subscriptions in the caller's
 * CompositeDisposable, so clearing it cancels pending work.
 */
package com.miveza.ccasst.module.customer;

import android.text.TextUtils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.data.model.CustomTagBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CustomerPresenter extends MvpBasePresenter<CustomerContract.View> implements CustomerContract.Presenter {

    /**
     * 查询全部客户
     *
     * @param compositeDisposable
     */
    @Override
    public void queryCustomList(CompositeDisposable compositeDisposable) {
        // A TreeMap keeps the request parameters in key order; both paging fields are sent as the
        // string "0" along with the logged-in user's short number.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("pageSize", "0");
        map.put("pageNow", "0");
        map.put("shortNum", UserUtils.getInstance().getShortNum());
        ApiManager.getInstance().loadCustomerList(map, new MyObserver<BaseListBean<CustomerInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription goes into the caller's container before loading is shown, so
                // disposing the container also stops this request.
                compositeDisposable.add(d);
                ifViewAttached(CustomerContract.View::showLoading);
            }

            @Override
            public void onNext(BaseListBean<CustomerInfoBean> customerInfoBeanBaseListBean) {
                // Every record is prepared only while a view is attached, so with no view the
                // response is dropped without any preparation.
                ifViewAttached(mvpView -> {
                    List<CustomerInfoBean> list = new ArrayList<>();
                    for (int i = 0; i < customerInfoBeanBaseListBean.getList().size(); i++) {
                        CustomerInfoBean customerInfoBean = customerInfoBeanBaseListBean.getList().get(i);
                        // The six separate phone fields are gathered into the record's phone list,
                        // in order from the first to the sixth.
                        customerInfoBean.addPhone_list(customerInfoBean.getPhone1());
                        customerInfoBean.addPhone_list(customerInfoBean.getPhone2());
                        customerInfoBean.addPhone_list(customerInfoBean.getPhone3());
                        customerInfoBean.addPhone_list(customerInfoBean.getPhone4());
                        customerInfoBean.addPhone_list(customerInfoBean.getPhone5());
                        customerInfoBean.addPhone_list(customerInfoBean.getPhone6());
                        // The sort letter is derived from the customer name, so the view can group
                        // or index customers alphabetically.
                        customerInfoBean.setFirstLetter(AppUtils.getSortLetter(customerInfoBean.getName()));

                        ArrayList<CustomTagBean> tagList = new ArrayList<>();
                        String tagNameList = customerInfoBean.getSignname();
                        // The signname field holds tag names joined by commas; empty pieces are
                        // skipped, so "VIP,,new" yields two tags, "VIP" and "new".
                        String[] tagNames = tagNameList.split(",");
                        for (String tag : tagNames) {
                            if (!TextUtils.isEmpty(tag)) {
                                CustomTagBean tagBean = new CustomTagBean();
                                tagBean.setTagName(tag);
                                tagList.add(tagBean);
                            }
                        }
                        customerInfoBean.setTagBeanList(tagList);
                        // The returned list is new, but it holds the same bean objects as the
                        // response, now changed in place.
                        list.add(customerInfoBean);
                    }
                    mvpView.onLoadSuccess(list);
                });
            }

            @Override
            protected void onError(ApiException e) {
                // A failed request only reports the error; loading is stopped only in onComplete.
                ifViewAttached(mvpView -> mvpView.onLoadFailed(e));
            }

            @Override
            public void onComplete() {
                ifViewAttached(CustomerContract.View::stopLoading);
            }
        });
    }

    @Override
    public void performSearch(CompositeDisposable compositeDisposable, final List<CustomerInfoBean> customerInfoBeanList, final String filterStr, final ArrayList<CustomTagBean> selectTagList) {
        Observable.create((ObservableOnSubscribe<List<CustomerInfoBean>>) emitter -> {
            List<CustomerInfoBean> filterDateList = new ArrayList<>();
            //名称筛选
            if (!TextUtils.isEmpty(filterStr)) {
                // The name match uses String.contains, so it is case-sensitive and matches
                // anywhere in the name.
                for (CustomerInfoBean item : customerInfoBeanList) {
                    if (item.getName().contains(filterStr)) {
                        filterDateList.add(item);
                    }
                }
            } else {
                // An empty or null keyword keeps every customer, so the tag stage sees the whole
                // list.
                filterDateList.addAll(customerInfoBeanList);
            }

            //标签筛选
            List<CustomerInfoBean> filterChipList = new ArrayList<>();
            // When no tags are selected, the name-filtered list passes through unchanged.
            if (selectTagList != null && selectTagList.size() > 0) {
                for (int i = 0; i < filterDateList.size(); i++) {
                    CustomerInfoBean customerInfoBean = filterDateList.get(i);
                    ArrayList<CustomTagBean> customerTagList = customerInfoBean.getTagBeanList();
                    // A customer whose tag list is null is left out whenever any tag is selected.
                    if (customerTagList != null) {
                        int matchCount = 0;
                        for (CustomTagBean customTagBean : customerTagList) {
                            for (int j = 0; j < selectTagList.size(); j++) {
                                // Each pair of a customer tag and a selected tag with equal names
                                // adds one to matchCount.
                                if (customTagBean.getTagName().equals(selectTagList.get(j).getTagName())) {
                                    matchCount++;
                                }
                            }
                        }
                        // A customer is kept only when its matches reach the number of selected
                        // tags: with A and B selected, tags {A,B,C} give 2 and are kept, while
                        // {A,C} give 1 and are dropped.
                        if (matchCount == selectTagList.size()) {
                            filterChipList.add(filterDateList.get(i));
                        }
                    }
                }
            } else {
                filterChipList.addAll(filterDateList);
            }

            // Exactly one list is emitted and the stream then completes, so the observer gets one
            // onNext followed by onComplete.
            emitter.onNext(filterChipList);
            emitter.onComplete();
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CustomerInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription lets the caller cancel a search that is still
                        // running, for example when the screen closes.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<CustomerInfoBean> customerInfoBeans) {
                        // The keyword goes back with the result, so the view knows which search
                        // produced it.
                        ifViewAttached(mvpView -> mvpView.onSearchSuccess(filterStr, customerInfoBeans));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception thrown during filtering ends here: loading is stopped and
                        // a localized failure message is shown.
                        ifViewAttached(mvpView -> {
                            mvpView.stopLoading();
                            mvpView.onFailed(ResHelper.getString(R.string.search_customer_failed));
                        });
                    }

                    @Override
                    public void onComplete() {
                        ifViewAttached(CustomerContract.View::stopLoading);
                    }
                });
    }
}
