/*
 * Drives TvServiceActivity on a simulated TV through the shared Device harness, whose stub server
 * supplies the service types and their tiles. Each test starts a fresh Device in setUp and stops
 * it in tearDown. Each test also opens the screen through open(), which returns only once the type
 * list holds three rows. The tests read the info grid's item count through tiles(), follow a tile
 * into its in-screen web page and back out, reopen a type after its server entry is removed, and
 * check that a type without hot apps hides that row.
 */
package com.galmera.tv.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.VerticalGridView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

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
public class TvServiceActivityTest {

    private Device device;

    @Before
    public void setUp() throws Exception {
        device = new Device();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    // Every test comes through here, so the three type rows exist before any selection or click; a
    // false result from until fails the test at once.
    private TvServiceActivity open() {
        TvServiceActivity services = (TvServiceActivity) device.open(new Intent(RuntimeEnvironment.getApplication(), TvServiceActivity.class));
        VerticalGridView types = services.findViewById(R.id.vgv_list);
        assertTrue(device.until(() -> types.getChildCount() == 3, 5000));
        return services;
    }

    // Returns -1 rather than throwing while the info grid or its adapter is not built yet, so the
    // polling conditions can call it before the first load and simply keep waiting.
    private static int tiles(TvServiceActivity services) {
        VerticalGridView info = services.findViewById(R.id.vgv_info);
        return info == null || info.getAdapter() == null ? -1 : info.getAdapter().getItemCount();
    }

    @Test
    public void aTypeShowsItsServicesAndATileItsPageUntilBack() {
        TvServiceActivity services = open();
        assertTrue(device.until(() -> tiles(services) == 3, 5000));
        HorizontalGridView hot = services.findViewById(R.id.hvg_hot);
        assertEquals(2, hot.getAdapter().getItemCount());

        VerticalGridView info = services.findViewById(R.id.vgv_info);
        // Clicking the second tile's click area shows its page in the screen's own WebView rather
        // than starting another activity.
        info.getChildAt(1).findViewById(R.id.layout_rl_click).performClick();
        WebView page = services.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("http://127.0.0.1:8056/pages/ad.html", shadowOf(page).getLastLoadedUrl());

        // The first Back only hides the page and leaves the activity running; the second Back
        // finishes it.
        device.press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, page.getVisibility());
        assertTrue(!services.isFinishing());
        device.press(KeyEvent.KEYCODE_BACK);
        assertTrue(services.isFinishing());
    }

    @Test
    public void aTypeSeenBeforeIsShownFromTheCache() {
        TvServiceActivity first = open();
        assertTrue(device.until(() -> tiles(first) == 3, 5000));
        first.finish();
        device.run(100);

        // With the server's entry removed, three tiles on the next open can only come from what
        // the first visit stored.
        device.server.data.getJSONObject("services").remove("社保");
        TvServiceActivity again = open();
        assertTrue(device.until(() -> tiles(again) == 3, 5000));
    }

    @Test
    public void aTypeWithoutHotAppsHidesTheHotRow() {
        TvServiceActivity services = open();
        ((VerticalGridView) services.findViewById(R.id.vgv_list)).setSelectedPosition(2);
        // Gives the selection of the third type time to bring up its child page.
        device.run(1000);
        View hotRow = null;
        // The pages are the service fragment's own children.
        android.support.v4.app.Fragment parent = services.getSupportFragmentManager().findFragmentById(R.id.layout_frame);
        // Only the visible child page belongs to the selected type; hidden pages keep their own
        // hot rows, so they are skipped.
        for (android.support.v4.app.Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (fragment instanceof TvserviceChildFramgent && fragment.isVisible()) {
                hotRow = fragment.getView().findViewById(R.id.layout_hotapp);
            }
        }
        assertEquals(View.GONE, hotRow.getVisibility());
    }
}
