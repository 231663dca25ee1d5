/*
 * Drives the full-screen live TV screen the way the home tab's video preview opens it:
 * SecMainActivity is opened, its preview is clicked, and the FullTvActivity that comes to the
 * front is checked. Remote keys sent through the shared Device bring the channel overlay in and
 * out. The tests read its two leanback grids, categories on the left and channels beside them, by
 * the text of each row's title. Stored preferences carry the recent-channel list from one opening
 * to the next, so the first test seeds that list, plays a channel, then reopens the screen to see
 * both entries.
 */
package com.galmera.tv.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v17.leanback.widget.VerticalGridView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galmera.tv.yd.ui.SecMainActivity;
import com.galmera.tv.yd.utils.PreferenceHelper;
import com.galmera.tv.yd.view.CustomVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN, shadows = {ShadowPackageArchive.class, ShadowWindowFocus.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullTvActivityTest {

    private Device device;

    @Before
    public void setUp() throws Exception {
        device = new Device();
        // Every test here sets the version entry's version_code to "1" before any screen opens;
        // the update-prompt tests in TvNewsActivityTest are the ones that leave it as served.
        device.server.data.getJSONObject("version").put("version_code", "1");
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed.
        device.stop();
    }

    /** Full-screen TV as the home tab's preview opens it. */
    private FullTvActivity openFromHome() {
        SecMainActivity main = (SecMainActivity) device.open(new Intent(RuntimeEnvironment.getApplication(), SecMainActivity.class));
        // The home layout fills in after the activity opens, so the test waits up to 5000 ms for
        // the preview view rather than clicking a view that may still be missing.
        assertTrue(device.until(() -> main.findViewById(R.id.layout_main_video) != null, 5000));
        main.findViewById(R.id.layout_main_video).performClick();
        // Gives the click 100 ms to start the next activity before foreground() is read; if
        // anything other than FullTvActivity is in front, the cast fails.
        device.run(100);
        return (FullTvActivity) device.foreground();
    }

    // Only attached children are read, in layout order, so the list holds the rows laid out on
    // screen rather than every item in the adapter.
    private static List<String> titles(VerticalGridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theOverlayListsChannelsAndEnterPlaysOneAndKeepsItAsRecent() {
        // a channel played on an earlier day
        PreferenceHelper.setParam("-100", "[{\"name\":\"本地生活\",\"playPath\":\"http://127.0.0.1:8056/files/live_local2.m3u8\",\"sort\":\"005\",\"createDate\":\"1000\"}]");
        FullTvActivity tv = openFromHome();
        CustomVideoView player = tv.findViewById(R.id.video_player);
        // The player starts on this stream even though a recent channel is already stored.
        assertEquals("http://stream.example:8091/live/xwzh.m3u8", shadowOf(player).getVideoPath());

        // LEFT opens the overlay; layout_back becoming visible below confirms it.
        device.press(KeyEvent.KEYCODE_DPAD_LEFT);
        VerticalGridView types = tv.findViewById(R.id.recy);
        VerticalGridView channels = tv.findViewById(R.id.recy_sec);
        // Waiting for three channel rows makes sure the default category's list has arrived before
        // titles are read.
        assertTrue(device.until(() -> channels.getChildCount() == 3, 5000));
        assertEquals(View.VISIBLE, tv.findViewById(R.id.layout_back).getVisibility());
        assertEquals("[最近频道, 热门频道, 收藏频道, 央视频道, 地方频道, 少儿频道]", titles(types).toString());
        assertEquals("[001 CCTV1, 002 CCTV2, 003 CCTV13]", titles(channels).toString());

        // The second row is 002 CCTV2, so its click switches the player to the cctv2 stream and
        // records it under the same "-100" preference key that was seeded above.
        channels.getChildAt(1).findViewById(R.id.rl_backgroud).performClick();
        assertEquals("http://127.0.0.1:8056/files/live_cctv2.m3u8", shadowOf(player).getVideoPath());
        assertTrue(PreferenceHelper.get("-100").contains("cctv2"));

        // The first BACK only hides the overlay; the second one finishes the activity.
        device.press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, tv.findViewById(R.id.layout_back).getVisibility());
        device.press(KeyEvent.KEYCODE_BACK);
        assertTrue(tv.isFinishing());

        device.run(200);
        FullTvActivity again = openFromHome();
        device.press(KeyEvent.KEYCODE_DPAD_LEFT);
        ((VerticalGridView) again.findViewById(R.id.recy)).setSelectedPosition(0);
        VerticalGridView recent = again.findViewById(R.id.recy_sec);
        // With position 0, 最近频道, selected, the recent list shows the channel just played and the
        // seeded 本地生活, with CCTV2 first.
        assertTrue(device.until(() -> titles(recent).toString().equals("[002 CCTV2, 005 本地生活]"), 3000));
    }

    @Test
    public void aCategoryWithoutChannelsShowsAnEmptyList() {
        FullTvActivity tv = openFromHome();
        device.press(KeyEvent.KEYCODE_DPAD_LEFT);
        VerticalGridView channels = tv.findViewById(R.id.recy_sec);
        // The default category has to fill first, so the zero count below comes from switching
        // category rather than from a grid that has not loaded yet.
        assertTrue(device.until(() -> channels.getChildCount() == 3, 5000));

        ((VerticalGridView) tv.findViewById(R.id.recy)).setSelectedPosition(5);
        device.run(500);
        assertEquals(0, channels.getChildCount());
    }
}
