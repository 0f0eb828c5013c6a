package com.lanrilia.jqztv

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Plays the device around the app under Robolectric: time passes on the main looper while the
 * app's background threads run for real, started activities are created, the one below is
 * stopped, and finished ones are destroyed.
 */
class Device {
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    init {
        // An earlier test's screens live on in this JVM (modal dialog queue, bus receivers): end them.
        last?.controllers?.forEach { it.get().finish(); runCatching { end(it) } }
        // Kept so the next Device can end this one's screens.
        last = this
    }

    fun launch(cls: Class<out Activity>, intent: Intent? = null): Activity {
        // Only a resumed screen is paused and stopped; one already stopped is left as it is.
        controllers.lastOrNull { !it.get().isFinishing }?.let {
            if ((it.get() as LifecycleOwner).lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) it.pause().stop()
        }
        val c = Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.getApplication(), cls))
        controllers += c
        // The new screen is also given window focus, which setup does not do.
        c.setup().windowFocusChanged(true)
        return c.get()
    }

    /** The system recreates the top screen, as after a configuration change; gives the new one. */
    fun recreate(): Activity = controllers.last { !it.get().isFinishing }.recreate().get()

    /** Lets ms milliseconds of device time pass. */
    fun run(ms: Long = 1000) {
        var t = 0L
        while (t < ms) {
            follow()
            // Device time moves 50 ms per step while the real thread sleeps 10 ms, so background
            // threads get wall time too; run(1000) is 20 steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
            t += 50
        }
        // Picks up activities started during the last step.
        follow()
    }

    /**
     * Runs until the condition holds or the time is up, as device time and as wall time (the app's
     * background threads need the latter on a loaded machine); true when it held.
     */
    fun until(ms: Long = 20000, condition: () -> Boolean): Boolean {
        var t = 0L
        val end = System.nanoTime() / 1_000_000 + ms
        // Continues while either device time or wall time is left; it stops only once both have
        // passed ms.
        while (t < ms || System.nanoTime() / 1_000_000 < end) {
            // A condition that throws, for example on a view not there yet, counts as false.
            if (runCatching(condition).getOrDefault(false)) return true
            run(100)
            t += 100
        }
        return runCatching(condition).getOrDefault(false)
    }

    /** Intents the app handed to other apps (e.g. the package installer). */
    val outside = mutableListOf<Intent>()

    val top: Activity? get() = controllers.lastOrNull { !it.get().isFinishing }?.get()

    val dialog: Dialog? get() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** The texts the user sees: the top dialog's, else the top activity's. */
    fun texts(): List<String> {
        val root = dialog?.window?.decorView ?: top?.window?.decorView ?: return emptyList()
        return texts(root)
    }

    /** The text of the latest toast (blankj's ToastUtils shows its text in a custom view). */
    val toast: String?
        get() = ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: it.view?.let(::texts)?.joinToString(" | ") }

    /** Ends the app as when its process goes: every screen is destroyed (their MQTT clients and bus listeners end). */
    fun close() {
        // Only marks them finishing; follow then destroys them.
        controllers.forEach { it.get().finish() }
        follow()
    }

    fun screen(): String = "[${top?.javaClass?.simpleName}${if (dialog != null) " + dialog" else ""}] " +
        texts().joinToString(" | ")

    private fun texts(v: View): List<String> = when {
        // A hidden view hides its whole subtree.
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun follow() {
        // a killed process takes its screens with it
        if (ShadowProcess.wasKilled(Process.myPid())) {
            // Cleared so the same kill is handled once.
            ShadowProcess.clearKilledProcesses()
            controllers.forEach { it.get().finish(); end(it) }
        }
        while (true) {
            // in the order they were started (Robolectric hands out the latest first)
            val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
            if (started.isEmpty()) break
            // As on a device, a started activity comes up a moment later, not amid the starting
            // code: a background thread that starts one and then finishes all others does both first.
            Thread.sleep(20)
            for (intent in started.asReversed()) {
                val cls = intent.component?.className?.let { Class.forName(it) }
                // No component means another app would handle it, so it is recorded in outside.
                if (cls == null) {
                    outside += intent
                    continue
                }
                // A component that is not an Activity is ignored.
                if (Activity::class.java.isAssignableFrom(cls)) {
                    @Suppress("UNCHECKED_CAST")
                    launch(cls as Class<out Activity>, intent)
                }
            }
        }
        // Screens finished during this step are destroyed here.
        controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { end(it) }
        // the screen below comes back to the front and its window regains focus
        controllers.lastOrNull { !it.get().isFinishing }?.let {
            // Only a stopped screen is brought back; one still started is left alone.
            if (!(it.get() as LifecycleOwner).lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                it.restart().resume().windowFocusChanged(true)
            }
        }
    }

    private fun end(c: ActivityController<out Activity>) {
        // Ending twice does nothing.
        if (c.get().isDestroyed) return
        val state = (c.get() as LifecycleOwner).lifecycle.currentState
        // The state is read once, before pausing, and the steps run in lifecycle order.
        if (state.isAtLeast(Lifecycle.State.RESUMED)) c.pause()
        if (state.isAtLeast(Lifecycle.State.STARTED)) c.stop()
        c.destroy()
    }

    private companion object {
        /**
         * Shared by every Device in this JVM and never cleared.
         */
        var last: Device? = null
    }
}
