/*
 * Keeps the user's screen rotation in MMKV storage and applies it to views. It wires one MQTT
 * subscription that turns content-change messages into event-bus posts. It also wraps three screen
 * requests, each posting its result into a private MutableLiveData that pages observe through the
 * matching read-only property. The MQTT helper lives as long as the view model: initMqtt creates
 * it and onCleared disconnects it.
 */
package com.lanrilia.jqztv.application.viewmodel

import android.app.Activity
import android.content.Context
import android.hardware.usb.UsbManager
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.TimeUtils
import com.github.mjdev.libaums.UsbMassStorageDevice
import com.google.gson.Gson
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_common.constants.EventConstants
import com.lanrilia.lib_common.entity.MqttMessageRsp
import com.lanrilia.lib_common.entity.ScreenTvRsp
import com.lanrilia.lib_common.entity.UpdateTypeEnum
import com.lanrilia.lib_common.http.HttpUrl
import com.lanrilia.lib_common.http.NetRequest
import com.lanrilia.lib_common.http.bean.LoginHttpModel
import com.lanrilia.lib_common.mqtt.MQTTHelper
import com.lanrilia.lib_common.mqtt.Qos
import com.lanrilia.lib_common.mqtt.Topic
import com.lanrilia.lib_common.util.UserUtil
import com.lanrilia.lib_core.bus.FlowEventBus
import com.lanrilia.lib_core.extens.getScreenHeight
import com.lanrilia.lib_core.extens.getScreenWidth
import com.lanrilia.lib_core.mvvm.vm.BaseViewModel
import com.lanrilia.lib_core.util.MmkvUtils
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttMessage

/**
 * Base of the screen view models: the chosen rotation, focus helpers, MQTT and the screen requests
 * every page shares.
 */
open class RotateViewVModel : BaseViewModel() {

    /**
     * Null until initMqtt runs, so onCleared does nothing to it before then.
     */
    private var mqttHelper: MQTTHelper? = null

    private val cruScreenData = MutableLiveData<ScreenTvRsp>()
    val getCruScreen: LiveData<ScreenTvRsp> = cruScreenData

    private val onlineStatusData = MutableLiveData<String>()
    val updateOnlineStatus: LiveData<String> = onlineStatusData

    private val screenAngleData = MutableLiveData<String>()
    val updateScreenAngle: LiveData<String> = screenAngleData

    /** 用户选择的旋转角度 */
    @get:JvmName("userChooseRotate")
    val userChooseRotate: Int
        get() = getUserChooseRotate()

    /**
     * An unset key reads as 0 and the elvis covers a null result, so callers always get a number.
     */
    fun getUserChooseRotate(): Int = MmkvUtils.getIntDef(AppConstants.USER_CHOOSEROTATE, 0) ?: 0

    fun saveUserChooseRotate(angle: Int) {
        MmkvUtils.put(AppConstants.USER_CHOOSEROTATE, angle)
    }

    /**
     * Turns the page root. At 90/270 the root takes the swapped screen size and is moved back to
     * the centre, so the turned content fills the screen.
     */
    fun changeRotate(angle: Int, view: View) {
        // Example on a 1920x1080 screen at 90: the root becomes 1080 wide and 1920 tall, with
        // translationX (1920-1080)/2 = 420 and translationY -420. That puts its centre at (960,
        // 540), and turning about that centre makes it cover 1920x1080. Any angle other than 90 or
        // 270 fills the parent with no offset.
        val w = view.context.getScreenWidth()
        val h = view.context.getScreenHeight()
        val side = angle == 90 || angle == 270
        // With no layout params the size is left as it is, but the offset and rotation still
        // apply.
        view.layoutParams?.let {
            it.width = if (side) h else ViewGroup.LayoutParams.MATCH_PARENT
            it.height = if (side) w else ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = it
        }
        view.translationX = if (side) (w - h) / 2f else 0f
        view.translationY = if (side) (h - w) / 2f else 0f
        view.rotation = angle.toFloat()
    }

    /** The template canvas keeps its own size and turns itself. */
    fun fragmentRotate(view: View) {
        // Reads the saved angle on each call, so it follows the latest saveUserChooseRotate.
        view.rotation = userChooseRotate.toFloat()
    }

    fun setFocus(view: View) {
        view.isFocusable = true
        // Focusable in touch mode is set so requestFocus can succeed even while the device is in
        // touch mode.
        view.isFocusableInTouchMode = true
        view.requestFocus()
    }

    /**
     * The JVM name keeps this extension from clashing with setFocus(View) above, since both
     * compile to the same signature.
     */
    @JvmName("setFocusOf")
    fun View.setFocus() = setFocus(this)

    /** Subscribes to the screen's content-change topic and hands each change to the pages. */
    fun initMqtt(activity: Activity) {
        mqttHelper = MQTTHelper(activity, HttpUrl.MQTT_URL_BASE, HttpUrl.MQTT_USER_NAME, HttpUrl.MQTT_PASSWORD)
        mqttHelper?.connect(Topic.TOPIC_MSG, Qos.QOS_ONE, true, object : MqttCallback {
            override fun connectionLost(cause: Throwable?) {}

            override fun messageArrived(topic: String?, message: MqttMessage?) {
                // A null message returns before parsing. The bytes are decoded as UTF-8, and a
                // payload Gson cannot parse throws inside the callback.
                val rsp = Gson().fromJson(String(message?.payload ?: return), MqttMessageRsp::class.java)
                // Plan and asset updates share one event, screen updates post another, and a null
                // or unknown type is dropped.
                when (rsp?.data?.type) {
                    UpdateTypeEnum.PLAN_UPDATE.value, UpdateTypeEnum.ASSET_UPDATE.value ->
                        FlowEventBus.with<Boolean>(EventConstants.EVENT_MQTT_UPDATE_PLAN).post(true)
                    UpdateTypeEnum.SCREEN_UPDATE.value ->
                        FlowEventBus.with<Boolean>(EventConstants.EVENT_MQTT_UPDATE_APPLIST).post(true)
                }
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {}
        })
    }

    override fun onCleared() {
        super.onCleared()
        mqttHelper?.disconnect()
    }

    /** 获取当前屏幕信息 */
    fun getCruScreen() {
        launchOnlyResult(
            { NetRequest.loginService.getCruScreen(LoginHttpModel.getRequestBody(HashMap())) },
            { cruScreenData.postValue(it) }
        )
    }

    /** 上报在线状态 */
    fun updateOnlineStatus() {
        launchOnlyResult(
            {
                // Without a logged-in screen, the id sent is an empty string.
                NetRequest.loginService.updateOnlineStatus(
                    LoginHttpModel.buildUpdateOnlineStatus(
                        TimeUtils.getNowString(), UserUtil.getLoginScreenTvBean()?.id ?: ""
                    )
                )
            },
            { onlineStatusData.postValue(it) }
        )
    }

    /** 同步屏幕角度 */
    fun updateScreenAngle(angle: String) {
        launchOnlyResult(
            {
                // The LiveData receives the angle passed in, not the response body.
                NetRequest.loginService.updateScreenAngle(
                    LoginHttpModel.buildUpdateScreenAngle(UserUtil.getLoginScreenTvBean()?.id ?: "", angle)
                )
            },
            { screenAngleData.postValue(angle) }
        )
    }

    /** True when an attached USB drive may be read. */
    fun getOTGPermission(activity: Activity): Boolean {
        val usbManager = activity.getSystemService(Context.USB_SERVICE) as UsbManager
        // False when no mass-storage device is attached; true once any one of them already has USB
        // permission.
        return UsbMassStorageDevice.getMassStorageDevices(activity).any { usbManager.hasPermission(it.usbDevice) }
    }
}
