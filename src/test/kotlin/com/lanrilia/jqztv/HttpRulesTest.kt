/*
 * Checks the HTTP layer's rules: the JSON body LoginHttpModel builds, which BaseModel codes count
 * as success, and how a 401 answer reaches ApiTokenCallback.toLogin. The 401 case builds a
 * Retrofit from NetServiceCreator against the server StandIn starts. It then reads NetRequest's
 * private callback by reflection to test JqzTvApp's once-a-second guard.
 */
package com.lanrilia.jqztv

import com.hjq.gson.factory.GsonFactory
import com.lanrilia.jqztv.application.act.LoginAct
import com.lanrilia.lib_common.http.HttpUrl
import com.lanrilia.lib_common.http.LoginService
import com.lanrilia.lib_common.http.NetProviderImp
import com.lanrilia.lib_common.http.NetRequest
import com.lanrilia.lib_common.http.bean.LoginHttpModel
import com.lanrilia.lib_core.http.ApiTokenCallback
import com.lanrilia.lib_core.http.NetServiceCreator
import com.lanrilia.lib_core.http.bean.BaseModel
import com.lanrilia.lib_core.util.MmkvUtils
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class HttpRulesTest {
    /**
     * Writing the body into an okio Buffer yields the bytes actually sent, so each check reads the
     * wire JSON.
     */
    private fun json(body: RequestBody) = JSONObject(Buffer().also { body.writeTo(it) }.readUtf8())

    @Test
    fun requestBodyCarriesStringMapOrEmptyParam() {
        val string = json(LoginHttpModel.getRequestBody(HashMap(), "100001"))
        assertEquals("100001", string.get("param"))
        // Besides param, every body carries these fixed fields. Timestamp is compared as the Int 0
        // because JSONObject reads a bare 0 as an Integer.
        for ((k, v) in mapOf("sign" to "", "signType" to "", "source" to "", "timestamp" to 0, "version" to "1.2.0"))
            assertEquals(v, string.get(k))
        assertEquals("application/json;charset=UTF-8", LoginHttpModel.buildCheckVersion().contentType().toString())
        // the string wins over the map; a null string is sent as ""
        assertEquals("ANDROID", json(LoginHttpModel.getRequestBody(hashMapOf("a" to 1), "ANDROID")).get("param"))
        assertEquals("", json(LoginHttpModel.getRequestBody(hashMapOf("a" to 1), null)).get("param"))

        // A map becomes a nested object under param, and playTime stays a number, here 15.
        val map = json(LoginHttpModel.buildUpdateProgress("a-1", "p-1", 15)).getJSONObject("param")
        assertEquals(listOf("a-1", "p-1", 15), listOf(map.get("assId"), map.get("planId"), map.get("playTime")))
        assertEquals("", json(LoginHttpModel.getRequestBody(HashMap())).get("param"))

        // the app builds bodies on several IO threads at once: each keeps its own fields
        val pool = Executors.newFixedThreadPool(8)
        // Eight workers each build 300 bodies. Even n calls buildCheckVersion, whose param is
        // "ANDROID". Odd n calls buildUpdateOnlineStatus("t", "s-n"), whose param gives scrId plus
        // noticeTime, so n = 3 yields "s-3t". A body that took another thread's fields would add a
        // second entry to that worker's set.
        val sent = (1..8).associateWith { n ->
            pool.submit<Set<String>> {
                (1..300).map {
                    val p = json(if (n % 2 == 0) LoginHttpModel.buildCheckVersion() else LoginHttpModel.buildUpdateOnlineStatus("t", "s-$n")).get("param")
                    if (p is JSONObject) p.getString("scrId") + p.getString("noticeTime") else p.toString()
                }.toSet()
            }
        }
        pool.shutdown()
        // bodies.get() waits for each worker and rethrows any failure it had.
        sent.forEach { (n, bodies) -> assertEquals(setOf(if (n % 2 == 0) "ANDROID" else "s-${n}t"), bodies.get()) }
    }

    @Test
    fun onlyCodeZeroIsSuccess() {
        // Parses with the app's singleton Gson. Both the number 0 and the string "0" count as
        // success, and a missing code does not.
        fun success(body: String) = GsonFactory.getSingletonGson().fromJson(body, BaseModel::class.java).isSuccess
        assertTrue(success("""{"code":"0","data":null}"""))
        assertTrue(success("""{"code":0}"""))
        assertFalse(success("""{"code":"401","msg":"登录已失效"}"""))
        assertFalse(success("""{"code":"1"}"""))
        assertFalse(success("""{"msg":"no code"}"""))
    }

    @Test
    fun code401CallsToLoginAndTheGuardLetsOneCallASecondThrough() {
        StandIn.start()
        var toLogin = 0
        val counting = object : ApiTokenCallback {
            override fun addHead(original: Request) = original
            override fun toLogin() { toLogin++ }
        }
        // The counting callback replaces the app's, so toLogin calls are only counted here and the
        // session is left alone.
        val retrofit = NetServiceCreator.getRetrofit(HttpUrl.FORMAL_URL_BASE, NetProviderImp(counting))
        val service = retrofit.create(LoginService::class.java)
        // no token: the answer's code is "401" with HTTP 200, and the caller can still read it
        val expired = runBlocking { service.getCruScreen(LoginHttpModel.getRequestBody(HashMap())) }
        // The 401 sits in the body under HTTP 200, so the call returns normally, and exactly one
        // toLogin call must follow.
        assertEquals("401" to 1, expired.code to toLogin)
        runBlocking { service.getEnt(LoginHttpModel.getRequestBody(HashMap(), ENTERPRISE)) }
        // an HTTP error or a body that is not JSON is not a 401 answer
        val notFound = (retrofit.callFactory() as OkHttpClient).newCall(Request.Builder()
            .url("${HttpUrl.FORMAL_URL_BASE}/tv-service/tv/none").post(LoginHttpModel.getRequestBody(HashMap())).build())
            .execute()
        // This call goes through the raw OkHttpClient. A 404 with a plain-text body must leave
        // toLogin at 1.
        assertEquals(404 to "not found", notFound.code to notFound.body!!.string())
        assertEquals(1, toLogin)

        // JqzTvApp's toLogin: clears the session and opens LoginAct, at most once a second
        val app = NetRequest::class.java.getDeclaredField("mApiTokenCallback")
            .apply { isAccessible = true }.get(NetRequest) as ApiTokenCallback
        // Records the activities the app starts, so call() can read which screen toLogin opened.
        val started = shadowOf(RuntimeEnvironment.getApplication())
        // Sets a token and triggers the app's handler. It then takes the first started intent and
        // drains the rest, so later calls start clean. It is true only if LoginAct was started and
        // SP_TOKEN was removed.
        fun call(): Boolean {
            MmkvUtils.put("SP_TOKEN", "t-1")
            app.toLogin()
            val intent = started.nextStartedActivity
            while (started.nextStartedActivity != null) Unit
            return intent?.component?.className == LoginAct::class.java.name &&
                MmkvUtils.getString("SP_TOKEN") == null
        }
        assertTrue(call())
        // A second call within the same second is refused by the guard: it starts no LoginAct or
        // leaves the token in place.
        assertFalse(call())
        Thread.sleep(1100) // the guard reads the wall clock
        assertTrue(call())
    }
}
