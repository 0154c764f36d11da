package com.miveza.ccasst.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.blankj.utilcode.util.LogUtils;

/**
 * 功能说明：来电情景模式：响铃、振动。
 * The call screen picks what to start from the phone's ringer mode; the ringtone and the ringing
 * vibration repeat until stopRingsAndVibrator, which is safe to call when nothing is running.
 */
public class PhoneContextualModelUtils {

    /**
     * 来电振动节奏：停 0.5 秒，振 1 秒，反复
     */
    private static final long[] RING_VIBRATE_PATTERN = {500, 1000};

    /**
     * 网络差提示的单次振动时长（毫秒）
     */
    private static final long ONCE_VIBRATE_TIME = 500L;

    /**
     * Only the ringing player is kept, and it is null whenever no ringtone is playing.
     */
    private static MediaPlayer sRingPlayer;
    private static Vibrator sVibrator;
    /**
     * Whether the repeating ring vibration is on. A one-shot vibration replaces it, and stopping
     * the ringing then leaves that one-shot (e.g. the hang-up buzz) to run out.
     */
    private static boolean sRingVibrating;

    //防止实例化
    private PhoneContextualModelUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 播放系统默认来电铃声（循环）。A phone without a usable ringtone rings silently; the vibration,
     * if any, still runs.
     */
    public static synchronized void startAlarm(Context context) {
        // Stops any earlier ringtone first, so a second call never leaves a looping player that
        // nobody can reach.
        stopRing();
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // With no default ringtone URI, the phone rings silently.
        if (uri == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            // The application context keeps the player from holding the call screen.
            player.setDataSource(context.getApplicationContext(), uri);
            // Audio attributes exist from Lollipop; older versions pick the ring stream instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                player.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build());
            } else {
                player.setAudioStreamType(AudioManager.STREAM_RING);
            }
            player.setLooping(true);
            // Synchronous prepare, so start follows only once the source is ready.
            player.prepare();
            player.start();
            // Stored only after start succeeds. A failing player is released in the catch and
            // never kept.
            sRingPlayer = player;
        } catch (Exception e) {
            LogUtils.e("startAlarm: " + e.getMessage());
            player.release();
        }
    }

    /**
     * 来电振动（循环）
     */
    public static synchronized void startVibrate(Context context) {
        Vibrator vibrator = getVibrator(context);
        if (vibrator == null) {
            return;
        }
        // Cancels whatever is running, so the ring pattern replaces it instead of mixing with it.
        vibrator.cancel();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Repeat index 0 loops the whole pattern: 500 ms pause, then 1000 ms vibration, again
            // and again.
            vibrator.vibrate(VibrationEffect.createWaveform(RING_VIBRATE_PATTERN, 0));
        } else {
            vibrator.vibrate(RING_VIBRATE_PATTERN, 0);
        }
        sRingVibrating = true;
    }

    /**
     * 单次振动，如网络差提示
     */
    public static void startOnceVibrate(Context context) {
        // Not synchronized itself; the locking happens in setVibratorTime.
        setVibratorTime(context, ONCE_VIBRATE_TIME);
    }

    /**
     * 振动指定时长，如接通、挂断时的提示
     *
     * @param milliseconds 振动时长（毫秒）
     */
    public static synchronized void setVibratorTime(Context context, long milliseconds) {
        Vibrator vibrator = getVibrator(context);
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
        // The one-shot has replaced the ring pattern, so stopRingsAndVibrator will leave it to run
        // out.
        sRingVibrating = false;
    }

    /**
     * 停止响铃和振动
     */
    public static synchronized void stopRingsAndVibrator() {
        stopRing();
        // Cancels only a ring vibration, never a one-shot buzz still running.
        if (sVibrator != null && sRingVibrating) {
            sVibrator.cancel();
        }
        sRingVibrating = false;
    }

    private static void stopRing() {
        if (sRingPlayer != null) {
            try {
                // stop throws IllegalStateException in a state where it is not allowed. The player
                // is released and cleared all the same.
                sRingPlayer.stop();
            } catch (IllegalStateException e) {
                LogUtils.e("stopRing: " + e.getMessage());
            }
            sRingPlayer.release();
            sRingPlayer = null;
        }
    }

    /**
     * The vibrator is kept so that stopRingsAndVibrator, which has no context, can cancel it.
     */
    private static Vibrator getVibrator(Context context) {
        if (sVibrator == null) {
            // Cached from the application context, so it can be reached later without a context.
            sVibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        // A device without a vibrator gives null, and every vibration call becomes a no-op.
        if (sVibrator == null || !sVibrator.hasVibrator()) {
            return null;
        }
        return sVibrator;
    }
}
