package com.lanrilia.jqztv

import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.Gson
import com.lanrilia.jqztv.application.act.LogOffAct
import com.lanrilia.jqztv.application.act.LoginAct
import com.lanrilia.jqztv.application.act.MainMenuAct
import com.lanrilia.jqztv.application.act.ScreenProjectionAct
import com.lanrilia.jqztv.application.act.SettingAct
import com.lanrilia.lib_common.entity.ContentUpdateTagBean
import com.lanrilia.lib_common.util.UserUtil
import com.lanrilia.lib_common.widget.ScreenTitleLayout
import com.lanrilia.lib_core.util.MmkvUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/**
 * The value text of a row, whose colour shows whether the row has focus.
 */
private fun ScreenTitleLayout.value() = findViewById<TextView>(R.id.tv_sel)

/**
 * Clicks a view in the dialog currently shown. It throws if no dialog is open.
 */
private fun Device.click(id: Int) = dialog!!.findViewById<View>(id).performClick()

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class SettingsTest : AppTest() {

    // Opens the main menu first, then settings from it, as a user would.
    private fun open(): SettingAct = device.settings(device.menu())

    /** Content updates as the projection screen logs them. */
    private fun updates(vararg u: ContentUpdateTagBean) = MmkvUtils.put("CONTENT_UPDATE_TAG_LIST", Gson().toJson(u))

    @Test
    fun settingsShowTheScreensValues() {
        // A fixed ANDROID_ID, so the device-id row can be compared exactly.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "3f2a9c81d07e4b55")
        updates(ContentUpdateTagBean("2024-06-01 10:00:00", 1), ContentUpdateTagBean("2024-06-02 11:30:00", 2))
        MmkvUtils.put("SP_DEFAULT_APP_NAME", "数智投屏")
        val s = open()
        with(s.mBinding) {
            assertEquals("V1.2.0", stlayoutUpdateapp.getSelTitle())
            assertEquals("100001", stlayoutEpnumber.getSelTitle())
            assertEquals("8001", stlayoutScreennumber.getSelTitle())
            assertEquals("数智投屏", stlayoutQdmryy.getSelTitle())
            assertEquals("3f2a9c81d07e4b55", stlayoutDeviceid.getSelTitle())
            // The latest update time is taken from the newest stored entry, not the last one
            // given.
            assertEquals("2024-06-02 11:30:00", stlayoutUpdatetime.getSelTitle())
            assertEquals("V3", stlayoutUpdatecode.getSelTitle())
            assertEquals("保存到设备", stlayoutBcsz.getSelTitle())
            // The focused row's value turns 0xFF22AFFF. When focus moves on, the previous row goes
            // back to 0x60FFFFFF, white at alpha 0x60.
            stlayoutPmxz.requestFocus()
            assertEquals(0xFF22AFFF.toInt(), stlayoutPmxz.value().currentTextColor)
            stlayoutBcsz.requestFocus()
            assertEquals(0xFF22AFFF.toInt(), stlayoutBcsz.value().currentTextColor)
            assertEquals(0x60FFFFFF, stlayoutPmxz.value().currentTextColor)
            // Back closes settings and shows the main menu.
            btnBack.performClick()
        }
        assertTrue(device.until { device.top is MainMenuAct })
    }

    @Test
    fun defaultAppIsChosenKeptAndOpensAtTheNextStart() {
        val s = open()
        s.mBinding.stlayoutQdmryy.performClick()
        device.run(300)
        var group = device.dialog!!.findViewById<RadioGroup>(R.id.rg_one)
        // The two choices are "none" and the one app, in that order.
        assertEquals(listOf("无", "数智投屏"), (0 until group.childCount).map { (group.getChildAt(it) as RadioButton).text.toString() })
        group.getChildAt(1).performClick()
        device.click(R.id.btn_ok)
        device.run(300)
        assertNull(device.dialog)
        // OK stores the chosen app's id and name, then closes the dialog.
        assertEquals("prod-1", MmkvUtils.getString("SP_DEFAULT_APP_ID"))
        assertEquals("数智投屏", MmkvUtils.getString("SP_DEFAULT_APP_NAME"))
        assertEquals("数智投屏", s.mBinding.stlayoutQdmryy.getSelTitle())
        // OK without touching the preselected app keeps it
        s.mBinding.stlayoutQdmryy.performClick()
        device.run(300)
        group = device.dialog!!.findViewById(R.id.rg_one)
        assertTrue((group.getChildAt(1) as RadioButton).isChecked)
        device.click(R.id.btn_ok)
        device.run(300)
        assertEquals("prod-1", MmkvUtils.getString("SP_DEFAULT_APP_ID"))
        assertEquals("数智投屏", s.mBinding.stlayoutQdmryy.getSelTitle())
        // the next start opens the chosen app
        device.close()
        device.launch(SplashAct::class.java)
        assertTrue(device.until(15000) { device.top is ScreenProjectionAct })
    }

    @Test
    fun rotationIsSavedSentAndApplied() {
        val s = open()
        s.mBinding.stlayoutPmxz.performClick()
        device.run(300)
        // 0° is preselected before any rotation is stored.
        assertTrue(device.dialog!!.findViewById<RadioButton>(R.id.btn_0).isChecked)
        device.click(R.id.btn_180)
        device.click(R.id.btn_ok)
        assertTrue(device.until { s.mBinding.stlayoutPmxz.getSelTitle() == "180°" })
        // single() fails unless exactly one updateScreenAngle call was made. It carries the screen
        // id and the angle as a string.
        val sent = StandIn.calls("updateScreenAngle").single().getJSONObject("param")
        assertEquals("scr-1", sent.getString("scrId"))
        assertEquals("180", sent.getString("angle"))
        // The same angle is stored as an int and applied to the background layout.
        assertEquals(180, MmkvUtils.getInt("USER_CHOOSEROTATE"))
        assertEquals(180f, s.mBinding.llBg.rotation)
    }

    @Test
    fun saveTargetOnTheDeviceIsStored() {
        val s = open()
        s.mBinding.stlayoutBcsz.performClick()
        device.run(300)
        // no USB drive: only the device is offered
        assertEquals(View.GONE, device.dialog!!.findViewById<View>(R.id.btn_type2).visibility)
        assertTrue(device.dialog!!.findViewById<RadioButton>(R.id.btn_type1).isChecked)
        // Nothing is stored until OK; OK stores "0" for the device.
        assertNull(MmkvUtils.getString("SP_DEFAULT_SAVE_SETTING"))
        device.click(R.id.btn_ok)
        device.run(300)
        assertNull(device.dialog)
        assertEquals("0", MmkvUtils.getString("SP_DEFAULT_SAVE_SETTING"))
        assertEquals("保存到设备", s.mBinding.stlayoutBcsz.getSelTitle())
    }

    @Test
    fun contentUpdateLogListsNewestFirst() {
        // Stored out of order. The log must list them by date, newest first, with a V before each
        // code.
        updates(ContentUpdateTagBean("2024-06-01 10:00:00", 1), ContentUpdateTagBean("2024-06-03 09:00:00", 3),
            ContentUpdateTagBean("2024-06-02 11:30:00", 2))
        open().mBinding.stlayoutLoginfo.performClick()
        device.run(500)
        val rows = device.dialog!!.findViewById<RecyclerView>(R.id.rv_loginfo)
        assertEquals(listOf("2024-06-03 09:00:00 V3", "2024-06-02 11:30:00 V2", "2024-06-01 10:00:00 V1"),
            (0 until rows.childCount).map { i ->
                rows.getChildAt(i).let { "${it.findViewById<TextView>(R.id.tv_logdate).text} ${it.findViewById<TextView>(R.id.tv_logcode).text}" }
            })
    }

    @Test
    fun cleanCacheRemovesThePlans() {
        val s = open()
        // Seeds a cache, a version and one media file, so the clean has something to remove.
        MmkvUtils.put("ALL_PLAN_CACHE", "[{\"id\":\"p-1\"}]")
        MmkvUtils.put("ALL_PLAN_VERSION", "3")
        val media = File(UserUtil.getPlanRootPath(), "p-1/p-1_0.png").apply { parentFile!!.mkdirs(); writeText("png") }
        s.mBinding.stlayoutCleancache.performClick()
        device.run(300)
        val dialog = device.dialog!!
        dialog.findViewById<View>(R.id.btn_ok).performClick()
        // Right after OK, the second status is shown, both cache keys are gone, and the plan root
        // folder itself is removed.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.layout_status2).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.layout_status1).visibility)
        assertNull(MmkvUtils.getString("ALL_PLAN_CACHE"))
        assertNull(MmkvUtils.getString("ALL_PLAN_VERSION"))
        assertFalse(media.parentFile!!.parentFile!!.exists())
        // The third status appears after about 2 s. The dialog closes by itself about 1 s later.
        device.run(2100)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.layout_status3).visibility)
        assertTrue(dialog.isShowing)
        device.run(1100)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun manualUpdateCheckSaysUpToDate() {
        open().mBinding.stlayoutUpdateapp.performClick()
        assertTrue(device.until { device.toast == "当前已是最新版本" })
    }

    @Test
    fun logOffRemovesTheScreenWithItsPassword() {
        open().mBinding.stlayoutLoginout.performClick()
        assertTrue(device.until { device.top is LogOffAct })
        val off = device.top as LogOffAct
        assertTrue(device.texts().containsAll(listOf("企业编号：100001", "屏幕编号：8001")))
        off.mBinding.btnLogoff.performClick()
        // An empty password only shows a toast; no delScreen call is sent.
        assertTrue(device.until { device.toast == "请输入屏幕密码" })
        assertTrue(StandIn.calls("delScreen").isEmpty())
        // A wrong password and then the right one. Each sends delScreen with the screen number and
        // the password as vcode. The wrong one keeps the log-off screen with an error toast.
        for (pwd in listOf("654321", PASSWORD)) {
            off.findViewById<EditText>(R.id.et_screenpwd).setText(pwd)
            off.mBinding.btnLogoff.performClick()
            device.run(300)
            device.click(R.id.btn_ok)
            assertTrue(device.until { StandIn.calls("delScreen").size == if (pwd == PASSWORD) 2 else 1 })
            val sent = StandIn.calls("delScreen").last().getJSONObject("param")
            assertEquals(SCREEN, sent.getString("number"))
            assertEquals(pwd, sent.getString("vcode"))
            if (pwd != PASSWORD) assertTrue(device.until { device.toast == "屏幕密码错误" && device.top is LogOffAct })
        }
        // Success returns to login with no other activity left and the login state cleared.
        assertTrue(device.until { device.toast == "注销成功" && device.top is LoginAct })
        assertFalse(UserUtil.isLogin())
        assertEquals(listOf(LoginAct::class.java), ActivityUtils.getActivityList().map { it.javaClass })
    }

    @Test
    fun logOutReturnsToLogin() {
        // Logging out needs confirmation. It then makes one loginout call and clears the token to
        // an empty string.
        open().mBinding.btnExitlogin.performClick()
        device.run(300)
        device.click(R.id.btn_ok)
        assertTrue(device.until { device.top is LoginAct })
        assertEquals(1, StandIn.calls("loginout").size)
        assertFalse(UserUtil.isLogin())
        assertEquals("", UserUtil.getAppToken())
    }
}
