/*
 * Exercises HomeMainActivity and NoticeDialog on the simulated TV. open() writes the server's
 * version_code, launches home and returns once the menu shows four entries and the hot list shows
 * at least one row. The long test starts the screens reachable from home, finishing each one and
 * running the loop so home is back in front before the next click, and then confirms the exit
 * prompt. The other tests check that leaving within three seconds starts no video and that version
 * "2" starts UpdateService. The last test checks the notice dialog's texts, its default OK label
 * and its focus moves.
 */
package com.galmera.tv.yd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.VerticalGridView;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmera.tv.yd.App;
import com.galmera.tv.yd.Device;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.ShadowPackageArchive;
import com.galmera.tv.yd.ShadowWindowFocus;
import com.galmera.tv.yd.TvServiceActivity;
import com.galmera.tv.yd.service.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN, shadows = {ShadowPackageArchive.class, ShadowWindowFocus.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeMainActivityTest {

    private Device device;

    @Before
    public void setUp() throws Exception {
        device = new Device();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    // The version code is written before the activity opens, so it is in place when home starts;
    // "1" is used where no update should follow, and "2" where UpdateService is expected.
    private HomeMainActivity open(String versionCode) {
        device.server.data.getJSONObject("version").put("version_code", versionCode);
        HomeMainActivity home = (HomeMainActivity) device.open(new Intent(RuntimeEnvironment.getApplication(), HomeMainActivity.class));
        HorizontalGridView menu = home.findViewById(R.id.grid_menu);
        VerticalGridView hot = home.findViewById(R.id.grid_hot);
        assertTrue(device.until(() -> menu.getChildCount() == 4 && hot.getChildCount() > 0, 5000));
        return home;
    }

    @Test
    public void theHomeScreenLogsInLeadsToItsScreensAndAsksBeforeLeaving() {
        HomeMainActivity home = open("1");
        // A non-empty token right after opening shows that home logged in without any other step.
        assertTrue(App.getInstance().getToken().length() > 0);
        assertTrue(device.until(() -> device.texts().contains("天气:晴 最低温度:3°c 最高温度:12°c 风向:北风"), 5000));

        HorizontalGridView menu = home.findViewById(R.id.grid_menu);
        menu.getChildAt(2).findViewById(R.id.layout_content).performClick();
        device.run(100);
        assertTrue(device.foreground() instanceof SecMainActivity);
        // The third menu entry opens SecMainActivity at select_position 2, with six entries in its
        // "data" list.
        assertEquals(2, device.foreground().getIntent().getIntExtra("select_position", -1));
        assertEquals(6, ((List<?>) device.foreground().getIntent().getSerializableExtra("data")).size());
        device.foreground().finish();
        // Finishing the child and running 100 ms brings home back to the foreground before the
        // next click.
        device.run(100);

        VerticalGridView hot = home.findViewById(R.id.grid_hot);
        hot.getChildAt(0).findViewById(R.id.rl_backgroud).performClick();
        device.run(100);
        assertTrue(device.foreground() instanceof NewsListActivity);
        assertEquals("热点", device.foreground().getIntent().getStringExtra("name"));
        // The first hot row opens NewsListActivity named "热点" at position 3.
        assertEquals(3, device.foreground().getIntent().getIntExtra("position", -1));
        device.foreground().finish();
        device.run(100);

        home.findViewById(R.id.layout_btn_service).performClick();
        device.run(100);
        assertTrue(device.foreground() instanceof TvServiceActivity);
        device.foreground().finish();
        device.run(100);

        home.findViewById(R.id.img_top_right_ewm).performClick();
        device.run(100);
        // The top-right image opens a dialog in the top window, which the cancel button closes.
        assertNotNull(device.topWindow().findViewById(R.id.btn_cancle));
        device.topWindow().findViewById(R.id.btn_cancle).performClick();
        device.topWindow().findViewById(R.id.btn_cancle).performClick();
        device.run(100);

        device.press(KeyEvent.KEYCODE_BACK);
        // The first Back only shows the exit question; home finishes only after the dialog's OK.
        assertTrue(device.texts().contains("是否退出掌上新闻TV?"));
        device.topWindow().findViewById(R.id.layout_ok).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void leftWithinThreeSecondsTheHomeStartsNoVideo() {
        HomeMainActivity home = open("1");
        home.findViewById(R.id.layout_btn_service).performClick();
        // 3500 ms passes the three-second mark while the service screen is in front, and home's
        // video must still not be in the START state.
        device.run(3500);
        assertTrue(device.foreground() instanceof TvServiceActivity);
        assertNotEquals(ShadowVideoView.START, shadowOf((VideoView) home.findViewById(R.id.video_main)).getCurrentVideoState());
    }

    @Test
    public void theUpdateCheckRunsAsOnTheMainScreen() {
        open("2");
        assertTrue(device.until(() -> device.service(UpdateService.class) != null, 5000));
    }

    @Test
    public void theNoticeDialogShowsItsTextsAndEitherButtonClosesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDialog.class)
                .putExtra("msg", "是否打开文件?").putExtra("ok_text", "打开").putExtra("close_text", "稍后");
        NoticeDialog dialog = (NoticeDialog) device.open(intent);
        assertEquals("是否打开文件?", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("打开", ((TextView) dialog.findViewById(R.id.tv_ok)).getText().toString());
        assertEquals("稍后", ((TextView) dialog.findViewById(R.id.tv_close)).getText().toString());
        // Opened straight by intent, the box is sized from the screen and the remote moves between
        // its buttons.
        assertTrue(dialog.findViewById(R.id.layout_close).isFocused());
        // Focus starts on the close button; DPAD_RIGHT moves it to OK, and ENTER there finishes
        // the dialog.
        device.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(dialog.findViewById(R.id.layout_ok).isFocused());
        device.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(dialog.isFinishing());

        NoticeDialog second = (NoticeDialog) device.open(new Intent(RuntimeEnvironment.getApplication(), NoticeDialog.class).putExtra("msg", "提示"));
        // With only "msg" given, the OK label falls back to "确定".
        assertEquals("确定", ((TextView) second.findViewById(R.id.tv_ok)).getText().toString());
        // The close button finishes the dialog just as OK does.
        second.findViewById(R.id.layout_close).performClick();
        assertTrue(second.isFinishing());
    }
}
