/*
 * Robolectric tests that drive the main menu through a Device and the StandIn backend. They log
 * in, read the menu's two lists, click items and check which activities start, count the heartbeat
 * calls StandIn records, publish content-change messages and read the rotation each screen
 * applies. The helpers build on each other: menu() accepts the agreement, logs in and waits for
 * apps, and settings() clicks the first item of a menu returned by menu(). Tests change the sample
 * screen with StandIn.change before calling menu(), since login is when the menu reads it, and
 * they move device time forward with run and until.
 */
package com.lanrilia.jqztv

import android.app.Activity
import android.app.AppOpsManager
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanrilia.jqztv.application.act.LogOffAct
import com.lanrilia.jqztv.application.act.LoginAct
import com.lanrilia.jqztv.application.act.MainMenuAct
import com.lanrilia.jqztv.application.act.ScreenProjectionAct
import com.lanrilia.jqztv.application.act.SettingAct
import com.lanrilia.lib_common.util.UserUtil
import com.lanrilia.lib_common.widget.StopScreenDialog
import com.lanrilia.lib_core.bus.FlowEventBus
import com.lanrilia.lib_core.util.MmkvUtils
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment

/** Item titles of a list as shown. */
fun RecyclerView.titles() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }

/** Logs in and waits for the main menu's apps. */
fun Device.menu(): MainMenuAct {
    // The agreement must be accepted before logIn(). The cast throws ClassCastException if login
    // lands on any activity other than the menu.
    agreed()
    val menu = logIn() as MainMenuAct
    // The Boolean from until is dropped, so a timeout does not fail here; the callers' later
    // assertions on the list do.
    until(15000) { menu.mBinding.rvApp.childCount > 0 }
    return menu
}

/** Opens settings from the menu's 设置 item. */
fun Device.settings(menu: MainMenuAct): SettingAct {
    // The first child of the second list is the settings item, which is its only item (see the
    // assertion on its titles below). Clicking it needs the list to be laid out already.
    menu.mBinding.rvMore.getChildAt(0).performClick()
    // If SettingAct never reaches the top, the Boolean is dropped and the cast on the next line
    // throws instead.
    until { top is SettingAct }
    return top as SettingAct
}

/** The sample screen in the stand-in's data. */
fun JSONObject.screen(): JSONObject = getJSONArray("screens").getJSONObject(0)

/**
 * The recorded heartbeat calls. Tests take the size before and after letting time pass, so only
 * growth matters, not the absolute count.
 */
private fun beats() = StandIn.calls("updateOnlineStatus")

@RunWith(RobolectricTestRunner::class)
class MainMenuTest : AppTest() {

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun menuListsTheScreensAppsAndSettingsInRows() {
        val menu = device.menu()
        // substringAfterLast('/') keeps the last path segment, and the filter drops every other
        // call. Both calls must therefore appear exactly once after login, with the app list
        // queried before the screen is read.
        assertEquals(listOf("queryOpenAppList", "getCruScreen"), StandIn.calls("").map { it.getString("path").substringAfterLast('/') }
            .filter { it == "queryOpenAppList" || it == "getCruScreen" })
        // gold_board is not in the screen's prodCodeList
        assertEquals(listOf("数智投屏"), menu.mBinding.rvApp.titles())
        // The icon loads asynchronously, so the test polls until the image view holds a drawable.
        assertTrue(device.until { menu.mBinding.rvApp.getChildAt(0).findViewById<ImageView>(R.id.iv_img).drawable != null })
        assertEquals(listOf("设置"), menu.mBinding.rvMore.titles())
        for (rv in listOf(menu.mBinding.rvApp, menu.mBinding.rvMore)) {
            // The second check is needed because GridLayoutManager extends LinearLayoutManager and
            // would pass the cast and the orientation check. In this 960x540 landscape
            // configuration both lists are plain horizontal rows.
            assertEquals(RecyclerView.HORIZONTAL, (rv.layoutManager as LinearLayoutManager).orientation)
            assertTrue(rv.layoutManager !is GridLayoutManager)
        }
    }

    @Test
    fun portraitMenuUsesThreeColumnGridsUnlessTurnedSideways() {
        // This test has no landscape qualifier, so it runs in Robolectric's default portrait
        // configuration. With angle 90 the app list is still a horizontal row.
        StandIn.change { it.screen().put("angle", 90) }
        var menu = device.menu()
        assertEquals(RecyclerView.HORIZONTAL, (menu.mBinding.rvApp.layoutManager as LinearLayoutManager).orientation)
        assertTrue(menu.mBinding.rvApp.layoutManager !is GridLayoutManager)

        StandIn.change { it.screen().put("angle", 180) }
        // A second login picks up the changed angle. With 180 both lists become grids of three
        // columns.
        menu = device.menu()
        for (rv in listOf(menu.mBinding.rvApp, menu.mBinding.rvMore)) {
            assertEquals(3, (rv.layoutManager as GridLayoutManager).spanCount)
        }
        assertEquals(listOf("数智投屏"), menu.mBinding.rvApp.titles())
        assertEquals(listOf("设置"), menu.mBinding.rvMore.titles())
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun projectionOpensFromTheMenuOnceAllFilesAccessIsGranted() {
        // the device has its shared storage; this app has no all-files access yet
        ShadowEnvironment.addExternalDir("sdcard")
        // The shadow AppOpsManager lets the test set this app's all-files-access mode, for its own
        // uid and package, before and after the click.
        val appOps = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager::class.java))
        val access = { mode: Int -> appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), "com.lanrilia.jqztv", mode) }
        access(AppOpsManager.MODE_DEFAULT)
        // Listing two product codes gives the menu two apps. The second one is used to show that
        // clicking a non-projection app starts nothing.
        StandIn.change { it.screen().put("prodCodeList", JSONArray(listOf("screen_projection", "gold_board"))) }
        val menu = device.menu()
        val apps = menu.mBinding.rvApp
        assertEquals(listOf("数智投屏", "金价看板"), apps.titles())
        // Each read pops one queued start, so this drains anything started so far. The assertions
        // after the clicks then see only what those clicks start.
        while (shadowOf(menu).nextStartedActivityForResult != null) Unit
        // other apps do nothing
        apps.getChildAt(1).performClick()
        assertNull(shadowOf(menu).nextStartedActivityForResult)
        assertNull(shadowOf(menu).nextStartedActivity)

        apps.getChildAt(0).performClick()
        // Without access, clicking the projection app asks the system settings screen for this
        // package's all-files access, with request code 999.
        val ask = shadowOf(menu).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.intent.action)
        assertEquals("package:com.lanrilia.jqztv", ask.intent.dataString)
        assertEquals(999, ask.requestCode)
        // the user grants all-files access on the system screen and comes back
        access(AppOpsManager.MODE_ALLOWED)
        // receiveResult finds the request code from the intent that was started, so the menu gets
        // 999 with RESULT_OK. Access is set to allowed first, because the projection screen opens
        // only once access is granted.
        shadowOf(menu).receiveResult(ask.intent, Activity.RESULT_OK, null)
        assertTrue(device.until { device.top is ScreenProjectionAct })
        // A menu launch carries a boolean KEY extra set to true.
        assertTrue(device.top!!.intent.getBooleanExtra("KEY", false))

        // the projection screen beats, re-reads the screen and its plans on messages
        val projection = device.top!!
        // Finishing the menu ends its own heartbeat. After 1 s of device time, any further beats
        // come from the projection screen alone.
        menu.finish()
        device.run(1000)
        var n = beats().size
        assertTrue(device.until(20000) { beats().size >= n + 2 })
        n = StandIn.calls("getCruScreen").size
        // publishUntil sends the message up to three times and waits up to 20 s after each. A call
        // count above the one taken just before proves a fresh read.
        assertTrue(device.publishUntil("SCREEN_UPDATE") { StandIn.calls("getCruScreen").size > n })
        n = StandIn.calls("queryCurShowplanDetail").size
        assertTrue(device.publishUntil("PLAN_UPDATE") { StandIn.calls("queryCurShowplanDetail").size > n })
        // opened from the menu, back closes it and its heartbeat ends
        projection.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // 3 s lets a beat already in flight land. After that, 9.5 s with no new beats shows the
        // timer stopped, since a 3 s cycle would have sent three.
        device.run(3000)
        n = beats().size
        device.run(9500)
        assertEquals(n, beats().size)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun settingsOpensFromSettingWithTheListedApps() {
        val menu = device.menu()
        val settings = device.settings(menu)
        // The settings screen holds the app list from the sample data, which has a single product,
        // prod-1.
        assertEquals(listOf("prod-1"), settings.appList!!.map { it.prodId })
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun heartbeatRunsEvery3sWhileAScreenIsOpen() {
        val menu = device.menu()
        val t = SystemClock.uptimeMillis()
        var n = beats().size
        assertTrue(device.until(30000) { beats().size >= n + 3 })
        // Three new beats span at least two full 3 s intervals, for example at 0, 3000 and 6000
        // ms. So at least 6000 ms of device time must have passed.
        assertTrue(SystemClock.uptimeMillis() - t >= 6000)
        beats().last().getJSONObject("param").let {
            assertEquals("scr-1", it.getString("scrId"))
            // noticeTime must be a local date-time in the form yyyy-MM-dd HH:mm:ss.
            assertTrue(it.getString("noticeTime").matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
        }
        // settings runs its own heartbeat; the menu's ends when it is destroyed
        val settings = device.settings(menu)
        // Once the menu is gone, only the settings screen can account for the beats counted after
        // the 1 s run.
        menu.finish()
        device.run(1000)
        n = beats().size
        assertTrue(device.until(20000) { beats().size >= n + 2 })
        // The back button closes settings. The same 3 s plus 9.5 s check as in the projection test
        // then shows no heartbeat is left running.
        settings.mBinding.btnBack.performClick()
        device.run(3000)
        n = beats().size
        device.run(9500)
        assertEquals(n, beats().size)

        // with APP_URL_ENVIRONMENT 1 the status is sent once
        MmkvUtils.put("APP_URL_ENVIRONMENT", 1)
        device.launch(MainMenuAct::class.java)
        device.run(9500)
        // A fresh menu runs for 9.5 s and adds exactly one beat, where a 3 s cycle would add about
        // three.
        assertEquals(n + 1, beats().size)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun disabledScreenGetsTheStopDialogThenLogsOut() {
        // enabled "N" marks the sample screen as stopped before login.
        StandIn.change { it.screen().put("enabled", "N") }
        device.menu()
        assertTrue(device.until { device.dialog is StopScreenDialog })
        assertTrue(device.texts().joinToString().contains("屏幕状态已改为【停用】"))
        // After 30 s the menu is still on top, and the login screen comes within the following 40
        // s. The logout therefore happens more than 30 s after the dialog.
        device.run(30000)
        assertTrue(device.top is MainMenuAct)
        assertTrue(device.until(40000) { device.top is LoginAct })
        assertEquals(1, StandIn.calls("loginout").size)
        // Logging out sends exactly one loginout call and clears the stored screen login.
        assertTrue(UserUtil.getLoginScreenTvBean() == null)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun mqttMessagesReachTheScreens() {
        val menu = device.menu()
        val plans = mutableListOf<Any?>()
        // The collector is tied to the menu as its lifecycle owner and gathers every plan event
        // the menu receives.
        FlowEventBus.with<Any?>("EVENT_MQTT_UPDATE_PLAN").register(menu) { plans += it }
        // The angle is changed before publishing, so the screen that is read again carries 270.
        StandIn.change { it.screen().put("angle", 270) }
        // the menu reloads its apps, then re-reads the screen and keeps its angle
        assertTrue(device.publishUntil("SCREEN_UPDATE") {
            // At login each call is made once (see the first test), so counts above 1 mean both
            // were made again after the message.
            StandIn.calls("queryOpenAppList").size > 1 && StandIn.calls("getCruScreen").size > 1
        })
        assertTrue(device.until { MmkvUtils.getInt("USER_CHOOSEROTATE") == 270 })
        // A screen update alone posts no plan event.
        assertTrue(plans.isEmpty())
        assertTrue(device.publishUntil("PLAN_UPDATE") { plans.size > 0 })
        // The list is cleared between messages, so the second wait proves that ASSET_UPDATE on its
        // own posts a plan event.
        plans.clear()
        assertTrue(device.publishUntil("ASSET_UPDATE") { plans.size > 0 })

        // settings and log-off re-read the screen
        val settings = device.settings(menu)
        // With the menu finished, the next screen read can only come from settings.
        menu.finish()
        var n = StandIn.calls("getCruScreen").size
        assertTrue(device.publishUntil("SCREEN_UPDATE") { StandIn.calls("getCruScreen").size > n })
        settings.mBinding.stlayoutLoginout.performClick()
        assertTrue(device.until { device.top is LogOffAct })
        // Settings is finished and given 1 s to close, so the last read must come from the log-off
        // screen.
        settings.finish()
        device.run(1000)
        n = StandIn.calls("getCruScreen").size
        assertTrue(device.publishUntil("SCREEN_UPDATE") { StandIn.calls("getCruScreen").size > n })
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun everyScreenAndDialogKeepsTheChosenAngle() {
        StandIn.change { it.screen().put("angle", 90) }
        val menu = device.menu()
        // The chosen angle is applied as the rotation of each screen's root layout.
        assertEquals(90f, menu.mBinding.llBg.rotation)
        val settings = device.settings(menu)
        assertEquals(90f, settings.mBinding.llBg.rotation)
        settings.mBinding.stlayoutLoginfo.performClick()
        device.run(500)
        // Dialogs rotate their own main layout as well.
        assertEquals(90f, device.dialog!!.findViewById<LinearLayout>(R.id.layout_main).rotation)
        device.dialog!!.dismiss()
        // turned to 180 in settings: the menu follows when it is back in front
        settings.mBinding.stlayoutPmxz.performClick()
        device.run(500)
        device.dialog!!.findViewById<View>(R.id.btn_180).performClick()
        // The test picks 180 in the rotation dialog, then confirms it.
        device.dialog!!.findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(device.until { settings.mBinding.llBg.rotation == 180f })
        settings.mBinding.stlayoutLoginout.performClick()
        assertTrue(device.until { device.top is LogOffAct })
        // A log-off screen opened after the change starts at the new angle.
        assertEquals(180f, (device.top as LogOffAct).mBinding.llBg.rotation)
        device.top!!.finish()
        settings.finish()
        device.run(500)
        // The very same menu instance comes back to the front, not a new one. Its 180 therefore
        // comes from it applying the angle again when it returns.
        assertSame(menu, device.top)
        assertEquals(180f, menu.mBinding.llBg.rotation)
    }
}
