package com.miveza.ccasst.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

/**
 * 功能说明：通话声音工具类：免提/听筒切换，通话、铃声、媒体音量调节。
 * The volume keys are taken over by the call and recording screens, so each adjustment names the
 * stream it changes and shows the system volume bar.
 */
public class PhoneCallingUtils {

    private static PhoneCallingUtils instance;

    private AudioManager audioManager;

    private PhoneCallingUtils() {
        // The application context keeps this long-lived singleton from holding an Activity.
        audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Double-checked lazy singleton; the field is not volatile.
     */
    public static PhoneCallingUtils getInstance() {
        if (instance == null) {
            synchronized (PhoneCallingUtils.class) {
                if (instance == null) {
                    instance = new PhoneCallingUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 切换外放（true）/听筒（false）。As in AudioModeManger: the speaker goes with the normal mode,
     * the earpiece with the communication mode (in-call mode before Lollipop).
     */
    public void setAudioManagerSpeak(boolean isSpeak) {
        // Without an audio service, routing is left unchanged.
        if (audioManager == null) {
            return;
        }
        LogUtils.i("setAudioManagerSpeak: " + isSpeak);
        if (isSpeak) {
            // The speaker is used in the normal mode, as in AudioModeManger.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
            // The mode is switched before the speaker is turned off, so the earpiece is used under
            // the call-type mode.
            audioManager.setSpeakerphoneOn(false);
        }
    }

    /**
     * 通话音量减小
     */
    public void setCallingDown() {
        // STREAM_VOICE_CALL changes the in-call volume even while the volume keys are taken over.
        adjustVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER);
    }

    /**
     * 通话音量增大
     */
    public void setCallingUP() {
        adjustVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE);
    }

    /**
     * 来电铃声音量减小
     */
    public void setRingDown() {
        adjustVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER);
    }

    /**
     * 来电铃声音量增大
     */
    public void setRingUP() {
        adjustVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE);
    }

    /**
     * 媒体音量减小（录音播放）
     */
    public void setMediaDown() {
        adjustVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER);
    }

    /**
     * 媒体音量增大（录音播放）
     */
    public void setMediaUP() {
        adjustVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE);
    }

    private void adjustVolume(int streamType, int direction) {
        if (audioManager == null) {
            return;
        }
        // Moves one step on that stream only and shows the system volume bar. At the minimum or
        // maximum the level stays put.
        audioManager.adjustStreamVolume(streamType, direction, AudioManager.FLAG_SHOW_UI);
    }
}
