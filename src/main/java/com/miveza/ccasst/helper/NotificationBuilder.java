/*
 * Builds a notification for a given id. On Android O and later it first creates the notification
 * channel if none exists, naming and describing it by whether the id is the call id or the network
 * id. Both ids share one channel id, so whichever build runs first names the channel and later
 * builds reuse it unchanged. The notification itself has the same network-check title and text for
 * every id.
 */
package com.miveza.ccasst.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.miveza.ccasst.R;

public class NotificationBuilder
{
    public static final String NOTIFICATION_CHANNEL_ID = "com.miveza.ccasst.CHANNEL_ID";
    public static final int    NOTIFICATION_CALL_ID    = 54880;
    public static final int    NOTIFICATION_NET_ID     = 54881;
    /**
     * Selects which channel to create; any value other than the two constants creates none.
     */
    private       int   NOTIFICATION_ID;


    private final Context                mContext;
    private final NotificationManager    mNotificationManager;
    public NotificationBuilder(Context context,int id)
    {
        mContext = context;
        NOTIFICATION_ID = id;
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Notification buildNotification()
    {
        if (shouldCreateChannel())
        {
            if (NOTIFICATION_ID == NOTIFICATION_CALL_ID)
            {
                //创建通话
                createCallChannel();
            } else if (NOTIFICATION_ID == NOTIFICATION_NET_ID)
            {
                //创建网络
                createNetChannel();
            }
        }

        // The channel id is passed on every version; below O, NotificationCompat ignores it.
        final android.support.v4.app.NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);

        // setOnlyAlertOnce makes repeated notify calls with this notification sound or vibrate
        // only the first time.
        notificationBuilder
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setContentTitle("网络检测")
                .setContentText("监测当前的网络状态")
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        return notificationBuilder.build();
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private boolean channelExists()
    {
        // getNotificationChannel returns null when no channel with that id has been created yet.
        return mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) != null;
    }

    private boolean shouldCreateChannel()
    {
        // The version check runs first, so channelExists is never called below Android O.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                !channelExists();
    }

    /**
     * 创建通话通知
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private void createCallChannel()
    {
        // IMPORTANCE_LOW shows the notification without a sound.
        final NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                "通话服务", NotificationManager.IMPORTANCE_LOW);

        notificationChannel.setDescription("当前通话情况");
        mNotificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * 创建网络通知
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private void createNetChannel()
    {
        // Same channel id as the call channel, so only the name and description differ.
        final NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                "网络监测", NotificationManager.IMPORTANCE_LOW);

        notificationChannel.setDescription("当前网络状况监测");
        mNotificationManager.createNotificationChannel(notificationChannel);
    }
}
