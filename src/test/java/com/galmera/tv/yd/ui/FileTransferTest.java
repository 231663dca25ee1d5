/*
 * Covers the file-transfer screen and the push channel behind it, for a user "u1" logged in on the
 * stub server. setUp stores that user's token and id on App and opens SecMainActivity, which
 * openTransfer() then uses to launch NewsListActivity in upload mode. grid() finds the visible
 * child page of MyUploadFileFragment. files() and first() read that page's grid and return -1 or
 * "" while it is not built, so polls keep going. The tests check that the list refreshes by
 * itself, that a document is downloaded once and then reopened from disk, that a name leaving the
 * download folder is refused, that a silent MQTT broker does not hold up the service start, and
 * that a phone upload pushed to the TV opens FileDetailsActivity.
 */
package com.galmera.tv.yd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galmera.tv.yd.App;
import com.galmera.tv.yd.Device;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.ShadowPackageArchive;
import com.galmera.tv.yd.ShadowWindowFocus;
import com.galmera.tv.yd.service.MQTTService;
import com.galmera.tv.yd.utils.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN, shadows = {ShadowPackageArchive.class, ShadowWindowFocus.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileTransferTest {

    private Device device;
    private SecMainActivity main;

    @Before
    public void setUp() throws Exception {
        device = new Device();
        device.server.data.getJSONObject("version").put("version_code", "1");
        App.getInstance().setToken(device.server.login("u1"));
        App.getInstance().setAppUserId("u1");
        main = (SecMainActivity) device.open(new Intent(RuntimeEnvironment.getApplication(), SecMainActivity.class));
    }

    @After
    public void tearDown() {
        device.stop();
    }

    // The 300 ms run lets the new activity reach the foreground before the cast; any other
    // activity in front fails with ClassCastException.
    private NewsListActivity openTransfer() {
        NewsListActivity.getInstancen(main, "", "文件传屏", NewsListActivity.CallName.UpLoadFile);
        device.run(300);
        return (NewsListActivity) device.foreground();
    }

    private static VerticalGridView grid(NewsListActivity transfer) {
        // Relies on the activity's first fragment being MyUploadFileFragment and searches only its
        // visible child, the selected category; returns null when no child is visible.
        for (Fragment fragment : ((MyUploadFileFragment) transfer.getSupportFragmentManager().getFragments().get(0))
                .getChildFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getView().findViewById(R.id.grid_right);
            }
        }
        return null;
    }

    private static int files(NewsListActivity transfer) {
        VerticalGridView grid = grid(transfer);
        return grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }

    private static String first(NewsListActivity transfer) {
        VerticalGridView grid = grid(transfer);
        return grid == null || grid.getChildCount() == 0 ? ""
                : ((android.widget.TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
    }

    /** The phone's part: a file uploaded for the user, which the server pushes to the TV. */
    private static void phoneUploads(String userId, int type, String name, String path) throws Exception {
        // Posts a form body to the stub server's upload endpoint, as a phone would. Only the name
        // is URL-encoded, so the user id and path must already be form-safe.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8056/control/upload").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("userId=" + userId + "&type=" + type + "&name=" + URLEncoder.encode(name, "UTF-8") + "&path=" + path)
                    .getBytes(StandardCharsets.UTF_8));
        }
        // A 200 response only confirms the stub took the upload; the push to the TV is checked by
        // the caller.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void eachCategoryShowsTheUploadedFilesAndRefreshesByItself() throws Exception {
        NewsListActivity transfer = openTransfer();
        assertTrue(device.until(() -> files(transfer) == 1, 5000));

        JSONObject another = new JSONObject();
        another.put("type", 1);
        another.put("name", "旅行.mp4");
        another.put("path", "/files/trip.mp4");
        another.put("coverPicPath", "/files/cover3.png");
        // The entry is added on the server side only, without touching the screen, so reaching two
        // files within 8 s shows the grid reloads on its own.
        device.server.data.getJSONObject("uploads").getJSONArray("u1").add(another);
        assertTrue(device.until(() -> files(transfer) == 2, 8000));
    }

    @Test
    public void aDocumentIsDownloadedThenOpenedAndOpensAtOnceTheNextTime() {
        NewsListActivity transfer = openTransfer();
        MyUploadFileFragment upload = (MyUploadFileFragment) transfer.getSupportFragmentManager().getFragments().get(0);
        // Position 3 selects the category whose first entry is the "通知.pdf" document.
        upload.setSelectPosition(3);
        assertTrue(device.until(() -> first(transfer).equals("通知.pdf"), 5000));
        grid(transfer).getChildAt(0).findViewById(R.id.layout).performClick();

        // The download is expected in the YdTvDownLoad folder of external storage, under the
        // upload's name.
        File document = new File(Environment.getExternalStorageDirectory(), "/YdTvDownLoad/通知.pdf");
        // device.outside fills with intents meant for other apps; the first one must be the
        // ACTION_VIEW for the downloaded file, and the file must exist by then.
        assertTrue(device.until(() -> !device.outside.isEmpty(), 5000));
        assertTrue(document.exists());
        assertEquals(Intent.ACTION_VIEW, device.outside.get(0).getAction());

        grid(transfer).getChildAt(0).findViewById(R.id.layout).performClick();
        device.run(100);
        // The second click adds a second intent within 100 ms, because the file is already on
        // disk.
        assertEquals(2, device.outside.size());
    }

    @Test
    public void aDocumentNameLeavingTheDownloadFolderIsNotDownloaded() {
        JSONObject bad = new JSONObject();
        bad.put("type", 4);
        bad.put("name", "../escape.pdf");
        bad.put("path", "/files/notice.pdf");
        // Replaces the fourth upload entry with one whose name climbs out of the download folder
        // with "../".
        device.server.data.getJSONObject("uploads").getJSONArray("u1").set(3, bad);
        NewsListActivity transfer = openTransfer();
        ((MyUploadFileFragment) transfer.getSupportFragmentManager().getFragments().get(0)).setSelectPosition(3);
        assertTrue(device.until(() -> first(transfer).equals("../escape.pdf"), 5000));
        grid(transfer).getChildAt(0).findViewById(R.id.layout).performClick();
        device.run(1000);
        // Nothing may be written one level up, at the root of external storage, and no open intent
        // may go out.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "escape.pdf").exists());
        assertTrue(device.outside.isEmpty());
    }

    @Test
    public void aBrokerThatDoesNotAnswerHoldsUpNoScreen() throws Exception {
        // it takes the connection but never answers, and goes away after 4 s
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Closes the socket after 4 s, so the hung connection ends only after the 3 s limit below
        // has been checked.
        new Thread(() -> {
            try {
                Thread.sleep(4000);
                silent.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        // Points the broker address at the socket that accepts connections but never answers.
        CacheManager.getInstance().saveNewByPageFlag("mqttBroker", "tcp://127.0.0.1:" + silent.getLocalPort());
        long start = System.currentTimeMillis();
        App.getInstance().StartMQTTService();
        assertTrue(device.until(() -> device.service(MQTTService.class) != null, 3000));
        // The service must start within 3 s even though the broker would hold the connection for 4
        // s.
        assertTrue(System.currentTimeMillis() - start < 3000);
    }

    @Test
    public void aFilePushedFromThePhoneOpensOnTheTv() throws Exception {
        App.getInstance().StartMQTTService();
        assertTrue(device.until(() -> device.service(MQTTService.class) != null, 3000));
        // the service connects and subscribes in the background
        device.run(1000);

        // An upload of type 3 with a png path must arrive as PlayType.Img, with the path prefixed
        // by the stub server's base URL.
        phoneUploads("u1", 3, "新照片.png", "/files/photo_c2.png");
        assertTrue(device.until(() -> device.foreground() instanceof FileDetailsActivity, 5000));
        assertEquals(FileDetailsActivity.PlayType.Img, device.foreground().getIntent().getSerializableExtra("type"));
        assertEquals("http://127.0.0.1:8056/files/photo_c2.png", device.foreground().getIntent().getStringExtra("path"));
        assertEquals(View.VISIBLE, device.foreground().findViewById(R.id.img_banner).getVisibility());
    }
}
