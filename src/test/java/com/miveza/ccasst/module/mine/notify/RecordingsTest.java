/*
 * Records two calls through the app, one outgoing ended by the user and one incoming ended by the
 * far end, then checks the recordings screen: its rows with their lengths, playback to the end,
 * and deletion. recordAndHangUp starts recording on a connected call and hangs up after a
 * real-time wait. The resulting WAV files in the account's recorder folder are measured by millis
 * and found by recording, and the same lengths are given to Robolectric's media player so the
 * screen can show them. The call service is destroyed once both calls end, before the recordings
 * screen opens.
 */
package com.miveza.ccasst.module.mine.notify;

import android.app.Application;
import android.content.ComponentName;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.app.constants.APPConstant;
import com.miveza.ccasst.module.call.CallActivity;
import com.miveza.ccasst.module.call.CallTest;
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.service.CallService;
import com.miveza.ccasst.service.MusicService;
import com.miveza.ccasst.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.SipFarEnd;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static com.miveza.ccasst.TestApp.clickText;
import static com.miveza.ccasst.TestApp.shown;
import static com.miveza.ccasst.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {

    /**
     * Used to hand the player service's binder to the shadow application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The length a decoder would read from a WAV file's header: its data bytes over bytes a second. */
    private static int millis(File wav) {
        try {
            // WAV header fields are little-endian, so the buffer's byte order is set before
            // reading.
            ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
            // Offset 40 holds the data chunk's size and offset 28 the byte rate, as in a plain
            // 44-byte header. For example, 32000 bytes at 16000 a second give 32000 * 1000 / 16000
            // = 2000 ms; the 1000L keeps the product in long so it does not overflow int.
            return (int) (header.getInt(40) * 1000L / header.getInt(28));
        } catch (IOException e) {
            // A read failure fails the test.
            throw new AssertionError(e);
        }
    }

    private static File recording(File dir, String prefix) {
        for (File f : dir.listFiles()) {
            if (f.getName().startsWith(prefix)) {
                return f;
            }
        }
        // Reached when no file name starts with the prefix, which fails the test.
        throw new AssertionError("no recording " + prefix);
    }

    /** Records the connected call for the given time, then the user (or the caller) hangs up. */
    private static void recordAndHangUp(CallActivity call, int millis, Runnable hangUp) throws InterruptedException {
        waitUntil(() -> CallTest.connected(call));
        TestApp.click(call.findViewById(R.id.tv_record));
        // The record label turns into a timer at 00:00:00 once recording starts, so the sleep
        // below is measured from that point.
        waitUntil(() -> ((TextView) call.findViewById(R.id.tv_record)).getText().toString().equals("00:00:00"));
        // The recording's length follows this real-time sleep, which is why lengths are later
        // checked with >= rather than equality.
        Thread.sleep(millis);
        hangUp.run();
        // The call screen finishes once the call has ended.
        waitUntil(call::isFinishing);
    }

    @Test
    public void callsRecordedInTheAppAreListedWithTheirLengthsPlayedAndDeleted() throws InterruptedException {
        // A phone with its storage mounted (Robolectric's has none), where recordings are kept.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = TestApp.signIn();
        // Destroying this controller in finally stops the call service even if a call step fails.
        ServiceController<CallService> callService = TestApp.goOnline(main);
        try {
            CallActivity out = CallTest.dial(main, "13900001111");
            recordAndHangUp(out, 2000, () -> TestApp.click(out.findViewById(R.id.iv_hand_off)));
            // The returned id lets the far end hang up from its side later.
            int id = SipFarEnd.callIn("4000000001");
            CallActivity in = CallTest.ringing();
            // Answering on the ringing screen connects the incoming call.
            TestApp.click(in.findViewById(R.id.iv_hand_on));
            recordAndHangUp(in, 1000, () -> SipFarEnd.hangUp(id));
        } finally {
            callService.destroy();
        }
        // Recordings are kept per account under the recorder path.
        File dir = new File(APPConstant.getDiskCacheDir() + APPConstant.APP_RECORDER_PATH + TestApp.PHONE);
        // Robolectric's media player decodes nothing: it is told each file's length as a device reads it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            for (File f : dir.listFiles()) {
                // Each source the player receives is matched to a file in the folder, and an
                // unmatched source gets null.
                if (DataSource.toDataSource(f.getPath()).equals(source)) {
                    return new ShadowMediaPlayer.MediaInfo(millis(f), 0);
                }
            }
            return null;
        });
        // What the system hands the screen when it binds the player service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(null));

        clickText(main, "我的录音");
        MineRecordActivity records = TestApp.next(main, MineRecordActivity.class);
        View screen = records.getWindow().getDecorView();
        waitUntil(() -> shown(screen, "13900001111") != null);
        assertNotNull(shown(screen, "4000000001"));
        // Each file is as long as its recording (the time from 录音 to the hang-up).
        int outLength = millis(recording(dir, "Rec_13900001111_01_"));
        int inLength = millis(recording(dir, "Rec_4000000001_02_"));
        // Each recording is at least as long as its sleep, and the 1-second incoming one is
        // shorter than the 2-second outgoing one.
        assertTrue(outLength >= 2000 && inLength >= 1000 && inLength < outLength);
        // Rows show whole seconds by integer division, so 2150 ms shows as 2秒.
        assertNotNull(shown(screen, outLength / 1000 + "秒"));
        assertNotNull(shown(screen, inLength / 1000 + "秒"));
        // The incoming call's row is labelled 呼入录音.
        assertNotNull(shown(screen, "呼入录音"));

        clickText(records, "13900001111");
        // Tapping a row opens the player panel.
        assertTrue(records.findViewById(R.id.rl_record_play).isShown());
        SeekBar progress = records.findViewById(R.id.sb);
        // Advancing the main looper by 1.5 seconds moves playback, so the seek bar reaches at
        // least 1500.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        waitUntil(() -> progress.getProgress() >= 1500);
        // The total shows the full length, formatted by AppUtils.getTimeFromInt.
        assertEquals(AppUtils.getTimeFromInt(outLength), ((TextView) records.findViewById(R.id.tv_total)).getText().toString());
        // At the end the player closes.
        ShadowLooper.idleMainLooper(outLength, TimeUnit.MILLISECONDS);
        // The panel is hidden once playback completes.
        waitUntil(() -> !records.findViewById(R.id.rl_record_play).isShown());

        TestApp.click(records.findViewById(R.id.tv_commit));
        // tv_commit opens the delete screen.
        MineRecDelActivity edit = TestApp.next(records, MineRecDelActivity.class);
        TestApp.click(edit.findViewById(R.id.tv_rec_delete));
        // Deleting with nothing selected shows mine_rec_del_select_none and keeps both files.
        assertEquals(edit.getString(R.string.mine_rec_del_select_none), ShadowToast.getTextOfLatestToast());
        assertEquals(2, dir.listFiles().length);

        clickText(edit, "13900001111");
        // Selecting a row puts the count into the delete label.
        assertEquals("删除(1)", ((TextView) edit.findViewById(R.id.tv_rec_delete)).getText().toString());
        TestApp.click(edit.findViewById(R.id.tv_rec_delete));
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnPromptPositive));
        // Confirming removes only the selected file; the incoming recording remains.
        assertEquals(1, dir.listFiles().length);
        assertNotNull(recording(dir, "Rec_4000000001_02_"));
        assertNull(shown(edit.getWindow().getDecorView(), "13900001111"));
        // The recordings screen has reloaded from the folder.
        waitUntil(() -> shown(records.getWindow().getDecorView(), "13900001111") == null);
        assertNotNull(shown(records.getWindow().getDecorView(), "4000000001"));
    }
}
