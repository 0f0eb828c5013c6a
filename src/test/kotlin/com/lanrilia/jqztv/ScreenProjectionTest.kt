package com.lanrilia.jqztv

import android.app.Activity
import android.app.AppOpsManager
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonParser
import com.lanrilia.jqztv.application.act.LoginAct
import com.lanrilia.jqztv.application.act.MainMenuAct
import com.lanrilia.jqztv.application.act.ScreenProjectionAct
import com.lanrilia.jqztv.application.frag.NoPlanFrag
import com.lanrilia.jqztv.application.frag.PlanFrag
import com.lanrilia.jqztv.application.frag.StopPlanFrag
import com.lanrilia.lib_common.util.UserUtil
import com.lanrilia.lib_common.widget.CleanCacheDialog
import com.lanrilia.lib_common.widget.NetErrDialog
import com.lanrilia.lib_common.widget.StopScreenDialog
import com.lanrilia.lib_common.widget.UpdatePlanDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
class ScreenProjectionTest {
    private val device = Device()

    @Before
    fun setUp() {
        StandIn.start()
        agreed()
        room(true)
    }

    @After
    fun tearDown() = device.close()

    /**
     * Registers 1,000,000 blocks in total for external storage. Free and available blocks are
     * 500,000 when there is enough room and 100 when there is not.
     */
    private fun room(enough: Boolean) = ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(),
        1_000_000, if (enough) 500_000 else 100, if (enough) 500_000 else 100)

    /**
     * The param of each queryCurShowplanDetail call, in order. The tests here expect "0" every
     * time.
     */
    private fun queries() = callsTo("queryCurShowplanDetail").map { it["param"].asString }

    /**
     * Backend calls matching /files/, counted as asset downloads.
     */
    private fun downloads() = callsTo("/files/").size

    /**
     * The url the cache holds for one foreground asset of the first plan. It becomes a local path
     * under the plan root after a download and stays the remote address otherwise.
     */
    private fun cachedUrl(fg: Int) = JsonParser.parseString(UserUtil.getAllPlanCaChe()).asJsonArray[0].asJsonObject
        .getAsJsonArray("foregroundList")[fg].asJsonObject.getAsJsonObject("assetParamVo")["url"].asString

    private fun slowImage() = SlowFile(File(System.getProperty("user.dir"), "stubs/backend/files/welcome.png").readBytes())

    /** The sample data with the first image at another address. */
    private fun withImage(url: String) = sampleData().apply {
        plans[0].asJsonObject.getAsJsonArray("foregroundList")[0].asJsonObject.getAsJsonObject("assetParamVo")
            .addProperty("url", url)
    }

    private fun click(id: Int) = device.dialog!!.findViewById<View>(id).performClick()

    /** The clickable view around the text shown. */
    private fun item(root: View, text: String): View? {
        val found = ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        var v = found.firstOrNull()
        while (v != null && !v.isClickable) v = v.parent as? View
        return v
    }

    /**
     * Only an ACTION_DOWN back event is sent.
     */
    private fun back(act: Activity) = act.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun plansAreDownloadedCachedAndApplied() {
        // The image comes slowly, so the progress dialog is seen while it loads.
        val slow = slowImage()
        val data = withImage(slow.url)
        val act = slow.use {
            val act = device.openProjection(data)
            // The pattern excludes 0%, so a match means the download has made progress.
            device.expect { device.dialog is UpdatePlanDialog && device.texts().any { it.matches(Regex("[1-9]\\d*%")) } }
            // A speed text ending in /s must be shown too. The screen dump serves as the failure
            // message.
            assertTrue(device.screen(), device.texts().any { it.endsWith("/s") })
            // Letting the slow image finish allows the download to complete and the plan to show.
            slow.release()
            device.expect(20000) { act.shown is PlanFrag && device.dialog == null }
            act
        }

        // After one fetch: one query, the first asset cached as a local file, three downloads,
        // version "3", and one update-log entry with code 1.
        assertEquals(listOf("0"), queries())
        assertEquals("${UserUtil.getPlanRootPath()}/p-1/0_0.png", cachedUrl(0))
        assertEquals(3, downloads())
        assertEquals("3", UserUtil.getAllPlanVersion())
        assertEquals(listOf(1), UserUtil.getContentUpTagList().map { it.updateVCode })

        // The next start plays the cached plans and fetches nothing.
        device.close()
        device.launch(SplashAct::class.java)
        device.expect(20000) { (device.top as? ScreenProjectionAct)?.shown is PlanFrag }
        assertEquals(listOf("0"), queries())
        assertEquals(3, downloads())
    }

    @Test
    fun assetsOfSizeZeroPlayFromTheirUrls() {
        // The assets keep their remote URLs: no progress dialog is shown and no plan folder is
        // created.
        val act = device.openProjection(sampleData().noDownloads())
        device.expect(20000) { act.shown is PlanFrag }
        assertTrue(ShadowDialog.getShownDialogs().none { it is UpdatePlanDialog })
        assertEquals("https://cdn.service.example/files/welcome.png", cachedUrl(0))
        assertFalse(File(UserUtil.getPlanRootPath(), "p-1").exists())
    }

    @Test
    fun theDuePlanShowsBetweenItsWindowEdges() {
        awayFromMidnight()
        // The window opens 10 s from now and lasts 6 s, so the no-plan screen must come before and
        // after it.
        val start = LocalTime.now().plusSeconds(10)
        val end = start.plusSeconds(6)
        val data = sampleData().noDownloads()
        data.plans[0].asJsonObject.getAsJsonObject("triggerCfgParamVo").apply {
            addProperty("startTime", start.format(clock))
            addProperty("expiredTime", end.format(clock))
        }
        val act = device.openProjection(data)
        device.expect { act.shown is NoPlanFrag }
        device.expect(100_000) { act.shown is PlanFrag }
        // The plan fragment appeared no earlier than the start second.
        assertFalse(LocalTime.now().format(clock) < start.format(clock))
        device.expect(100_000) { act.shown is NoPlanFrag }
        // The no-plan fragment returned no earlier than the end second.
        assertFalse(LocalTime.now().format(clock) < end.format(clock))
    }

    @Test
    fun aFailedDownloadOffersRetryOrLeave() {
        // The first image points to a file the backend does not have, so its download fails.
        val bad = withImage("https://cdn.service.example/files/missing.png")
        val act = device.openProjection(bad)
        device.expect(20000) { device.dialog is NetErrDialog }
        // The progress dialog must not stay on screen beside the error dialog.
        assertFalse(ShadowDialog.getShownDialogs().any { it is UpdatePlanDialog && it.isShowing })
        // Retry: wiped and fetched again (still failing); Cancel leaves the screen.
        click(R.id.btn_ok)
        // Retry queries a second time and fails again the same way.
        device.expect(20000) { queries().size == 2 && device.dialog is NetErrDialog }
        click(R.id.btn_cancel)
        device.expect { act.isDestroyed }
        // Leaving after the failure leaves the plan cache empty.
        assertEquals("", UserUtil.getAllPlanCaChe())

        // Short of space the next start offers to clean the cache; its retry gets the plans.
        room(false)
        device.launch(SplashAct::class.java)
        device.expect(20000) { device.dialog is CleanCacheDialog }
        // Space and good data are restored before OK is clicked, so the retry that follows
        // succeeds.
        room(true)
        StandIn.setData(sampleData().toString())
        // the screen takes no update within 800 ms of the last (the retry's), as a user's click would not come
        Thread.sleep(800)
        click(R.id.btn_ok)
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast())
        device.expect(20000) { (device.top as ScreenProjectionAct).shown is PlanFrag && device.dialog == null }
        // Counts every query across both starts, each with param "0".
        assertEquals(listOf("0", "0", "0", "0"), queries())
    }

    @Test
    fun progressIsReportedWhenAnItemShowsAndEvery25sWhileItPlays() {
        val data = sampleData().noDownloads()
        data.plans[0].asJsonObject.getAsJsonArray("foregroundList").apply {
            // Removing the third item leaves a 60 s image and a 5 s video, looping.
            remove(2)
            this[0].asJsonObject.addProperty("duration", 60)
            this[1].asJsonObject.addProperty("duration", 5)
        }
        device.openProjection(data)
        device.expect(20000) { callsTo("updateProgress").isNotEmpty() }
        // 80 s covers the image's reports at 0, 25 and 50 s, the video at 60 s, and the image
        // again at 65 s.
        device.run(80_000)
        // Each report is reduced to planId/assId/playTime. The expected playTime is the item's
        // duration, not the time elapsed.
        val reports = callsTo("updateProgress").map { it["param"].asJsonObject }
            .map { "${it["planId"].asString}/${it["assId"].asString}/${it["playTime"].asInt}" }
        // shown at 0 s, again at 25 s and 50 s; the video at 60 s; the image again at 65 s
        assertEquals(listOf("p-1/a-img-1/60", "p-1/a-img-1/60", "p-1/a-img-1/60", "p-1/a-vid-1/5", "p-1/a-img-1/60"),
            reports)
    }

    @Test
    fun aPlanUpdateMessageWipesAndFetchesAgain() {
        // Opens with the default data and waits for the first fetch to finish.
        val act = device.openProjection()
        device.expect(20000) { act.shown is PlanFrag && device.dialog == null }
        val seen = mutableListOf<String>()
        // Registered only after the first plan is shown, so the sequence below covers just the
        // update.
        act.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                seen += f.javaClass.simpleName
            }
        }, false)
        // A stray file in the plan folder; its removal proves the folder was wiped before the
        // refetch.
        val old = File(UserUtil.getPlanRootPath(), "p-1/old.txt").apply { writeText("old") }
        // The backend now reports version 4, which the app must adopt.
        StandIn.setData(sampleData().apply { getAsJsonObject("showplan").addProperty("version", "4") }.toString())

        assertTrue(device.publishUntil("PLAN_UPDATE") { queries().size == 2 })
        device.expect(20000) { "4" == UserUtil.getAllPlanVersion() && act.shown is PlanFrag }
        assertEquals(listOf("StopPlanFrag", "PlanFrag"), seen)
        assertFalse(old.exists())
        // Counts downloads across both fetches.
        assertEquals(8, downloads())
        // The update log gains a second entry, after the first one.
        assertEquals(listOf(1, 2), UserUtil.getContentUpTagList().map { it.updateVCode })
    }

    @Test
    fun aDisabledScreenStopsAndLogsOut() {
        val slow = slowImage()
        val data = withImage(slow.url)
        val act = slow.use {
            val act = device.openProjection(data)
            device.expect { device.dialog is UpdatePlanDialog }
            // The screen is disabled while the slow image is still downloading.
            StandIn.setData(data.apply { getAsJsonArray("screens")[0].asJsonObject.addProperty("enabled", "N") }.toString())
            assertTrue(device.publishUntil("SCREEN_UPDATE") { device.dialog is StopScreenDialog })
            slow.release()
            act
        }
        // The stop fragment is shown together with a text containing the marker the test looks
        // for.
        assertTrue(act.shown is StopPlanFrag)
        assertTrue(device.texts().toString(), device.texts().any { "停用" in it })
        device.run(2000)
        assertEquals("", UserUtil.getAllPlanCaChe()) // the download was stopped
        // Up to 70 s is allowed before the app logs out by itself. It must make exactly one
        // loginout call and clear the login state.
        device.expect(70_000) { device.top is LoginAct }
        assertEquals(1, callsTo("loginout").size)
        assertFalse(UserUtil.isLogin())
    }

    @Test
    fun backOpensTheMenuOrClosesWhenOpenedFromIt() {
        val act = device.openProjection(sampleData().noDownloads())
        device.expect(20000) { act.shown is PlanFrag }
        // Back from a screen opened directly opens the menu and finishes the projection screen.
        // The menu's intent carries KEY as true.
        back(act)
        device.expect { device.top is MainMenuAct }
        assertTrue(act.isFinishing)
        val menu = device.top as MainMenuAct
        assertTrue(menu.intent.getBooleanExtra("KEY", false))

        // The device's shared storage, with all-files access granted.
        ShadowEnvironment.addExternalDir("sdcard")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        // Waits until the menu's app list shows the projection app.
        device.expect { item(menu.findViewById(R.id.rv_app), "数智投屏") != null }
        item(menu.findViewById(R.id.rv_app), "数智投屏")!!.performClick()
        device.expect { device.top is ScreenProjectionAct }
        val second = device.top as ScreenProjectionAct
        // Opened from the menu, the projection screen carries KEY as true. Back then returns to
        // the same menu instance and finishes the screen.
        assertTrue(second.intent.getBooleanExtra("KEY", false))
        back(second)
        device.expect { device.top === menu }
        assertTrue(second.isFinishing)
    }
}
