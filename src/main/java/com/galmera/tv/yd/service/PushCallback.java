/*
 * Implements the MQTT callback by logging only: lost connections, arriving messages with their
 * topic, payload and QoS, and completed deliveries. Unlike the MQTTService inner class, it
 * forwards nothing.
 */
package com.galmera.tv.yd.service;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class PushCallback implements MqttCallback {
    private String TAG = "PushCallback";

    @Override
    public void connectionLost(Throwable throwable) {
        //连接失败，一般在这里面进行重连
        Log.d(TAG, "链接失败---");
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        //subscribe后得到的消息会执行到这里面
        Log.d(TAG,"有新消息到达时的回调方法---");
        Log.d(TAG,"topic = " + topic);
        // The payload is decoded with the platform default charset.
        String msg = new String(message.getPayload());
        Log.d(TAG,"msg = " + msg);
        Log.d(TAG,"qos = " + message.getQos());
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        //publish后会执行到这里
        Log.d(TAG,"--deliveryComplete--" + "成功发布某一消息后的回调方法");
    }
}
