package com.galmera.tv.yd;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.Properties;

import stubserver.NewsServer;

/**
 * The TV box the app runs on here: the server stand-in and an MQTT broker on 127.0.0.1, the
 * app's settings pointed at them, activities started as Android starts them, the main looper kept
 * in step with real time, remote-control keys and screenshots.
 */
public class Device {

    /** The screen of a TV box: 1920x1080, landscape. */
    public static final String SCREEN = "w960dp-h540dp-land-television-xhdpi";

    public static final int MQTT_PORT = 1883;

    public final NewsServer server;
    private final Server broker = new Server();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** Intents for activities of other apps (the package installer, a browser...). */
    public final List<Intent> outside = new ArrayList<>();
    private int startId;
    private final java.util.Set<ServiceController<? extends Service>> created = new java.util.HashSet<>();

    public Device() throws Exception {
        // The app keeps its preferences in a static field that only the first start fills;
        // each test is a new box.
        com.galmera.tv.yd.utils.PreferenceHelper.settings = null;
        com.galmera.tv.yd.utils.PreferenceHelper.init(RuntimeEnvironment.getApplication());
        // FileProvider keeps the folders of its first use in a static cache; each test has its own.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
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
        // A TV box has no touch screen, so its windows are never in touch mode.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // The box: storage granted, this app may install packages, and it is installed with the
        // key that the server's update package is signed with.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setCanRequestPackageInstalls(true);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        File update = new File(Device.class.getResource("/server/files/update.apk").toURI());
        shadowOf(pm).getInternalMutablePackageInfo(pkg).signatures = ShadowPackageArchive.signers(update.getPath());
        // Services that hand out a binder get it to those who bind, as Android would.
        for (ServiceInfo info : pm.getPackageInfo(pkg, PackageManager.GET_SERVICES).services) {
            ServiceController<? extends Service> controller = service(info.name);
            try {
                android.os.IBinder binder = controller.get().onBind(new Intent().setClassName(pkg, info.name));
                if (binder != null) {
                    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                            new ComponentName(pkg, info.name), binder);
                }
            } catch (RuntimeException e) {
                // a service that cannot be bound
            }
        }
    }

    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> service(String name) {
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            try {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, controller);
        }
        return controller;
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
            // The manifest's launch mode: singleTop reuses the top instance, singleTask and
            // singleInstance the one in the stack, closing those above it.
            int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getClass() == type && mode != ActivityInfo.LAUNCH_MULTIPLE && (c == stack.peek() || mode != ActivityInfo.LAUNCH_SINGLE_TOP)) {
                    boolean covered = c != stack.peek();
                    while (stack.peek() != c) {
                        stack.pop().pause().stop().destroy();
                    }
                    c.newIntent(intent);
                    if (covered) {
                        c.restart().resume();
                    }
                    return c.get();
                }
            }
            if (!stack.isEmpty()) {
                stack.peek().pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            // The window manager's part: a new window out of touch mode focuses its first view.
            controller.get().getWindow().getDecorView().restoreDefaultFocus();
            if (!stack.isEmpty()) {
                stack.peek().stop();
            }
            stack.push(controller);
            return controller.get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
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

    /** The running instance of a service of the app, or null. */
    public Service service(Class<? extends Service> type) {
        ServiceController<? extends Service> controller = services.get(type.getName());
        return controller != null && created.contains(controller) ? controller.get() : null;
    }

    /** Lets the app run until the condition holds, for at most the given time; tells if it held. */
    public boolean until(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(20);
        }
        return true;
    }

    private void follow() {
        Intent next;
        // A restart stops, then starts; Robolectric keeps the two in separate lists.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(next.getComponent().getClassName());
            if (controller != null && created.remove(controller)) {
                controller.destroy();
            }
        }
        // Robolectric lists a bound service's intent as started too; the app binds and then
        // starts with the same intent, which is one start.
        java.util.Set<Intent> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (!seen.add(next)) {
                continue;
            }
            ServiceController<? extends Service> controller = service(next.getComponent().getClassName());
            if (!created.contains(controller)) {
                controller.create();
                created.add(controller);
            }
            controller.withIntent(next).startCommand(0, ++startId);
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                open(next);
            } else {
                outside.add(next);
                System.out.println("started outside the app: " + next);
            }
        }
        // As on Android, the activity beneath comes back before the finished one stops.
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> finished = stack.pop().pause();
            if (!stack.isEmpty() && !stack.peek().get().isFinishing()) {
                stack.peek().restart().resume();
            }
            finished.stop().destroy();
        }

    }

    /** One press of a remote-control key on the focused window. */
    public void press(int keyCode) {
        if (foreground() == null) {
            return;
        }
        View root = topRoot();
        // The topmost window has the input focus; keys go through its input pipeline, which also
        // moves the focus for D-pad keys.
        if (!root.hasWindowFocus()) {
            root.getViewRootImpl().windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        long now = SystemClock.uptimeMillis();
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** The windows of the foreground activity: its own, then its popups and dialogs. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        View decor = foreground().getWindow().getDecorView();
        roots.add(decor);
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View view = WindowManagerGlobal.getInstance().getRootView(name);
            Context context = view == null ? null : view.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (view != null && view != decor && view.isShown() && context == foreground()) {
                roots.add(view);
            }
        }
        return roots;
    }

    /** The window on top: a popup or dialog, or the foreground activity's own. */
    public View topWindow() {
        return topRoot();
    }

    private View topRoot() {
        List<View> roots = roots();
        return roots.get(roots.size() - 1);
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

    private void collect(View view, List<String> texts) {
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
        try {
            run(100);
            while (!stack.isEmpty()) {
                stack.pop().pause().stop().destroy();
            }
            for (ServiceController<? extends Service> controller : created) {
                controller.destroy();
            }
        } finally {
            server.stop();
            broker.stopServer();
        }
    }
}
