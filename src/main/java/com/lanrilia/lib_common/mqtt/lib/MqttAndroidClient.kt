package com.lanrilia.lib_common.mqtt.lib

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

/**
 * The app's MQTT client, on Paho's MqttAsyncClient with in-memory persistence. The callback and
 * the action listeners are called on the main thread, as on Paho's Android client.
 */
class MqttAndroidClient(context: Context, serverURI: String, clientId: String) {

    /**
     * Pending messages and session state are kept in memory only and are lost when the process
     * ends.
     */
    private val client = MqttAsyncClient(serverURI, clientId, MemoryPersistence())
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Set by disconnect: a connect still under way is ended when it completes, and no new one starts. */
    @Volatile
    private var closed = false

    fun setCallback(callback: MqttCallback?) {
        if (callback == null) {
            // A null callback clears Paho's callback; no wrapper is installed.
            client.setCallback(null)
            return
        }
        // Each event is posted and returns at once, so Paho's thread is not held up by work on the
        // main thread.
        client.setCallback(object : MqttCallback {
            override fun connectionLost(cause: Throwable?) {
                mainHandler.post { callback.connectionLost(cause) }
            }

            override fun messageArrived(topic: String?, message: MqttMessage?) {
                mainHandler.post {
                    // A failing handler must not take the main thread down.
                    try {
                        callback.messageArrived(topic, message)
                    } catch (e: Exception) {
                    }
                }
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {
                mainHandler.post { callback.deliveryComplete(token) }
            }
        })
    }

    /** A connect that cannot even start is reported to the listener's onFailure. */
    fun connect(options: MqttConnectOptions, userContext: Any?, callback: IMqttActionListener?): IMqttToken? {
        val listener = object : IMqttActionListener {
            override fun onSuccess(asyncActionToken: IMqttToken?) {
                // disconnect() may have run while this connect was under way. The late connection
                // is closed instead of being reported as a success.
                if (closed) {
                    // not on Paho's callback thread, where it refuses to disconnect
                    Thread { disconnect() }.start()
                    return
                }
                mainHandler.post { callback?.onSuccess(asyncActionToken) }
            }

            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                mainHandler.post { callback?.onFailure(asyncActionToken, exception) }
            }
        }
        // After disconnect no connect starts: null is returned and the listener is never called.
        if (closed) return null
        return try {
            client.connect(options, userContext, listener)
        } catch (e: MqttException) {
            // Reported on the main thread, like a failure from Paho, but with no token.
            mainHandler.post { callback?.onFailure(null, e) }
            null
        }
    }

    /** Not connected (e.g. the screen closed meanwhile): nothing is subscribed and nothing is thrown. */
    fun subscribe(topic: String, qos: Int): IMqttToken? = try {
        client.subscribe(topic, qos)
    } catch (e: MqttException) {
        null
    }

    /** Also while a connect is under way (Paho refuses that): it is ended when it completes. */
    fun disconnect(): IMqttToken? {
        // Set before the call, so a connect that completes meanwhile sees the flag and
        // disconnects.
        closed = true
        return try {
            client.disconnect()
        } catch (e: MqttException) {
            null
        }
    }

    /**
     * Unlike the other calls, this one does not catch MqttException, so a failure, such as not
     * being connected, reaches the caller.
     */
    fun publish(topic: String, message: MqttMessage): IMqttDeliveryToken = client.publish(topic, message)
}
