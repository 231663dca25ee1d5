/*
 * Checks that a home video chosen on SecMainActivity plays full screen in FullVideoActivity, and
 * that DPAD_RIGHT steps on to the home videos that follow it. The test waits for all four home
 * video tiles, clicks the second one, and then reads the title view inside the GSY player.
 */
package com.galmera.tv.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.galmera.tv.yd.ui.SecMainActivity;
import com.galmera.tv.yd.view.uiStandardGSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN, shadows = {ShadowPackageArchive.class, ShadowWindowFocus.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullVideoActivityTest {

    private Device device;

    @Before
    public void setUp() throws Exception {
        device = new Device();
        device.server.data.getJSONObject("version").put("version_code", "1");
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void playsTheChosenHomeVideoAndMovesToTheOthers() {
        SecMainActivity main = (SecMainActivity) device.open(new Intent(RuntimeEnvironment.getApplication(), SecMainActivity.class));
        // Waits up to 8000 ms for the grid and all four of its tiles, because getChildAt(1)
        // returns null until the children are laid out.
        assertTrue(device.until(() -> main.findViewById(R.id.hgv_video) != null
                && ((HorizontalGridView) main.findViewById(R.id.hgv_video)).getChildCount() == 4, 8000));
        ((HorizontalGridView) main.findViewById(R.id.hgv_video)).getChildAt(1).findViewById(R.id.rl_video).performClick();
        device.run(100);

        FullVideoActivity full = (FullVideoActivity) device.foreground();
        uiStandardGSYVideoPlayer player = full.findViewById(R.id.video_player);
        TextView title = player.findViewById(R.id.title);
        // The tile at index 1 is 非遗手艺人的一天.
        assertEquals("非遗手艺人的一天", title.getText().toString());
        // Playback is awaited separately from the title, which is already set when the activity
        // comes forward.
        assertTrue(device.until(() -> player.getGSYVideoManager().isPlaying(), 3000));

        device.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Each RIGHT changes the title at once; only after that does the test wait for the new
        // video to play.
        assertEquals("家乡美食探店", title.getText().toString());
        assertTrue(device.until(() -> player.getGSYVideoManager().isPlaying(), 3000));
        device.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("航拍冬日湿地", title.getText().toString());
    }
}
