package com.miveza.ccasst.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

/**
 * 功能说明：拨号按键音。
 * The dial pad plays DTMF tones on the DTMF stream, like the system dialer; during a call the
 * digit the SIP engine reports is played on the voice-call stream. Both follow the "key_sound"
 * setting (按键音, on by default).
 */
public class KeySoundUtil {

    /**
     * 按键音时长（毫秒）
     */
    private static final int TONE_LENGTH_MS = 150;

    /**
     * 按键音音量（相对于流音量的百分比）
     */
    private static final int TONE_RELATIVE_VOLUME = 80;

    /**
     * The tone generators are created lazily and shared; the lock keeps the dial pad's creation in
     * initToneGeneratorLock and its use in playTone from racing.
     */
    private static final Object mToneGeneratorLock = new Object();
    /**
     * Dial-pad generator. It is created only by initToneGeneratorLock and stays null until then,
     * or after a failed creation.
     */
    private static ToneGenerator mToneGenerator;
    /**
     * In-call generator, created on the first reported digit.
     */
    private static ToneGenerator mCallingToneGenerator;

    //防止实例化
    private KeySoundUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 初始化拨号盘的按键音发生器。A device that cannot give a tone generator leaves it null, and the
     * keys then stay silent.
     */
    public static void initToneGeneratorLock() {
        synchronized (mToneGeneratorLock) {
            if (mToneGenerator == null) {
                try {
                    // The constructor throws a RuntimeException when the audio system cannot
                    // supply a tone generator.
                    mToneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, TONE_RELATIVE_VOLUME);
                } catch (RuntimeException e) {
                    LogUtils.e("initToneGeneratorLock: " + e.getMessage());
                    mToneGenerator = null;
                }
            }
        }
    }

    /**
     * 拨号盘按键音。Silent when the setting is off or the phone's ringer is silent or vibrate-only,
     * and for characters that have no DTMF tone (',', '+', ';').
     *
     * @param key 按键字符 0-9、*、#
     */
    public static void playTone(Context context, char key) {
        // A missing setting counts as on.
        if (!SPUtils.getInstance().getBoolean("key_sound", true)) {
            return;
        }
        int tone = getTone(key);
        if (tone == -1) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Without an AudioManager the ringer mode is unknown, and the tone plays.
        if (audioManager != null) {
            int ringerMode = audioManager.getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                return;
            }
        }
        synchronized (mToneGeneratorLock) {
            // playTone never creates the generator, so the keys are silent until
            // initToneGeneratorLock has run.
            if (mToneGenerator == null) {
                LogUtils.i("playTone: mToneGenerator == null, tone: " + tone);
                return;
            }
            mToneGenerator.startTone(tone, TONE_LENGTH_MS);
        }
    }

    /**
     * 通话中的按键音：SIP 引擎上报的 DTMF 按键在通话声道上播放，不受情景模式影响。
     *
     * @param key 按键字符 0-9、*、#
     */
    public static void playToneForCalling(Context context, char key) {
        if (!SPUtils.getInstance().getBoolean("key_sound", true)) {
            return;
        }
        int tone = getTone(key);
        if (tone == -1) {
            return;
        }
        synchronized (mToneGeneratorLock) {
            if (mCallingToneGenerator == null) {
                try {
                    // Created under the lock. A failure is not cached, so the next digit tries
                    // again.
                    mCallingToneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, TONE_RELATIVE_VOLUME);
                } catch (RuntimeException e) {
                    LogUtils.e("playToneForCalling: " + e.getMessage());
                    return;
                }
            }
            mCallingToneGenerator.startTone(tone, TONE_LENGTH_MS);
        }
    }

    /**
     * 按键字符对应的 DTMF 音，没有对应的音时返回 -1
     */
    private static int getTone(char key) {
        switch (key) {
            case '0':
                return ToneGenerator.TONE_DTMF_0;
            case '1':
                return ToneGenerator.TONE_DTMF_1;
            case '2':
                return ToneGenerator.TONE_DTMF_2;
            case '3':
                return ToneGenerator.TONE_DTMF_3;
            case '4':
                return ToneGenerator.TONE_DTMF_4;
            case '5':
                return ToneGenerator.TONE_DTMF_5;
            case '6':
                return ToneGenerator.TONE_DTMF_6;
            case '7':
                return ToneGenerator.TONE_DTMF_7;
            case '8':
                return ToneGenerator.TONE_DTMF_8;
            case '9':
                return ToneGenerator.TONE_DTMF_9;
            case '*':
                // S is the star tone and P the pound tone.
                return ToneGenerator.TONE_DTMF_S;
            case '#':
                return ToneGenerator.TONE_DTMF_P;
            default:
                // None of the DTMF constants is -1, so it can mark "no tone".
                return -1;
        }
    }
}
