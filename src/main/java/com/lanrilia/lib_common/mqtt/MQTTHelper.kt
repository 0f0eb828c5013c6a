/*
 * Wraps an MQTT client that connects with a persistent session, subscribes to one topic after each
 * successful connect, and publishes text messages. The constructor fixes the client ID and
 * connection options. connect registers the message callback and starts an asynchronous connect.
 * publish and disconnect call the client directly.
 */
package com.lanrilia.lib_common.mqtt

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.lanrilia.lib_common.mqtt.lib.MqttAndroidClient
import java.util.UUID
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

/**
 * Mqtt帮助类
 */
class MQTTHelper(context: Context, serverUrl: String, name: String, pass: String) {
    private val mqttClient: MqttAndroidClient
    private val connectOptions: MqttConnectOptions
    /**
     * Built on the first connect call and then reused, both by later connect calls and by its own
     * retries.
     */
    private var mqttActionListener: IMqttActionListener? = null


    init {
        val androidID = DeviceUtils.getAndroidID()
        // 取不到AndroidID时使用随机UUID作为客户端ID
        val clientId = if (TextUtils.isEmpty(androidID)) UUID.randomUUID().toString() else androidID

        mqttClient = MqttAndroidClient(context, serverUrl, clientId)

        // 初始化MQTT连接的参数
        connectOptions = MqttConnectOptions().apply {
            // 不清空session，重新连上之后可以接着上次的状况进行消息收发
            isCleanSession = false
            // 设置连接超时时间，默认为30秒
            connectionTimeout = 30
            // 设置每隔多少秒发送一个心跳包
            keepAliveInterval = 10
            // 设置连接的用户名
            userName = name
            // 设置连接的密码
            password = pass.toCharArray()
        }
    }

    private fun subscribe(topic: Topic, qos: Qos) {
        // Reached only from onSuccess, so a subscribe follows every successful connect, retries
        // included.
        mqttClient.subscribe(topic.value(), qos.value())
    }

    fun connect(topic: Topic, qos: Qos, isFailRetry: Boolean, mqttCallback: MqttCallback) {
        mqttClient.setCallback(mqttCallback)
        // The listener captures this call's topic, qos and isFailRetry. Later connect calls keep
        // the first call's values but still replace the message callback.
        if (mqttActionListener == null) {
            mqttActionListener = object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    LogUtils.eTag("连接", "连接成功")
                    // 连接成功，订阅主题
                    subscribe(topic, qos)
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    LogUtils.eTag("连接", "连接失败重试${exception?.message}")
                    // With retry on, a failed attempt reconnects at once through this same
                    // listener, so each further failure starts another attempt.
                    if (isFailRetry) {
                        // 连接失败，重连
                        mqttClient.connect(connectOptions, null, mqttActionListener)
                    }
                }
            }
        }

        mqttClient.connect(connectOptions, null, mqttActionListener)
    }

    @Throws(MqttException::class)
    fun disconnect() {
        mqttClient.disconnect()
    }

    /**
     * 发布消息
     * */
    @Throws(MqttException::class)
    fun publish(topic: Topic, message: String, qos: Qos) {
        val mqttMessage = MqttMessage()
        // Not retained, so the broker keeps no copy for subscribers that join later.
        mqttMessage.isRetained = false
        // Encoded as UTF-8, toByteArray's default.
        mqttMessage.payload = message.toByteArray()
        // Uses the enum's integer, 0 to 2, as the MQTT delivery level.
        mqttMessage.qos = qos.value()
        mqttClient.publish(topic.value(), mqttMessage)
    }
}
