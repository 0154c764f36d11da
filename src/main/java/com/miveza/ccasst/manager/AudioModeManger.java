/*
 * Switches audio output between loudspeaker and earpiece from proximity sensor readings. A far
 * reading selects speaker mode; a near reading selects earpiece mode and acquires a proximity wake
 * lock that turns the screen off. It is a process-wide singleton. register must run before
 * readings arrive, because it fetches the audio, sensor and power services and creates the wake
 * lock; unregister stops the sensor listener and releases the lock. An optional listener is told
 * of each switch.
 */
package com.miveza.ccasst.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;

import com.miveza.ccasst.app.MyApplication;

public class AudioModeManger {
    private Sensor mProximiny;
    private PowerManager.WakeLock localWakeLock;
    private SensorManager sensorManager;
    private AudioManager audioManager;
    private onSpeakerListener mOnSpeakerListener;
    private AudioModeManger() {
    }

    private static AudioModeManger instance;

    /**
     * Creates the single instance lazily, with a synchronized second check so concurrent first
     * calls still create only one.
     */
    public static AudioModeManger getInstance() {
        if (instance == null) {
            synchronized (AudioModeManger.class) {
                if(instance == null){
                    instance = new AudioModeManger();
                }
            }
        }
        return instance;
    }


    /**
     * Null is ignored, so once a listener is set it cannot be cleared through this method.
     */
    public void setOnSpeakerListener(onSpeakerListener mOnSpeakerListener) {
        if (mOnSpeakerListener != null) {
            this.mOnSpeakerListener = mOnSpeakerListener;
        }

    }

    public void register() {
        audioManager = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) MyApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);

        // mDistanceSensorListener is assigned when the object is built, so in practice only the
        // sensor manager check decides whether the listener is registered.
        if (sensorManager != null && mDistanceSensorListener != null) {
            mProximiny = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(mDistanceSensorListener,
                    mProximiny,
                    SensorManager.SENSOR_DELAY_NORMAL);

        }

        PowerManager localPowerManager = (PowerManager) MyApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        if (localPowerManager != null) {
            // The wake lock is only created here; onSensorChanged acquires it when something is
            // near.
            localWakeLock = localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
        }

    }

    public void unregister() {
        if(sensorManager != null && mDistanceSensorListener != null){
            sensorManager.unregisterListener(mDistanceSensorListener);
        }
        if (sensorManager != null) {
            localWakeLock.setReferenceCounted(false);
            localWakeLock.release();
        }

    }


    /**
     * Uses audioManager, mProximiny and localWakeLock, all set by register, so it depends on
     * register having run first.
     */
    private SensorEventListener mDistanceSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            // A reading at or above the sensor's maximum range counts as far and selects the
            // speaker; anything below counts as near.
            if (values[0] >= mProximiny.getMaximumRange()) { //外放
                setSpeakerPhoneOn(true);
                if (mOnSpeakerListener != null) {
                    mOnSpeakerListener.onSpeakerChanged(true);
                }
                if (localWakeLock.isHeld()) {
                    localWakeLock.setReferenceCounted(false);
                    localWakeLock.release();
                }
            } else { //听筒
                setSpeakerPhoneOn(false);
                if (mOnSpeakerListener != null) {
                    mOnSpeakerListener.onSpeakerChanged(false);
                }
                if (!localWakeLock.isHeld()) {
                    // The timeout of 10 * 60 * 1000 ms, or 10 minutes, bounds how long the screen
                    // stays off if no far reading follows.
                    localWakeLock.acquire(10 * 60 * 1000L);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * 切换外放（true）/听筒（false）
     */
    private void setSpeakerPhoneOn(boolean on) {
        // Speaker mode sets the music volume to its current value, so only the routing and mode
        // change. Earpiece mode raises the voice-call stream to its maximum.
        if (on) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                    0);
        } else {
            audioManager.setSpeakerphoneOn(false);
            // From Lollipop on, MODE_IN_COMMUNICATION is used, and MODE_IN_CALL before it. Both
            // branches set the voice-call volume to its maximum.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        0);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        0);
            }

        }
    }

    /**
     * Receives true when switching to the speaker and false when switching to the earpiece. It is
     * called on every sensor event, not only when the output changes.
     */
    public interface onSpeakerListener {
        void onSpeakerChanged(boolean isOn);
    }
}
