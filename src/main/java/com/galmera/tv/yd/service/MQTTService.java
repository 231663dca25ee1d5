/*
 * Keeps an MQTT subscription to a per-user topic and shows each pushed message in the app.
 * onStartCommand builds the client and options on the main thread, then connects and subscribes on
 * a single worker thread. onDestroy queues the disconnect on that same thread and shuts it down.
 * Paho hands arriving messages to PushCallbacks on its own thread, which passes them to the
 * main-thread handler and then on to App.showFilePop. The static isRun flag is true from a start
 * until destroy.
 */
package com.galmera.tv.yd.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.galmera.tv.yd.App;
import com.galmera.tv.yd.utils.CacheManager;
import com.galmera.tv.yd.utils.StringUtils;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MQTTService extends Service {
    public static final String BROKER_URL = "tcp://203.0.113.10:1883";

    private MqttClient mqttClient;
    private MqttConnectOptions options;
    /**
     * A single thread runs the connect and the disconnect in the order they are queued, and never
     * at the same time.
     */
    private final ExecutorService connection = Executors.newSingleThreadExecutor();
    public String clientId = null;
    public String TOPIC = null;
    private String userName = "admin";
    private String passWord = "YOUR_MQTT_PASSWORD";

    /**
     * Static, so other code can check whether the service has been started without holding a
     * reference to it.
     */
    public static boolean isRun = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        try {
            isRun = true;
            // With setCleanSession(false) below, the broker keeps the session under this client
            // id, so messages queued for it arrive after a reconnect.
            clientId = App.getUUID();


            // One topic per user, e.g. "tv_42" for user id 42.
            TOPIC = "tv_" + App.getInstance().getAppUserId();
            // The "mqttBroker" setting, where one is saved, points the service at another broker.
            String broker = CacheManager.getInstance().readNewByPageFlag("mqttBroker");
            // MemoryPersistence keeps in-flight QoS state only in memory, so that state is lost
            // when the process dies.
            mqttClient = new MqttClient(StringUtils.isEmpty(broker) ? BROKER_URL : broker, clientId, new MemoryPersistence());
            options = new MqttConnectOptions();
            // false：服务端保留会话和已订阅的Topics；true：每次连接都是新会话
            options.setCleanSession(false);
            options.setUserName(userName);
            options.setPassword(passWord.toCharArray());
            // The connect waits up to 10 s, and a ping every 20 s keeps the link alive.
            options.setConnectionTimeout(10);
            options.setKeepAliveInterval(20);
            mqttClient.setCallback(new PushCallbacks());
            final MqttTopic topic = mqttClient.getTopic(TOPIC);
            // If the client drops without disconnecting, the broker publishes a retained "close"
            // at QoS 2 on the user's topic. messageArrived skips that payload.
            options.setWill(topic, "close".getBytes(), 2, true);
            // A slow broker holds the connect up, so it is made off the main thread, on the
            // service's own connection thread.
            connection.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mqttClient.connect(options);


                        // QoS 1 delivers each message at least once, so a message may arrive
                        // twice.
                        int[] Qos = {1};
                        String[] topic1 = {TOPIC};
                        mqttClient.subscribe(topic1, Qos);
                    } catch (MqttException e) {
                        e.printStackTrace();
                        toastOnMainThread("Something went wrong1!" + e.getMessage());
                    }
                }
            });

        } catch (MqttException e) {
            // onStartCommand runs on the main thread, so the toast can be shown directly here.
            Toast.makeText(getApplicationContext(), "Something went wrong1!" + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        isRun = false;
        // The disconnect follows the connect on the connection thread, which then ends.
        connection.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A quiesce timeout of 0 disconnects without waiting for in-flight work.
                    mqttClient.disconnect(0);
                } catch (MqttException e) {
                    e.printStackTrace();
                    toastOnMainThread("Something went wrong2!" + e.getMessage());
                }
            }
        });
        // shutdown still lets the queued disconnect run, and then ends the thread.
        connection.shutdown();
        super.onDestroy();
    }


    /** The connection thread's failures are shown from the main thread. */
    private void toastOnMainThread(final String text) {
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The no-arg Handler binds to the looper of the thread that creates the service, the main
     * thread, so toasts and popups run there.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 10:

                    // Falls back to "{}" when the bundle holds no "msg".
                    String data = msg.getData().getString("msg", "{}");
                    App.getInstance().showFilePop(data);
                    break;
                default:
                    break;
            }

        }
    };


    class PushCallbacks implements MqttCallback {

        private String TAG = "PushCallback";

        @Override
        public void connectionLost(Throwable throwable) {
            //连接失败，一般在这里面进行重连
            Log.d(TAG, "链接失败---");
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            //subscribe后得到的消息会执行到这里面
            Log.d(TAG, "有新消息到达时的回调方法---");
            Log.d(TAG, "topic = " + topic);
            // The payload is decoded with the platform default charset.
            String msg = new String(message.getPayload());
            Log.d(TAG, "msg = " + msg);
            Log.d(TAG, "qos = " + message.getQos());
            // The will payload "close" is never shown to the user.
            if (!msg.equals("close")) {
                Message m = new Message();
                m.what = 10;
                Bundle bundle = new Bundle();
                bundle.putString("msg",msg);
                m.setData(bundle);
                mhandler.sendMessage(m);
            }


        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
            //publish后会执行到这里
            Log.d(TAG, "--deliveryComplete--" + "成功发布某一消息后的回调方法");
        }
    }

}
