/*
 * Robolectric checks of two pieces of display logic: the pixel scaling in ScreenProjectionVModel
 * and the heading aliases of ContentTable. Each scaling case is a size and a factor whose product
 * is truncated to whole pixels. The table cases pair heading names with aliases and check the six
 * headings the table reports.
 */
package com.lanrilia.jqztv

import com.lanrilia.jqztv.application.viewmodel.ScreenProjectionVModel
import com.lanrilia.lib_common.entity.ContentTable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaybackRulesTest {
    @Test
    fun scalingKeepsTheWholePixelsOfTheScaledValue() {
        val vm = ScreenProjectionVModel()
        // a 1920*1080 template: on 1280x720 by the height scale, on 1080x1920 (portrait) by the width scale
        assertEquals(1280, vm.autoScreenWidth(1920, 720 / 1080.0))
        // 1920*720/1080 = 1280 exactly. 1080*1080/1920 = 607.5, which is truncated to 607.
        assertEquals(607, vm.autoScreenHeight(1080, 1080 / 1920.0))
        assertEquals(1920, vm.autoScreenWidth(1920, 1.0))
        // components: truncated, never rounded up
        assertEquals(listOf(0, 50, 66, 666, 1600, 0), listOf(0 to 0.5, 101 to 0.5, 100 to 2 / 3.0, 1000 to 2 / 3.0, 1000 to 1.6, 1 to 0.9)
            .map { (px, scale) -> vm.webPxToDp2(px, scale) })
        assertEquals(3840, vm.webPxToDp2(1920, 2.0))
    }

    @Test
    fun tableHeadingsTakeTheirAliasElseTheirOwnName() {
        // Names and aliases are parallel lists. An empty alias falls back to the name, as with
        // 成色含量. Headings not in the list keep their default text.
        val sale = ContentTable(listOf("金料成色", "成色含量", "品牌", "销售属性"), listOf("成色", "", "牌子", "属性"), null, null)
        assertEquals(listOf("成色", "成色含量", "牌子", "属性", "旧料成色", "回收类型"), sale.headings())
        val recycle = ContentTable(listOf("回收类型", "旧料成色"), listOf("类型", "旧料"), null, null)
        assertEquals(listOf("金料成色", "成色含量", "品牌", "销售属性", "旧料", "类型"), recycle.headings())
        // With no names or aliases, every heading keeps its default text.
        assertEquals(listOf("金料成色", "成色含量", "品牌", "销售属性", "旧料成色", "回收类型"), ContentTable(null, null, null, null).headings())
        assertEquals("品牌", ContentTable(listOf("品牌"), null, null, null).getBrandAliasName())
        // 品牌 is the second name but the alias list has only one entry, so the brand heading keeps
        // its own name.
        assertEquals("品牌", ContentTable(listOf("金料成色", "品牌"), listOf("成色"), null, null).getBrandAliasName())
    }

    private fun ContentTable.headings() = listOf(getGoldAliasName(), getContentAliasName(), getBrandAliasName(),
        getPropertyAliasName(), getOldAliasName(), getRecycleTypeAliasName())
}
