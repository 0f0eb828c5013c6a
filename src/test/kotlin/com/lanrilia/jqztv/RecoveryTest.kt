/*
 * Checks that, once the agreement is accepted, an uncaught exception on the main thread kills the
 * process and brings back the menu and settings screens in a new task. The restored settings
 * screen must show its enterprise value again, with no dialog. The test runs on a 960×540
 * landscape configuration.
 */
package com.lanrilia.jqztv

import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.lanrilia.jqztv.application.act.LoginAct
import com.lanrilia.jqztv.application.act.MainMenuAct
import com.lanrilia.jqztv.application.act.SettingAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class RecoveryTest : AppTest() {

    @Test
    fun crashAfterTheAgreementBringsTheScreensBackSilently() {
        // On a first start, the agreement dialog appears. Accepting it leads to the login screen,
        // which is finished before the menu and settings screens are opened.
        device.launch(SplashAct::class.java)
        assertTrue(device.until { device.dialog != null })
        device.dialog!!.findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(device.until { device.top is LoginAct })
        device.top!!.finish()
        val menu = device.menu()
        val settings = device.settings(menu)

        // an uncaught exception on the main thread, delivered as Android's runtime does
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Looper.getMainLooper().thread, IllegalStateException("crash"))
        // the crashed process is ended; the same stack comes back in a new task, without a dialog
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        // After one second, the activities that existed before the crash must be destroyed.
        device.run(1000)
        assertTrue(menu.isDestroyed && settings.isDestroyed)
        // Reversed so that the root activity comes first, which the flag check on stack[0] relies
        // on.
        val stack = ActivityUtils.getActivityList().reversed()
        assertEquals(listOf(MainMenuAct::class.java, SettingAct::class.java), stack.map { it.javaClass })
        // Masking with both flags ignores any other flags on the intent, while still requiring
        // both of these to be set.
        assertTrue(stack[0].intent.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) ==
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The value is read again after the restart, so the new settings screen has loaded its
        // data.
        assertTrue(device.until { (device.top as SettingAct).mBinding.stlayoutEpnumber.getSelTitle() == ENTERPRISE })
        assertNull(device.dialog)
    }
}
