/*
 * Runs the main screen's background work. Each request method makes one ApiManager call and adds
 * its subscription to the caller's CompositeDisposable. The result goes to the attached view, to
 * UserUtils or SPUtils flags, or to a sticky EventBus post. A separate timer path raises scheduled
 * alerts: startAlert runs AlertTask once a minute on the Timer's thread, and AlertTask matches
 * cached plan entries against the current minute and posts each match to the caller's Handler as
 * message 10000. stopAlert ends that cycle and, given the same Handler, drops alerts still queued.
 */
package com.miveza.ccasst.module.main;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.miveza.ccasst.app.MyApplication;
import com.miveza.ccasst.base.BaseModel;
import com.miveza.ccasst.data.entity.IsOperatorBean;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.data.entity.ReaderInfoBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.entity.SetupStateBean;
import com.miveza.ccasst.data.model.NewApp;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.utils.SystemUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

class MainPresenter extends MvpBasePresenter<MainContract.View> implements MainContract.Presenter {

    /**
     * At most one task and one timer exist at a time. startAlert replaces the task and stopAlert
     * clears both, so a later startAlert builds a fresh Timer.
     */
    private TimerTask mTask;
    private Timer mTimer;

    /**
     * Minute precision is the form that plan times and the clock are compared in; format parses
     * the 19-character form with seconds before it is reduced to this one.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    @Override
    public void addUserPhoneType(CompositeDisposable compositeDisposable) {
        // The app version name is sent twice, alongside the account and the phone's system
        // version, brand and model; failures are only logged.
        final String account = UserUtils.getInstance().getAccount();
        ApiManager.getInstance().addUserPhoneType(account, "0", SystemUtils.getSystemVersion(), SystemUtils.getDeviceBrand(), SystemUtils.getSystemModel(), AppUtils.getVersionName(MyApplication.getInstance()), "unionwhite", "Android", "unionwhite", AppUtils.getVersionName(MyApplication.getInstance()), new MyObserver<BaseModel>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Handing the disposable to the caller lets it cancel the request along with its
                // other subscriptions.
                compositeDisposable.add(disposable);
            }

            @Override
            protected void onError(ApiException e) {
                LogUtils.i(e.message);
            }
        });
    }

    @Override
    public void searchIsOperator(CompositeDisposable compositeDisposable) {
        TreeMap<String, Object> map = new TreeMap<>();
        ApiManager.getInstance().searchIsOperator(map, new MyObserver<IsOperatorBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void onNext(IsOperatorBean operator) {
                UserUtils.getInstance().setOperatorId(operator.getUuid());
                // Omni is true only when the seat role is exactly "0"; any other role clears it,
                // and so does an error.
                UserUtils.getInstance().setOmni("0".equals(operator.getSeatRole()));
                // Posted sticky so subscribers that register later still receive the latest
                // operator.
                EventBus.getDefault().postSticky(operator);
            }

            @Override
            protected void onError(ApiException e) {
                LogUtils.i(e.message);
                UserUtils.getInstance().setOmni(false);
            }
        });
    }

    @Override
    public void loadUserSetupStatus(CompositeDisposable compositeDisposable) {
        TreeMap<String, Object> map = new TreeMap<>();
        ApiManager.getInstance().loadSetupStatus(map, new MyObserver<SetupStateBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void onNext(SetupStateBean bean) {
                // The view is told first and the settings are stored after; with no view attached
                // the store still happens.
                ifViewAttached(view -> view.startCallService(bean));
                UserUtils.getInstance().saveUserSettingStatus(bean);
            }

            @Override
            protected void onError(ApiException e) {
                LogUtils.i(e.message);
                // A "422" result stops here with no view call; any other error starts the call
                // service with a null bean, which the view must accept.
                if (null != e.result && e.result.equals("422")) {
                    return;
                }
                ifViewAttached(view -> view.startCallService(null));
            }
        });
    }

    @Override
    public void checkVersionUpdate(CompositeDisposable compositeDisposable) {
        TreeMap<String, Object> map = new TreeMap<>();
        ApiManager.getInstance().about(map, new MyObserver<NewApp>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void onNext(NewApp newApp) {
                ifViewAttached(view -> view.onLoadVersionUpdateSuccess(newApp));
            }

            @Override
            protected void onError(ApiException e) {
                LogUtils.i(e.message);
                // A failed check clears the update flag that MineFragment reads to show its red
                // dot.
                SPUtils.getInstance().put("appIsNew", false);
            }
        });
    }

    @Override
    public void searchReaderInfo(CompositeDisposable compositeDisposable) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("shortregister", UserUtils.getInstance().getAccount());
        ApiManager.getInstance().searchReaderInfo(map, new MyObserver<ReaderInfoBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void onNext(ReaderInfoBean bean) {
                // The flag is set on success and on failure alike, so it ends true whichever way
                // the request ends.
                SPUtils.getInstance().put("notifyIsRead", true);
                ifViewAttached(view -> view.onSearchReaderInfoSuccess(bean));
            }

            @Override
            protected void onError(ApiException e) {
                LogUtils.i(e.message);
                SPUtils.getInstance().put("notifyIsRead", true);
            }
        });
    }

    @Override
    public void refreshAppPushId(CompositeDisposable compositeDisposable, String id) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("pushid", id);
        // The device type sent is the brand stored earlier under "device_brand", not one read from
        // SystemUtils here.
        map.put("deviceType", SPUtils.getInstance().getString("device_brand"));
        ApiManager.getInstance().refreshAppPushId(map, new MyObserver<Result>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                compositeDisposable.add(disposable);
            }
        });
    }

    @Override
    public void startAlert(Handler handler) {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // Cancelling the old task first keeps repeated calls from stacking alerts on the shared
        // timer.
        if (mTask != null) mTask.cancel();
        mTask = new AlertTask(handler);
        // Delay to the next whole minute: at second 45, s is 15, so the first run comes 15000 ms
        // later at second 0 and then every 60000 ms; at second 0, s is 60 and the first run waits
        // a full minute.
        int s = 60 - Calendar.getInstance().get(Calendar.SECOND);
        mTimer.scheduleAtFixedRate(mTask, s * 1000, 1000 * 60);
    }

    @Override
    public void stopAlert(Handler handler) {
        if (null != mTask) {
            mTask.cancel();
            mTask = null;
        }
        if (null != mTimer) {
            // A cancelled Timer cannot schedule again, which is why the field is nulled for
            // startAlert to recreate it.
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
        }
        if (null != handler) {
            // Removes alerts already queued but not yet handled, so none arrive after stopping.
            handler.removeMessages(10000);
        }
    }

    /**
     * Runs on the Timer's background thread, so it only reads the cache and hands matches to the
     * Handler instead of touching views.
     */
    private class AlertTask extends TimerTask {
        private final Handler handler;

        AlertTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // No alerts fire while a call is flagged; a skipped minute is not checked again later,
            // because each run only compares the current minute.
            if (SPUtils.getInstance().getBoolean("isCalling", false)) {
                return;
            }
            ArrayList<Serializable> linkPlanInfoBeanList = null;
            try {
                // Any failure reading the cache, including a stored value of another type, yields
                // an empty list and so no alerts this minute.
                linkPlanInfoBeanList = (ArrayList<Serializable>) CacheDiskUtils.getInstance().getSerializable("CACHE_LINK_PLAN");
            } catch (Exception e) {
                e.printStackTrace();
                linkPlanInfoBeanList = new ArrayList<>();
            }

            if (null != linkPlanInfoBeanList && linkPlanInfoBeanList.size() > 0) {

                String currentTime = formatter.format(System.currentTimeMillis());
                for (int j = 0; j < linkPlanInfoBeanList.size(); j++) {

                    String execTimeString = ((LinkPlanInfoBean) linkPlanInfoBeanList.get(j)).getPushtime();
                    try {
                        if (TextUtils.isEmpty(execTimeString)) {
                            continue;
                        } else {
                            // A 19-character time carries seconds and is reduced to minutes; other
                            // lengths are compared as they are, so only 16-character minute
                            // strings can match.
                            if (execTimeString.length() == 19) { // yyyy-MM-dd HH:mm:ss
                                Date date = format.parse(execTimeString);
                                execTimeString = formatter.format(date);
                            }
                            // Exact string equality means an entry fires only during the minute it
                            // names, and each matching entry sends its own message carrying that
                            // entry.
                            if (execTimeString.equals(currentTime)) {
                                Message m = new Message();
                                m.what = 10000;
                                m.obj = linkPlanInfoBeanList.get(j);
                                handler.sendMessage(m);
                            }
                        }
                    } catch (ParseException e) {
                        // A malformed time skips only that entry, and the loop goes on with the
                        // rest.
                        e.printStackTrace();
                    }
                }
                CacheDiskUtils.getInstance().put("CACHE_LINK_PLAN", linkPlanInfoBeanList);
            }
        }
    }
}
