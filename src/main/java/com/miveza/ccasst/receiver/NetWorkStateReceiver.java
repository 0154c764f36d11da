/*
 * Reports connectivity changes on the default EventBus as NetWorkConnectedTypeEvent codes. On each
 * broadcast it first checks, on API 21 and later, whether any network reports connected; if none
 * does, it posts TYPE_OFF at once. Otherwise, and always below API 21, checkNet subscribes to
 * ReactiveNetwork's connectivity stream filtered to wifi and mobile. A disconnected emission posts
 * TYPE_OFF and keeps listening. The first connected emission resets the shared SIP registration
 * state, calls union400, posts the wifi or mobile code and disposes the subscription.
 */
package com.miveza.ccasst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.miveza.ccasst.event.NetWorkConnectedTypeEvent;
import com.miveza.ccasst.service.CallService;
import com.miveza.ccasst.utils.UserUtils;
import com.elvishew.xlog.XLog;
import com.github.pwittchen.reactivenetwork.library.rx2.ConnectivityPredicate;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.garvaren.sdk.union400;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听网络状态的改变
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    /**
     * These codes are this class's own event values, not ConnectivityManager's type constants; for
     * example, ConnectivityManager.TYPE_WIFI is mapped to TYPE_WIFI (1) before posting.
     */
    public final static int TYPE_WIFI = 1;//wifi
    public final static int TYPE_MOBILE = 2;//移动网络
    public final static int TYPE_OFF = 3;    //无网络
    /**
     * Holds the subscription from the latest checkNet call; each call replaces it.
     */
    private Disposable mSubscribe;

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("网络状态发生变化");
        // Below API 21 getAllNetworks is not available, so this branch skips the any-network check
        // and goes straight to checkNet.
        if (android.os.Build.VERSION.SDK_INT < 21) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            checkNet(context);
        }else {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connMgr.getAllNetworks();
            StringBuilder netState = new StringBuilder();
            boolean success = false;
            // success turns true once any network's info is non-null and connected; an empty array
            // or all-null infos leave it false.
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo networkInfo = connMgr.getNetworkInfo(networks[i]);
                if (!success) {
                    if (networkInfo != null && networkInfo.isConnected()) {
                        success = true;
                    }
                }
            }
            if (success) {
                checkNet(context);
            }else {
                XLog.e( "无网络");
                // With no connected network the stream is never started, so TYPE_OFF is posted
                // directly.
                EventBus.getDefault().post(new NetWorkConnectedTypeEvent(TYPE_OFF));
            }
        }
    }

    private void checkNet(Context context) {
        // The application context is used so the stream does not hold the receiver's short-lived
        // context; the filter drops every connectivity type except wifi and mobile.
        mSubscribe = ReactiveNetwork.observeNetworkConnectivity(context.getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .filter(ConnectivityPredicate.hasType(ConnectivityManager.TYPE_WIFI,
                        ConnectivityManager.TYPE_MOBILE))
                .subscribe(connectivity -> {
                    // A disconnected emission does not dispose the subscription, so a later
                    // connected emission on the same stream is still handled.
                    if (NetworkInfo.State.DISCONNECTED.equals(connectivity.state())) {
                        EventBus.getDefault().post(new NetWorkConnectedTypeEvent(TYPE_OFF));
                    } else {
                        // Before the new network is announced, the SIP registration markers in
                        // CallService and UserUtils are reset to unregistered, and union400 is
                        // told of the change.
                        CallService.sSipRegisterState = -1;
                        UserUtils.getInstance().setSipRegister(false);
                        union400.uni_network_change();
                        if (ConnectivityManager.TYPE_WIFI == connectivity.type()) {
                            EventBus.getDefault().post(new NetWorkConnectedTypeEvent(TYPE_WIFI));
                        } else if (connectivity.type() == ConnectivityManager.TYPE_MOBILE) {
                            EventBus.getDefault().post(new NetWorkConnectedTypeEvent(TYPE_MOBILE));
                        }
                        // Disposing after the first connected emission makes each checkNet call
                        // report one connection; the null check covers an emission arriving before
                        // the assignment to mSubscribe has completed.
                        if (mSubscribe != null)
                            mSubscribe.dispose();
                    }

                });
    }
}
