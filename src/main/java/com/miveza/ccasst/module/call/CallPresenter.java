/*
 * Runs the call screen's background work: looking up where a number is registered, placing a call
 * through the SIP SDK, finding the caller among customers, local contacts and enterprise staff,
 * and starting a call recording. Each method starts its own RxJava chain and adds that chain's
 * Disposable to the CompositeDisposable the caller passes in, so the caller can cancel every
 * pending job at once. The presenter has no fields of its own. Account data comes from the
 * UserUtils singleton. Results go to the view only through ifViewAttached, so a result that
 * arrives after the view detaches is dropped.
 */
package com.miveza.ccasst.module.call;

import android.text.TextUtils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.app.constants.APPConstant;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.data.entity.EntContactBean;
import com.miveza.ccasst.data.entity.PhoneLocationInfoBean;
import com.miveza.ccasst.data.model.Contact;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.miveza.ccasst.helper.ContactsHelp;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.garvaren.sdk.union400;
import com.garvaren.sdkcb.UNISDKManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;
import java.util.TreeMap;

class CallPresenter extends MvpBasePresenter<CallContract.View> implements CallContract.Presenter {

    @Override
    public void getNumBelongingTo(final CompositeDisposable compositeDisposable, String phoneNum) {
        // The request carries one parameter, the number under "phone".
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("phone", phoneNum);
        ApiManager.getInstance().queryPhoneLocation(params, new MyObserver<BaseListBean<PhoneLocationInfoBean>>() {

            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(@NonNull BaseListBean<PhoneLocationInfoBean> bean) {
                // A null or empty result returns without calling the view, so the view keeps
                // whatever label it already shows.
                if (bean == null || bean.getList() == null || bean.getList().size() <= 0) {
                    return;
                }
                PhoneLocationInfoBean phoneBean = bean.getList().get(0);
                StringBuilder stringBuilder = new StringBuilder();
                // The province is printed once when it equals the city, otherwise as
                // "province·city". The carrier follows after a space. For example, province
                // "Guangdong", city "Shenzhen" and carrier "Mobile" give "Guangdong·Shenzhen
                // Mobile", while "Beijing", "Beijing" and "Unicom" give "Beijing Unicom".
                if (phoneBean.getProvince().equals(phoneBean.getCity())) {
                    stringBuilder.append(phoneBean.getProvince());
                } else {
                    stringBuilder.append(phoneBean.getProvince()).append("·").append(phoneBean.getCity());
                }
                stringBuilder.append(" ").append(phoneBean.getCarr());
                ifViewAttached(view -> view.onGetBelongingToSuccess(stringBuilder.toString()));
            }

            // On failure only MyObserver's default handling runs, and the view gets no callback,
            // so it must not wait for one.
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void callOut(final CompositeDisposable compositeDisposable, final String callNum) {

        // The server address and port are read from the current user before the chain starts. The
        // address is then resolved through NetworkUtils.getDomainAddress on the worker thread.
        final String domainAddress = UserUtils.getInstance().getSipService();
        final String port = UserUtils.getInstance().getSipServicePort();

        // The SDK calls run on a new thread, and the result is observed on the main thread.
        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            // 呼出前先将编码设置为g729
            union400.uni_codec_set_priority("G729", 136);
            // makeCall's return code goes to onCallOutSuccess unchanged, whatever its value, so
            // the view must interpret it.
            int ret = UNISDKManager.getUnisdkManager().makeCall(callNum, NetworkUtils.getDomainAddress(domainAddress), port);
            e.onNext(ret);
            e.onComplete();
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Integer ret) {
                        ifViewAttached(view -> view.onCallOutSuccess(ret));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // An exception in the SDK calls is only logged, and the view receives
                        // nothing.
                        LogUtils.e("e.toString() = " + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getCustomerInfo(final CompositeDisposable compositeDisposable, String callNum) {
        // An empty number returns without any view callback.
        if (TextUtils.isEmpty(callNum)) {
            return;
        }

        // A 400-number account that is not omni skips the lookup and reports null, the same
        // outcome as "no customer found".
        if (UserUtils.getInstance().is400Number() && !UserUtils.getInstance().isOmni()) {
            ifViewAttached(view -> view.onGetCustomerInfoSuccess(null));
            return;
        }

        TreeMap<String, Object> params = new TreeMap<>();
        params.put("phone", callNum);
        params.put("shortNum", UserUtils.getInstance().getShortNum());
        ApiManager.getInstance().loadCustomerList(params, new MyObserver<BaseListBean<CustomerInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(@NonNull BaseListBean<CustomerInfoBean> bean) {
                // Only the first matching customer is used. Its six phone fields are added to its
                // phone list through addPhone_list before it is handed to the view.
                if (bean.getList().size() > 0) {
                    CustomerInfoBean customerInfoBean = bean.getList().get(0);
                    customerInfoBean.addPhone_list(customerInfoBean.getPhone1());
                    customerInfoBean.addPhone_list(customerInfoBean.getPhone2());
                    customerInfoBean.addPhone_list(customerInfoBean.getPhone3());
                    customerInfoBean.addPhone_list(customerInfoBean.getPhone4());
                    customerInfoBean.addPhone_list(customerInfoBean.getPhone5());
                    customerInfoBean.addPhone_list(customerInfoBean.getPhone6());
                    ifViewAttached(view -> view.onGetCustomerInfoSuccess(customerInfoBean));
                } else {
                    ifViewAttached(view -> view.onGetCustomerInfoSuccess(null));
                }
            }

            @Override
            protected void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void searchLocalContactForPhone(final CompositeDisposable compositeDisposable, final String phone) {
        // The contact list is loaded on the io scheduler. Because observeOn comes before map, the
        // scan below runs on the main thread.
        ContactsHelp.getContactList(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(contacts -> {
                    for (Contact contact : contacts) {
                        // The match is a substring test, and the first contact in list order wins.
                        // For example, phone "1234" matches a cellPhone of "13812345678".
                        if (contact.cellPhone.contains(phone)) {
                            return contact;
                        }
                    }
                    // When nothing matches, the view gets an empty Contact rather than null. Null
                    // is sent only on error.
                    return new Contact();
                })
                .subscribe(new MyObserver<Contact>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Contact contact) {
                        ifViewAttached(view -> view.onGetLocalContactByPhoneSuccess(contact));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // Sending null on failure lets the view tell an error apart from the empty
                        // Contact that means "no match".
                        ifViewAttached(view -> view.onGetLocalContactByPhoneSuccess(null));
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * 开始录音
     *
     * @param recType 录音类型 1 或 2，对应文件名中的 01/02
     */
    @Override
    public void startRecord(final CompositeDisposable compositeDisposable, final int recType, final String phoneNum) {
        // Without external storage the view gets onFailed, and no file or recording is started.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ifViewAttached(view -> view.onFailed(ResHelper.getString(R.string.no_sdcard_rec)));
            return;
        }

        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            // 录音文件：Rec_号码_(01/02)_时间戳.wav
            String baseSavedFilePath = APPConstant.getDiskCacheDir() + APPConstant.APP_RECORDER_PATH + UserUtils.getInstance().getAccount() + File.separator;
            // 先创建文件路径
            File file = new File(baseSavedFilePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // 然后创建文件
            String fileName = "";
            // For example, recType 2 and phone "13800000000" give
            // "Rec_13800000000_02_<millis>.wav".
            if (recType == 1) {
                fileName = "Rec_" + phoneNum + "_01_" + new Date().getTime() + ".wav";
            } else if (recType == 2) {
                fileName = "Rec_" + phoneNum + "_02_" + new Date().getTime() + ".wav";
            }
            File recFile = new File(baseSavedFilePath + fileName);
            // The empty file is created before recordStart receives its path. An IOException from
            // this step or from mkdirs goes to onError, which reports save_record_failed.
            if (!recFile.exists()) {
                recFile.createNewFile();
            }
            // 启动录音
            int ret = UNISDKManager.getUnisdkManager().recordStart(baseSavedFilePath + fileName);
            e.onNext(ret);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        LogUtils.i("integer = " + integer);
                        ifViewAttached(view -> view.onStartRecordSuccess(integer));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ifViewAttached(view -> view.onFailed(ResHelper.getString(R.string.save_record_failed)));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void searchEntContactForPhone(final CompositeDisposable compositeDisposable, final String phone) {
        Observable<EntContactBean> entContactObservable = ApiManager.getInstance().loadEnterpriseObservable();
        // When ApiManager has no enterprise observable to return, the view is told "no staff"
        // (null) right away.
        if (entContactObservable == null) {
            ifViewAttached(view -> view.onGetEntContactByPhoneSuccess(null));
            return;
        }

        // With two subscribeOn calls, RxJava subscribes the source on the upstream one (io).
        // numberMatching therefore runs on the thread the source emits on, and the later newThread
        // does not move it.
        entContactObservable.subscribeOn(Schedulers.io())
                .map(entContactBean -> entContactBean.numberMatching(phone))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<EntContactBean.StaffBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull EntContactBean.StaffBean staffBean) {
                        ifViewAttached(view -> view.onGetEntContactByPhoneSuccess(staffBean));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // A failure goes to a separate callback, so the view can tell it apart
                        // from the null "not found" result sent above.
                        ifViewAttached(view -> view.onGetEntContactByPhoneFailed(e));
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }
}
