/*
 * Drives LoginAct and the screens it opens through Device, against the server StandIn starts
 * before each test. Each test fills the form and clicks, then checks toasts, stored session values
 * and the requests StandIn recorded. Cases cover form checks, then getEnt followed by login and
 * what gets stored. They also cover failure toasts, agreement links from LoginAct and from
 * SplashAct's dialog, rotation dialogs in portrait and landscape, the logo's environment switch
 * that exits the process, and a forgotten token sending the user back to LoginAct.
 */
package com.lanrilia.jqztv

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.lanrilia.jqztv.application.act.BrowserActivity
import com.lanrilia.jqztv.application.act.LoginAct
import com.lanrilia.jqztv.application.act.MainMenuAct
import com.lanrilia.jqztv.application.act.ScreenProjectionAct
import com.lanrilia.lib_common.util.UserUtil
import com.lanrilia.lib_core.util.MmkvUtils
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val device = Device()

    @Before
    fun standIn() = StandIn.start()

    /**
     * Sets all three fields and the agreement checkbox before clicking login, so each attempt
     * starts from a complete form.
     */
    private fun LoginAct.fill(enterprise: String, screen: String, password: String, ticked: Boolean) {
        findViewById<EditText>(R.id.et_enterprisenumber).setText(enterprise)
        findViewById<EditText>(R.id.et_screenno).setText(screen)
        findViewById<EditText>(R.id.et_screenpwd).setText(password)
        findViewById<CheckBox>(R.id.cb_xyandys).isChecked = ticked
        findViewById<View>(R.id.btn_login).performClick()
    }

    /**
     * StandIn.calls() is a JSON array of recorded requests. Only those under /tv-service/ are
     * kept, in the order they arrived.
     */
    private fun apiCalls(): List<JSONObject> = JSONArray(StandIn.calls()).let { a ->
        (0 until a.length()).map { a.getJSONObject(it) }.filter { it.getString("path").startsWith("/tv-service/") }
    }

    @Test
    fun loginChecksTheFormThenStoresTheSessionAndOpensTheMenu() {
        val data = JSONObject(StandIn.data())
        // The first screen's angle on the server is set to 90, and login must later store it as
        // USER_CHOOSEROTATE.
        data.getJSONArray("screens").getJSONObject(0).put("angle", 90)
        StandIn.setData(data.toString())
        val login = device.launch(LoginAct::class.java) as LoginAct
        // Each form leaves one field empty or spaces only. The padded enterprise in the second
        // form passes, which shows values are trimmed and space-only fields count as empty.
        for ((form, toast) in listOf(
            listOf("", SCREEN, PASSWORD) to "请输入企业编号",
            listOf(" $ENTERPRISE ", "  ", PASSWORD) to "请输入屏幕编号",
            listOf(ENTERPRISE, SCREEN, "   ") to "请输入屏幕密码",
        )) {
            login.fill(form[0], form[1], form[2], true)
            assertEquals(toast, device.toast)
        }
        // An unticked agreement blocks login with its own toast. The empty call list after 500 ms
        // shows none of these attempts reached the API.
        login.fill(ENTERPRISE, SCREEN, PASSWORD, false)
        assertEquals("请先阅读并同意服务协议与隐私政策", device.toast)
        device.run(500)
        assertTrue(apiCalls().isEmpty())

        // Padded values succeed. getEnt receives ENTERPRISE trimmed, and login carries ent-1 from
        // getEnt's answer as epid, plus the trimmed number and vcode.
        login.fill(" $ENTERPRISE ", " $SCREEN ", " $PASSWORD ", true)
        assertTrue(device.until { device.top is MainMenuAct })
        assertTrue(login.isFinishing)
        val (ent, logIn) = apiCalls().take(2)
        assertEquals("/tv-service/tv/screen/getEnt", ent.getString("path"))
        assertEquals(ENTERPRISE, ent.getString("param"))
        assertEquals("/tv-service/tv/screen/login", logIn.getString("path"))
        assertEquals("ent-1", logIn.getString("epid"))
        assertEquals(SCREEN, logIn.getJSONObject("param").getString("number"))
        assertEquals(PASSWORD, logIn.getJSONObject("param").getString("vcode"))
        assertEquals("ent-1", UserUtil.getAppEpid())
        val token = UserUtil.getAppToken()
        // Waits for a later request sent with the stored token and answered with code "0", showing
        // the new session is used after login.
        assertTrue(device.until { apiCalls().any { it.optString("token") == token && it.optString("code") == "0" } })
        assertEquals("scr-1", UserUtil.getLoginScreenTvBean()!!.id)
        assertEquals(ENTERPRISE, UserUtil.getAppEnterpriseNumber())
        assertEquals(SCREEN, UserUtil.getAppScreenNumber())
        // Both values come from StandIn's data: the plan version and the angle set above.
        assertEquals("3", MmkvUtils.getString("FIRST_PLAN_VERSION"))
        assertEquals(90, MmkvUtils.getInt("USER_CHOOSEROTATE"))
    }

    @Test
    fun unknownEnterpriseAndWrongPasswordKeepTheUserOnTheLoginScreen() {
        val login = device.launch(LoginAct::class.java) as LoginAct
        // 999999 is an enterprise StandIn does not know, and 000000 below is a wrong password.
        // After both failures the login screen stays on top with no session and an empty token.
        login.fill("999999", SCREEN, PASSWORD, true)
        assertTrue(device.until { device.toast == "未找到企业编号" })
        login.fill(ENTERPRISE, SCREEN, "000000", true)
        assertTrue(device.until { device.toast == "屏幕密码错误" })
        device.run(1000)
        assertTrue(device.top === login && !login.isFinishing)
        assertFalse(UserUtil.isLogin())
        assertEquals("", UserUtil.getAppToken())

        // with a default app the login opens screen projection
        MmkvUtils.put("SP_DEFAULT_APP_ID", "prod-1")
        login.fill(ENTERPRISE, SCREEN, PASSWORD, true)
        assertTrue(device.until { device.top is ScreenProjectionAct })
        assertTrue(login.isFinishing)
    }

    @Test
    fun agreementLinksOpenTheBrowserOnTheirPages() {
        val agreement = "https://portal.example/tvAgreement.html?code=PERMISSION_TV"
        val privacy = "https://portal.example/tvAgreement.html?code=SECRET_TV"
        // Waits for BrowserActivity and checks the WebView's last loaded url. It then closes the
        // browser with btn_close, so the next link starts from the screen below.
        fun opened(url: String) {
            assertTrue(device.until { device.top is BrowserActivity })
            val web = device.top!!.findViewById<WebView>(R.id.wv_main)
            assertEquals(url, shadowOf(web).lastLoadedUrl)
            device.top!!.findViewById<View>(R.id.btn_close).performClick()
            device.run(200)
        }
        val login = device.launch(LoginAct::class.java)
        login.findViewById<View>(R.id.tv_xy2).performClick()
        opened(agreement)
        login.findViewById<View>(R.id.tv_xy4).performClick()
        opened(privacy)

        device.launch(SplashAct::class.java)
        assertTrue(device.until { device.dialog != null })
        val content = device.dialog!!.findViewById<TextView>(R.id.tv_content)
        // The agreement dialog's text holds ClickableSpans. The first opens the same agreement
        // page as tv_xy2, and the second the same privacy page as tv_xy4.
        val spans = (content.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        spans[0].onClick(content)
        opened(agreement)
        spans[1].onClick(content)
        opened(privacy)
    }

    @Test
    fun rotationChoiceUsesTheDialogOfTheScreenShape() {
        // Opens the rotation dialog and picks btn_<angle> by name through resIdOf, then confirms
        // or cancels. It returns the dialog's root so the caller can tell which layout was shown.
        fun choose(login: LoginAct, angle: Int, ok: Boolean = true): View {
            login.findViewById<View>(R.id.layout_xz).performClick()
            assertTrue(device.until { device.dialog != null })
            val dialog = device.dialog!!
            dialog.findViewById<View>(resIdOf("btn_$angle")).performClick()
            dialog.findViewById<View>(if (ok) R.id.btn_ok else R.id.btn_cancel).performClick()
            device.run(200)
            return dialog.window!!.decorView
        }
        // A chosen angle must appear in three places: stored as USER_CHOOSEROTATE, in the
        // tv_rotage label with a degree sign, and as ll_bg's rotation.
        fun LoginAct.shows(angle: Int) {
            assertEquals(angle, MmkvUtils.getInt("USER_CHOOSEROTATE"))
            assertEquals("$angle°", findViewById<TextView>(R.id.tv_rotage).text.toString())
            assertEquals(angle.toFloat(), findViewById<View>(R.id.ll_bg).rotation)
        }
        // portrait: the vertical dialog
        val portrait = device.launch(LoginAct::class.java) as LoginAct
        // Only the portrait dialog contains rg_two, so its presence tells which layout was shown.
        assertTrue(choose(portrait, 270).findViewById<View>(R.id.rg_two) != null)
        portrait.shows(270)
        // Cancelling the choice of 90 keeps 270.
        choose(portrait, 90, ok = false)
        portrait.shows(270)
        // Resetting the rotation by hand and then regaining window focus shows that the stored
        // angle is applied again on focus.
        portrait.findViewById<View>(R.id.ll_bg).rotation = 0f
        portrait.onWindowFocusChanged(true)
        portrait.shows(270)
        portrait.finish()

        // landscape: the horizontal dialog
        RuntimeEnvironment.setQualifiers("land")
        val landscape = device.launch(LoginAct::class.java) as LoginAct
        // In landscape the dialog has no rg_two, yet the choice is stored and shown the same way.
        assertTrue(choose(landscape, 90).findViewById<View>(R.id.rg_two) == null)
        landscape.shows(90)
    }

    /**
     * Reads a field of the generated R.id class by name, so btn_90 or btn_270 can be built from
     * the angle.
     */
    private fun resIdOf(name: String) = R.id::class.java.getField(name).getInt(null)

    @Test
    fun logoTapSwitchesTheEnvironment() {
        agreed()
        MmkvUtils.put("SP_TOKEN", "t-old")
        val login = device.launch(LoginAct::class.java)
        login.findViewById<View>(R.id.iv_loginlogo).performClick()
        assertTrue(device.until { device.dialog?.findViewById<View>(R.id.tv_dev) != null })
        device.dialog!!.findViewById<View>(R.id.tv_dev).performClick()
        // The dev option calls System.exit(0), which exitStatus turns into a returned status. The
        // test then checks that the token and APP_FISRT_INSTALL_TS were cleared and that
        // APP_URL_ENVIRONMENT became 1.
        assertEquals(0, exitStatus { device.run(1000) })
        assertEquals(null, MmkvUtils.getString("SP_TOKEN"))
        assertFalse(MmkvUtils.getBooleanDef("APP_FISRT_INSTALL_TS", false))
        assertEquals(1, MmkvUtils.getInt("APP_URL_ENVIRONMENT"))
        assertEquals("已经切换dev环境重启即可", device.toast)
        assertTrue(login.isFinishing)
    }

    /**
     * Thrown from checkExit to carry the exit status out of System.exit.
     */
    private class Exit(val status: Int) : SecurityException()

    /** Runs block with System.exit turned into an exception; the status it was called with, or null. */
    private fun exitStatus(block: () -> Unit): Int? {
        /**
         * The previous manager is restored in finally, whether block returns, exits or throws.
         */
        val old = System.getSecurityManager()
        /**
         * checkPermission allows everything, so only exit is intercepted.
         */
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) = throw Exit(status)
        })
        try {
            block()
        } catch (e: Throwable) {
            // Code between System.exit and block may wrap the Exit, so the whole cause chain is
            // searched. Any other failure is rethrown.
            return generateSequence(e) { it.cause }.filterIsInstance<Exit>().firstOrNull()?.status ?: throw e
        } finally {
            System.setSecurityManager(old)
        }
        /**
         * Reached only when block returned without calling System.exit.
         */
        return null
    }

    @Test
    fun rejectedTokenEndsTheSession() {
        agreed()
        assertTrue(device.logIn() is MainMenuAct)
        val menu = device.top!!
        StandIn.reset() // the stand-in forgets the token
        // Waits up to 15 s for the next request to be answered 401. The app then clears the
        // session and opens LoginAct, finishing the menu.
        assertTrue(device.until(15000) { device.top is LoginAct })
        assertTrue(menu.isFinishing)
        assertFalse(UserUtil.isLogin())
        assertEquals("", UserUtil.getAppToken())
        assertTrue(apiCalls().any { it.optString("code") == "401" })
    }
}
