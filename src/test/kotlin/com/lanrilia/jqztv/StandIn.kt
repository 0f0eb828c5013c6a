package com.lanrilia.jqztv

import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL

/**
 * Starts what the app talks to, once per JVM: the backend stand-in (stubs/backend/server.py) on
 * port 443 and Debian's mosquitto on 1883. The host names reach them through the hosts file that
 * the build writes (target/hosts); the app trusts the stand-in through target/standin-trust.p12.
 */
object StandIn {
    private val target = File(System.getProperty("user.dir"), "target")
    private val started = mutableListOf<Process>()

    /**
     * Synchronized so that two callers cannot both spawn a server. A service that already listens
     * on its port is reused, not spawned again.
     */
    @Synchronized
    fun start() {
        if (!listening(443)) {
            spawn("python3", "stubs/backend/server.py", "--port", "443",
                "--cert", "$target/standin/cert.pem", "--key", "$target/standin/key.pem")
            waitFor(443)
        }
        if (!listening(1883)) {
            spawn("mosquitto", "-c", "$target/standin/mosquitto.conf")
            waitFor(1883)
        }
        // Every start resets the data, so each test begins from the data file even when the
        // services were already running.
        reset()
    }

    /** Reloads the data file and forgets tokens and recorded calls. */
    fun reset() = control("POST", "reset", "")

    /** Replaces the stand-in's data for this test. */
    fun setData(json: String) = control("POST", "data", json)

    /** The stand-in's current data, as JSON. */
    fun data(): String = control("GET", "data", null)

    /** The calls the stand-in recorded, as JSON. */
    fun calls(): String = control("GET", "calls", null)

    /** Changes the stand-in's current data, e.g. change { it.getJSONArray("screens").getJSONObject(0).put("angle", 90) }. */
    fun change(edit: (JSONObject) -> Unit) = setData(JSONObject(control("GET", "data", null)).also(edit).toString())

    /** The recorded calls to an API path ending in name, e.g. "getCruScreen"; all of them for "". */
    fun calls(name: String): List<JSONObject> = JSONArray(calls()).let { a ->
        (0 until a.length()).map { a.getJSONObject(it) }.filter { name == "" || it.getString("path").endsWith("/$name") }
    }

    /** Publishes an MQTT message as the backend would. */
    fun publish(topic: String, json: String) {
        ProcessBuilder("mosquitto_pub", "-h", "localhost", "-t", topic, "-m", json, "-q", "1")
            .inheritIO().start().waitFor()
    }

    private fun control(method: String, path: String, body: String?): String {
        val c = URL("https://backend.service.example/_standin/$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        if (body != null) {
            c.doOutput = true
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        // HttpURLConnection throws here on an error status, so a failed control call fails the
        // test instead of returning a body.
        return c.inputStream.use { String(it.readBytes()) }
    }

    private fun spawn(vararg cmd: String) {
        val p = ProcessBuilder(*cmd).directory(target.parentFile)
            .redirectOutput(File(target, "standin/${File(cmd[1]).name}.log"))
            .redirectErrorStream(true).start()
        started += p
        // A single shutdown hook, added with the first spawn, stops every process this JVM
        // started.
        if (started.size == 1) Runtime.getRuntime().addShutdownHook(Thread { started.forEach { it.destroy() } })
    }

    private fun waitFor(port: Int) {
        // 100 tries of up to 300 ms connect plus 100 ms sleep: between 10 and 40 seconds before
        // giving up.
        repeat(100) { if (listening(port)) return; Thread.sleep(100) }
        error("nothing listens on $port")
    }

    private fun listening(port: Int) = try {
        Socket().use { it.connect(InetSocketAddress("localhost", port), 300) }; true
    } catch (e: Exception) {
        false
    }
}
