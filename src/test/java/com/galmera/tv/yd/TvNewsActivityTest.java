/*
 * Covers TvNewsActivity and TvNewsActivity2, whose column pages are TvNewsFragment instances,
 * driving them with clicks and remote keys through Device against edited server data. Static
 * helpers find the visible fragment, reach its views, get its title list out of the
 * pull-to-refresh wrapper, and read the HTML its WebView last loaded. Another helper checks that a
 * view both holds the focus and draws its focused background. Two tests open the activity directly
 * without touching the version and wait for the update prompt; the rest go through open(), which
 * sets version_code first.
 */
package com.galmera.tv.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.StateListDrawable;
import android.support.design.widget.TabLayout;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmera.tv.yd.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** TvNewsActivity and TvNewsActivity2, with their TvNewsFragment pages, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN, shadows = {ShadowPackageArchive.class, ShadowWindowFocus.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvNewsActivityTest {

    private Device device;

    @Before
    public void setUp() throws Exception {
        // Unlike the other test classes, setUp leaves the version alone, so each test decides for
        // itself.
        device = new Device();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    private FragmentActivity open(Class<? extends Activity> type) {
        // Only the tests that open through here set version_code; the two update tests open
        // directly and expect the "请更新最新版本！" text.
        device.server.data.getJSONObject("version").put("version_code", "1");
        return (FragmentActivity) device.open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The TvNewsFragment on screen, once its view is there. */
    static TvNewsFragment shown(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Both checks are needed: a pager's neighbouring pages can be attached and visible,
            // while the user-visible hint marks only the current one.
            if (fragment instanceof TvNewsFragment && fragment.getUserVisibleHint() && fragment.isVisible()) {
                return (TvNewsFragment) fragment;
            }
        }
        return null;
    }

    static View view(TvNewsFragment fragment, int id) {
        // Throws if the fragment's view is not yet created, which is why callers wait for
        // getView() to be non-null first.
        return fragment.getView().findViewById(id);
    }

    static RecyclerView titles(TvNewsFragment fragment) {
        // The titles live in the RecyclerView inside the pull-to-refresh wrapper, not in the
        // wrapper itself.
        return ((PullToRefreshRecyclerView) view(fragment, R.id.mTitleRecylerView)).getRefreshableView();
    }

    static String article(TvNewsFragment fragment) {
        WebView web = (WebView) view(fragment, R.id.webView);
        // Returns "" when no HTML has been loaded yet.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The view has the focus and shows it: its background draws its focused state. */
    static void assertFramed(Activity activity, View view) {
        // getCurrentFocus goes through ShadowWindowFocus, so this compares against the window's
        // focused view.
        assertSame(view, activity.getCurrentFocus());
        StateListDrawable background = (StateListDrawable) view.getBackground();
        // The background has to be a StateListDrawable, or the cast fails; its current drawable
        // must be the one it picks for state_focused.
        assertSame(background.getStateDrawable(background.findStateDrawableIndex(new int[] {android.R.attr.state_focused})), background.getCurrent());
    }

    @Test
    public void columnTabsComeFromTheServerAndANewerVersionIsFetched() {
        FragmentActivity activity = (FragmentActivity) device.open(new Intent(RuntimeEnvironment.getApplication(), TvNewsActivity.class));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Six tabs means the column request has been answered; their names are then read from each
        // tab's custom view.
        assertTrue(device.until(() -> tabs.getTabCount() == 6, 5000));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_item_text)).getText().toString());
        }
        assertEquals("[首页, 本地新闻, 野果视频, 热点, 问答, 爆料]", names.toString());
        // The version is left as served, so within 8000 ms the update prompt's text appears.
        assertTrue(device.until(() -> device.texts().contains("请更新最新版本！"), 8000));
    }

    @Test
    public void grantingBothStoragePermissionsFetchesTheNewerVersion() {
        // Denying both storage permissions makes the activity ask for them on opening; the request
        // is then read back.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity activity = (FragmentActivity) device.open(new Intent(RuntimeEnvironment.getApplication(), TvNewsActivity.class));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // the box's owner grants both
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The result is delivered by hand with both permissions granted, and the update prompt
        // then follows.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(device.until(() -> device.texts().contains("请更新最新版本！"), 8000));
    }

    @Test
    public void theHomePageOpensHotArticlesTipsVideosAndServices() {
        FragmentActivity activity = open(TvNewsActivity.class);
        assertTrue(device.until(() -> shown(activity) != null && shown(activity).getView() != null, 5000));
        TvNewsFragment home = shown(activity);
        VerticalGridView hot = (VerticalGridView) view(home, R.id.hgv_hot);
        // Five hot rows must be laid out before the second one can be focused.
        assertTrue(device.until(() -> hot.getChildCount() == 5, 5000));

        hot.getChildAt(1).findViewById(R.id.rl_backgroud).requestFocus();
        // ENTER on the focused second hot row loads its article and shows the ll_back pane.
        device.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(device.until(() -> article(home).contains("冬季农业生产现场会召开的正文"), 3000));
        assertEquals(View.VISIBLE, view(home, R.id.ll_back).getVisibility());
        // the home content under the article pane is hidden with the hot list: DOWN reaches the pane
        device.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertNotNull(activity.getCurrentFocus());
        // The focused view lies inside the ll_back pane.
        assertSame(activity.getCurrentFocus(), view(home, R.id.ll_back).findFocus());
        device.press(KeyEvent.KEYCODE_BACK);
        device.run(100);
        // BACK closes the pane and shows the home list, ll_list, again.
        assertEquals(View.VISIBLE, view(home, R.id.ll_list).getVisibility());

        view(home, R.id.tv_baoliao).performClick();
        assertTrue(device.until(() -> article(home).contains("城北小区门口的路灯"), 3000));
        // The tips column lists two titles, and but_back closes it.
        assertEquals(2, titles(home).getAdapter().getItemCount());
        view(home, R.id.but_back).performClick();

        HorizontalGridView videos = (HorizontalGridView) view(home, R.id.hgv_video);
        assertTrue(device.until(() -> videos.getChildCount() == 4, 3000));
        videos.getChildAt(0).findViewById(R.id.rl_video).performClick();
        device.run(100);
        assertTrue(device.foreground() instanceof FullVideoActivity);
        // The player is finished by hand; the test then comes back to the home page.
        device.foreground().finish();
        device.run(100);

        view(home, R.id.tv_service).performClick();
        device.run(200);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_frame).getVisibility());
        // The service button shows TvServiceFragment in layout_frame inside this activity rather
        // than starting another one.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof TvServiceFragment);
    }

    @Test
    public void aColumnListsItsTitlesAndOpensTheFirstArticleOrVideo() {
        FragmentActivity activity = open(TvNewsActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertTrue(device.until(() -> tabs.getTabCount() == 6, 5000));
        // From the tab row, where the screen's focus starts, the remote walks the tabs and picks one.
        device.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        device.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        device.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        device.press(KeyEvent.KEYCODE_DPAD_LEFT);
        device.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        device.press(KeyEvent.KEYCODE_ENTER);
        // The key walk ends with ENTER on the 野果视频 column, which the fragment receives as param2.
        assertTrue(device.until(() -> shown(activity) != null && "野果视频".equals(shown(activity).getArguments().getString("param2")), 3000));
        TvNewsFragment videos = shown(activity);
        assertTrue(device.until(() -> "航拍冬日湿地".equals(((TextView) view(videos, R.id.mContentTitle)).getText().toString()), 5000));
        // The video column opens its first item, 航拍冬日湿地, with the video details visible, above
        // three titles.
        assertEquals(View.VISIBLE, view(videos, R.id.mDetailVideoLL).getVisibility());
        assertEquals(3, titles(videos).getAdapter().getItemCount());
        // Robolectric draws no frames, so the pager's scroll to the column is ended here.
        activity.findViewById(R.id.view_pager).computeScroll();
        // DOWN passes the player's back button and reaches the second article, framed; ENTER opens it.
        device.press(KeyEvent.KEYCODE_DPAD_DOWN);
        device.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertFramed(activity, titles(videos).getChildAt(1).findViewById(R.id.ll_background));
        device.press(KeyEvent.KEYCODE_ENTER);
        // ENTER opens the framed second title, 非遗手艺人的一天.
        assertTrue(device.until(() -> "非遗手艺人的一天".equals(((TextView) view(videos, R.id.mContentTitle)).getText().toString()), 3000));
        device.press(KeyEvent.KEYCODE_DPAD_UP);
        device.press(KeyEvent.KEYCODE_DPAD_UP);
        // Two UP presses go back past the list to the player's back button, which then shows as
        // framed.
        assertFramed(activity, view(videos, R.id.back));

        // Selecting the tab in code also switches the page: 问答 shows its first answer, above two
        // titles.
        tabs.getTabAt(4).select();
        assertTrue(device.until(() -> shown(activity) != null && "问答".equals(shown(activity).getArguments().getString("param2")), 3000));
        TvNewsFragment questions = shown(activity);
        assertTrue(device.until(() -> article(questions).contains("最近几天家里暖气不热"), 5000));
        assertEquals(2, titles(questions).getAdapter().getItemCount());
    }

    @Test
    public void tipsPressedWithNoTipsOpenNoArticle() {
        // Every item in column "33", the tips column, is removed, so the tips pane has nothing to
        // list.
        device.server.data.getJSONArray("contents").removeIf(item -> "33".equals(((com.alibaba.fastjson.JSONObject) item).getString("columnId")));
        FragmentActivity activity = open(TvNewsActivity.class);
        assertTrue(device.until(() -> shown(activity) != null && ((VerticalGridView) view(shown(activity), R.id.hgv_hot)).getChildCount() == 5, 5000));
        TvNewsFragment home = shown(activity);
        view(home, R.id.tv_baoliao).performClick();
        device.run(500);
        // The pane still opens, but with no titles and no article HTML.
        assertEquals(View.VISIBLE, view(home, R.id.ll_back).getVisibility());
        assertEquals(0, titles(home).getAdapter().getItemCount());
        assertEquals("", article(home));
    }

    @Test
    public void backLeavesAScreenThatGotNoColumns() {
        // With no columns at all, one BACK finishes the activity without asking.
        device.server.data.getJSONArray("columns").clear();
        FragmentActivity activity = open(TvNewsActivity.class);
        device.run(1000);
        device.press(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSecondScreensTabRowSwitchesColumnsWhichPageAndBackAsksBeforeLeaving() {
        // The vote goes in at index 6, the item after it gets browseNum 0, and 12 copies of item 5
        // make the local column run past one page of 10.
        device.server.data.getJSONArray("contents").add(6, TvNewsActivity3Test.vote(device));
        device.server.data.getJSONArray("contents").getJSONObject(7).put("browseNum", 0);
        for (int i = 0; i < 12; i++) {
            com.alibaba.fastjson.JSONObject item = com.alibaba.fastjson.JSONObject.parseObject(device.server.data.getJSONArray("contents").getJSONObject(5).toJSONString());
            item.put("id", "n" + i);
            device.server.data.getJSONArray("contents").add(item);
        }
        FragmentActivity activity = open(TvNewsActivity2.class);
        LinearLayout row = activity.findViewById(R.id.ll_tab_layout);
        // The second screen's tab row is a LinearLayout with five children; the home's four video
        // tiles must also be laid out.
        assertTrue(device.until(() -> row.getChildCount() == 5 && shown(activity) != null
                && ((HorizontalGridView) view(shown(activity), R.id.hgv_video)).getChildCount() == 4, 5000));
        ((HorizontalGridView) view(shown(activity), R.id.hgv_video)).getChildAt(3).findViewById(R.id.rl_video).performClick();
        assertTrue(device.until(() -> shown(activity) != null && "野果视频".equals(shown(activity).getArguments().getString("param2")), 3000));

        // With focus on the first tab, RIGHT and DPAD_CENTER choose 本地新闻, which opens its first
        // article.
        row.getChildAt(0).requestFocus();
        device.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        device.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(device.until(() -> shown(activity) != null && "本地新闻".equals(shown(activity).getArguments().getString("param2"))
                && article(shown(activity)).contains("社区志愿者为老人义诊的正文"), 5000));
        TvNewsFragment local = shown(activity);
        assertEquals(10, titles(local).getAdapter().getItemCount());
        // A title holder used again for an article that nobody has read yet shows its source and time.
        RecyclerView.ViewHolder first = titles(local).getChildViewHolder(titles(local).getChildAt(0));
        ((RecyclerView.Adapter) titles(local).getAdapter()).onBindViewHolder(first, 2);
        String info = ((TextView) first.itemView.findViewById(R.id.text_content)).getText().toString();
        assertTrue(info, info.startsWith("仁寿发布") && !info.contains("浏览"));
        ((RecyclerView.Adapter) titles(local).getAdapter()).onBindViewHolder(first, 0);
        // The vote page is loaded without the app's bridges.
        titles(local).getChildAt(1).findViewById(R.id.ll_background).performClick();
        WebView web = (WebView) view(local, R.id.webView);
        assertTrue(device.until(() -> "http://127.0.0.1:8073/pages/ad.html".equals(shadowOf(web).getLastLoadedUrl()), 3000));
        assertNull(shadowOf(web).getJavascriptInterface("androidIntent"));
        titles(local).getChildAt(2).findViewById(R.id.ll_background).performClick();
        assertTrue(device.until(() -> article(local).contains("新建图书馆对外开放的正文"), 3000));
        // A later page leaves the article being read.
        titles(local).scrollToPosition(9);
        assertTrue(device.until(() -> titles(local).getAdapter().getItemCount() == 15, 5000));
        device.run(1000);
        assertTrue(article(local).contains("新建图书馆对外开放的正文"));
        // Pulled up at the end, twice, the title list still moves with the remote.
        titles(local).scrollBy(0, 100000);
        device.run(1000);
        titles(local).scrollBy(0, -300);
        titles(local).scrollBy(0, 100000);
        device.run(500);
        View last = titles(local).getChildAt(titles(local).getChildCount() - 1);
        last.findViewById(R.id.ll_background).requestFocus();
        device.press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(activity.getCurrentFocus() != null && !last.hasFocus());

        device.press(KeyEvent.KEYCODE_BACK);
        device.run(200);
        // BACK asks "是否退出掌上新闻TV?" instead of finishing.
        assertTrue(device.texts().contains("是否退出掌上新闻TV?"));
    }
}
