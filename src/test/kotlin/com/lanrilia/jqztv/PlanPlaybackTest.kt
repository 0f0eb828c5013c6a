/*
 * Robolectric tests of plan playback on the projection screen. Each test edits the sample plan
 * data with the Plans helpers, starts the projection screen with startProjection, and then watches
 * the plan fragment's child fragment manager. record hooks item switches and stores, for each new
 * item view, its fragment, device uptime, custom enter and exit animators and the root rotation.
 * From these, order, durations, animations and rotation are checked. Music is checked through
 * ExoPlayer instances read from private player fields, and played items through the calls StandIn
 * records.
 */
package com.lanrilia.jqztv

import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.gson.JsonParser
import com.lanrilia.jqztv.application.act.ScreenProjectionAct
import com.lanrilia.jqztv.application.frag.ImgFrag
import com.lanrilia.jqztv.application.frag.PlanFrag
import com.lanrilia.jqztv.application.frag.TplFrag
import com.lanrilia.jqztv.application.frag.VidFrag
import com.lanrilia.lib_common.widget.MultiSampleVideo
import com.lanrilia.lib_core.util.MmkvUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The class-level qualifier runs every test in landscape at mdpi, where one dp is one pixel. The
 * image sizes checked below are therefore the asset's own pixel sizes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class PlanPlaybackTest {
    /** One item switch as the plan's child fragment manager performed it. */
    class Shown(val frag: Fragment, val view: View, val at: Long, val enter: Any?, val exit: Any?, val rotation: Float)

    /**
     * Callbacks are registered without recursion (false), so only the plan fragment's direct
     * children are seen. Recording starts at registration, which means the item already shown is
     * missing from the list. The fragment's animation getters are read by reflection by method
     * name, at view creation, before the animators run.
     */
    private fun record(act: ScreenProjectionAct, pf: PlanFrag, into: MutableList<Shown>) =
        pf.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, s: android.os.Bundle?) {
                // the custom animations the transaction gave the fragment (read before they run)
                val anim = { m: String -> Fragment::class.java.getDeclaredMethod(m).apply { isAccessible = true }.invoke(f) }
                into += Shown(f, v, SystemClock.uptimeMillis(), anim("getEnterAnim"), anim("getExitAnim"), act.mBinding.llBg.rotation)
            }
        }, false)

    @Test
    fun itemsPlayInTurnForTheirDurationWithTheAnimationAndRotationOfTheirKind() {
        val data = Plans.data()
        // The screen's chosen angle is 90.
        data.getAsJsonArray("screens")[0].asJsonObject.addProperty("angle", 90)
        val plan = Plans.plan(data)
        // The plan switches items with the TRANSLATION animation, and its empty background list
        // means no plan music plays.
        plan.getAsJsonObject("paramVo").addProperty("animation", "TRANSLATION")
        plan.add("backgroundList", Plans.list())
        // a MUSIC item has no fragment: it is left out (S5)
        plan.add("foregroundList", Plans.list(
            Plans.item(data, 0, 2) { addProperty("fullscreen", "N") },
            Plans.item(data, 1, 4) { addProperty("kind", "MUSIC"); addProperty("assId", "a-mus-1") },
            Plans.item(data, 1, 3),
            Plans.item(data, 2, 2),
            Plans.item(data, 0, 2) { addProperty("assId", "a-img-2") }))
        val device = Device()
        // In play order the items are: image (2 s, not full screen), music (skipped), video (3 s),
        // template (2 s), and a second image with its own asset (2 s).
        val act = device.startProjection(data)
        val pf = act.planFrag()!!
        val first = pf.shown() as ImgFrag
        // at its own size, rotated as the user chose once the window has focus
        assertEquals(64 to 36, first.mBinding.ivImg.layoutParams.run { width to height })
        assertEquals(90f, act.mBinding.llBg.rotation)
        // The drawable loads asynchronously; at mdpi its intrinsic width is the asset's 64 px.
        assertTrue(device.until { first.mBinding.ivImg.drawable?.intrinsicWidth == 64 })

        val shown = mutableListOf<Shown>()
        record(act, pf, shown)
        // After the first image the switches run: video, template, second image, then the list
        // loops to the first image and the video. That gives the five classes checked next.
        assertTrue(device.until(20000) { shown.size >= 5 })
        assertEquals(listOf(VidFrag::class, TplFrag::class, ImgFrag::class, ImgFrag::class, VidFrag::class),
            shown.take(5).map { it.frag::class })
        // each stays for its own duration: video 3 s, template 2 s, image 2 s
        assertEquals(listOf(3000L, 2000L, 2000L, 2000L), shown.zipWithNext { a, b -> (b.at - a.at + 50) / 100 * 100 }.take(4))
        shown.take(5).forEach {
            // TRANSLATION maps to the vertical slide animators for every switch.
            assertEquals(R.animator.slide_fragment_vertical_right_in, it.enter)
            assertEquals(R.animator.slide_fragment_vertical_left_out, it.exit)
        }
        // the screen turns for images and videos; a template turns its own canvas instead
        assertEquals(listOf(90f, 0f, 90f, 90f, 90f), shown.take(5).map { it.rotation })
        assertEquals(90f, (shown[1].frag as TplFrag).mBinding.llBg.rotation)
        // full screen image
        (shown[2].frag as ImgFrag).mBinding.ivImg.run {
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT to ViewGroup.LayoutParams.MATCH_PARENT, layoutParams.run { width to height })
            assertEquals(ImageView.ScaleType.FIT_XY, scaleType)
        }
        // the video plays from its URL, looping; it was released when the next item came
        val video = { i: Int -> shown[i].view.findViewById<MultiSampleVideo>(R.id.videoPlayer) }
        assertEquals("https://cdn.service.example/files/promo.mp4", video(4).currentUrl)
        assertTrue(video(4).isPlaying && video(4).isLooping)
        assertTrue(video(0).isReleased)
        // The regex relies on the exact spacing of StandIn's recorded JSON. It pairs each reported
        // asset of plan p-1 with its play time.
        val played = Regex("\"assId\": \"([^\"]+)\", \"planId\": \"p-1\", \"playTime\": (\\d+)").findAll(StandIn.calls())
            .map { it.groupValues[1] + ":" + it.groupValues[2] }.toList()
        // Each played item is reported with its duration in seconds, in play order.
        assertEquals(listOf("a-img-1:2", "a-vid-1:3", "a-tpl-1:2", "a-img-2:2"), played.take(4))
        assertFalse(played.any { it.startsWith("a-mus-1") })
    }

    @Test
    fun eachAnimationKindAnimatesTheSwitch() {
        val data = Plans.data()
        val plan = Plans.plan(data)
        plan.add("backgroundList", Plans.list())
        // Two 2 s images are enough to give one switch per round.
        plan.add("foregroundList", Plans.list(Plans.item(data, 0, 2), Plans.item(data, 0, 2) { addProperty("assId", "a-img-2") }))
        val device = Device()
        var act = device.startProjection(data)
        mapOf(
            "NONE" to (0 to 0),
            "FADE_IN_OUT" to (android.R.animator.fade_in to android.R.animator.fade_out),
            "VERTICAL" to (R.animator.scalex_enter to R.animator.scalex_exit),
            "ZOOM" to (R.animator.scalexy_enter to R.animator.scalexy_exit),
            "DIAGONAL_SCALING" to (R.animator.zoom_from_right_corner_right_in to R.animator.zoom_from_right_corner_left_out)
        ).forEach { (animation, expected) ->
            plan.getAsJsonObject("paramVo").addProperty("animation", animation)
            StandIn.setData(data.toString())
            // The plan cache is cleared so that the new screen loads the changed animation from
            // StandIn, not from the cache.
            MmkvUtils.removeKey("ALL_PLAN_CACHE")
            act.finish()
            act = device.launch(ScreenProjectionAct::class.java, Intent(RuntimeEnvironment.getApplication(),
                ScreenProjectionAct::class.java).putExtra("KEY", true)) as ScreenProjectionAct
            // The loop waits for an item to be shown before recording, so the first recorded view
            // is the switch to the next item.
            assertTrue(device.until { act.planFrag()?.shown() != null })
            val shown = mutableListOf<Shown>()
            record(act, act.planFrag()!!, shown)
            assertTrue(animation, device.until { shown.isNotEmpty() })
            // NONE expects 0 for both, meaning no animator resource.
            assertEquals(animation, expected, shown[0].enter to shown[0].exit)
            // the animator ran and left the new item in place
            assertEquals(animation, listOf(1f, 1f, 1f, 0f, 0f), shown[0].frag.requireView().run { listOf(scaleX, scaleY, alpha, translationX, translationY) })
        }
    }

    @Test
    fun planMusicLoopsUnlessTheItemHasItsOwnOrPlaysVideo() {
        val data = Plans.data()
        // Two separate files let the media URIs show which list is playing.
        val planMusic = Plans.wav()
        val ownMusic = Plans.wav()
        val plan = Plans.plan(data)
        plan.add("backgroundList", Plans.list(Plans.music(planMusic)))
        val tplWithVideo = Plans.item(data, 2, 2)
        // The template's first component is replaced with a video component.
        tplWithVideo.getAsJsonObject("assetParamVo").getAsJsonObject("tpl").getAsJsonArray("componentDatas").set(0,
            JsonParser.parseString("""{"type":"video","show":true,"x":900,"y":40,"z":9,"width":320,"height":180,
                "contentImageVideo":[{"assetParamVo":{"ext":".mp4","size":0,"url":"https://cdn.service.example/files/promo.mp4"}}]}"""))
        // In play order the items are: image (4 s), video (2 s), an image with its own background
        // music (2 s), and the template with the video.
        plan.add("foregroundList", Plans.list(
            Plans.item(data, 0, 4),
            Plans.item(data, 1, 2),
            Plans.item(data, 0, 2) { addProperty("assId", "a-img-2"); add("backgroundList", Plans.list(Plans.music(ownMusic))) },
            tplWithVideo))
        val device = Device()
        val act = device.startProjection(data)
        val pf = act.planFrag()!!
        // The lambdas read the fields on every call, since the players can be replaced between
        // items.
        val music = { act.field<SimpleExoPlayer?>("player")!! }
        val own = { pf.field<SimpleExoPlayer?>("player") }
        fun uris(p: SimpleExoPlayer) = (0 until p.mediaItemCount).map { p.getMediaItemAt(it).localConfiguration!!.uri.toString() }

        // the plan's list loops: the 1 s clip still plays after 1.5 s
        assertTrue(device.until { pf.shown() is ImgFrag && music().isPlaying })
        // The 1.5 s run outlasts the one-second clip, so it still playing proves the repeat.
        device.run(1500)
        assertTrue(pf.shown() is ImgFrag && music().isPlaying)
        assertEquals(Player.REPEAT_MODE_ALL, music().repeatMode)
        assertEquals(listOf(planMusic), uris(music()))
        // a video stops it
        assertTrue(device.until { pf.shown() is VidFrag })
        assertFalse(music().isPlaying)
        // an item with its own list plays that instead
        assertTrue(device.until { pf.shown() is ImgFrag && own()?.isPlaying == true })
        assertFalse(music().isPlaying)
        assertEquals(listOf(ownMusic), uris(own()!!))
        assertEquals(Player.REPEAT_MODE_ALL, own()!!.repeatMode)
        // a template whose first component is a video stops all music
        assertTrue(device.until { pf.shown() is TplFrag })
        // The extra 500 ms lets the template set up its video before the players are checked.
        device.run(500)
        assertFalse(music().isPlaying)
        assertFalse(own()!!.isPlaying)
        // back to the first image: the plan's music again
        assertTrue(device.until { pf.shown() is ImgFrag && music().isPlaying })
    }

    @Test
    fun onFocusTheScreenTurnsForTheItemOfThePlanShown() {
        val data = Plans.data()
        data.getAsJsonArray("screens")[0].asJsonObject.addProperty("angle", 90)
        // A deep copy of the plan becomes a second plan p-0, valid only from 2099 on, whose only
        // item is a template.
        val later = Plans.plan(data).deepCopy()
        later.addProperty("id", "p-0")
        later.addProperty("validTime", "2099-01-01 00:00:00")
        later.add("foregroundList", Plans.list(Plans.item(data, 2, 5)))
        Plans.plan(data).add("backgroundList", Plans.list())
        // plan(data) returns the live first plan, so these edits change the data itself: plan p-1
        // gets one 5 s image and no music.
        Plans.plan(data).add("foregroundList", Plans.list(Plans.item(data, 0, 5)))
        // The original plan is appended and then replaced at index 0 by the later one, giving
        // [p-0, p-1].
        data.getAsJsonObject("showplan").getAsJsonArray("planList").apply { add(get(0)); set(0, later) }
        // the second plan plays its image: the screen turns, whatever the first plan holds (S6)
        val act = Device().startProjection(data)
        assertEquals("p-1", act.planFrag()!!.plan.id)
        assertTrue(act.planFrag()!!.shown() is ImgFrag)
        // The screen turns for the image of the plan being shown, p-1, even though the first plan
        // in the list holds a template.
        assertEquals(90f, act.mBinding.llBg.rotation)
    }

    @Test
    fun aPlanWithoutItemsToShowPlaysItsMusicOnly() {
        val data = Plans.data()
        Plans.plan(data).add("backgroundList", Plans.list(Plans.music(Plans.wav())))
        // The foreground list holds only a MUSIC item, which gets no fragment, so only the
        // background list plays.
        Plans.plan(data).add("foregroundList", Plans.list(Plans.item(data, 1, 3) { addProperty("kind", "MUSIC") }))
        val device = Device()
        val act = device.startProjection(data)
        assertTrue(device.until { act.field<SimpleExoPlayer?>("player")?.isPlaying == true })
        // With nothing to show, the plan fragment adds no child fragment.
        assertEquals(0, act.planFrag()!!.childFragmentManager.fragments.size)
    }
}
