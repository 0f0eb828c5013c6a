package com.lanrilia.jqztv

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanrilia.jqztv.application.act.ScreenProjectionAct
import com.lanrilia.lib_core.util.MmkvUtils
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/** The stand-in's sample data (stubs/backend/data.json), to be changed by a test. */
fun sampleData(): JsonObject =
    JsonParser.parseString(File(System.getProperty("user.dir"), "stubs/backend/data.json").readText()).asJsonObject

val JsonObject.plans: JsonArray get() = getAsJsonObject("showplan").getAsJsonArray("planList")

fun JsonElement.walk(f: (JsonObject) -> Unit) {
    // Each object is passed to f before its children are walked.
    if (isJsonObject) asJsonObject.also(f).entrySet().forEach { it.value.walk(f) }
    if (isJsonArray) asJsonArray.forEach { it.walk(f) }
}

/** Every asset gets size 0: nothing is downloaded and the plans play from their URLs. */
fun JsonObject.noDownloads() = apply { walk { if (it.has("url")) it.addProperty("size", 0) } }

/** The calls the stand-in recorded whose path contains [path]. */
fun callsTo(path: String): List<JsonObject> =
    JsonParser.parseString(StandIn.calls()).asJsonArray.map { it.asJsonObject }.filter { path in it["path"].asString }

/** Logs in with screen projection as the default app, so the projection screen opens. */
fun Device.openProjection(data: JsonObject = sampleData()): ScreenProjectionAct {
    StandIn.setData(data.toString())
    MmkvUtils.put("SP_DEFAULT_APP_ID", "prod-1")
    return logIn() as ScreenProjectionAct
}

/**
 * Whatever fragment sits in the main container, of any type.
 */
val ScreenProjectionAct.shown get() = supportFragmentManager.findFragmentById(R.id.main_page_fragment_replace_layout)

/** Publishes a content change for the sample screen until the app shows it took it in. */
fun Device.publishUntil(type: String, condition: () -> Boolean): Boolean {
    // Up to three sends with 20 s each, so it gives up only after about 60 s with no effect.
    repeat(3) {
        StandIn.publish("/emp/tv/content/change/scr-1", """{"messageId":"m","data":{"type":"$type","scrId":"scr-1"}}""")
        if (until(20000, condition)) return true
    }
    return false
}

/** Lets device time pass until the condition holds; fails with what the screen shows. */
fun Device.expect(ms: Long = 20000, condition: () -> Boolean) {
    // The failure message holds what the screen shows, to tell why the condition never held.
    if (!until(ms, condition)) throw AssertionError(screen())
}

val clock: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")

/** Plan windows are times of day: a test that sets one a few seconds ahead waits out midnight. */
fun awayFromMidnight() {
    // This waits on the wall clock, not device time, through the last two minutes before midnight.
    while (LocalTime.now() > LocalTime.of(23, 58)) Thread.sleep(1000)
}

/** Serves one file over HTTP once, holding back its second half until released. */
class SlowFile(bytes: ByteArray) : AutoCloseable {
    /**
     * Port 0 picks a free port; the backlog is 1 because only one request is served.
     */
    private val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    private val released = CountDownLatch(1)
    val url = "http://127.0.0.1:${server.localPort}/slow.png"

    init {
        thread(isDaemon = true) {
            // Once the server is closed, accept throws, and that ends the thread quietly.
            runCatching {
                server.accept().use { s ->
                    val request = s.getInputStream().bufferedReader()
                    // Reads header lines up to the blank line that ends them; null at end of
                    // stream also stops the loop.
                    while (!request.readLine().isNullOrEmpty()) Unit
                    val out = s.getOutputStream()
                    // Content-Length gives the full size, so the client waits for the second half
                    // instead of ending early.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: ${bytes.size}\r\nConnection: close\r\n\r\n".toByteArray())
                    out.write(bytes, 0, bytes.size / 2)
                    out.flush()
                    // The wait is capped at 60 s, so the thread cannot hang if release is never
                    // called.
                    released.await(60, TimeUnit.SECONDS)
                    out.write(bytes, bytes.size / 2, bytes.size - bytes.size / 2)
                }
            }
        }
    }

    fun release() = released.countDown()

    override fun close() {
        // Releasing first keeps a waiting writer from sitting out its 60 s timeout.
        released.countDown()
        server.close()
    }
}
