package com.galmera.tv.yd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.galmera.tv.yd.httpUtils.HttpRequest;
import com.galmera.tv.yd.utils.CacheManager;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Properties;

import stubserver.NewsServer;

/**
 * The TV box the app runs on here: the server stand-in and an MQTT broker on 127.0.0.1, the
 * app's settings pointed at them, activities started as Android starts them, the main looper kept
 * in step with real time, remote-control keys and screenshots.
 */
public class Device {

    public static final int MQTT_PORT = 1883;

    public final NewsServer server;
    private final Server broker = new Server();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    public Device() throws Exception {
        server = new NewsServer().start();
        Properties mqtt = new Properties();
        mqtt.setProperty("host", "127.0.0.1");
        mqtt.setProperty("port", String.valueOf(MQTT_PORT));
        mqtt.setProperty("allow_anonymous", "true");
        mqtt.setProperty("persistence_enabled", "false");
        broker.startServer(new MemoryConfig(mqtt));
        CacheManager.getInstance().saveNewByPageFlag("##dns", "http://127.0.0.1:");
        CacheManager.getInstance().saveNewByPageFlag("systemId_4", "http://127.0.0.1:8073/");
        CacheManager.getInstance().saveNewByPageFlag("mqttBroker", "tcp://127.0.0.1:" + MQTT_PORT);
        HttpRequest.HttpInit();
        // Playing a stream is the device's part: every URL plays, for a minute.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Starts the activity that the launcher shows, through its MAIN/LAUNCHER intent. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        return open(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getClass() == type && c == stack.peek() && type.getSimpleName().equals("NewsListActivity")) {
                    c.newIntent(intent);
                    return c.get();
                }
            }
            if (!stack.isEmpty()) {
                stack.peek().pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            if (!stack.isEmpty()) {
                stack.peek().stop();
            }
            stack.push(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity foreground() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets the app run for the given time, started and finished activities included. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                open(next);
            } else {
                System.out.println("started outside the app: " + next);
            }
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().restart().resume();
            }
        }
    }

    /** One press of a remote-control key on the focused window. */
    public void press(int keyCode) {
        View root = topRoot();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        if (root == foreground().getWindow().getDecorView() && keyCode == KeyEvent.KEYCODE_BACK) {
            follow();
        }
    }

    private static List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View view = WindowManagerGlobal.getInstance().getRootView(name);
            if (view != null && view.isShown()) {
                roots.add(view);
            }
        }
        return roots;
    }

    private View topRoot() {
        List<View> roots = roots();
        return roots.isEmpty() ? foreground().getWindow().getDecorView() : roots.get(roots.size() - 1);
    }

    /** Saves a PNG of what the screen shows, popups included. */
    public File screenshot(File file) throws Exception {
        View decor = foreground().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots()) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The texts that the screen shows, top window last. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public void stop() {
        while (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
        }
        server.stop();
        broker.stopServer();
    }
}
