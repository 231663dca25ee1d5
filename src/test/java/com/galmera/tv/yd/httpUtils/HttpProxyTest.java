/*
 * Exercises HttpProxy.getColumnList against a local NewsServer stub, both when the stub answers
 * and when it is down. setUp stores two address entries in CacheManager and only then calls
 * HttpRequest.HttpInit. Callbacks land in two AtomicReferences through into(), and await() pumps
 * the main Looper until the awaited one is set or 15 s pass.
 */
package com.galmera.tv.yd.httpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmera.tv.yd.utils.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class HttpProxyTest {

    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        server = new NewsServer().start();
        CacheManager.getInstance().saveNewByPageFlag("##dns", "http://127.0.0.1:");
        CacheManager.getInstance().saveNewByPageFlag("systemId_4", "http://127.0.0.1:8073/");
        HttpRequest.HttpInit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for up to 15 s, idling the main Looper on each 20 ms round so callbacks posted to it
     * can run. Returns null on timeout, and the caller's assertion turns that null into a failure.
     */
    private static String await(AtomicReference<String> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    /**
     * Routes each callback into its own reference, so a test can tell which path fired and what it
     * carried.
     */
    private static ResponsStringData into(AtomicReference<String> success, AtomicReference<String> failure) {
        return new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                success.set(jsonData);
            }

            @Override
            public void failure(String msg) {
                failure.set(msg);
            }
        };
    }

    @Test
    public void columnListComesFromTheServer() throws Exception {
        AtomicReference<String> success = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        new HttpProxy().getColumnList(false, into(success, failure));

        String reply = await(success);
        // The failure text goes into the message, so a timeout shows why the request failed.
        assertNotNull("no reply, failure: " + failure.get(), reply);
        JSONObject base = JSON.parseObject(reply);
        assertEquals(200, base.getIntValue("status"));
        JSONArray columns = base.getJSONArray("data");
        assertEquals(5, columns.size());
        assertEquals("本地新闻", columns.getJSONObject(0).getString("name"));
    }

    @Test
    public void failedRequestReachesFailure() throws Exception {
        // With the server stopped before the request, the connection cannot be made; only failure
        // may fire, and success must stay null.
        server.stop();
        AtomicReference<String> success = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        new HttpProxy().getColumnList(false, into(success, failure));

        assertNotNull(await(failure));
        assertTrue(success.get() == null);
    }
}
