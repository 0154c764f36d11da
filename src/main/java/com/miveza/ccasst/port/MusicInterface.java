/*
 * Declares audio playback controls: play from a path, resume, stop, seek, loop, stop the player
 * and cancel a timer.
 */
package com.miveza.ccasst.port;

public interface MusicInterface {

    /**
     *
     * @param path 音乐存放路径
     */
    void play(String path);

    void continueplay();

    void stop();

    void seekto(int proress);

    void loop();

    /**
     * 停止播放
     */
    void stopPlayer();
    void cancleTimer();


}
