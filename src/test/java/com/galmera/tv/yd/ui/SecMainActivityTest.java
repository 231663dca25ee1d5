/*
 * Checks the main screen's start-up work: the tab row built from the server's columns, with its
 * D-pad and BACK moves, the scan-to-login popup, and the version check. open sets the server's
 * version code before starting the screen, so each test chooses the update path by version: 1
 * starts no download, 2 ends at the installer and 3 ends at the browser. toTabRow and
 * openLoginPopup reach the login popup by key presses. decode and phoneScans then act as the phone
 * by reading the popup's QR code and posting the scan to the local test server.
 */
package com.galmera.tv.yd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.tv.yd.App;
import com.galmera.tv.yd.Device;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.ShadowPackageArchive;
import com.galmera.tv.yd.ShadowWindowFocus;
import com.galmera.tv.yd.service.MQTTService;
import com.galmera.tv.yd.service.UpdateService;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN, shadows = {ShadowPackageArchive.class, ShadowWindowFocus.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecMainActivityTest {

    private Device device;

    @Before
    public void setUp() throws Exception {
        device = new Device();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /** The main screen as the splash opens it, with the server reporting the given version. */
    private SecMainActivity open(String versionCode) {
        device.server.data.getJSONObject("version").put("version_code", versionCode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecMainActivity.class).putExtra("isCheckVersion", true);
        return (SecMainActivity) device.open(intent);
    }

    // Reads the labels of the tab row's current child views, so it is empty until the columns have
    // loaded.
    private static List<String> tabs(SecMainActivity main) {
        HorizontalGridView grid = main.findViewById(R.id.tab_grid);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            tabs.add(((TextView) grid.getChildAt(i).findViewById(R.id.tab_item_text)).getText().toString());
        }
        return tabs;
    }

    // First visible fragment of the activity, or null when none is visible.
    private static Fragment shown(SecMainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void tabsFollowTheColumnsAndTheDpadAndBackMoveAlongThem() {
        SecMainActivity main = open("1");
        // The five labels come from the server's columns in this order, and the home tab shows
        // first.
        assertTrue(device.until(() -> tabs(main).size() == 5, 5000));
        assertEquals("[首页, 本地新闻, 野果视频, 热点, 爆料]", tabs(main).toString());
        assertTrue(shown(main) instanceof SecHomeFragment);
        HorizontalGridView grid = toTabRow(main);

        // Two RIGHT presses from tab 0 select position 2, which shows a NewsListFragment.
        device.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        device.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        device.run(200);
        assertEquals(2, grid.getSelectedPosition());
        assertTrue(shown(main) instanceof NewsListFragment);

        // The first BACK returns to tab 0 instead of leaving. Only a BACK on the home tab closes
        // the activity.
        device.press(KeyEvent.KEYCODE_BACK);
        device.run(200);
        assertEquals(0, grid.getSelectedPosition());
        assertTrue(shown(main) instanceof SecHomeFragment);

        device.press(KeyEvent.KEYCODE_BACK);
        device.run(200);
        assertTrue(main.isDestroyed());
    }

    @Test
    public void aReplyWithoutStatus200LeavesTheTabRowEmpty() {
        // With an expired token the server does not answer with status 200, and after 1500 ms the
        // row must still be empty.
        App.getInstance().setToken("expired");
        SecMainActivity main = open("1");
        device.run(1500);
        assertEquals(0, tabs(main).size());
    }

    /** The home tab puts the focus on its live preview; UP goes back to the tab row. */
    private HorizontalGridView toTabRow(SecMainActivity main) {
        // Runs 500 ms so the home tab can place its focus, then presses UP only if the row does
        // not already hold the focus.
        HorizontalGridView grid = main.findViewById(R.id.tab_grid);
        device.run(500);
        if (!grid.hasFocus()) {
            device.press(KeyEvent.KEYCODE_DPAD_UP);
        }
        return grid;
    }

    private SecMainActivity openLoginPopup() {
        SecMainActivity main = open("1");
        assertTrue(device.until(() -> tabs(main).size() == 5, 5000));
        toTabRow(main);
        // From tab 0, four RIGHT presses reach tab 4 and the fifth leaves the row for the QR login
        // image, which CENTER opens.
        for (int i = 0; i < 5; i++) {
            device.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals(R.id.img_ewm_code, main.getCurrentFocus().getId());
        device.press(KeyEvent.KEYCODE_DPAD_CENTER);
        device.run(200);
        return main;
    }

    // Copies the bitmap's ARGB pixels into an int array for ZXing to binarize and read. It needs a
    // BitmapDrawable and throws when no code is found.
    private static String decode(Drawable drawable) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The phone's part: it scanned the code and logged the user in for the random code. */
    private static void phoneScans(String random, String userId) throws Exception {
        // Sends the random code and user id as a form body. setDoOutput makes HttpURLConnection
        // send a POST, and the reply must be 200.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8056/control/scanLogin").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("random=" + random + "&userId=" + userId).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void scanToLoginStoresTheTokenRestartsMqttAndCloses() throws Exception {
        openLoginPopup();
        ImageView code = device.topWindow().findViewById(R.id.img);
        assertTrue(device.until(() -> code.getDrawable() != null, 5000));
        // The code's URL must end with the app's random code and type login, and the phone reports
        // that same random code back.
        String url = decode(code.getDrawable());
        assertTrue(url, url.endsWith("&random=" + App.getOnlyCode() + "&type=login"));

        phoneScans(App.getOnlyCode(), "u42");

        // After the scan the app must start MQTTService, store user u42 with a non-empty token,
        // close the popup and use topic tv_u42 in the service.
        assertTrue(device.until(() -> device.service(MQTTService.class) != null, 5000));
        assertEquals("u42", App.getInstance().getAppUserId());
        assertTrue(com.galmera.tv.yd.utils.LoginKeyUtil.isLogin());
        assertTrue(App.getInstance().getToken().length() > 0);
        assertNull(device.topWindow().findViewById(R.id.btn_cancle));
        assertEquals("tv_u42", ((MQTTService) device.service(MQTTService.class)).TOPIC);
    }

    @Test
    public void backOnceWarnsAndTwiceClosesTheLoginPopup() {
        openLoginPopup();
        // The first BACK only shows a toast and keeps the popup open, and the second BACK closes
        // it.
        device.press(KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次退出扫码登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(device.topWindow().findViewById(R.id.btn_cancle));

        device.press(KeyEvent.KEYCODE_BACK);
        assertNull(device.topWindow().findViewById(R.id.btn_cancle));
    }

    @Test
    public void aNewerVersionIsDownloadedCheckedAndHandedToTheInstaller() {
        // Version 2 is newer, so a dialog offers 立即更新. RIGHT then CENTER presses the button the
        // focus reaches.
        open("2");
        assertTrue(device.until(() -> device.texts().contains("立即更新"), 10000));
        device.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        device.press(KeyEvent.KEYCODE_DPAD_CENTER);
        device.run(200);

        // Exactly one intent leaves the app. It is a VIEW of the package MIME type whose content
        // URI has the App.fileProvider authority.
        assertEquals(1, device.outside.size());
        Intent install = device.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(App.fileProvider, install.getData().getAuthority());
    }

    @Test
    public void aPackageThatTwiceFailsItsCheckIsLeftToTheBrowser() {
        // With version 3 the test expects no install. Instead one VIEW intent carries the
        // package's download address on the test server.
        open("3");
        assertTrue(device.until(() -> !device.outside.isEmpty(), 15000));
        assertEquals(Intent.ACTION_VIEW, device.outside.get(0).getAction());
        assertEquals("http://127.0.0.1:8056/files/update.apk", device.outside.get(0).getDataString());
    }

    @Test
    public void aVersionNotNewerStartsNoDownload() {
        // Version 1 is not newer, so after 2000 ms no UpdateService runs and no intent has left
        // the app.
        open("1");
        device.run(2000);
        assertNull(device.service(UpdateService.class));
        assertTrue(device.outside.isEmpty());
    }

    @Test
    public void theUpdateCheckRunsOnceBothStoragePermissionsAreGranted() {
        // With write storage denied, version 2 must not start UpdateService. Granting it and
        // delivering a result with both storage permissions granted must then start the service.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SecMainActivity main = open("2");
        device.run(1000);
        assertNull(device.service(UpdateService.class));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(555,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(device.until(() -> device.service(UpdateService.class) != null, 5000));
    }
}
