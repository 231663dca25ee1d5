package com.galmera.tv.yd;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the app as its host does, from the launcher (or the activity named by
 * start.activity, as an intent with the extras of start.extras would start it), for
 * start.seconds seconds, then presses the remote-control keys of start.keys (names such as
 * DPAD_RIGHT, ENTER, BACK, comma separated), each followed by start.wait seconds; after the
 * start and after each key it saves a PNG under target/screens/ and prints the foreground activity
 * and the texts it shows.
 * Not part of the ordinary test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN, shadows = {ShadowPackageArchive.class, ShadowWindowFocus.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Device device = new Device();
        try {
            String activity = System.getProperty("start.activity", "").trim();
            if (activity.isEmpty()) {
                device.launch();
            } else {
                android.content.Intent intent = new android.content.Intent().setClassName("com.galmera.tv.yd", "com.galmera.tv.yd." + activity);
                // start.extras: key=value pairs separated by ';', strings but for type, a
                // NewsListActivity.CallName.
                for (String extra : System.getProperty("start.extras", "").split(";")) {
                    String[] pair = extra.split("=", 2);
                    if (pair.length == 2 && pair[0].trim().equals("type")) {
                        intent.putExtra("type", com.galmera.tv.yd.ui.NewsListActivity.CallName.valueOf(pair[1].trim()));
                    } else if (pair.length == 2) {
                        intent.putExtra(pair[0].trim(), pair[1]);
                    }
                }
                device.open(intent);
            }
            device.run((long) (Double.parseDouble(System.getProperty("start.seconds", "8")) * 1000));
            show(device, "00-start");
            String keys = System.getProperty("start.keys", "").trim();
            long wait = (long) (Double.parseDouble(System.getProperty("start.wait", "2")) * 1000);
            int n = 0;
            for (String key : keys.isEmpty() ? new String[0] : keys.split(",")) {
                device.press(KeyEvent.keyCodeFromString("KEYCODE_" + key.trim()));
                device.run(wait);
                show(device, String.format("%02d-%s", ++n, key.trim()));
            }
        } finally {
            device.stop();
        }
    }

    private static void show(Device device, String name) throws Exception {
        if (device.foreground() == null) {
            System.out.println("== " + name + ": the app has closed");
            return;
        }
        File png = device.screenshot(new File("target/screens/" + name + ".png"));
        android.view.View focus = device.foreground().getCurrentFocus();
        System.out.println("== " + name + ": " + device.foreground().getClass().getName() + " (" + png + "), focus: "
                + (focus == null ? "none" : focus.getClass().getSimpleName() + (focus.getId() > 0 ? " " + focus.getResources().getResourceEntryName(focus.getId()) : "")));
        System.out.println("   " + String.join(" | ", device.texts()));
    }
}
