/*
 * Drives the news column screens end to end under Robolectric. Each test edits the fake server's
 * JSON in device.server.data, opens SecMainActivity or NewsListActivity, then clicks, presses keys
 * and polls views until the expected state appears. openColumn, visible, pane and paneTitle lead
 * from the activity's visible fragment down to the article pane in NewsListFragment's child
 * fragment manager, and waiting on paneTitle is how most tests know an article has loaded. A new
 * Device is built before every test and stopped after it, so server edits do not carry from one
 * test to the next. Two tests set a token first because they like, follow or ask as a logged-in
 * user, while aLikeWithoutATokenOpensTheLoginPopupInstead relies on there being none.
 */
package com.galmera.tv.yd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galmera.tv.yd.App;
import com.galmera.tv.yd.Device;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.ShadowPackageArchive;
import com.galmera.tv.yd.ShadowWindowFocus;
import com.galmera.tv.yd.TvNewsActivity3Test;
import com.galmera.tv.yd.bean.tvBean.ListContentBean;
import com.galmera.tv.yd.interfaces.MJavascriptInterface;
import com.previewlibrary.GPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN, shadows = {ShadowPackageArchive.class, ShadowWindowFocus.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsListFragmentTest {

    private Device device;
    private SecMainActivity main;

    // Version code 1 is not newer than the app, which SecMainActivityTest shows starts no
    // download, so no update prompt opens over the screens under test.
    @Before
    public void setUp() throws Exception {
        device = new Device();
        device.server.data.getJSONObject("version").put("version_code", "1");
    }

    // Runs after every test, a failed one included, so the device is always stopped before the
    // next test builds its own.
    @After
    public void tearDown() {
        device.stop();
    }

    // Opens the main screen, waits for all five tabs, selects the tab at the given index and
    // returns the news fragment it shows. Index 1 is 本地新闻 in the tab order SecMainActivityTest
    // checks. The fragment is awaited after setSelectedPosition rather than read at once, so a
    // swap done later on the looper is still seen.
    private NewsListFragment openColumn(int tab) {
        main = (SecMainActivity) device.open(new Intent(RuntimeEnvironment.getApplication(), SecMainActivity.class));
        HorizontalGridView tabs = main.findViewById(R.id.tab_grid);
        assertTrue(device.until(() -> tabs.getChildCount() == 5, 5000));
        tabs.setSelectedPosition(tab);
        assertTrue(device.until(() -> visible(main.getSupportFragmentManager().getFragments()) instanceof NewsListFragment, 3000));
        return (NewsListFragment) visible(main.getSupportFragmentManager().getFragments());
    }

    // Returns the first visible fragment in the manager's list, or null when none is visible.
    // Polling callers therefore get null, not a cast failure, while a swap is still under way.
    private static Fragment visible(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    // The visible child of the list fragment is taken as the article pane. A null passes through,
    // but a different visible child fragment would make the cast throw.
    private static NewsDetailsFragment pane(NewsListFragment list) {
        return (NewsDetailsFragment) visible(list.getChildFragmentManager().getFragments());
    }

    // Gives an empty string while there is no pane or its view is not yet created. Waits that
    // compare it with a title can then poll before the first article arrives.
    private static String paneTitle(NewsListFragment list) {
        NewsDetailsFragment pane = pane(list);
        return pane == null || pane.getView() == null ? ""
                : ((TextView) pane.getView().findViewById(R.id.tv_web_title)).getText().toString();
    }

    @Test
    public void aColumnListsItsNewsPageByPageOpensTheFirstAndShowsItsServices() {
        // Appends 21 copies of the contents item at index 5, with ids n0 to n20 and new titles, so
        // the column holds more items than one page. Each copy goes through a JSON round trip,
        // which gives a separate object, so setting its id and title leaves the template
        // untouched. Appends go to the end, so index 5 stays the same template on every pass.
        for (int i = 0; i < 21; i++) {
            JSONObject item = JSONObject.parseObject(device.server.data.getJSONArray("contents").getJSONObject(5).toJSONString());
            item.put("id", "n" + i);
            item.put("title", "更多新闻" + i);
            device.server.data.getJSONArray("contents").add(item);
        }
        NewsListFragment list = openColumn(1);
        VerticalGridView news = list.getView().findViewById(R.id.hgv_list);
        // The first page shows 20 rows, and the pane opens the first article without any click.
        assertTrue(device.until(() -> news.getAdapter().getItemCount() == 20, 5000));
        assertTrue(device.until(() -> "社区志愿者为老人义诊".equals(paneTitle(list)), 5000));
        // A row's text starts with its source and view count, separated by three spaces.
        assertTrue(((TextView) news.getChildAt(0).findViewById(R.id.text_content)).getText().toString().startsWith("仁寿发布   142浏览"));

        // Selecting row 18, near the end of the first page, must load the next page, which grows
        // the adapter from 20 to 23 items.
        news.setSelectedPosition(18);
        assertTrue(device.until(() -> news.getAdapter().getItemCount() == 23, 5000));

        // hgv_right lists the column's services. The first one opens FileDetailsActivity with the
        // page address in the path extra.
        VerticalGridView services = list.getView().findViewById(R.id.hgv_right);
        assertTrue(device.until(() -> services.getChildCount() == 2, 5000));
        services.getChildAt(0).findViewById(R.id.layout_select_bg).performClick();
        device.run(100);
        assertTrue(device.foreground() instanceof FileDetailsActivity);
        assertEquals("http://127.0.0.1:8056/pages/ad.html", device.foreground().getIntent().getStringExtra("path"));
    }

    @Test
    public void likeAndFollowAreSentWithTheTokenAndReadBack() {
        // With a token for user u1, like and follow reach the server instead of opening the login
        // popup.
        App.getInstance().setToken(device.server.login("u1"));
        NewsListFragment list = openColumn(1);
        assertTrue(device.until(() -> "社区志愿者为老人义诊".equals(paneTitle(list)), 5000));
        NewsDetailsFragment pane = pane(list);
        pane.getView().findViewById(R.id.layout_btn_like).performClick();
        // The selected state is awaited rather than checked at once, so a change applied when the
        // reply comes back also passes.
        assertTrue(device.until(() -> pane.getView().findViewById(R.id.layout_btn_like).isSelected(), 3000));
        pane.getView().findViewById(R.id.layout_btn_attention).performClick();
        TextView follow = pane.getView().findViewById(R.id.tv_attention);
        // Follow is judged only by the label no longer reading 关注. The test does not fix what it
        // changes to.
        assertTrue(device.until(() -> !"关注".equals(follow.getText().toString()), 3000));

        VerticalGridView news = list.getView().findViewById(R.id.hgv_list);
        // Switching to the second article must clear the like state, and switching back must show
        // it selected again. The like is therefore tied to each article, not left on the button.
        news.getChildAt(1).findViewById(R.id.ll_background).performClick();
        assertTrue(device.until(() -> "新建图书馆对外开放".equals(paneTitle(list)), 3000));
        assertTrue(!pane(list).getView().findViewById(R.id.layout_btn_like).isSelected());
        news.getChildAt(0).findViewById(R.id.ll_background).performClick();
        // pane(list) is null-checked inside the wait because the pane can be swapped while the
        // click is handled.
        assertTrue(device.until(() -> pane(list) != null && pane(list).getView().findViewById(R.id.layout_btn_like).isSelected(), 3000));
    }

    @Test
    public void aVoteArticleShowsItsVotePageAndTheNextArticleItsOwnBody() {
        // The vote article goes in at index 6 of contents, and the test expects it as the second
        // row of column 1.
        device.server.data.getJSONArray("contents").add(6, TvNewsActivity3Test.vote(device));
        NewsListFragment list = openColumn(1);
        assertTrue(device.until(() -> "社区志愿者为老人义诊".equals(paneTitle(list)), 5000));
        VerticalGridView news = list.getView().findViewById(R.id.hgv_list);
        news.getChildAt(1).findViewById(R.id.ll_background).performClick();
        // body is fetched only once. The checks after clicking row 2 can pass only if the next
        // article is drawn into this same WebView.
        WebView body = pane(list).getView().findViewById(R.id.webView);
        assertTrue(device.until(() -> "http://127.0.0.1:8056/pages/ad.html".equals(shadowOf(body).getLastLoadedUrl()), 3000));
        // A vote page is loaded by URL and gets no androidIntent JavaScript interface.
        assertNull(shadowOf(body).getJavascriptInterface("androidIntent"));
        news.getChildAt(2).findViewById(R.id.ll_background).performClick();
        // A normal article is loaded as HTML with loadDataWithBaseURL, so its body text appears in
        // the data while the last loaded URL is still the vote page's.
        assertTrue(device.until(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null
                && shadowOf(body).getLastLoadDataWithBaseURL().data.contains("新建图书馆对外开放的正文"), 3000));
        assertEquals("http://127.0.0.1:8056/pages/ad.html", shadowOf(body).getLastLoadedUrl());
    }

    @Test
    public void aLikeWithoutATokenOpensTheLoginPopupInstead() {
        NewsListFragment list = openColumn(1);
        assertTrue(device.until(() -> "社区志愿者为老人义诊".equals(paneTitle(list)), 5000));
        // No token is set here, so a like must open the login popup, found by its btn_cancle
        // button in the top window, and leave the button unselected.
        pane(list).getView().findViewById(R.id.layout_btn_like).performClick();
        device.run(200);
        assertNotNull(device.topWindow().findViewById(R.id.btn_cancle));
        assertTrue(!pane(list).getView().findViewById(R.id.layout_btn_like).isSelected());
    }

    @Test
    public void readAloudReadsTheArticleAndItsAdvertsAndBodyImagesOpen() {
        NewsListFragment list = openColumn(1);
        assertTrue(device.until(() -> "社区志愿者为老人义诊".equals(paneTitle(list)), 5000));
        NewsDetailsFragment pane = pane(list);
        TextView read = pane.getView().findViewById(R.id.tv_read);
        // Reading aloud switches the label to 停止朗读 and then back to 自动朗读 once the article is done.
        // The second wait allows up to 10000 ms for the whole text.
        pane.getView().findViewById(R.id.layout_btn_autoread).performClick();
        assertTrue(device.until(() -> "停止朗读".equals(read.getText().toString()), 3000));
        assertTrue(device.until(() -> "自动朗读".equals(read.getText().toString()), 10000));

        android.widget.GridView adverts = pane.getView().findViewById(R.id.grid_advert);
        // The article must show three adverts.
        assertTrue(device.until(() -> adverts.getChildCount() == 3, 3000));
        // The remote reaches an advert from the 朗读 button and opens it as a click does.
        pane.getView().findViewById(R.id.layout_btn_autoread).requestFocus();
        device.press(KeyEvent.KEYCODE_DPAD_DOWN);
        // DOWN must put focus on the first advert's ll_background, and ENTER then opens it as a
        // video advert with the file's address.
        assertTrue(adverts.getChildAt(0).findViewById(R.id.ll_background).isFocused());
        device.press(KeyEvent.KEYCODE_ENTER);
        device.run(100);
        assertEquals(FileDetailsActivity.PlayType.VideoAdvert, device.foreground().getIntent().getSerializableExtra("type"));
        assertEquals("http://127.0.0.1:8056/files/advert1.mp4", device.foreground().getIntent().getStringExtra("path"));
        // The player is closed so the main screen is in front again before the image check.
        device.foreground().finish();
        device.run(100);

        WebView body = pane.getView().findViewById(R.id.webView);
        // The page's image listener is taken from the WebView shadow, and calling openImage on it
        // acts as a tap on a body image.
        MJavascriptInterface images = (MJavascriptInterface) shadowOf(body).getJavascriptInterface("imagelistener");
        images.openImage("http://127.0.0.1:8056/files/photo_c6.png");
        device.run(300);
        assertTrue(device.foreground() instanceof GPreviewActivity);
    }

    @Test
    public void questionsShowTheirAnswersWhichCanBeLikedAndAskingShowsThePhoneCode() {
        App.getInstance().setToken(device.server.login("u1"));
        // The question column, id 4, is opened through NewsListActivity.getInstancen rather than
        // through a tab.
        main = (SecMainActivity) device.open(new Intent(RuntimeEnvironment.getApplication(), SecMainActivity.class));
        NewsListActivity.getInstancen(main, "4", "问答", NewsListActivity.CallName.Hot);
        device.run(300);
        NewsListActivity activity = (NewsListActivity) device.foreground();
        RecyclerView answers = activity.findViewById(R.id.recy_answer);
        // Three rows are expected: row 0 carries the question's title and the following rows its
        // answers.
        assertTrue(device.until(() -> answers.getAdapter() != null && answers.getAdapter().getItemCount() == 3, 5000));
        assertEquals("城区什么时候恢复供暖？", ((TextView) answers.getChildAt(0).findViewById(R.id.tv_web_title)).getText().toString());
        assertEquals("供热公司回复：管网检修已完成，今晚恢复供暖。", ((TextView) answers.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());

        answers.getChildAt(1).findViewById(R.id.layout_btn_like).performClick();
        // Row 1 is looked up again inside the wait because a like may rebind or replace the row's
        // view.
        assertTrue(device.until(() -> answers.getChildAt(1) != null && answers.getChildAt(1).findViewById(R.id.layout_btn_like).isSelected(), 3000));
        // DOWN from an answer's image reaches the next answer's 关注 or 赞, not the answer as a whole.
        answers.getChildAt(1).findViewById(R.id.img_1).requestFocus();
        device.press(KeyEvent.KEYCODE_DPAD_DOWN);
        View focused = activity.getCurrentFocus();
        assertTrue(focused == answers.getChildAt(2).findViewById(R.id.layout_btn_attention)
                || focused == answers.getChildAt(2).findViewById(R.id.layout_btn_like));

        // Even with a token, asking a question opens a popup, found by its btn_cancle button.
        activity.findViewById(R.id.layout_btn_ask_question).performClick();
        device.run(200);
        assertNotNull(device.topWindow().findViewById(R.id.btn_cancle));
    }

    @Test
    public void aColumnLeftBeforeItsServicesArriveIsNoCrash() throws Exception {
        main = (SecMainActivity) device.open(new Intent(RuntimeEnvironment.getApplication(), SecMainActivity.class));
        // A slow network: the server answers the column's services only when let.
        java.util.concurrent.CountDownLatch slow = new java.util.concurrent.CountDownLatch(1);
        // smallPrograms is replaced by a JSONObject subclass whose getJSONArray blocks on the
        // latch, so the server's reply with the services waits until countDown. An interrupt ends
        // the wait early, sets the interrupt flag again and still returns the array.
        device.server.data.put("smallPrograms", new JSONObject(device.server.data.getJSONObject("smallPrograms")) {
            @Override
            public com.alibaba.fastjson.JSONArray getJSONArray(String key) {
                try {
                    slow.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return super.getJSONArray(key);
            }
        });
        NewsListActivity.getInstancen(main, "3", "热点", NewsListActivity.CallName.Hot);
        device.run(300);
        // BACK leaves the column while the services request is held, and the main screen must be
        // in front again.
        device.press(KeyEvent.KEYCODE_BACK);
        device.run(200);
        assertTrue(device.foreground() instanceof SecMainActivity);
        // The reply is released only now, so it arrives after the column's activity is gone. The
        // final run delivers it, and the test passes if nothing throws.
        slow.countDown();
        device.run(1000);
    }

    @Test
    public void aListGivenFromElsewhereIsShownAtTheGivenItem() {
        main = (SecMainActivity) device.open(new Intent(RuntimeEnvironment.getApplication(), SecMainActivity.class));
        List<ListContentBean> given = new ArrayList<>();
        // Builds beans with ids c1, c2 and c3. The id uses given.size() + 1 before each add, so
        // sizes 0, 1 and 2 give 1, 2 and 3.
        for (String title : new String[]{"县城新开通两条公交线路", "冬季农业生产现场会召开", "本周末文化广场有演出"}) {
            ListContentBean bean = new ListContentBean();
            bean.setId("c" + (given.size() + 1));
            bean.setTitle(title);
            bean.setDataSource("仁寿发布");
            given.add(bean);
        }
        // The list and start index 2 are handed to the screen directly. Row 2 must be selected,
        // and the pane must open the third title.
        NewsListActivity.getInstancen(main, "3", "热点", NewsListActivity.CallName.Hot, given, 2);
        device.run(300);
        NewsListActivity activity = (NewsListActivity) device.foreground();
        NewsListFragment list = (NewsListFragment) visible(activity.getSupportFragmentManager().getFragments());
        assertEquals(2, ((VerticalGridView) list.getView().findViewById(R.id.hgv_list)).getSelectedPosition());
        assertTrue(device.until(() -> "本周末文化广场有演出".equals(paneTitle(list)), 5000));

        // Restored, the screen keeps its one list.
        ActivityController<NewsListActivity> restored = Robolectric.buildActivity(NewsListActivity.class, activity.getIntent()).setup();
        // A second activity is built from the same intent and recreated. Exactly one
        // NewsListFragment must be there afterwards, so restoring must not add a list beside the
        // restored one.
        restored.recreate();
        int lists = 0;
        for (Fragment fragment : restored.get().getSupportFragmentManager().getFragments()) {
            lists += fragment instanceof NewsListFragment ? 1 : 0;
        }
        assertEquals(1, lists);
        // The extra activity goes through pause, stop and destroy so it ends with the test.
        restored.pause().stop().destroy();

        // A question given so shows its answers.
        activity.finish();
        device.run(100);
        // A question bean with a CreateUser nickname, given at index 0, must lead to three rows,
        // as in the questions test.
        ListContentBean question = new ListContentBean();
        question.setId("q1");
        question.setTitle("城区什么时候恢复供暖？");
        question.setCreateUser(new ListContentBean.CreateUser());
        question.getCreateUser().setNickName("热心市民");
        NewsListActivity.getInstancen(main, "4", "问答", NewsListActivity.CallName.Hot, new ArrayList<>(java.util.Collections.singletonList(question)), 0);
        device.run(300);
        RecyclerView answers = device.foreground().findViewById(R.id.recy_answer);
        assertTrue(device.until(() -> answers.getAdapter() != null && answers.getAdapter().getItemCount() == 3, 5000));
    }
}
