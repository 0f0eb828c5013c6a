/*
 * Launches SplashAct through its whole start-up under Robolectric and checks that it is resumed
 * with its own binding's root as the window content. It then lets two seconds of main-looper time
 * pass and inspects the newest dialog: its title, the two clickable spans in its text, and its
 * accept and decline labels.
 */
package com.lanrilia.jqztv

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashStartTest {
    @Test
    fun firstLaunchShowsTheAgreementDialog() {
        val splash = Robolectric.buildActivity(SplashAct::class.java).setup().get()
        assertEquals(Lifecycle.State.RESUMED, splash.lifecycle.currentState)
        // act_splash is what the window shows
        assertSame(splash.mBinding.llBg, splash.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        // Under Robolectric the main looper is paused, so delayed posts run only when time is
        // advanced; two seconds covers the delay before the dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val dialog = ShadowDialog.getLatestDialog()
        val root = dialog.window!!.decorView
        assertEquals("服务协议及隐私政策", root.findViewById<TextView>(R.id.tv_title).text.toString())
        val content = root.findViewById<TextView>(R.id.tv_content).text as Spanned
        assertEquals(2, content.getSpans(0, content.length, ClickableSpan::class.java).size)
        assertEquals("同意并继续", root.findViewById<TextView>(R.id.btn_ok).text.toString())
        assertEquals("不同意并退出", root.findViewById<TextView>(R.id.btn_cancel).text.toString())
    }
}
