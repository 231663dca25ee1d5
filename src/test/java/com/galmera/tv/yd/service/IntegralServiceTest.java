package com.galmera.tv.yd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galmera.tv.yd.App;
import com.galmera.tv.yd.Device;
import com.galmera.tv.yd.ShadowPackageArchive;
import com.galmera.tv.yd.ShadowWindowFocus;
import com.galmera.tv.yd.WelcomeActivity;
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
        IntegralService running = (IntegralService) device.service(IntegralService.class);
        assertNotNull(running);
        // A second screen of the same kind closes: the app is still open, and the count goes on.
        device.open(new Intent(RuntimeEnvironment.getApplication(), device.foreground().getClass())).finish();
        // the close, then the services that it stops and starts
        device.run(100);
        device.run(100);
        assertSame(running, device.service(IntegralService.class));
        // Android restarts a service with no intent; its notification opens the app.
        running.onStartCommand(null, 0, 2);
        Intent opens = shadowOf(shadowOf(running).getLastForegroundNotification().contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), opens.getComponent().getClassName());

        // four minutes earn nothing, five minutes the first points
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(240));
        device.run(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(device.until(() -> "在线时长任务完成，获得1积分".equals(ShadowToast.getTextOfLatestToast()), 5000));

        device.foreground().finish();
        assertTrue(device.until(() -> device.service(IntegralService.class) == null, 2000));
        assertTrue(Common.getIntegralTime(RuntimeEnvironment.getApplication()) >= 300_000);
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
