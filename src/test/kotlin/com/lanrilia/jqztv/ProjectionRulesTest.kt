/*
 * Checks the rules the projection screen depends on, mostly by calling them directly.
 * ScreenProjectionVModel.getPlayPriority picks a plan index from JSON plans and posts
 * EVENT_REFRESH_PLAN at the next window edge. The other tests cover DateUtil on text it cannot
 * read, FileUtil removing nested folders, the six fields of SchedulingPattern, and how downloaded
 * asset paths map back to their URLs. plan builds each plan as a JSON string, and choose parses
 * the strings with Gson before handing them to the one shared view model. As a result, a refresh
 * scheduled by one call can still be pending when the next call runs. Refresh timing is measured
 * by the wall clock: nextRefresh idles the main looper in 20 ms steps, and assertNear allows up to
 * 1.5 s of lateness.
 */
package com.lanrilia.jqztv

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.lanrilia.jqztv.application.frag.PlanFrag
import com.lanrilia.jqztv.application.viewmodel.ScreenProjectionVModel
import com.lanrilia.lib_common.cron4j.SchedulingPattern
import com.lanrilia.lib_common.entity.ShowplanScreenDetailRspVo
import com.lanrilia.lib_common.util.DateUtil
import com.lanrilia.lib_common.util.FileUtil
import com.lanrilia.lib_common.util.UserUtil
import com.lanrilia.lib_core.bus.FlowEventBus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class ProjectionRulesTest {
    /**
     * Shared by every test in the class and closed after each one in tearDown.
     */
    private val device = Device()

    @After
    fun tearDown() = device.close()

    /**
     * The format of validTime and expireTime, which are full date-times, unlike the time-of-day
     * start and end strings.
     */
    private val date = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    /**
     * With the defaults, the window covers the whole day. A null week gives period "day" with an
     * empty dayOfWeek. A list gives period "week" and is inserted through List.toString, so
     * listOf(3) becomes [3], which is a valid JSON array.
     */
    private fun plan(valid: LocalDateTime, expire: LocalDateTime, start: String = "00:00:00",
                     end: String = "23:59:59", week: List<Int>? = null) =
        """{"id":"p","validTime":"${valid.format(date)}","expireTime":"${expire.format(date)}",
           "triggerCfgParamVo":{"startTime":"$start","expiredTime":"$end","period":"${if (week == null) "day" else "week"}",
           "dayOfWeek":${week ?: "[]"}}}"""

    /** One screen's view model, as the projection screen asks it again and again. */
    private val vm = ScreenProjectionVModel()

    /**
     * The strings are joined with ", " and wrapped in brackets, so two plans become one JSON array
     * of two objects, in the order given.
     */
    private fun choose(vararg plans: String): Int {
        // -9 separates a callback that never ran from the -1 the assertions expect when no plan is
        // due.
        var index = -9
        val list: List<ShowplanScreenDetailRspVo> = Gson().fromJson("[${plans.joinToString()}]",
            object : TypeToken<List<ShowplanScreenDetailRspVo>>() {}.type)
        // The index is read right after this call, so a result counts only if the callback runs
        // before getPlayPriority returns.
        vm.getPlayPriority(list) { index = it }
        return index
    }

    /** Waits for the next EVENT_REFRESH_PLAN (wall-clock driven) and gives the time it came. */
    private fun nextRefresh(refreshes: MutableList<LocalTime>): LocalTime? {
        // Cleared first, so that only refreshes arriving during this wait are counted.
        refreshes.clear()
        // 400 rounds of 20 ms give about 8 s of waiting. Idling the main looper in each round lets
        // posted bus deliveries run.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (refreshes.isNotEmpty()) return refreshes[0]
            Thread.sleep(20)
        }
        return null
    }

    /** The refresh came in the second the edge names. */
    private fun assertNear(edge: LocalTime, came: LocalTime?) {
        // A missing refresh becomes an hour early, which makes late negative and fails the check.
        // Nanos are dropped from the edge: for an edge at 10:00:03.400 and an arrival at
        // 10:00:04.100, late is 1100 ms, which passes.
        val late = Duration.between(edge.withNano(0), came ?: edge.minusHours(1)).toMillis()
        assertTrue("refresh for $edge came at $came", late in 0..1500)
    }

    @Test
    fun getPlayPriorityChoosesByWindowAndSchedulesTheNextEdge() {
        awayFromMidnight()
        val refreshes = mutableListOf<LocalTime>()
        // A hand-made owner, moved to RESUMED so the listener below is registered while active.
        // The test moves it to DESTROYED at its end.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle() = registry
        }.apply { registry.currentState = Lifecycle.State.RESUMED }
        // Only the wall-clock time of each refresh is recorded; the Boolean payload is ignored.
        FlowEventBus.with<Boolean>("EVENT_REFRESH_PLAN").register(owner) { refreshes += LocalTime.now() }
        val now = LocalDateTime.now()
        // Valid from yesterday until tomorrow, with the default whole-day window, so it is due
        // now.
        val valid = plan(now.minusDays(1), now.plusDays(1))

        // in its window: the first such plan in list order
        assertEquals(0, choose(valid, valid))
        // weekly: only on the listed days (Mon=1 ... Sun=7)
        val today = now.dayOfWeek.value
        // Every weekday except today is listed, so the plan is valid by date but not due today.
        assertEquals(-1, choose(plan(now.minusDays(1), now.plusDays(1), week = (1..7).filter { it != today })))
        assertEquals(0, choose(plan(now.minusDays(1), now.plusDays(1), week = listOf(today))))

        // window ahead today: nothing now, a refresh at its start, and the plan after it
        val start = LocalTime.now().plusSeconds(3)
        // The window opens 3 s from now and runs to the default 23:59:59. Nothing is due until
        // then.
        val ahead = plan(now.minusDays(1), now.plusDays(1), start = start.format(clock))
        assertEquals(-1, choose(ahead))
        assertNear(start, nextRefresh(refreshes))
        assertEquals(0, choose(ahead))

        // asked again before the refresh: the new refresh replaces the waiting one
        val again = plan(now.minusDays(1), now.plusDays(1), start = LocalTime.now().plusSeconds(3).format(clock))
        choose(again)
        choose(again)
        nextRefresh(refreshes)
        // The first wait already returned the first refresh and cleared the list. Running 1.5 s
        // more while still counting exactly one refresh shows that the two choose calls did not
        // leave two refreshes pending.
        device.run(1500)
        assertEquals(1, refreshes.size)

        // not yet valid, beside an expired plan: a refresh when it becomes valid
        val from = LocalDateTime.now().plusSeconds(3)
        // Valid from ten days and two hours ago until five days ago, so it has already expired.
        val expired = plan(now.minusDays(10).minusHours(2), now.minusDays(5))
        // The first plan has expired and the second is not yet valid, so no index is chosen.
        assertEquals(-1, choose(expired, plan(from, now.plusDays(1))))
        assertNear(from.toLocalTime(), nextRefresh(refreshes))
        // Index 1 is the second plan's position in the list passed in. The expired first plan is
        // skipped, not removed.
        assertEquals(1, choose(expired, plan(from, now.plusDays(1))))
        owner.registry.currentState = Lifecycle.State.DESTROYED
    }

    @Test
    fun aDateNoPatternReadsGivesNoDate() {
        // No date pattern reads this text, so each of the three calls returns null instead of
        // throwing.
        assertNull(DateUtil.getDateStyle("明天"))
        assertNull(DateUtil.getDate("明天"))
        assertNull(DateUtil.addDay("明天", 1))
    }

    @Test
    fun wipingThePlanFolderRemovesItsEmptyFoldersToo() {
        // The tree holds an empty subfolder, a file, and an empty sibling folder. deleteDirectory
        // must report success and remove the root itself.
        val root = File(RuntimeEnvironment.getApplication().filesDir, "plans")
        File(root, "p-1/music").mkdirs()
        File(root, "p-1/0_0.png").writeText("png")
        File(root, "p-2").mkdirs()
        assertTrue(FileUtil.deleteDirectory(root.path))
        assertFalse(root.exists())
    }

    @Test
    fun theSchedulingPatternLeadsWithSeconds() {
        // Epoch millis for today at the given local time, which is the form
        // SchedulingPattern.match is given here.
        fun at(h: Int, m: Int, s: Int) =
            LocalDate.now().atTime(h, m, s).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // The fields are read as second, minute, hour, then three wildcards. Each failing case
        // below changes one field from 12:30:05: the second (06 or 00), the minute, or the hour.
        val pattern = SchedulingPattern("5 30 12 * * *")
        assertTrue(pattern.match(at(12, 30, 5)))
        assertFalse(pattern.match(at(12, 30, 6)))
        assertFalse(pattern.match(at(12, 31, 5)))
        assertFalse(pattern.match(at(13, 30, 5)))
        assertFalse(pattern.match(at(12, 30, 0)))
    }

    @Test
    fun downloadFileNamesParseBackToTheirAssets() {
        StandIn.start()
        // Stores the agreement flag, so the app starts without asking for it.
        agreed()
        val data = sampleData()
        val first = data.plans[0].asJsonObject
        // Template media ext without its dot, as every other asset's ext comes.
        first.walk { if (it["ext"]?.asString == ".png") it.addProperty("ext", "png") }
        // The second plan is a copy renamed p-2, with every planId rewritten. It gets a second
        // background entry, and its first foreground item gets its own copy of that two-entry
        // background list. These additions produce the 1_bg_1 and music/1_0_* files expected
        // below.
        val second = first.deepCopy().apply {
            addProperty("id", "p-2")
            walk { if (it.has("planId")) it.addProperty("planId", "p-2") }
            val bg = getAsJsonArray("backgroundList")
            bg.add(bg[0].deepCopy())
            getAsJsonArray("foregroundList")[0].asJsonObject.add("backgroundList", bg.deepCopy())
        }
        data.plans.add(second)
        val act = device.openProjection(data)
        // Waits up to 30 s until the plan fragment is shown with no dialog left, by which point
        // all downloads have finished.
        device.expect(30000) { act.shown is PlanFrag && device.dialog == null }

        val pairs = mutableListOf<Pair<String, String>>()
        // Walks the sent JSON and the cached JSON together, arrays by index and objects by key. It
        // collects each non-null url with the cached value at the same place, and skips branches
        // that are missing from the cache.
        fun pair(sent: JsonElement, kept: JsonElement?) {
            if (kept == null) return
            if (sent.isJsonArray) sent.asJsonArray.forEachIndexed { i, e -> pair(e, kept.asJsonArray[i]) }
            if (sent.isJsonObject) sent.asJsonObject.entrySet().forEach { (k, v) ->
                if (k == "url" && !v.isJsonNull) pairs += v.asString to kept.asJsonObject[k].asString
                else pair(v, kept.asJsonObject[k])
            }
        }
        // The cache is compared against data.plans as edited above, including the second plan.
        pair(data.plans, JsonParser.parseString(UserUtil.getAllPlanCaChe()))
        val root = UserUtil.getPlanRootPath()
        // The first number in each name is the plan's position (0 for p-1, 1 for p-2). Background
        // assets carry bg and an index, and a foreground item's own backgrounds go under music.
        // The list is sorted, so the walk order does not matter.
        assertEquals(listOf("p-1/0_0.png", "p-1/0_1.mp4", "p-1/0_2_1_0.png", "p-1/0_bg_0.mp3",
            "p-2/1_0.png", "p-2/1_1.mp4", "p-2/1_2_1_0.png", "p-2/1_bg_0.mp3", "p-2/1_bg_1.mp3",
            "p-2/music/1_0_0.mp3", "p-2/music/1_0_1.mp3"), pairs.map { it.second.removePrefix("$root/") }.sorted())
        // Each local copy must match, byte for byte, the stub file named by the last path segment
        // of its URL. The local path is used as the failure message.
        val files = File(System.getProperty("user.dir"), "stubs/backend/files")
        pairs.forEach { (url, local) ->
            assertArrayEquals(local, File(files, url.substringAfterLast('/')).readBytes(), File(local).readBytes())
        }
    }
}
