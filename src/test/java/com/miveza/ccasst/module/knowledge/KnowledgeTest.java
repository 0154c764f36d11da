/*
 * Drives the knowledge-base screens of a signed-in app against the test backend and checks both
 * what the screens show and what the server store records. Each test signs in, opens the knowledge
 * screen from the home page, and moves between screens through TestApp.next, which yields the
 * activity that the previous one started. Downloads go through startDownload, which grants storage
 * permissions and confirms the prompt. The results are then read from the folder built by
 * repositoryFile and from the enterprise's download counts and blobs in the server store.
 */
package com.miveza.ccasst.module.knowledge;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.app.constants.APPConstant;
import com.miveza.ccasst.module.knowledge.classify_file.ClassifyFileListActivity;
import com.miveza.ccasst.module.knowledge.file_download.FileDownloadActivity;
import com.miveza.ccasst.module.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import standin.BackendServer;

import static com.miveza.ccasst.TestApp.clickText;
import static com.miveza.ccasst.TestApp.shown;
import static com.miveza.ccasst.TestApp.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {

    /**
     * Set by signIn before each test; its store is both seeded and read back by the tests.
     */
    private BackendServer server;
    private MainActivity main;

    @Before
    public void signIn() {
        server = TestApp.backend();
        main = TestApp.signIn();
    }

    /** The knowledge base, opened from the home page's function grid. */
    private KnowledgeActivity openKnowledge() {
        clickText(main, "知识库");
        return TestApp.next(main, KnowledgeActivity.class);
    }

    /** The server's download counts of the seed enterprise. */
    @SuppressWarnings("unchecked")
    private Map<String, Integer> downloads() {
        // Counts are keyed by file id, such as "kf-0001", under "knowledge.downloads" in the
        // enterprise's data. The failed-download test expects a file that was never counted to
        // have no entry at all, so get gives null rather than zero.
        return (Map<String, Integer>) server.store().enterprise("E10001").data.get("knowledge.downloads");
    }

    /** Where the app keeps the file of the signed-in account. */
    private static File repositoryFile(String category, String name) {
        // The parts are joined with no separator between the repository path and the phone number;
        // the category and file name then follow as subfolders. For 产品手册 and 产品介绍.txt, the path
        // ends in TestApp.PHONE, then 产品手册, then 产品介绍.txt.
        return new File(APPConstant.getDiskCacheDir() + APPConstant.APP_KNOWLEDGE_REPOSITORY_PATH
                + TestApp.PHONE + File.separator + category + File.separator + name);
    }

    /** Taps the file in the category's list and confirms the download (twice on mobile data). */
    private FileDownloadActivity startDownload(ClassifyFileListActivity list, String fileName) {
        // Granted before the tap, because the file is written to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickText(list, fileName);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The prompt names the file with its .txt extension, while the list row shows the name
        // without it.
        assertEquals(fileName + ".txt", ((TextView) confirm.findViewById(R.id.tvPromptContent)).getText().toString());
        TestApp.click(confirm.findViewById(R.id.btnPromptPositive));
        // If confirming opened another dialog, that is the extra mobile-data prompt and it is
        // confirmed too. If no new dialog appeared, the latest dialog is still the first one and
        // nothing more is clicked.
        if (ShadowDialog.getLatestDialog() != confirm) {
            TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnPromptPositive));
        }
        // The download screen is started from the list, not from the knowledge screen.
        return TestApp.next(list, FileDownloadActivity.class);
    }

    @Test
    public void categoriesAndTheirFilesShowFromTheServer() {
        KnowledgeActivity knowledge = openKnowledge();
        // Each category row carries its item count from the server, and an empty category still
        // shows with 0.
        clickText(knowledge, "话术模板（1项）");
        assertNotNull(shown(knowledge.getWindow().getDecorView(), "规章制度（0项）"));
        clickText(knowledge, "产品手册（2项）");
        // Tapping a category with two items opens its own file list.
        ClassifyFileListActivity list = TestApp.next(knowledge, ClassifyFileListActivity.class);
        // The list loads asynchronously, so the test waits for one file before checking the
        // others.
        waitUntil(() -> shown(list.getWindow().getDecorView(), "资费说明") != null);
        assertNotNull(shown(list.getWindow().getDecorView(), "产品介绍"));
        // A file from the other category must not appear in this one.
        assertNull(shown(list.getWindow().getDecorView(), "售后服务话术"));
        // The list's title is the bare category name, without the count.
        assertEquals("产品手册", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aDownloadedFileIsKeptInTheRepositoryCountedAndOpened() throws IOException {
        // Mounted storage is needed for the app to save into the repository folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        KnowledgeActivity knowledge = openKnowledge();
        clickText(knowledge, "产品手册（2项）");
        ClassifyFileListActivity list = TestApp.next(knowledge, ClassifyFileListActivity.class);
        FileDownloadActivity download = startDownload(list, "产品介绍");

        TextView open = download.findViewById(R.id.btnOpen);
        // The open button appears only once the download has finished, so waiting on it marks
        // completion.
        waitUntil(open::isShown);
        File kept = repositoryFile("产品手册", "产品介绍.txt");
        @SuppressWarnings("unchecked")
        byte[] served = ((Map<String, byte[]>) server.store().enterprise("E10001").data.get("knowledge.blobs")).get("kf-0001");
        // The saved file must match, byte for byte, what the server holds for kf-0001, the id
        // behind 产品介绍.
        assertArrayEquals(served, Files.readAllBytes(kept.toPath()));
        assertEquals("100%", ((TextView) download.findViewById(R.id.tvProgress)).getText().toString());
        // The count reaches the server apart from the file transfer, so it is awaited rather than
        // asserted at once.
        waitUntil(() -> Integer.valueOf(1).equals(downloads().get("kf-0001")));
        // The list marks the row downloaded once it has reloaded.
        waitUntil(() -> shown(list.getWindow().getDecorView(), "已下载") != null);

        TestApp.click(open);
        // Tapping open hands the file to another app through an ACTION_VIEW intent typed as plain
        // text.
        Intent view = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void aFailedDownloadRemovesThePartialFileAndSaysSo() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The file's bytes are gone on the server: its address answers HTTP 500.
        ((Map<?, ?>) server.store().enterprise("E10001").data.get("knowledge.blobs")).remove("kf-0002");
        // What an interrupted earlier download left behind.
        File partial = repositoryFile("产品手册", "资费说明.txt");
        // The category folder must exist before the leftover bytes can be written.
        partial.getParentFile().mkdirs();
        // Any content will do, since only the file's existence is checked afterwards.
        Files.write(partial.toPath(), new byte[]{1, 2, 3});

        KnowledgeActivity knowledge = openKnowledge();
        clickText(knowledge, "产品手册（2项）");
        ClassifyFileListActivity list = TestApp.next(knowledge, ClassifyFileListActivity.class);
        FileDownloadActivity download = startDownload(list, "资费说明");

        // The failure is reported in a dialog, so the test searches the latest dialog's window for
        // the download_failed text.
        waitUntil(() -> shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                download.getString(R.string.download_failed)) != null);
        // The leftover at the same path must be gone after the failure, and no download is counted
        // for kf-0002.
        assertFalse(partial.exists());
        assertNull(downloads().get("kf-0002"));
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyState() {
        KnowledgeActivity knowledge = openKnowledge();
        // After this tap, files from every category are listed; 售后服务话术 appearing shows that the
        // list has loaded.
        clickText(knowledge, "文件");
        waitUntil(() -> shown(knowledge.getWindow().getDecorView(), "售后服务话术") != null);
        EditText search = knowledge.findViewById(R.id.et_seach_content);

        search.setText("合同");
        // The search runs when the keyboard's search action is sent after the text is set.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A term matching no file shows the empty-state text and hides the earlier results.
        waitUntil(() -> shown(knowledge.getWindow().getDecorView(), "没有找到相关文件") != null);
        assertNull(shown(knowledge.getWindow().getDecorView(), "售后服务话术"));

        // A term matching one file leaves only that file, and 产品介绍 from the other category drops
        // out.
        search.setText("话术");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> shown(knowledge.getWindow().getDecorView(), "售后服务话术") != null);
        assertNull(shown(knowledge.getWindow().getDecorView(), "产品介绍"));
    }
}
