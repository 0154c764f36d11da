/*
 * Watches Wi-Fi and mobile connectivity while started and turns each change into an EventBus event
 * carrying TYPE_WIFI, TYPE_MOBILE or TYPE_OFF. Any non-disconnected state on those networks also
 * resets the SIP registration marks, returning CallService.sSipRegisterState to -1, and tells the
 * SIP engine the network changed. The subscription is disposed in onDestroy.
 */
package com.miveza.ccasst.service;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.miveza.ccasst.event.NetWorkConnectedTypeEvent;
import com.miveza.ccasst.utils.UserUtils;
import com.github.pwittchen.reactivenetwork.library.rx2.ConnectivityPredicate;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.garvaren.sdk.union400;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class NetWorkService extends Service {

    /**
     * Codes carried by NetWorkConnectedTypeEvent; they are this class's own values, not
     * ConnectivityManager types.
     */
    public static final int TYPE_WIFI=1;
    public static final int TYPE_MOBILE=2;
    public static final int TYPE_OFF=3;
    private Disposable mSubscribe;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Changes are handled on a new thread, so the events are posted off the main thread.
        mSubscribe = ReactiveNetwork.observeNetworkConnectivity(getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .filter(ConnectivityPredicate.hasType(ConnectivityManager.TYPE_WIFI,ConnectivityManager.TYPE_MOBILE))
                .subscribe(connectivity -> {
                    // Only DISCONNECTED counts as off. Connecting and every other state take the
                    // reconnect branch.
                    if (NetworkInfo.State.DISCONNECTED.equals(connectivity.state())) {
                        EventBus.getDefault().post(new NetWorkConnectedTypeEvent(TYPE_OFF));
                    } else {
                        // 断网重连的处理：重置SIP注册标记、SIP设置网络变化接口
                        CallService.sSipRegisterState = -1;
                        UserUtils.getInstance().setSipRegister(false);
                        union400.uni_network_change();
                        // A state on a type other than Wi-Fi or mobile cannot reach here because
                        // of the filter, so one of the two events is posted.
                        if (ConnectivityManager.TYPE_WIFI==connectivity.type()) {
                            EventBus.getDefault().post(new NetWorkConnectedTypeEvent(TYPE_WIFI));
                        } else if (connectivity.type() == ConnectivityManager.TYPE_MOBILE) {
                            EventBus.getDefault().post(new NetWorkConnectedTypeEvent(TYPE_MOBILE));
                        }
                    }
                });
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (mSubscribe!=null) {
            mSubscribe.dispose();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
