/*
 * Pauses other music playback while this service runs and lets it resume when the service stops.
 * Each start requests permanent audio focus on the music stream. If music is already playing, it
 * broadcasts a pause command and records that it did so. On destroy it sends the toggle-pause
 * command only if it had paused music, then releases focus with the same listener object. For that
 * release to match, onCreate must have run before any start.
 */
package com.miveza.ccasst.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;

public class CallMusicService extends Service {
    private final String TAG = getClass().getSimpleName();

    private AudioManager mAm = null;
    /**
     * Created in onCreate. The same instance must reach abandonAudioFocus so that the request made
     * in onStartCommand is the one released.
     */
    private MyOnAudioFocusChangeListener mListener = null;
    /**
     * Set once this service has broadcast a pause and never cleared in this class, so any later
     * destroy sends toggle-pause.
     */
    private boolean mPausedMusic = false;
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(TAG +"CallMusicService-----Create");
        mAm = (AudioManager) this.getApplicationContext().getSystemService(AUDIO_SERVICE);
        mListener = new MyOnAudioFocusChangeListener();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = -1;
        result = mAm.requestAudioFocus(mListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        // The music check and pause run whether or not focus was granted, so music is paused even
        // when the request fails.
        boolean vIsActive = mAm.isMusicActive();
        LogUtils.i(TAG + "vIsActive:" + vIsActive);
        if (vIsActive) {
            pauseMusic();
            mPausedMusic = true;
        }
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            LogUtils.i(TAG + "requestAudioFocus successfully.");
        } else {
            Log.e(TAG, "requestAudioFocus failed.");
        }
        // If the process is killed, the system restarts the service with the last intent, which
        // requests focus and checks for music again.
        return START_REDELIVER_INTENT;
    }

    @SuppressWarnings("unused")
    private class MyOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        /**
         * Only logs the change; losing focus neither resumes music nor releases anything here.
         */
        public void onAudioFocusChange(int focusChange) {
            LogUtils.i(TAG +"focusChange="+focusChange);
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.i(TAG +"onDestroy");
        // This sends togglepause, not play, so it is sent only when this service paused music.
        if (mPausedMusic) {
            continueMusic();
        }
        mAm.abandonAudioFocus(mListener);
    }

    private void pauseMusic() {
        Intent intent = new Intent();
        intent.setAction("com.android.music.musicservicecommand.pause");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
    }

    private void continueMusic() {
        Intent intent = new Intent();
        intent.setAction("com.android.music.musicservicecommand.togglepause");
        intent.putExtra("command", "togglepause");
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
