/*
 * Exercises TvNewsActivity3, whose tab grid swaps the shown fragment between HomeFragment and
 * DefaultFragment, against JSON data the tests edit in device.server.data before opening. open()
 * waits for the home page's five hot news rows and four video tiles. shown() treats the last
 * visible fragment in the manager's list as the one on screen, and article() reads the HTML last
 * given to that fragment's WebView. The tests click or press keys on home items, check which
 * fragment or activity comes forward and what it loads, and check that BACK returns. vote() builds
 * a vote article that TvNewsActivityTest reuses.
 */
package com.galmera.tv.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galmera.tv.yd.bean.Rows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** TvNewsActivity3 with HomeFragment and DefaultFragment, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN, shadows = {ShadowPackageArchive.class, ShadowWindowFocus.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvNewsActivity3Test {

    private Device device;
    // Set either by open() or by the test itself; the helpers below read it, so they work only
    // after an activity has been opened.
    private TvNewsActivity3 activity;

    @Before
    public void setUp() throws Exception {
        device = new Device();
        device.server.data.getJSONObject("version").put("version_code", "1");
    }

    @After
    public void tearDown() {
        device.stop();
    }

    private void open() {
        activity = (TvNewsActivity3) device.open(new Intent(RuntimeEnvironment.getApplication(), TvNewsActivity3.class));
        // Both home lists must be filled, five hot rows and four video tiles, before a test
        // touches any child by index.
        assertTrue(device.until(() -> shown() instanceof HomeFragment && hot() != null && hot().getChildCount() == 5
                && videos().getChildCount() == 4, 8000));
    }

    private Fragment shown() {
        Fragment last = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A later visible fragment replaces an earlier one, so the last visible entry in
            // getFragments() wins; the result is null when none is visible.
            last = fragment.isVisible() ? fragment : last;
        }
        return last;
    }

    private VerticalGridView hot() {
        return activity.findViewById(R.id.hgv_hot);
    }

    private HorizontalGridView videos() {
        return activity.findViewById(R.id.hgv_video);
    }

    private String article() {
        WebView web = shown().getView().findViewById(R.id.webView);
        // Returns "" when nothing was loaded through loadDataWithBaseURL, so a contains() check
        // simply fails instead of throwing.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theHomeOpensLiveTvVideosAndTheVideoTab() {
        open();
        // The 更多 tile's holder, used again for a video, shows the video's counts at the top.
        RecyclerView.ViewHolder more = videos().getChildViewHolder(videos().getChildAt(3));
        ((RecyclerView.Adapter) videos().getAdapter()).onBindViewHolder(more, 0);
        // Bound to position 0, the 更多 holder shows tv_suoce, and its title loses the
        // CENTER_IN_PARENT rule (getRule returns 0); rebinding position 3 right after puts the
        // tile back before it is clicked.
        assertEquals(View.VISIBLE, more.itemView.findViewById(R.id.tv_suoce).getVisibility());
        assertEquals(0, ((RelativeLayout.LayoutParams) more.itemView.findViewById(R.id.tv_title).getLayoutParams()).getRule(RelativeLayout.CENTER_IN_PARENT));
        ((RecyclerView.Adapter) videos().getAdapter()).onBindViewHolder(more, 3);
        // The live preview opens FullTvActivity, and BACK returns to the home.
        activity.findViewById(R.id.layout_main_video).performClick();
        device.run(100);
        assertTrue(device.foreground() instanceof FullTvActivity);
        device.press(KeyEvent.KEYCODE_BACK);
        device.run(100);

        videos().getChildAt(1).findViewById(R.id.rl_video).performClick();
        device.run(100);
        assertTrue(device.foreground() instanceof FullVideoActivity);
        // The clicked tile goes to the player as "rows", with an id beginning with "v", and all
        // four home videos go along as "homeVideos".
        assertTrue(((Rows) device.foreground().getIntent().getSerializableExtra("rows")).getId().startsWith("v"));
        assertEquals(4, ((java.util.List<?>) device.foreground().getIntent().getSerializableExtra("homeVideos")).size());
        device.press(KeyEvent.KEYCODE_BACK);
        device.run(100);

        videos().getChildAt(3).findViewById(R.id.rl_video).performClick();
        // The fourth tile, 更多, opens no player: it selects tab 2 and shows a DefaultFragment on
        // the video 航拍冬日湿地 with its details visible.
        assertTrue(device.until(() -> shown() instanceof DefaultFragment
                && "航拍冬日湿地".equals(((TextView) shown().getView().findViewById(R.id.mContentTitle)).getText().toString()), 5000));
        assertEquals(2, ((HorizontalGridView) activity.findViewById(R.id.tab_grid)).getSelectedPosition());
        assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.layout_video_details).getVisibility());

        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        int layers = content.getChildCount();
        shown().getView().findViewById(R.id.mDetailVideo).performClick();
        // Clicking the detail video adds one view on top of the activity's content; BACK removes
        // that view and leaves the DefaultFragment shown.
        assertEquals(layers + 1, content.getChildCount());
        device.press(KeyEvent.KEYCODE_BACK);
        device.run(100);
        assertEquals(layers, content.getChildCount());
        assertTrue(shown() instanceof DefaultFragment);
    }

    @Test
    public void theHomeLeftBeforeItsListsArriveIsNoCrash() {
        activity = (TvNewsActivity3) device.open(new Intent(RuntimeEnvironment.getApplication(), TvNewsActivity3.class));
        // Waits only for the home view, not its lists, then removes the fragment; the following
        // 1000 ms lets pending responses arrive, and the test passes if nothing throws.
        assertTrue(device.until(() -> shown() instanceof HomeFragment && shown().getView() != null, 8000));
        activity.getSupportFragmentManager().beginTransaction().remove(shown()).commitNow();
        device.run(1000);
    }

    @Test
    public void hotNewsOpenOverTheHomeAndTipsAreReadAloud() {
        open();
        // Focus is put on the second hot row so that DPAD_CENTER acts on it; the opened article's
        // list then selects the same index, 1.
        hot().getChildAt(1).findViewById(R.id.rl_backgroud).requestFocus();
        device.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(device.until(() -> shown() instanceof DefaultFragment && article().contains("冬季农业生产现场会召开的正文"), 5000));
        assertEquals(1, ((VerticalGridView) shown().getView().findViewById(R.id.hgv_list)).getSelectedPosition());
        device.press(KeyEvent.KEYCODE_BACK);
        device.run(200);
        assertTrue(shown() instanceof HomeFragment);

        activity.findViewById(R.id.tv_baoliao).performClick();
        assertTrue(device.until(() -> shown() instanceof DefaultFragment && article().contains("城北小区门口的路灯"), 5000));
        // The tips article comes from column "33", which the DefaultFragment receives as param1.
        assertEquals("33", shown().getArguments().getString("param1"));
        WebView body = shown().getView().findViewById(R.id.webView);
        // With no key pressed, the tips body scrolls past 10 px by itself within 5000 ms.
        assertTrue(device.until(() -> body.getScrollY() > 10, 5000));

        device.press(KeyEvent.KEYCODE_BACK);
        device.run(200);
        activity.findViewById(R.id.tv_service).performClick();
        device.run(100);
        // Here the service button opens an activity, whereas TvNewsActivity shows a fragment in a
        // frame.
        assertTrue(device.foreground() instanceof TvServiceActivity);
    }

    /** A vote article: its body is the vote page of another address. */
    public static JSONObject vote(Device device) {
        // A JSON round trip copies item 5, so the edits below leave the served item unchanged;
        // titleFilePath is emptied and the content becomes an iframe with a relative src.
        JSONObject vote = JSONObject.parseObject(device.server.data.getJSONArray("contents").getJSONObject(5).toJSONString());
        vote.put("id", "vote1");
        vote.put("title", "居民投票");
        vote.put("titleFilePath", "");
        vote.put("content", "<iframe class=\"iframe-vote-secretballot\" src=\"/pages/ad.html\"></iframe>");
        return vote;
    }

    @Test
    public void aColumnPagesItsNewsAndOpensTheFirst() {
        // Putting the vote at index 6 moves the former index 6 item to 7, and that item's
        // browseNum is set to 0.
        device.server.data.getJSONArray("contents").add(6, vote(device));
        device.server.data.getJSONArray("contents").getJSONObject(7).put("browseNum", 0);
        // Adds 21 copies of item 5 with ids n0 to n20, so the column needs more than one page: the
        // first page holds 20 items, and selecting 18 later brings the count to 24.
        for (int i = 0; i < 21; i++) {
            JSONObject item = JSONObject.parseObject(device.server.data.getJSONArray("contents").getJSONObject(5).toJSONString());
            item.put("id", "n" + i);
            device.server.data.getJSONArray("contents").add(item);
        }
        open();
        ((HorizontalGridView) activity.findViewById(R.id.tab_grid)).setSelectedPosition(1);
        assertTrue(device.until(() -> shown() instanceof DefaultFragment && article().contains("社区志愿者为老人义诊的正文"), 5000));
        VerticalGridView news = shown().getView().findViewById(R.id.hgv_list);
        assertEquals(20, news.getAdapter().getItemCount());
        // A holder used again for a news item that nobody has read yet shows its source and time.
        ((RecyclerView.Adapter) news.getAdapter()).onBindViewHolder(news.getChildViewHolder(news.getChildAt(0)), 2);
        TextView info = news.getChildAt(0).findViewById(R.id.text_content);
        assertTrue(info.getText().toString(), info.getText().toString().startsWith("仁寿发布") && !info.getText().toString().contains("浏览"));
        ((RecyclerView.Adapter) news.getAdapter()).onBindViewHolder(news.getChildViewHolder(news.getChildAt(0)), 0);
        // The vote page is loaded without the app's bridges; the next article shows its own body.
        news.getChildAt(1).findViewById(R.id.ll_background).performClick();
        WebView web = shown().getView().findViewById(R.id.webView);
        // The vote's relative src is loaded as a URL from port 8073, and neither the androidIntent
        // nor the imagelistener bridge is attached to the WebView.
        assertTrue(device.until(() -> "http://127.0.0.1:8073/pages/ad.html".equals(shadowOf(web).getLastLoadedUrl()), 3000));
        assertNull(shadowOf(web).getJavascriptInterface("androidIntent"));
        assertNull(shadowOf(web).getJavascriptInterface("imagelistener"));
        news.getChildAt(2).findViewById(R.id.ll_background).performClick();
        // The next article's body is shown through loadDataWithBaseURL again, which means the vote
        // page did not leave the WebView stuck on its URL.
        assertTrue(device.until(() -> article().contains("新建图书馆对外开放的正文"), 3000));
        news.setSelectedPosition(18);
        assertTrue(device.until(() -> news.getAdapter().getItemCount() == 24, 5000));
    }
}
