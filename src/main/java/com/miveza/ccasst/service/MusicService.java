/*
 * Plays an audio file given by path for a bound client and reports playback progress. A client
 * binds to get a MusicController, whose methods forward to the service's own. Playing resets the
 * single MediaPlayer and prepares it asynchronously. Once prepared, it starts playback and a timer
 * that sends duration and position to MineRecordActivity's static handler every 500 ms. On destroy
 * the timer is cancelled before the player is released.
 */
package com.miveza.ccasst.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.miveza.ccasst.module.mine.notify.MineRecordActivity;
import com.miveza.ccasst.port.MusicInterface;
import com.blankj.utilcode.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MusicService extends Service{
    /**
     * Created in onCreate and reused for every file; released only in onDestroy.
     */
    private MediaPlayer Player;
    private int duration;//文件播放长度
    private int currentPosition;//文件当前播放位置
    private Timer timer;
    private TimerTask timerTask;
    private boolean flag;

    @Override
    public IBinder onBind(Intent intent) {
        return new MusicController();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Player = new MediaPlayer();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled first so its task does not read the player after release.
        cancleTimer();
        Player.release();
        super.onDestroy();
    }

    public void play(final String path) {
        // reset returns the player to idle, so a new data source can be set after any earlier
        // file.
        Player.reset();
        try {
            LogUtils.i("path:"+path);
            Player.setDataSource(path);
            // Returns at once; playback and the progress timer begin in onPrepared.
            Player.prepareAsync();//异步准备
            Player.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){

                @Override
                public void onPrepared(MediaPlayer mp) {
                    Player.start();
                    // addTimer does nothing while a timer exists, so repeated plays share one
                    // progress timer.
                    addTimer();
                }
            });
        }catch(Exception e) {
            e.printStackTrace();
            LogUtils.i("Exception:"+e.toString());
        }
    }

    public void stop() {
        // Pauses rather than stops, so continueplay resumes from the same position.
        Player.pause();
    }

    public void stopPlayer(){
        Player.stop();
    }

    public void continueplay() {
        Player.start();
    }


    public void loop() {
        Player.setLooping(true);
    }

    public void seekto(int i) {
        // The position is in milliseconds, as MediaPlayer.seekTo expects.
        Player.seekTo(i);
    }


    private void cancleTimer(){
        // cancel() returns false if the task was already cancelled; otherwise the timer is torn
        // down, so the next addTimer creates a new one.
        if (timerTask != null && timerTask.cancel()) {
            timerTask.cancel();
            timer.cancel();
            timer = null;
        }
    }


    public void addTimer() {
        if(timer==null) {
            timer = new Timer();
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    // Runs on the Timer's own thread, and MineRecordActivity.handler must be set
                    // before the first tick.
                    duration = Player.getDuration();//文件播放长度
                    currentPosition = Player.getCurrentPosition();//文件当前播放位置
                    Message msg = MineRecordActivity.handler.obtainMessage();//通知主线程处理播放长度,位置
                    //保存一对数值，在handler中通过msg.getData()获得保存是数值
                    Bundle bundle = new Bundle();
                    bundle.putInt("duration", duration);
                    bundle.putInt("currentPosition", currentPosition);
                    msg.setData(bundle);
                    MineRecordActivity.handler.sendMessage(msg);
                }
            };
            // The first tick comes after 5 ms, then one every 500 ms.
            timer.schedule(timerTask, 5, 500);
        }
    }


    /**
     * Returned from onBind; each method calls the matching method of the enclosing service.
     */
    public class MusicController extends Binder implements MusicInterface {

        @Override
        public void play(String path) {
            MusicService.this.play(path);
        }

        @Override
        public void stop() {
            MusicService.this.stop();
        }

        @Override
        public void continueplay() {
            MusicService.this.continueplay();
        }

        @Override
        public void seekto(int i) {
            MusicService.this.seekto(i);
        }

        @Override
        public void stopPlayer() {
            MusicService.this.stopPlayer();
        }

        @Override
        public void cancleTimer(){
            MusicService.this.cancleTimer();
        }
        @Override
        public void loop() {
            MusicService.this.loop();
        }

    }

}
