package com.lanrilia.jqztv

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanrilia.jqztv.application.act.ScreenProjectionAct
import com.lanrilia.jqztv.application.frag.PlanFrag
import com.lanrilia.lib_core.util.MmkvUtils
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Test data for plan playback, built from stubs/backend/data.json. */
object Plans {
    /**
     * The path is relative, so it resolves against the working directory the tests run in.
     */
    fun data(): JsonObject = JsonParser.parseString(File("stubs/backend/data.json").readText()).asJsonObject

    fun plan(data: JsonObject, i: Int = 0): JsonObject =
        data.getAsJsonObject("showplan").getAsJsonArray("planList")[i].asJsonObject

    /** The sample plan's foreground items: 0 image, 1 video, 2 template; copies, all sizes 0 (played from the URL). */
    fun item(data: JsonObject, i: Int, duration: Int, change: JsonObject.() -> Unit = {}): JsonObject =
        plan(data).getAsJsonArray("foregroundList")[i].asJsonObject.deepCopy().apply {
            addProperty("duration", duration)
            // Zero sizes mean nothing is downloaded and items play from their URLs.
            zeroSizes(this)
            change()
        }

    private fun zeroSizes(e: JsonElement) {
        // Only numeric size values become 0; any other value is walked into, and primitives are
        // left as they are.
        if (e is JsonObject) e.entrySet().forEach { (k, v) -> if (k == "size" && v.isJsonPrimitive && v.asJsonPrimitive.isNumber) e.addProperty(k, 0) else zeroSizes(v) }
        if (e is JsonArray) e.forEach { zeroSizes(it) }
    }

    fun list(vararg items: JsonObject) = JsonArray().apply { items.forEach { add(it) } }

    /** A background entry that plays the file at path. */
    fun music(path: String) = JsonParser.parseString(
        """{"assId":"bg-${File(path).name}","kind":"MUSIC","assetParamVo":{"ext":"wav","size":0,"url":"$path"}}"""
    ).asJsonObject

    /** A short silent WAV file that ExoPlayer can play. */
    fun wav(): String {
        val f = File.createTempFile("music", ".wav")
        // n bytes of 8-bit mono at 8000 samples/s make 1 s of sound.
        val n = 8000
        val b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN)
        // A 44-byte header: RIFF size 36 + n, a 16-byte fmt chunk, PCM format 1, one channel, 8000
        // samples/s, 8000 bytes/s, 1-byte blocks and 8 bits per sample.
        b.put("RIFF".toByteArray()).putInt(36 + n).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(8000).putInt(8000).putShort(1).putShort(8).put("data".toByteArray()).putInt(n)
        // 128 is the zero level of unsigned 8-bit PCM, so the clip is silent.
        repeat(n) { b.put(128.toByte()) }
        f.writeBytes(b.array())
        f.deleteOnExit()
        return f.path
    }
}

/** Posts the data, logs in with the projection app as default app and waits for a plan to play. */
fun Device.startProjection(data: JsonObject): ScreenProjectionAct {
    StandIn.start()
    StandIn.setData(data.toString())
    agreed()
    MmkvUtils.put("SP_DEFAULT_APP_ID", "prod-1")
    val act = logIn() as ScreenProjectionAct
    act.onWindowFocusChanged(true) // the window manager gives the new window focus
    // Ready once the plan fragment has a view and either has no foreground items or shows one.
    until(20000) { act.planFrag()?.let { it.view != null && (it.plan.foregroundList.isNullOrEmpty() || it.shown() != null) } == true }
    return act
}

fun ScreenProjectionAct.planFrag() = supportFragmentManager.fragments.filterIsInstance<PlanFrag>().firstOrNull()

fun PlanFrag.shown(): Fragment? = childFragmentManager.fragments.firstOrNull { it.isResumed }

/** A private field of the object or its super classes. */
@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String): T {
    // The search walks up from the runtime class, so fields declared in super classes are found.
    var c: Class<*>? = javaClass
    while (true) {
        try {
            return c!!.getDeclaredField(name).apply { isAccessible = true }.get(this) as T
        } catch (e: NoSuchFieldException) {
            // Past Any, c becomes null and c!! throws, so a missing field fails instead of looping
            // forever.
            c = c!!.superclass
        }
    }
}

fun ViewGroup.children(): List<View> = (0 until childCount).map { getChildAt(it) }
