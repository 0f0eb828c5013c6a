/*
 * Exercises three library pieces without any app screen: Predictor computing the next time in a
 * zone set on it, FragmentAdapter swapping fragments in a live ViewPager, and BaseEmptyAdapter's
 * notifications to a RecyclerView observer. Each test builds its objects directly. The pager test
 * uses a bare FragmentActivity and idles the main looper so fragment transactions finish.
 */
package com.lanrilia.jqztv

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lanrilia.lib_common.cron4j.Predictor
import com.lanrilia.lib_common.widget.FragmentAdapter
import com.lanrilia.lib_core.adapter.BaseEmptyAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.TimeZone

/** Parts of the common libraries that the screens do not use yet. */
@RunWith(RobolectricTestRunner::class)
class LibraryRulesTest {
    @Test
    fun predictorReadsThePatternInItsOwnTimeZone() {
        // 10:29 on the device's clock: the next minute is 10:30 there, but not in the predictor's zone
        val start = ZonedDateTime.of(2026, 12, 13, 10, 29, 0, 0, ZoneId.systemDefault()).toInstant().toEpochMilli()
        // The predictor's zone is picked to differ from the device's: GMT+01:00 when the device is
        // at +8 hours at that instant, otherwise GMT+08:00. The next 10:30 in that zone is
        // therefore not one minute after the start.
        val zone = TimeZone.getTimeZone(if (TimeZone.getDefault().getOffset(start) == 8 * 3600_000) "GMT+01:00" else "GMT+08:00")
        val predictor = Predictor("30 10 * * *", start)
        predictor.setTimeZone(zone)
        val next = Calendar.getInstance(zone).apply { timeInMillis = predictor.nextMatchingTime() }
        // The hour and minute are read in the predictor's zone, so 10:30 comes out only if the
        // pattern was applied there.
        assertEquals(listOf(10, 30), listOf(next.get(Calendar.HOUR_OF_DAY), next.get(Calendar.MINUTE)))
    }

    @Test
    fun pagerShowsTheFragmentsSetLater() {
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pager = ViewPager(act).apply { id = View.generateViewId() }
        act.setContentView(pager)
        val adapter = FragmentAdapter(act.supportFragmentManager, listOf(Fragment()))
        pager.adapter = adapter
        // Idling lets the first fragment attach before the swap.
        shadowOf(Looper.getMainLooper()).idle()
        val next = Fragment()
        // After the swap and another idle, the new fragment must be added to the activity, so the
        // pager must have dropped the old one and instantiated this one.
        adapter.setFragments(act.supportFragmentManager, listOf(next))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(next.isAdded)
    }

    @Test
    fun listAdapterAnnouncesTheRowsItAdds() {
        // Built with a null list and the adapter_ept layout. bindMyViewHolder does nothing because
        // no holder is bound here.
        val adapter = object : BaseEmptyAdapter<String>(RuntimeEnvironment.getApplication(), null, R.layout.adapter_ept, 1) {
            override fun bindMyViewHolder(holder: BaseViewHolder, position: Int) {}
        }
        // the rows a RecyclerView counts from what it is told
        var rows = adapter.itemCount
        val inserted = mutableListOf<Pair<Int, Int>>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { rows = adapter.itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { rows += itemCount; inserted += positionStart to itemCount }
        })
        // the first item takes the empty list's placeholder row
        adapter.appendToTop("a")
        // Whatever notification appendToTop sends, the observer's count must now equal the
        // adapter's.
        assertEquals(adapter.itemCount, rows)
        adapter.appendToList(listOf("b", "c"))
        // Two items appended after the single first item must be announced as one insertion at
        // position 1 covering 2 rows.
        assertEquals(listOf(1 to 2), inserted)
    }
}
