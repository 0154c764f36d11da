/*
 * Builds the dialer's searchable phone list and filters it by typed digits. mergerContactsData
 * first asks for the contacts permission. It then zips the customer and directory requests, plus
 * device contacts when permitted, into one flat list. The list holds one entry per phone number,
 * tagged by source (2 customer, 1 device, 0 from mergerUTreeContacts), and is sorted with
 * PinyinComparator. The view receives it through onMergerContactsSuccess and later passes it back
 * to searchContacts, which returns the matches through onSearchContactsSuccess. Both pipelines
 * work off the main thread, deliver on it, and register their subscription in the caller's
 * CompositeDisposable.
 */
package com.miveza.ccasst.module.dial;

import android.text.TextUtils;

import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.data.entity.EntContactBean;
import com.miveza.ccasst.data.model.Contact;
import com.miveza.ccasst.data.model.DialLikeSearchResult;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.helper.ContactsHelp;
import com.miveza.ccasst.port.PinyinComparator;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class DialPresenter extends MvpBasePresenter<DialContract.View> implements DialContract.Presenter {

    /**
     * Both permission outcomes lead to the same merge; a denial only leaves out device contacts,
     * so the dialer still gets customer and directory numbers.
     */
    @Override
    public void mergerContactsData(CompositeDisposable compositeDisposable) {
        PermissionUtils.permission("android.permission.READ_CONTACTS").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                mergerContactsData(compositeDisposable, true);
            }

            @Override
            public void onDenied() {
                mergerContactsData(compositeDisposable, false);
            }
        }).request();
    }

    /**
     * Picks a pipeline by which sources are non-null: map when only customers remain, zip over two
     * or three sources otherwise. zip builds a list only once every source has emitted, so the
     * slowest request decides when the view is updated.
     */
    private void mergerContactsData(CompositeDisposable compositeDisposable, boolean isReadLocalContacts) {
        Observable<ArrayList<Contact>> contactObservable = null;

        // Stays null when permission was denied, which steers the branch choice below.
        if (isReadLocalContacts) {
            contactObservable = ContactsHelp.getContactList(false);
        }
        Observable<BaseListBean<CustomerInfoBean>> customerObservable = ApiManager.getInstance().loadCustomerObservable();
        Observable<EntContactBean> utreeObservable = ApiManager.getInstance().loadEnterpriseObservable();
        Observable<List<DialLikeSearchResult>> mergerObservable;
        // The enterprise observable is assigned from a call just above, so this branch and the
        // next run only if that call returns null.
        if (null == contactObservable && null == utreeObservable) {
            mergerObservable = customerObservable.map(baseListBean -> {
                List<DialLikeSearchResult> dialLikeSearchResults = new ArrayList<>();
                mergerCustomerContacts(baseListBean, dialLikeSearchResults);
                Collections.sort(dialLikeSearchResults, new PinyinComparator());
                return dialLikeSearchResults;
            });

        } else if (null == contactObservable) {
            mergerObservable = Observable.zip(customerObservable, utreeObservable, (customerList, enterpriseList) -> {
                List<DialLikeSearchResult> dialLikeSearchResults = new ArrayList<>();
                mergerUTreeContacts(enterpriseList, dialLikeSearchResults);
                mergerCustomerContacts(customerList, dialLikeSearchResults);
                Collections.sort(dialLikeSearchResults, new PinyinComparator());
                return dialLikeSearchResults;
            });

        } else if (null == utreeObservable) {
            mergerObservable = Observable.zip(customerObservable, contactObservable, (customerList, localList) -> {
                List<DialLikeSearchResult> dialLikeSearchResults = new ArrayList<>();
                mergerLocalContacts(localList, dialLikeSearchResults);
                mergerCustomerContacts(customerList, dialLikeSearchResults);
                Collections.sort(dialLikeSearchResults, new PinyinComparator());
                return dialLikeSearchResults;
            });

        } else {
            mergerObservable = Observable.zip(customerObservable, utreeObservable, contactObservable, (customerList, enterpriseList, localList) -> {
                List<DialLikeSearchResult> dialLikeSearchResults = new ArrayList<>();
                mergerUTreeContacts(enterpriseList, dialLikeSearchResults);
                mergerLocalContacts(localList, dialLikeSearchResults);
                mergerCustomerContacts(customerList, dialLikeSearchResults);
                Collections.sort(dialLikeSearchResults, new PinyinComparator());
                return dialLikeSearchResults;
            });
        }

        // An error from any source ends the whole chain and is only logged, so the view keeps
        // whatever list it already had.
        mergerObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DialLikeSearchResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding to the caller's container lets it cancel the requests when the
                        // screen goes away.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<DialLikeSearchResult> dialLikeSearchResults) {
                        // ifViewAttached drops the result if the view detached while the requests
                        // were running.
                        ifViewAttached(view -> view.onMergerContactsSuccess(dialLikeSearchResults));
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Rebuilds each customer's phone_list from phone1 to phone6, then adds one type-2 entry per
     * number, each carrying its bean. A null or empty response adds nothing.
     */
    private void mergerCustomerContacts(BaseListBean<CustomerInfoBean> customerList, List<DialLikeSearchResult> dialLikeSearchResults) {
        List<CustomerInfoBean> customerInfoBeans = new ArrayList<>();
        if (customerList != null && customerList.getList() != null && customerList.getList().size() > 0) {
            List<CustomerInfoBean> list = customerList.getList();
            for (int i = 0; i < list.size(); i++) {
                CustomerInfoBean customerInfoBean = list.get(i);
                // Clearing first keeps numbers from doubling when the same beans are merged again.
                if (customerInfoBean.getPhone_list() != null) {
                    customerInfoBean.getPhone_list().clear();
                }
                customerInfoBean.addPhone_list(customerInfoBean.getPhone1());
                customerInfoBean.addPhone_list(customerInfoBean.getPhone2());
                customerInfoBean.addPhone_list(customerInfoBean.getPhone3());
                customerInfoBean.addPhone_list(customerInfoBean.getPhone4());
                customerInfoBean.addPhone_list(customerInfoBean.getPhone5());
                customerInfoBean.addPhone_list(customerInfoBean.getPhone6());
            }
            customerInfoBeans.addAll(list);
        }
        for (CustomerInfoBean customerInfoBean : customerInfoBeans) {
            for (String phoneNo : customerInfoBean.getPhone_list()) {
                dialLikeSearchResults.add(new DialLikeSearchResult(customerInfoBean.getName(), phoneNo, 2, null, null, customerInfoBean));
            }
        }
    }

    /**
     * Adds one type-1 entry per cell phone number of each device contact, each carrying its
     * Contact.
     */
    private void mergerLocalContacts(ArrayList<Contact> contacts, List<DialLikeSearchResult> dialLikeSearchResults) {
        for (Contact contact : contacts) {
            for (String phone : contact.cellPhone) {
                dialLikeSearchResults.add(new DialLikeSearchResult(contact.name, phone, 1, null, contact, null));
            }
        }
    }

    /**
     * Walks every leaf of the tree and adds type-0 entries. It adds one per comma-separated phone
     * number, so "123,456" gives two, plus one each for a non-empty 800 number and a non-empty
     * short number. A null tree adds nothing.
     */
    private void mergerUTreeContacts(EntContactBean contacts, List<DialLikeSearchResult> dialLikeSearchResults) {
        if (contacts != null) {
            List<EntContactBean> allLeafList = contacts.getAllLeafList(new ArrayList<>());
            for (EntContactBean leaf : allLeafList) {
                String contactName = leaf.getName();
                String phoneNos = leaf.getStaffMdl().getPhoneNo();
                // split always returns at least one element, so an empty phone string still yields
                // one entry with an empty number.
                List<String> phoneArray = Arrays.asList(phoneNos.split(","));
                for (String phoneNo : phoneArray) {
                    dialLikeSearchResults.add(new DialLikeSearchResult(contactName, phoneNo, 0, leaf, null, null));
                }
                String number800 = leaf.getStaffMdl().getNumber800();
                if (!TextUtils.isEmpty(number800)) {
                    dialLikeSearchResults.add(new DialLikeSearchResult(contactName, number800, 0, leaf, null, null));
                }
                String shortNo = leaf.getStaffMdl().getShortNo();
                if (!TextUtils.isEmpty(shortNo)) {
                    dialLikeSearchResults.add(new DialLikeSearchResult(contactName, shortNo, 0, leaf, null, null));
                }
            }
        }
    }

    /**
     * Filters the merged list by phone substring on a new thread. Only keys that start with a
     * digit, '/' or '+' can match. An empty or null key, another key, or a null list emits an
     * empty list, and that empty list still reaches the view.
     */
    @Override
    public void searchContacts(CompositeDisposable compositeDisposable, List<DialLikeSearchResult> dialLikeSearchResults, String searchKey) {
        Observable.create((ObservableOnSubscribe<List<DialLikeSearchResult>>) e -> {
            List<DialLikeSearchResult> matchDialLikeSearchResults = new ArrayList<>();
            if (!TextUtils.isEmpty(searchKey) && dialLikeSearchResults != null)
                for (DialLikeSearchResult dialLikeSearchResult : dialLikeSearchResults) {
                    // matches needs the whole key to fit, but the trailing .* accepts any rest, so
                    // only the first character is tested: "+86" and "13a" pass, "a13" does not.
                    if (searchKey.matches("^([0-9]|[/+]).*")) {
                        if (dialLikeSearchResult.getPhoneNo().contains(searchKey)) {
                            matchDialLikeSearchResults.add(dialLikeSearchResult);
                        }
                    }
                }
            e.onNext(matchDialLikeSearchResults);
            e.onComplete();
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DialLikeSearchResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<DialLikeSearchResult> dialLikeSearchResults) {
                        // The key is passed back with the matches, so the view receives the query
                        // they belong to.
                        ifViewAttached(view -> view.onSearchContactsSuccess(searchKey, dialLikeSearchResults));
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
