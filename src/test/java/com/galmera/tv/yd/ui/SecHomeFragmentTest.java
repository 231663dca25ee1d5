/*
 * Exercises the home tab of the main screen for a logged-in user. setUp opens SecMainActivity and
 * waits until the video row has 4 items and the hot list 5. Each test then clicks or presses keys
 * and checks which activity is in front or which overlay fragment is visible. video() and hot()
 * look the rows up again on every call, and shown() returns the first visible fragment, or null.
 */
package com.galmera.tv.yd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmera.tv.yd.App;
import com.galmera.tv.yd.Device;
import com.galmera.tv.yd.FullTvActivity;
import com.galmera.tv.yd.FullVideoActivity;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.ShadowPackageArchive;
import com.galmera.tv.yd.ShadowWindowFocus;
import com.galmera.tv.yd.TvServiceActivity;
import com.galmera.tv.yd.bean.tvBean.ListContentBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN, shadows = {ShadowPackageArchive.class, ShadowWindowFocus.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecHomeFragmentTest {

    private Device device;
    private SecMainActivity main;

    @Before
    public void setUp() throws Exception {
        device = new Device();
        // Version 1 starts no download, so no update prompt covers the home tab.
        device.server.data.getJSONObject("version").put("version_code", "1");
        App.getInstance().setToken(device.server.login("u1"));
        main = (SecMainActivity) device.open(new Intent(RuntimeEnvironment.getApplication(), SecMainActivity.class));
        // The 8000 ms limit covers both rows' replies. video() is null-checked first because it
        // can be called before the home layout has its views.
        assertTrue(device.until(() -> video() != null && video().getChildCount() == 4 && hot().getChildCount() == 5, 8000));
    }

    @After
    public void tearDown() {
        device.stop();
    }

    private HorizontalGridView video() {
        return main.findViewById(R.id.hgv_video);
    }

    private VerticalGridView hot() {
        return main.findViewById(R.id.hgv_hot);
    }

    private Fragment shown() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void previewPlaysAndSwitchesStreamAndTheNoticeShowsWeatherAndFollows() {
        // The preview starts on the first live stream, and the change button moves it to the next.
        // Both are checked through the path stored by the VideoView shadow.
        VideoView preview = main.findViewById(R.id.video_main);
        assertEquals("http://stream.example:8091/live/xwzh.m3u8", shadowOf(preview).getVideoPath());
        main.findViewById(R.id.mChangeTvImg).performClick();
        assertEquals("http://stream.example:8091/live/shzx.m3u8", shadowOf(preview).getVideoPath());

        // The notice must carry the weather text. Clicking it opens NewsListActivity named 我的关注
        // with a list of two items in its data extra.
        assertTrue(device.until(() -> device.texts().contains("天气:晴 最低温度:3°c 最高温度:12°c 风向:北风"), 5000));
        main.findViewById(R.id.vtv_notice).performClick();
        device.run(100);
        assertTrue(device.foreground() instanceof NewsListActivity);
        assertEquals("我的关注", device.foreground().getIntent().getStringExtra("name"));
        assertEquals(2, ((List<?>) device.foreground().getIntent().getSerializableExtra("data")).size());
    }

    @Test
    public void backFromFullScreenTvTheNoticesScrollOn() {
        TextView notice = main.findViewById(R.id.vtv_notice);
        assertTrue(device.until(() -> notice.getText().toString().startsWith("天气"), 5000));
        // After the full-screen TV activity closes, the notice text must change within 9000 ms, so
        // its scrolling has resumed on return.
        main.findViewById(R.id.layout_main_video).performClick();
        device.run(100);
        assertTrue(device.foreground() instanceof FullTvActivity);
        device.foreground().finish();
        device.run(200);
        String shown = notice.getText().toString();
        assertTrue(device.until(() -> !shown.equals(notice.getText().toString()), 9000));
    }

    @Test
    public void enterOnAHotItemOpensTheNewsOverlayAndOnAnAdvertItsPage() {
        // Focusing hot row 1 and pressing centre opens NewsListFragment as an overlay on column 3,
        // with index 1 in selectPosition.
        hot().getChildAt(1).findViewById(R.id.rl_backgroud).requestFocus();
        device.press(KeyEvent.KEYCODE_DPAD_CENTER);
        device.run(200);
        Fragment overlay = shown();
        assertTrue(overlay instanceof NewsListFragment);
        assertEquals("3", overlay.getArguments().getString("param1"));
        assertEquals(1, overlay.getArguments().getInt("selectPosition"));

        // BACK closes the overlay. Hot row 3 is an advert and opens its page in
        // FileDetailsActivity.
        device.press(KeyEvent.KEYCODE_BACK);
        device.run(200);
        hot().getChildAt(3).findViewById(R.id.rl_backgroud).performClick();
        device.run(100);
        assertTrue(device.foreground() instanceof FileDetailsActivity);
        assertEquals("http://127.0.0.1:8056/pages/ad.html", device.foreground().getIntent().getStringExtra("path"));
    }

    @Test
    public void enterOnAVideoPlaysItFullScreenAndOnMoreSwitchesToTheVideoTab() {
        // Video row 3 does not play. It switches the main screen to tab 2, the video tab.
        video().getChildAt(3).findViewById(R.id.rl_video).performClick();
        device.run(200);
        HorizontalGridView tabs = main.findViewById(R.id.tab_grid);
        assertEquals(2, tabs.getSelectedPosition());

        // Back on tab 0, video row 1 plays full screen and passes its bean, id v2, in the rows
        // extra.
        tabs.setSelectedPosition(0);
        device.run(300);
        video().getChildAt(1).findViewById(R.id.rl_video).performClick();
        device.run(100);
        assertTrue(device.foreground() instanceof FullVideoActivity);
        assertEquals("v2", ((ListContentBean) device.foreground().getIntent().getSerializableExtra("rows")).getId());
    }

    @Test
    public void baoliaoOpensItsOverlayAndServiceTheServiceScreen() {
        // 爆料 opens an overlay on column 33, and BACK must close it before 服务 opens
        // TvServiceActivity.
        main.findViewById(R.id.tv_baoliao).performClick();
        device.run(200);
        assertEquals("33", shown().getArguments().getString("param1"));

        device.press(KeyEvent.KEYCODE_BACK);
        device.run(200);
        main.findViewById(R.id.tv_service).performClick();
        device.run(100);
        assertTrue(device.foreground() instanceof TvServiceActivity);
    }
}
