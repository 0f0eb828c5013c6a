/*
 * Checks what TplFrag builds from a template's component list on a 960x540 screen, where every
 * canvas number is halved. Each test edits the sample plan data so that one template item is the
 * only foreground item, starts projection on a Device and reaches the shown TplFrag. The first
 * test covers view types, z order, scaled margins, styling, Glide fitting, date refresh and the
 * timing of scroll pages. The others cover a recreated screen, gold price queries sent through
 * StandIn and repeated after ten minutes, and how each table row picks its price entry.
 */
package com.lanrilia.jqztv

import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanrilia.jqztv.application.act.ScreenProjectionAct
import com.lanrilia.jqztv.application.frag.ImgScrollFrag
import com.lanrilia.jqztv.application.frag.TplFrag
import com.lanrilia.jqztv.application.frag.VidScrollFrag
import com.lanrilia.lib_common.widget.DateLayout
import com.lanrilia.lib_common.widget.MarqueeTextView
import com.lanrilia.lib_common.widget.MultiSampleVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Templates on a 960x540 screen: the 1920*1080 canvas is drawn at scale 0.5. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class TemplateTest {
    private val img = "https://cdn.service.example/files/welcome.png"
    private val vid = "https://cdn.service.example/files/promo.mp4"
    /**
     * Builds a JSON array of asset objects, one per URL, all with the same ext and size;
     * media(img, "$img?2") yields two entries that differ only by the query, so a scroll slot has
     * two distinct pages.
     */
    private fun media(vararg urls: String) = urls.joinToString(",", "[", "]") { """{"assetParamVo":{"ext":".x","size":0,"url":"$it"}}""" }
    private fun json(s: String) = JsonParser.parseString(s).asJsonObject

    /** Plays one template item holding the components; returns the template fragment. */
    private fun Device.showTemplate(data: JsonObject, components: JsonArray): TplFrag {
        // Takes a template item from the sample data and puts the given components into its
        // template. The plan then gets that item as its only foreground entry and gets a
        // background list from Plans.list() called with nothing.
        val tpl = Plans.item(data, 2, 60)
        tpl.getAsJsonObject("assetParamVo").getAsJsonObject("tpl").add("componentDatas", components)
        Plans.plan(data).add("backgroundList", Plans.list())
        Plans.plan(data).add("foregroundList", Plans.list(tpl))
        // The cast fails right here if the plan fragment shows anything other than a template.
        return startProjection(data).planFrag()!!.shown() as TplFrag
    }

    /**
     * Child 0 is the title view and is skipped, so the heading row comes first in the result,
     * followed by the body rows.
     */
    private fun TableLayout.cells() = children().drop(1).map { row -> (row as TableRow).children().map { (it as TextView).text.toString() } }
    private fun TableLayout.title() = (getChildAt(0) as TextView).text.toString()
    /**
     * Returns width, height, left margin and top margin, in that order; the view must carry margin
     * layout params or the cast fails.
     */
    private fun View.place() = (layoutParams as ViewGroup.MarginLayoutParams).run { listOf(width, height, leftMargin, topMargin) }

    @Test
    fun eachShownComponentIsBuiltInZOrderAtItsScaledPlace() {
        val data = Plans.data()
        val tables = Plans.item(data, 2, 1).getAsJsonObject("assetParamVo").getAsJsonObject("tpl").getAsJsonArray("componentDatas")
        val device = Device()
        val tf = device.showTemplate(data, JsonArray().apply {
            add(json("""{"type":"text","show":true,"x":100,"y":40,"z":5,"width":400,"height":60,"fontSize":40,"color":"#FF0000","backgroundColor":"#00FF00","fontWeight":"bold","letterSpacing":10,"textDecoration":"line-through","contentText":"粗体删除线"}"""))
            add(json("""{"type":"text","show":true,"x":100,"y":120,"z":1,"width":400,"height":60,"fontSize":30,"color":"#0000FF","fontWeight":"normal","letterSpacing":0,"textDecoration":"underline","contentText":"下划线"}"""))
            add(json("""{"type":"text","show":false,"x":0,"y":0,"z":12,"width":10,"height":10,"contentText":"隐藏"}"""))
            add(json("""{"type":"scrollText","show":true,"x":0,"y":200,"z":2,"width":800,"height":100,"fontSize":30,"letterSpacing":20,"contentText":"第一行\n第二行"}"""))
            add(json("""{"type":"image","show":true,"x":600,"y":40,"z":3,"width":200,"height":100,"contentImageVideo":${media(img)}}"""))
            add(json("""{"type":"scrollImage","show":true,"x":600,"y":160,"z":4,"width":200,"height":100,"interval":1,"contentImageVideo":${media(img, "$img?2")}}"""))
            add(json("""{"type":"video","show":true,"x":900,"y":40,"z":6,"width":320,"height":180,"contentImageVideo":${media(vid)}}"""))
            add(json("""{"type":"scrollVideo","show":true,"x":900,"y":240,"z":7,"width":320,"height":180,"interval":2,"contentImageVideo":${media(vid, "$vid?2")}}"""))
            add(json("""{"type":"date","show":true,"x":1400,"y":40,"z":8,"width":460,"height":160,"fontSize":40,"color":"#FFFFFF"}"""))
            add(tables[3].asJsonObject.apply { addProperty("z", 10) })
            add(tables[4].asJsonObject.apply { addProperty("z", 11) })
        })
        // The component with show false gets no view, so eleven components give ten views, sorted
        // by z: text z1, scrollText z2, image z3, scrollImage z4, text z5, video z6, scrollVideo
        // z7, date z8, then the tables at z10 and z11.
        val views = tf.mBinding.llBg.children()
        // video: its URL, started, looping (checked before a scroll video page turns: that releases all players)
        (views[5] as MultiSampleVideo).run {
            assertEquals(listOf(vid, true, true), listOf(currentUrl, isPlaying, isLooping))
        }
        assertEquals(listOf(TextView::class, LinearLayout::class, AppCompatImageView::class, LinearLayout::class, TextView::class,
            MultiSampleVideo::class, LinearLayout::class, DateLayout::class, TableLayout::class, TableLayout::class), views.map { it::class })
        // text: place, size, colours, letter spacing (10 px at 0.5 is 0.05 em, S4), bold, strike-through / underline
        (views[4] as TextView).run {
            // On the canvas this text is 400x60 at x 100, y 40, which halves to 200x30 at 50,20.
            assertEquals(listOf(200, 30, 50, 20), place())
            assertEquals(listOf("粗体删除线", 40f, 0xFFFF0000.toInt(), 0xFF00FF00.toInt(), 0.05f, Typeface.DEFAULT_BOLD, Paint.STRIKE_THRU_TEXT_FLAG),
                listOf(text, textSize, currentTextColor, (background as ColorDrawable).color, letterSpacing, typeface, paint.flags and Paint.STRIKE_THRU_TEXT_FLAG))
        }
        assertEquals(Paint.UNDERLINE_TEXT_FLAG, (views[0] as TextView).paint.flags and Paint.UNDERLINE_TEXT_FLAG)
        // scrollText: one marquee per line
        (views[1] as LinearLayout).run {
            // 800 wide at x 0, y 200 halves to 400 wide at 0,100; the height wraps the stacked
            // marquees rather than taking the component's 100.
            assertEquals(listOf(400, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 100), place())
            // The content splits at the newline into two marquees. Each gets spacing 20, double
            // the bold text's 10, so double its 0.05 em.
            assertEquals(listOf("第一行" to 0.1f, "第二行" to 0.1f), children().map { (it as MarqueeTextView).text.toString() to it.letterSpacing })
        }
        // The image slot is 200x100 at 600,40 and lands at 100x50 at 300,20. Fitting a 64x36
        // picture into that box is limited by the height: 50*64/36 ≈ 88.9, hence the width of 89
        // awaited next.
        assertEquals(listOf(100, 50, 300, 20), views[2].place())
        // the 64x36 image fitted into 100x50 by Glide
        assertTrue(device.until { (views[2] as AppCompatImageView).drawable?.intrinsicWidth == 89 })
        // date, time and weekday, refreshed by the layout itself
        val date = views[7] as DateLayout
        val time1 = date.findViewById<TextView>(com.lanrilia.lib_common.R.id.tv_time1)
        assertTrue(time1.text.matches(Regex("\\d{4}/\\d{2}/\\d{2}")))
        assertTrue(date.findViewById<TextView>(com.lanrilia.lib_common.R.id.tv_time2).text.matches(Regex("\\d{2}:\\d{2}")))
        assertTrue(date.findViewById<TextView>(com.lanrilia.lib_common.R.id.tv_week).text.matches(Regex("星期[一二三四五六日天]")))
        assertEquals(listOf(230, 80, 700, 20), date.findViewById<ViewGroup>(com.lanrilia.lib_common.R.id.root).place())
        // the scroll slots turn their pages: images every second, videos every two seconds
        val pages = mutableListOf<Pair<String, Long>>()
        // Passing false keeps recursion off, so only the template's own child fragments are
        // watched. Each page records its url field and the uptime when its view is created, giving
        // a timeline of page turns.
        tf.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, s: Bundle?) {
                pages += f.field<String>("url") to SystemClock.uptimeMillis()
            }
        }, false)
        val turns = { name: String -> pages.filter { name in it.first } }
        // Three video pages mean at least two 2-second turns, which also gives the 1-second image
        // slot several turns.
        assertTrue(device.until { turns("promo").size >= 3 })
        for ((name, urls, interval) in listOf(Triple("welcome", setOf(img, "$img?2"), 1000), Triple("promo", setOf(vid, "$vid?2"), 2000))) {
            assertEquals(pages.toString(), urls, turns(name).map { it.first }.toSet())
            // Consecutive pages must alternate URLs and arrive between interval and interval+100
            // ms apart. For example, pages at 0, 1000 and 2000 pass, while one at 1150 fails.
            assertTrue(pages.toString(), turns(name).zipWithNext { a, b -> a.first != b.first && b.second - a.second in interval..interval + 100 }.all { it })
        }
        // 200x100 at 600,160 halves to 100x50 at 300,80; the scroll video's 320x180 at 900,240
        // halves to 160x90 at 450,120.
        assertEquals(listOf(100, 50, 300, 80), views[3].place())
        assertEquals(listOf(160, 90, 450, 120), views[6].place())
        // The date text is blanked and a minute of looper time passes; the date comes back with no
        // other call, so the layout refreshes itself.
        time1.text = ""
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(time1.text.matches(Regex("\\d{4}/\\d{2}/\\d{2}")))
        assertEquals(listOf("今日销售金价", "今日回收金价"), listOf(views[8], views[9]).map { (it as TableLayout).title() })
    }

    @Test
    fun aScreenRecreatedByTheSystemPlaysTheTemplateAgain() {
        val device = Device()
        device.showTemplate(Plans.data(), JsonArray().apply {
            add(json("""{"type":"scrollImage","show":true,"x":0,"y":0,"z":1,"width":200,"height":100,"interval":1,"contentImageVideo":${media(img, "$img?2")}}"""))
            add(json("""{"type":"scrollVideo","show":true,"x":0,"y":200,"z":2,"width":320,"height":180,"interval":1,"contentImageVideo":${media(vid, "$vid?2")}}"""))
        })
        // Recreation gives a new ScreenProjectionAct. The check passes once that activity's
        // template has resumed pages for both first URLs again.
        val act = device.recreate() as ScreenProjectionAct
        device.expect { (act.planFrag()?.shown() as? TplFrag)?.childFragmentManager?.fragments.orEmpty().filter { it.isResumed }
            .map { it.field<String>("url") }.containsAll(listOf(img, vid)) }
    }

    @Test
    fun goldPricesAreQueriedWithTheTemplateAssetAndAgainEveryTenMinutes() {
        val data = Plans.data()
        val device = Device()
        val tf = device.showTemplate(data, Plans.item(data, 2, 1).getAsJsonObject("assetParamVo").getAsJsonObject("tpl").getAsJsonArray("componentDatas"))
        val (sale, recycle) = tf.mBinding.llBg.children().filterIsInstance<TableLayout>()
        assertTrue(device.until(20000) { sale.cells().last().last() == "268.00" && recycle.cells().last().last() == "230.00" })
        assertEquals(listOf(listOf("成色", "含量", "品牌", "属性", "销售金价 (元/克)"), listOf("黄金", "足金999", "示例珠宝", "饰品", "598.00"),
            listOf("铂金", "PT950", "示例珠宝", "饰品", "268.00")), sale.cells())
        assertEquals(listOf(listOf("旧料", "含量", "品牌", "类型", "回收金价 (元/克)"), listOf("黄金", "足金999", "示例珠宝", "首饰", "560.00"),
            listOf("铂金", "PT950", "示例珠宝", "首饰", "230.00")), recycle.cells())

        // Editing only StandIn's data leaves the old prices on screen until the template queries
        // again.
        data.getAsJsonObject("goldSalePrices").getAsJsonArray("a-tpl-1")[1].asJsonObject.addProperty("price", "270.00")
        data.getAsJsonObject("goldOldPrices").getAsJsonArray("a-tpl-1")[1].asJsonObject.addProperty("price", "232.00")
        StandIn.setData(data.toString())
        // Scans the raw text of the recorded calls for gold query paths whose param is a-tpl-1. It
        // relies on StandIn's formatting: a space after each colon and no closing brace between
        // path and param.
        val queries = { Regex("\"path\": \"/tv-service/tv/screen/(queryGold\\w+)\"[^}]*\"param\": \"a-tpl-1\"").findAll(StandIn.calls()).map { it.groupValues[1] }.toList() }
        // At start-up the screen sent one sale query and one recycle query.
        assertEquals(listOf("queryGoldOldPriceTvByDistId", "queryGoldSalePrice"), queries().sorted())
        // Nine minutes of looper time plus half a second of running bring no new query. The tenth
        // minute brings one more of each and the new prices.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9))
        device.run(500)
        assertEquals(2, queries().size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        assertTrue(device.until(20000) { sale.cells().last().last() == "270.00" && recycle.cells().last().last() == "232.00" })
        assertEquals(4, queries().size)
    }

    @Test
    fun aRowTakesThePriceOfTheEntryMatchingAllItsNamesUnderTheTablesHeaders() {
        val data = Plans.data()
        val entry = { met: String, ctn: String, brand: String?, kind: String?, kindKey: String, price: String ->
            json("""{"met":"$met","metCtn":"$ctn","price":"$price"}""").apply { addProperty("brandName", brand); addProperty(kindKey, kind) } }
        data.add("goldSalePrices", json("{}").apply { add("a-tpl-1", JsonArray().apply {
            add(entry("黄金", "足金999", "示例珠宝", "饰品", "saleCateName", "598.00"))
            add(entry("黄金", "足金999", "示例珠宝", "金条", "saleCateName", "580.00"))
            add(entry("黄金", "足金999", null, null, "saleCateName", "590.00"))
        }) })
        data.add("goldOldPrices", json("{}").apply { add("a-tpl-1", JsonArray().apply {
            add(entry("黄金", "足金999", "示例珠宝", "首饰", "recKindName", "560.00"))
            add(entry("黄金", "足金999", "示例珠宝", "金条", "recKindName", "550.00"))
        }) })
        // A null name becomes a JSON null instead of a name object; the tables show that case as
        // 不限.
        val name = { n: String? -> if (n == null) "null" else """{"name":"$n"}""" }
        val saleRow = { g: String, c: String, b: String?, p: String? -> json("""{"gold":${name(g)},"content":${name(c)},"brand":${name(b)},"property":${name(p)}}""") }
        // Tables are stacked by z, with y set to z*100. thead names the columns, theadAliasNameArr
        // gives their display names, and tbodyData holds the rows.
        val table = { type: String, z: Int, title: String, thead: String, alias: String, rows: List<JsonObject> ->
            json("""{"type":"$type","show":true,"x":0,"y":${z * 100},"z":$z,"width":900,"height":80,"fontSize":20,"name":"$title",
                "contentTable":{"thead":$thead,"theadAliasNameArr":$alias}}""").apply {
                getAsJsonObject("contentTable").add("tbodyData", JsonArray().apply { rows.forEach { add(it) } }) } }
        val device = Device()
        val tf = device.showTemplate(data, JsonArray().apply {
            // The first row matches the 金条 entry, giving 580.00. Brand 其他品牌 matches no entry and
            // shows 未发布. Null brand and property take the entry whose brand and kind are null,
            // giving 590.00 rather than the first 黄金 entry.
            add(table("salePrice", 1, "销售价", """["金料成色","成色含量","品牌","销售属性"]""", """["","含量","牌子",""]""", listOf(
                saleRow("黄金", "足金999", "示例珠宝", "金条"), saleRow("黄金", "足金999", "其他品牌", "饰品"), saleRow("黄金", "足金999", null, null))))
            // This table has only the gold and property columns, and its row takes the first sale
            // entry, 598.00.
            add(table("salePrice", 2, "金价", """["金料成色","销售属性"]""", """["成色","属性"]""", listOf(saleRow("黄金", "足金999", "示例珠宝", "饰品"))))
            // Brand is not a column here; the row takes the 金条 recycle entry, 550.00, not the 首饰
            // one.
            add(table("recyclePrice", 3, "回收价", """["旧料成色","成色含量","回收类型"]""", """["旧料","","类型"]""", listOf(
                json("""{"old":{"name":"黄金"},"content":{"name":"足金999"},"brand":{"name":"示例珠宝"},"recycleType":{"name":"金条"}}"""))))
        })
        val (sale, sale2, recycle) = tf.mBinding.llBg.children().map { it as TableLayout }
        // One price from each list must appear, which shows both queries were answered.
        assertTrue(device.until { recycle.cells().last().last() == "550.00" && sale.cells()[1].last() == "580.00" })
        // title falls back to the name; an empty alias to the heading; the price heading is fixed
        assertEquals("销售价", sale.title())
        // no border colour: the black fallback styles the table, its columns stretched
        assertTrue(sale.isStretchAllColumns)
        assertEquals(listOf(listOf("金料成色", "含量", "牌子", "销售属性", "销售金价 (元/克)"),
            listOf("黄金", "足金999", "示例珠宝", "金条", "580.00"),
            listOf("黄金", "足金999", "其他品牌", "饰品", "未发布"),
            listOf("黄金", "足金999", "不限", "不限", "590.00")), sale.cells())
        // only the optional columns the table heads have
        assertEquals(listOf(listOf("成色", "属性", "销售金价 (元/克)"), listOf("黄金", "饰品", "598.00")), sale2.cells())
        assertEquals(listOf(listOf("旧料", "成色含量", "类型", "回收金价 (元/克)"), listOf("黄金", "足金999", "金条", "550.00")), recycle.cells())
    }
}
