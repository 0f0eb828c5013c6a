/*
 * Drives SplashAct's first-launch agreement dialog through Device, with StandIn started before
 * each test. Declining must finish the app without storing APP_FISRT_INSTALL_TS. Agreeing must
 * store that flag, call getLastTvVersion and open LoginAct. After login, later launches pick their
 * screen from SP_DEFAULT_APP_ID.
 */
package com.lanrilia.jqztv

import android.view.View
import com.lanrilia.jqztv.application.act.LoginAct
import com.lanrilia.jqztv.application.act.MainMenuAct
import com.lanrilia.jqztv.application.act.ScreenProjectionAct
import com.lanrilia.lib_core.util.MmkvUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FirstLaunchTest {
    private val device = Device()

    @Before
    fun standIn() = StandIn.start()

    /**
     * Clicks a view inside the shown dialog. It fails if no dialog is up, so every caller first
     * waits until one appears.
     */
    private fun tap(id: Int) = device.dialog!!.findViewById<View>(id).performClick()

    @Test
    fun declineFinishesTheApp() {
        val splash = device.launch(SplashAct::class.java)
        assertTrue(device.until { device.dialog != null })
        tap(R.id.btn_cancel)
        device.run(500)
        assertTrue(splash.isFinishing)
        assertNull(device.top)
        assertFalse(MmkvUtils.getBooleanDef("APP_FISRT_INSTALL_TS", false))
    }

    @Test
    fun agreeStoresTheFlagChecksForUpdatesAndOpensLogin() {
        device.launch(SplashAct::class.java)
        assertTrue(device.until { device.dialog != null })
        tap(R.id.btn_ok)
        assertTrue(device.until { device.top is LoginAct })
        assertTrue(MmkvUtils.getBooleanDef("APP_FISRT_INSTALL_TS", false))
        assertTrue(StandIn.calls().contains("\"/tv-service/tv/screen/getLastTvVersion\""))

        // the next launch goes straight on, without the dialog
        device.top!!.finish()
        device.run(500)
        // Dialogs shown so far are counted, so only the second launch's dialogs are checked for
        // the agreement's tv_content.
        val shown = ShadowDialog.getShownDialogs().size
        device.launch(SplashAct::class.java)
        assertTrue(device.until { device.top is LoginAct })
        assertTrue(ShadowDialog.getShownDialogs().drop(shown).none { it.findViewById<View>(R.id.tv_content) != null })
    }

    @Test
    fun loggedInRoutesByTheDefaultApp() {
        agreed()
        assertTrue(device.logIn() !is LoginAct)
        device.top!!.finish()

        // A stored default app id sends SplashAct to ScreenProjectionAct. The other value set
        // below sends it to MainMenuAct instead.
        MmkvUtils.put("SP_DEFAULT_APP_ID", "prod-1")
        device.launch(SplashAct::class.java)
        assertTrue(device.until { device.top is ScreenProjectionAct })
        device.top!!.finish()

        MmkvUtils.put("SP_DEFAULT_APP_ID", "无")
        device.launch(SplashAct::class.java)
        assertTrue(device.until { device.top is MainMenuAct })
    }
}
