package com.galmera.tv.yd.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmera.tv.yd.App;
import com.galmera.tv.yd.Device;
import com.galmera.tv.yd.ShadowPackageArchive;
import com.galmera.tv.yd.ShadowWindowFocus;
import com.galmera.tv.yd.bean.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Points for time online: App's AppLifeCycle runs IntegralService while a user is logged in.
 * The service's package is instrumented so that its clock is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN, shadows = {ShadowPackageArchive.class, ShadowWindowFocus.class},
        instrumentedPackages = "com.galmera.tv.yd.service")
public class IntegralServiceTest {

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
    public void aLoggedInUserEarnsPointsForTimeOnlineUntilTheAppGoesToTheBackground() {
        // what scan-to-login stores
        App.getInstance().setToken(device.server.login("u1"));
        App.getInstance().setAppUserId("u1");
        device.launch();
        device.run(100);
        assertNotNull(device.service(IntegralService.class));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(device.until(() -> "在线时长任务完成，获得1积分".equals(ShadowToast.getTextOfLatestToast()), 5000));

        device.foreground().finish();
        assertTrue(device.until(() -> device.service(IntegralService.class) == null, 2000));
        assertTrue(Common.getIntegralTime(RuntimeEnvironment.getApplication()) >= 60_000);
    }

    @Test
    public void withNoLoginNoServiceRuns() {
        device.launch();
        device.run(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        device.run(100);
        assertNull(device.service(IntegralService.class));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
