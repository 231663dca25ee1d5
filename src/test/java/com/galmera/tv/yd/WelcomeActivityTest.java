/*
 * Checks the splash screen: which banner pages it shows, where it goes next and what it keeps for
 * later launches. The first launch shows the bundled images, moves on to SecMainActivity and
 * stores the server's welcome pages as JSON under the "welcomeImgUrl" preference. Later launches
 * build from that stored list, so each test either lets a first launch fill it or writes it itself
 * through PreferenceHelper. pages() counts the banner's pages through the ViewPager that Banner
 * holds as its first child.
 */
package com.galmera.tv.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmera.tv.yd.ui.FileDetailsActivity;
import com.galmera.tv.yd.ui.SecMainActivity;
import com.galmera.tv.yd.utils.PreferenceHelper;
import com.galmera.tv.yd.view.CustomVideoView;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN, shadows = {ShadowPackageArchive.class, ShadowWindowFocus.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeActivityTest {

    private Device device;

    @Before
    public void setUp() throws Exception {
        device = new Device();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    // Relies on the Banner's first child being its ViewPager; if that changes, this throws
    // ClassCastException rather than giving a wrong count.
    private static int pages(WelcomeActivity activity) {
        Banner banner = activity.findViewById(R.id.mybanner);
        return ((ViewPager) banner.getChildAt(0)).getAdapter().getCount();
    }

    @Test
    public void firstLaunchShowsBundledImagesThenMainScreenAndCachesServerPages() {
        WelcomeActivity splash = (WelcomeActivity) device.launch();
        assertEquals(3, pages(splash));

        assertTrue(device.until(() -> device.foreground() instanceof SecMainActivity, 10000));
        assertTrue(PreferenceHelper.get("welcomeImgUrl").contains("welcome_a.png"));

        // The second launch builds from the stored server list, which holds two pages, so the
        // count drops from the three bundled images to two.
        WelcomeActivity second = (WelcomeActivity) device.launch();
        assertEquals(2, pages(second));
    }

    @Test
    public void cachedPagesWithNeitherImageNorVideoLeadToTheMainScreen() {
        JSONArray pages = device.server.data.getJSONArray("welcomePages");
        // With both pages set to type "2", neither an image nor a video is left to show, and the
        // splash must still move on to the main screen.
        pages.getJSONObject(0).put("type", "2");
        pages.getJSONObject(1).put("type", "2");
        PreferenceHelper.setParam("welcomeImgUrl", pages.toJSONString());
        device.launch();
        assertTrue(device.until(() -> device.foreground() instanceof SecMainActivity, 5000));
    }

    @Test
    public void enterOnAnImageWithAPageOpensIt() {
        device.launch();
        // This launch only fills the stored list; opening a page is checked on the launch after
        // it.
        assertTrue(device.until(() -> !PreferenceHelper.get("welcomeImgUrl").isEmpty(), 5000));

        device.launch();
        // Centre on the first image opens FileDetailsActivity, with the page's full URL on the
        // stub server as the "path" extra.
        device.press(KeyEvent.KEYCODE_DPAD_CENTER);
        device.run(100);

        assertTrue(device.foreground() instanceof FileDetailsActivity);
        assertEquals("http://127.0.0.1:8056/pages/ad.html", device.foreground().getIntent().getStringExtra("path"));
    }

    @Test
    public void aVideoPageIsPlayedInsteadOfTheImagesAndLeadsToTheMainScreen() {
        JSONObject video = new JSONObject();
        video.put("type", "1");
        video.put("welcomePageUrl", "/files/intro.mp4");
        // Appending a type "1" entry puts a video into the list that the next launch reads, and
        // that video replaces the banner.
        device.server.data.getJSONArray("welcomePages").add(video);
        device.launch();
        assertTrue(device.until(() -> PreferenceHelper.get("welcomeImgUrl").contains("intro.mp4"), 5000));

        WelcomeActivity splash = (WelcomeActivity) device.launch();
        CustomVideoView player = splash.findViewById(R.id.video_wel);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.mybanner).getVisibility());
        // The stored path "/files/intro.mp4" is played with the stub server's base URL in front of
        // it.
        assertEquals("http://127.0.0.1:8056/files/intro.mp4", shadowOf(player).getVideoPath());

        // the device plays the video to its end
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        // Calling the completion listener by hand ends playback; the short run lets the hand-over
        // to the main screen take place.
        device.run(100);
        assertTrue(device.foreground() instanceof SecMainActivity);
    }
}
