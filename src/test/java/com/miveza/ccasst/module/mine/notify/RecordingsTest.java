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
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.service.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {

    private MainActivity main;
    private File outgoing;
    private File incoming;

    /**
     * A real 8 kHz mono 16-bit WAV of the given length in the recorder folder. Robolectric's media
     * player decodes nothing, so it is told the length a decoder would find.
     */
    private static File recording(String name, int millis) throws IOException {
        File dir = new File(APPConstant.getDiskCacheDir() + APPConstant.APP_RECORDER_PATH + TestApp.PHONE);
        dir.mkdirs();
        int samples = 8000 * millis / 1000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        File file = new File(dir, name);
        Files.write(file.toPath(), wav.array());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return file;
    }

    @Before
    public void recordingsOnThePhone() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = TestApp.signIn();
        outgoing = recording("Rec_13900001111_01_1765332000000.wav", 3000);
        incoming = recording("Rec_4000000001_02_1765418400000.wav", 1000);
        // What the system hands the screen when it binds the player service.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(null));
    }

    private MineRecordActivity openRecordings() {
        clickText(main, "我的录音");
        return TestApp.next(main, MineRecordActivity.class);
    }

    @Test
    public void theRecordingsInTheFolderAreListedAndOnePlaysWithProgress() {
        MineRecordActivity records = openRecordings();
        View screen = records.getWindow().getDecorView();
        waitUntil(() -> shown(screen, "13900001111") != null);
        assertNotNull(shown(screen, "4000000001"));
        assertNotNull(shown(screen, "3秒"));
        assertNotNull(shown(screen, "呼入录音"));

        clickText(records, "13900001111");
        assertTrue(records.findViewById(R.id.rl_record_play).isShown());
        assertEquals("13900001111", ((TextView) records.findViewById(R.id.tv_record_file_name)).getText().toString());
        SeekBar progress = records.findViewById(R.id.sb);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        waitUntil(() -> progress.getProgress() >= 1500);
        assertEquals(3000, progress.getMax());
        assertEquals("0:03", ((TextView) records.findViewById(R.id.tv_total)).getText().toString());

        // At the end the player closes.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        waitUntil(() -> !records.findViewById(R.id.rl_record_play).isShown());
    }

    @Test
    public void selectedRecordingsAreDeletedFromTheDiskAndNoneSelectedIsRefused() {
        MineRecordActivity records = openRecordings();
        TestApp.click(records.findViewById(R.id.tv_commit));
        MineRecDelActivity edit = TestApp.next(records, MineRecDelActivity.class);

        TestApp.click(edit.findViewById(R.id.tv_rec_delete));
        assertEquals(edit.getString(R.string.mine_rec_del_select_none), ShadowToast.getTextOfLatestToast());
        assertTrue(outgoing.exists() && incoming.exists());

        clickText(edit, "13900001111");
        assertEquals("删除(1)", ((TextView) edit.findViewById(R.id.tv_rec_delete)).getText().toString());
        TestApp.click(edit.findViewById(R.id.tv_rec_delete));
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnPromptPositive));

        assertFalse(outgoing.exists());
        assertTrue(incoming.exists());
        assertNull(shown(edit.getWindow().getDecorView(), "13900001111"));
        // The recordings screen has reloaded from the folder.
        waitUntil(() -> shown(records.getWindow().getDecorView(), "13900001111") == null);
        assertNotNull(shown(records.getWindow().getDecorView(), "4000000001"));
    }
}
