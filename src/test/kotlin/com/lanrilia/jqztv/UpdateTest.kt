/*
 * Exercises the app update flow against StandIn's Android version record: the menu prompt, putting
 * a version off, downloading the APK and opening the installer, a failed download, the splash
 * showing only forced updates, and CustomUpdateParser's rules on their own. offer rewrites the
 * version entry before a check runs. prompt finds the newest showing dialog that holds the
 * new-version label, so it is null once that dialog closes.
 */
package com.lanrilia.jqztv

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.lanrilia.jqztv.application.act.LoginAct
import com.lanrilia.jqztv.application.act.MainMenuAct
import com.lanrilia.lib_common.util.CustomUpdateParser
import com.lanrilia.lib_common.widget.ProgressButton
import com.lanrilia.lib_core.bus.FlowEventBus
import com.lanrilia.lib_core.util.MmkvUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class UpdateTest : AppTest() {

    /** The stand-in offers this version of the app. */
    private fun offer(version: String, force: String) = StandIn.change {
        it.getJSONObject("versions").getJSONObject("ANDROID").put("version", version).put("forceUpdate", force)
            .put("remark", "修复已知问题；优化播放体验")
    }

    private val prompt: Dialog?
        get() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tv_newversion) != null }

    private fun text(id: Int) = prompt!!.findViewById<TextView>(id).text.toString()

    @Test
    fun newerVersionIsOfferedAndCanBePutOff() {
        offer("1.3.0", "N")
        device.menu()
        assertTrue(device.until { prompt != null })
        assertEquals("发现新版本V1.3.0", text(R.id.tv_newversion))
        val lines = prompt!!.findViewById<RecyclerView>(R.id.rv_content)
        // The remark is split at its full-width semicolon into lines, each ending with one, after
        // a heading line built from the version.
        assertEquals(listOf("【V1.3.0版本更新内容】", "修复已知问题；", "优化播放体验；"),
            (0 until lines.childCount).map { lines.getChildAt(it).findViewById<TextView>(R.id.tv_content).text.toString() })
        assertEquals(View.VISIBLE, prompt!!.findViewById<View>(R.id.layout_nots).visibility)
        assertEquals("下次再说", text(R.id.tv_xczs))
        // With the box ticked, putting the version off stores it under APP_UPDATE_VERSION_TS.
        prompt!!.findViewById<CheckBox>(R.id.cb_versionts).isChecked = true
        prompt!!.findViewById<View>(R.id.tv_xczs).performClick()
        device.run(300)
        assertNull(prompt)
        assertEquals("1.3.0", MmkvUtils.getString("APP_UPDATE_VERSION_TS"))
        // the next automatic check stays silent
        val checks = StandIn.calls("getLastTvVersion").size
        device.launch(MainMenuAct::class.java)
        assertTrue(device.until { StandIn.calls("getLastTvVersion").size > checks })
        // Two seconds after that check no prompt appears, because 1.3.0 was put off.
        device.run(2000)
        assertNull(prompt)
    }

    @Test
    fun updateNowDownloadsTheApkAndOpensTheInstaller() {
        offer("1.3.0", "N")
        val menu = device.menu()
        device.until { prompt != null }
        // The automatic prompt is closed first, so the prompt awaited next can only come from the
        // settings entry.
        prompt!!.findViewById<View>(R.id.tv_xczs).performClick()
        // asked for by hand in settings
        device.settings(menu).mBinding.stlayoutUpdateapp.performClick()
        assertTrue(device.until { prompt != null })
        // When the check is asked for by hand, the don't-remind area is hidden.
        assertEquals(View.GONE, prompt!!.findViewById<View>(R.id.layout_nots).visibility)
        val button = prompt!!.findViewById<ProgressButton>(R.id.btn_update)
        prompt!!.findViewById<View>(R.id.tv_ljgx).performClick()
        // The first intent sent outside is the installer intent checked below.
        assertTrue(device.until { device.outside.isNotEmpty() })
        assertEquals(100, button.progress)
        assertEquals(1, StandIn.calls("jqztv-update.apk").size)
        val install = device.outside.single()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val app = RuntimeEnvironment.getApplication()
        val apk = File(app.externalCacheDir, "xupdate/jqztv-update.apk")
        // The URI comes from the app's FileProvider authority for the file in the external cache's
        // xupdate folder. That file must equal StandIn's APK byte for byte.
        assertEquals(FileProvider.getUriForFile(app, "com.lanrilia.jqztv.fileprovider", apk), install.data)
        assertArrayEquals(File("stubs/backend/files/jqztv-update.apk").readBytes(), apk.readBytes())
    }

    @Test
    fun aFailedDownloadGivesTheChoiceBack() {
        offer("1.3.0", "Y")
        // Points binUrl at missing.apk so the download fails.
        StandIn.change { it.getJSONObject("versions").getJSONObject("ANDROID").put("binUrl", "https://cdn.service.example/files/missing.apk") }
        device.menu()
        assertTrue(device.until { prompt != null })
        prompt!!.findViewById<View>(R.id.tv_ljgx).performClick()
        assertTrue(device.until { StandIn.calls("missing.apk").isNotEmpty() })
        device.run(1000)
        // After the failure the put-off and update buttons are back and the progress button is
        // hidden.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE),
            listOf(R.id.tv_xczs, R.id.tv_ljgx, R.id.btn_update).map { prompt!!.findViewById<View>(it).visibility })
    }

    @Test
    fun splashShowsOnlyAForcedUpdate() {
        agreed()
        offer("1.3.0", "N")
        device.launch(SplashAct::class.java)
        // An unforced offer does not hold the splash back: it moves on to LoginAct with no prompt.
        assertTrue(device.until { device.top is LoginAct })
        assertNull(prompt)

        offer("1.3.0", "Y")
        val splash = device.launch(SplashAct::class.java)
        assertTrue(device.until { prompt != null })
        assertEquals(View.GONE, prompt!!.findViewById<View>(R.id.layout_nots).visibility)
        assertEquals("退出", text(R.id.tv_xczs))
        // For two seconds the splash stays on top, so a forced prompt holds start-up; its exit
        // button then destroys the splash.
        device.run(2000)
        assertTrue(device.top === splash)
        prompt!!.findViewById<View>(R.id.tv_xczs).performClick()
        device.run(300)
        assertTrue(splash.isDestroyed)
    }

    @Test
    fun parserOffersOnlyANewerVersionNotPutOffUnlessForced() {
        val owner = object : LifecycleOwner {
            // The owner is resumed from the start, so the bus registration has an active lifecycle
            // without any activity.
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle() = registry
        }
        val cancels = mutableListOf<String>()
        FlowEventBus.with<String>("HOME_UPDATEAPP_CANCEL").register(owner) { cancels += it }
        fun json(version: String, force: String = "N") =
            """{"version":"$version","forceUpdate":"$force","remark":"r","binUrl":"https://cdn.service.example/files/a.apk"}"""
        // true marks a check asked for by hand and false an automatic one, which the assertions
        // below tell apart.
        val byHand = CustomUpdateParser(true)
        val auto = CustomUpdateParser(false)

        // empty answer, asked by hand
        assertNull(byHand.parseJson("null"))
        assertEquals("当前已是最新版本", device.toast)
        // empty answer to an automatic check: no update
        assertNull(auto.parseJson(""))
        // not newer
        assertNull(byHand.parseJson(json("1.2.0")))
        assertNull(auto.parseJson(json("1.1.9")))
        device.run(100)
        // Of the four empty or not-newer answers above, exactly one posted a HOME_UPDATEAPP_CANCEL
        // event.
        assertEquals(1, cancels.size)
        // newer
        auto.parseJson(json("1.2.1"))!!.let {
            assertTrue(it.isHasUpdate)
            assertFalse(it.isForce)
            assertEquals("1.2.1", it.versionName)
            assertEquals("r", it.updateContent)
            assertEquals("https://cdn.service.example/files/a.apk", it.downloadUrl)
        }
        // put off: skipped on automatic checks, offered when asked by hand or when forced
        MmkvUtils.put("APP_UPDATE_VERSION_TS", "1.2.1")
        // With 1.2.1 stored as put off, an automatic check returns null and posts one more cancel.
        // Asked by hand, or forced with Y, the same version is still offered, and no cancel
        // follows.
        assertNull(auto.parseJson(json("1.2.1")))
        device.run(100)
        assertEquals(2, cancels.size)
        assertEquals("1.2.1", byHand.parseJson(json("1.2.1"))!!.versionName)
        assertTrue(auto.parseJson(json("1.2.1", "Y"))!!.isForce)
        device.run(100)
        assertEquals(2, cancels.size)
    }
}
