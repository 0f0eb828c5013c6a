/*
 * Lays out a screen template on a background view, scaling it from the template canvas size to the
 * physical screen. Its views are images, rotating image and video pages, looping videos, plain and
 * marquee text, a date block, and gold sale and recycle price tables. initView reads
 * showplan.assetParamVo.tpl, works out the scale, then builds each shown component in ascending z
 * order and positions it with webPxToDp2 and adjustTopForStatusBar. Rotating components keep their
 * page fragments in TreeMaps keyed by z, and showImgScrollPage/showVidScrollPage swap the current
 * page and post a message to TplFragHandler carrying z and the interval. Price components register
 * a table and its data under z, fill the table at once and request prices; the observers in
 * initLiveDataObserve write the matched prices into the rows, refill every table and send messages
 * 998/999. onDestroyView releases the players, drops pending handler messages and detaches the
 * rotating pages.
 */
package com.lanrilia.jqztv.application.frag

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lanrilia.jqztv.R
import com.lanrilia.jqztv.application.viewmodel.ScreenProjectionVModel
import com.lanrilia.jqztv.databinding.FragTplBinding
import com.lanrilia.lib_common.entity.ComponentDatas
import com.lanrilia.lib_common.entity.ShowplanForegroundRspVo
import com.lanrilia.lib_common.ui.BaseFragment
import com.lanrilia.lib_common.util.SystemBarUtil
import com.lanrilia.lib_common.widget.DateLayout
import com.lanrilia.lib_common.widget.MarqueeTextView
import com.lanrilia.lib_common.widget.MultiSampleVideo
import com.lanrilia.lib_core.extens.dp2px
import com.lanrilia.lib_core.extens.getScreenHeight
import com.lanrilia.lib_core.extens.getScreenWidth
import com.lanrilia.lib_core.image.ImageHelper
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import java.util.TreeMap
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

// With no arguments, as the system recreates it, it shows nothing until the screen replaces it.
class TplFrag(showplanForegroundRspVo: ShowplanForegroundRspVo = ShowplanForegroundRspVo(null, 0, null, null, null, null, null, null, null)) :
        BaseFragment<FragTplBinding, ScreenProjectionVModel>() {

    /**
     * Holds the transaction most recently begun by showImgScrollPage or showVidScrollPage. It
     * stays null until a rotating component shows its first page, and onDestroyView uses that null
     * check to decide whether to detach the page fragments.
     */
    private var currentTransaction: FragmentTransaction? = null

    // 销售价和回收价表格的缩放比例
    private var salePriceScale: Double? = null
    /**
     * Both scales are null until a price table of that kind is created, so the fill functions fall
     * back to 1.0 when converting the title height. Once set, they always equal the screenScaleW
     * computed in initView.
     */
    private var recyclePriceScale: Double? = null

    /**
     * The whole template comes from this constructor value, not from fragment arguments. initView
     * reads its assetParamVo.tpl, and the price queries use its assId.
     */
    val showplan = showplanForegroundRspVo

    /**
     * Maps each rotating-image component's z to its page fragments, in the order of its
     * contentImageVideo entries. showImgScrollPage indexes this list with the matching entry of
     * fragmentIndexImgScMap.
     */
    val imgScrollFragments = TreeMap<Int, MutableList<Fragment>>()
    /**
     * Holds the page index to show next for each rotating-image z. initView sets it to 0 before
     * the first page is shown; showImgScrollPage only reads it.
     */
    var fragmentIndexImgScMap = TreeMap<Int, Int>()
    /**
     * The video counterpart of imgScrollFragments, keyed by z and filled from a SCROLLVIDEO
     * component's entries.
     */
    val vidScrollFragments = TreeMap<Int, MutableList<Fragment>>()
    /**
     * Holds the current page index for each rotating-video z, reset to 0 in initView and read by
     * showVidScrollPage.
     */
    var fragmentIndexVidScMap = TreeMap<Int, Int>()

    /**
     * Only one reference is kept: a later DATE component replaces it, and onDestroyView calls
     * releaseHandler only on the one held here.
     */
    private var dateLayout: DateLayout? = null

    /**
     * The table maps and their data maps share the same z keys, so the fill functions can pair
     * each TableLayout with the ComponentDatas that describes it. A second price component with
     * the same z overwrites both entries, and the earlier table stays on screen without being
     * refilled.
     */
    private val salePriceTables = TreeMap<Int, TableLayout>()
    /**
     * These ComponentDatas objects are the same instances the observer mutates, so prices written
     * to their tbodyData rows are what the next fill reads.
     */
    private val salePriceDatas = TreeMap<Int, ComponentDatas>()
    private val recyclePriceTables = TreeMap<Int, TableLayout>()
    private val recyclePriceDatas = TreeMap<Int, ComponentDatas>()

    //是否小字体
    private var smallFont = false

    /**
     * Collects every single-video player created in initView so onDestroyView can release each
     * one.
     */
    private val videoPlayers = ArrayList<MultiSampleVideo>()

    /**
     * Bound to the main looper, so every message it handles (page rotation, 998, 999) runs on the
     * UI thread. onDestroyView clears its queue.
     */
    private val mHandler = TplFragHandler(this, Looper.getMainLooper())


    // 计算考虑状态栏后的 top 值
    private fun adjustTopForStatusBar(height: Int, top: Int): Int {
        // Screen and status bar heights are read fresh on each call, which is once per positioned
        // component in initView.
        val screenHeight = requireActivity().getScreenHeight()
        val statusBarHeight = SystemBarUtil(requireActivity()).statusBarHeight
        // When the component's bottom edge (top + height) reaches the screen height, the top is
        // moved up by the status bar height, e.g. screen 1080, status bar 48, top 900, height 200
        // gives 852.
        return if (top + height >= screenHeight) {
            // The result can be negative: with screen 1080, status bar 48, top 0 and height 1080,
            // the bottom edge reaches 1080 and the margin becomes -48.
            top - statusBarHeight
        } else {
            top
        }
    }

    fun showImgScrollPage(viewId: Int, interval: Int) {
        // Each call starts a new transaction with the same enter/exit animators for both the
        // forward and pop directions, and keeps it in currentTransaction.
        currentTransaction = childFragmentManager.beginTransaction()?.setCustomAnimations(
                R.animator.scalex_enter,
                R.animator.scalex_exit,
                R.animator.scalex_enter,
                R.animator.scalex_exit
        )

        // Both lookups assume initView already registered this viewId with at least one page. An
        // unknown key or an empty page list makes the !! or the list access throw. The index is
        // read here and not advanced.
        val index = fragmentIndexImgScMap[viewId]
        val fragments = imgScrollFragments[viewId]

        // The offset added to viewId matches the id initView gave this component's LinearLayout
        // container, so replace puts the page into that container. commitAllowingStateLoss does
        // not throw if state was already saved, but the change can then be lost on restore.
        currentTransaction?.replace(viewId + 2131362086, fragments!![index!!])?.commitAllowingStateLoss()

        // The message carries the slot key in what and the interval in arg1; TplFragHandler reads them
        // back to schedule the next page, so this call re-arms the rotation on every page shown.
        val message = Message()
        message.what = viewId
        message.arg1 = interval
        mHandler.sendMessage(message)
    }

    /**
     * Works like showImgScrollPage for rotating videos, reading vidScrollFragments and
     * fragmentIndexVidScMap and targeting the container built with the video offset. It then
     * re-arms the same handler message with z and the interval.
     */
    fun showVidScrollPage(viewId: Int, interval: Int) {
        currentTransaction = childFragmentManager.beginTransaction()?.setCustomAnimations(
                R.animator.scalex_enter,
                R.animator.scalex_exit,
                R.animator.scalex_enter,
                R.animator.scalex_exit
        )

        // The same preconditions as the image case apply: the z must be registered and its list
        // non-empty, or the !! or the index access throws.
        val index = fragmentIndexVidScMap[viewId]
        val fragments = vidScrollFragments[viewId]

        // This offset differs from the image one, so an image and a video component with the same
        // z still get distinct container ids. It matches the id set in the SCROLLVIDEO branch of
        // initView.
        currentTransaction?.replace(viewId + 2131362373, fragments!![index!!])?.commitAllowingStateLoss()

        val message = Message()
        message.what = viewId
        message.arg1 = interval
        mHandler.sendMessage(message)
    }

    // 根据 String 获取颜色，如果为空字符串则返回黑色
    private fun parseColorOrBlack(colorStr: String?): Int {
        // Only null and "" map to black. Any other string that Color.parseColor does not accept
        // throws IllegalArgumentException, and the table fill functions do not catch it.
        return if (colorStr.isNullOrEmpty()) Color.parseColor("#000000") else Color.parseColor(colorStr)
    }

    // 根据 String 获取颜色，如果为空字符串则返回透明色
    private fun parseColorOrTransparent(colorStr: String?): Int {
        // Row and title backgrounds use this, so a missing colour leaves the view see-through
        // rather than painting black.
        return if (colorStr.isNullOrEmpty()) Color.parseColor("#00000000") else Color.parseColor(colorStr)
    }

    // 使用 DrawableCompat 给 Drawable 着色
    private fun tintDrawable(drawable: Drawable, color: Int): Drawable {
        // Tinting the wrapper returned by DrawableCompat.wrap, and returning that wrapper, is what
        // makes the tint apply consistently across API levels. Callers must use the returned
        // drawable, not the one passed in.
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrappedDrawable, color)
        return wrappedDrawable
    }

    /**
     * Sets the table's outer frame and its horizontal lines between rows. borderWidth is the frame
     * stroke in dp and also picks the divider drawable; a blank colour falls back to black.
     */
    private fun setTableDividers(tableLayout: TableLayout, borderWidth: Int, borderColorStr: String?) {
        // Any exception, such as an unparseable colour, is swallowed here. Styling then stops at
        // the failing step, and the table keeps whatever had already been applied.
        try {
            val borderColor = if (borderColorStr.isNullOrEmpty()) "#000000" else borderColorStr

            // 分割线显示在中间和末尾
            tableLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE or LinearLayout.SHOW_DIVIDER_END

            // Only widths 0 to 4 have a divider drawable. A width such as 6 sets no divider but
            // still gives a 6dp frame stroke and padding below.
            when (borderWidth) {
                0 -> tableLayout.dividerDrawable = tintDrawable(requireActivity().getDrawable(R.drawable.table_drvider_shape_0)!!, Color.parseColor(borderColor))
                1 -> tableLayout.dividerDrawable = tintDrawable(requireActivity().getDrawable(R.drawable.table_drvider_shape_1)!!, Color.parseColor(borderColor))
                2 -> tableLayout.dividerDrawable = tintDrawable(requireActivity().getDrawable(R.drawable.table_drvider_shape_2)!!, Color.parseColor(borderColor))
                3 -> tableLayout.dividerDrawable = tintDrawable(requireActivity().getDrawable(R.drawable.table_drvider_shape_3)!!, Color.parseColor(borderColor))
                4 -> tableLayout.dividerDrawable = tintDrawable(requireActivity().getDrawable(R.drawable.table_drvider_shape_4)!!, Color.parseColor(borderColor))
                else -> {}
            }
            // A transparent fill with a square-cornered stroke draws the outer frame around all
            // rows.
            val gradientDrawable = GradientDrawable().apply {
                this.setColor(Color.parseColor("#00000000"))
                this.cornerRadius = 0f
                setStroke(requireActivity().dp2px(borderWidth), Color.parseColor(borderColor))
            }
            tableLayout.background = gradientDrawable
            // Padding the left, top and right by the stroke width keeps rows inside the frame. The
            // bottom stays 0 because SHOW_DIVIDER_END already draws a line after the last row.
            tableLayout.setPadding(requireActivity().dp2px(borderWidth), requireActivity().dp2px(borderWidth), requireActivity().dp2px(borderWidth), 0)
            // 拉伸列宽
            tableLayout.isStretchAllColumns = true

        } catch (e: Exception) {
        }
    }

    /**
     * Applies the same width-indexed, tinted dividers inside one TableRow, where they fall between
     * cells because a row lays out horizontally. It sets no frame or background, and like
     * setTableDividers it swallows any exception.
     */
    private fun setRowDividers(tableRow: TableRow, borderWidth: Int, borderColorStr: String?) {
        try {
            val borderColor = if (borderColorStr.isNullOrEmpty()) "#000000" else borderColorStr

            // 分割线显示在中间和末尾
            tableRow.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE or LinearLayout.SHOW_DIVIDER_END

            when (borderWidth) {
                0 -> tableRow.dividerDrawable = tintDrawable(requireActivity().getDrawable(R.drawable.table_drvider_shape_0)!!, Color.parseColor(borderColor))
                1 -> tableRow.dividerDrawable = tintDrawable(requireActivity().getDrawable(R.drawable.table_drvider_shape_1)!!, Color.parseColor(borderColor))
                2 -> tableRow.dividerDrawable = tintDrawable(requireActivity().getDrawable(R.drawable.table_drvider_shape_2)!!, Color.parseColor(borderColor))
                3 -> tableRow.dividerDrawable = tintDrawable(requireActivity().getDrawable(R.drawable.table_drvider_shape_3)!!, Color.parseColor(borderColor))
                4 -> tableRow.dividerDrawable = tintDrawable(requireActivity().getDrawable(R.drawable.table_drvider_shape_4)!!, Color.parseColor(borderColor))
                else -> {}
            }
        } catch (e: Exception) {
        }
    }

    // 设置单行省略的通用方法
    private fun setSingleLineEllipsis(textView: TextView?) {
        // A null view is ignored. Otherwise long cell text is cut to one line ending in an
        // ellipsis instead of wrapping and growing the row.
        textView?.maxLines = 1
        textView?.ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Rebuilds every registered sale table from its ComponentDatas: a title line, a header row and
     * one row per tbodyData. initView calls it as each sale table is created, and the sale
     * observer calls it after writing prices, so it must be safe to run repeatedly.
     */
    private fun fillSalePriceTables() {
        salePriceTables.forEach { (zIndex, tableLayout) ->

            val table = salePriceDatas[zIndex]

            // Sizes are raw pixels. A missing fontSize falls back to 30, and in smallFont mode the
            // size is divided by 3, so 30 becomes 10.0px.
            val fontSize = if (!smallFont) {
                (table?.fontSize ?: 30).toFloat()
            } else {
                (table?.fontSize ?: 30).toFloat() / 3
            }

            // Clearing first is what makes repeated calls safe: without it each refill would
            // append another title, header and set of rows under the old ones.
            tableLayout.removeAllViews()

            //标题
            val tvTitle = TextView(requireActivity()).apply {
                gravity = Gravity.CENTER
                setTextColor(parseColorOrBlack(table?.color))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
                typeface = Typeface.DEFAULT_BOLD
                // The alias wins when present. If both alias and name are null, the title is empty
                // but still takes up its line.
                text = table?.aliasName ?: table?.name
                // The title is the only line whose height goes through webPxToDp2 with the table
                // scale; header and body heights are passed to their LayoutParams as they stand.
                val titleHeight = table?.tableTitleLineHeight ?: ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams = TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        mViewModel.webPxToDp2(titleHeight, salePriceScale ?: 1.0)
                )
                setBackgroundColor(parseColorOrTransparent(table?.tableTitleRowBg))
            }

            tableLayout.addView(tvTitle)

            // 创建一个 TableRow 作为表头
            val headerRow = TableRow(requireActivity()).apply {
                // Header and body rows use the table's border settings, so their vertical lines
                // match the frame drawn by setTableDividers.
                setRowDividers(this, table?.borderWidth ?: 0, table?.borderColor ?: "#000000")
            }

            //表头
            val tvTh1 = TextView(requireActivity()).apply {
                gravity = Gravity.CENTER
            }
            val tvTh2 = TextView(requireActivity()).apply {
                gravity = Gravity.CENTER
            }
            val tvTh3 = TextView(requireActivity()).apply {
                gravity = Gravity.CENTER
            }
            val tvTh4 = TextView(requireActivity()).apply {
                gravity = Gravity.CENTER
            }
            val tvTh5 = TextView(requireActivity()).apply {
                gravity = Gravity.CENTER
            }

            // All five header cells share the table colour, size, single-line rule and bold face.
            // Columns 2 to 4 are styled even when they are not added to the row below.
            tvTh1.setTextColor(parseColorOrBlack(table?.color))
            tvTh2.setTextColor(parseColorOrBlack(table?.color))
            tvTh3.setTextColor(parseColorOrBlack(table?.color))
            tvTh4.setTextColor(parseColorOrBlack(table?.color))
            tvTh5.setTextColor(parseColorOrBlack(table?.color))

            tvTh1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            tvTh2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            tvTh3.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            tvTh4.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            tvTh5.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)

            // 设置单行显示
            setSingleLineEllipsis(tvTh1)
            setSingleLineEllipsis(tvTh2)
            setSingleLineEllipsis(tvTh3)
            setSingleLineEllipsis(tvTh4)
            setSingleLineEllipsis(tvTh5)

            tvTh1.typeface = Typeface.DEFAULT_BOLD
            tvTh2.typeface = Typeface.DEFAULT_BOLD
            tvTh3.typeface = Typeface.DEFAULT_BOLD
            tvTh4.typeface = Typeface.DEFAULT_BOLD
            tvTh5.typeface = Typeface.DEFAULT_BOLD

            // Header labels come from the content table's alias getters, so column 1 is the gold
            // alias, column 2 the content alias, column 3 the brand alias and column 4 the
            // property alias.
            tvTh1.text = table?.contentTable?.getGoldAliasName()
            tvTh2.text = table?.contentTable?.getContentAliasName()
            tvTh3.text = table?.contentTable?.getBrandAliasName()
            tvTh4.text = table?.contentTable?.getPropertyAliasName()
            // The price column label is fixed text rather than an alias.
            tvTh5.text = "销售金价 (元/克)"
            headerRow.setBackgroundColor(parseColorOrTransparent(table?.tableThRowBg))

            // 创建 LayoutParams 设置权重为 1
            val headerParams = TableRow.LayoutParams(
                    0,
                    table?.tableThLineHeight
                            ?: ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Width 0 with weight 1 on every cell divides the row evenly among the cells
                // actually added. With two optional labels present the row has four cells, each a
                // quarter wide.
                weight = 1f
            }
            // 将 TextView 添加到 headerRow 中
            headerRow.addView(tvTh1, headerParams)
            // Requires table, contentTable and thead to be non-null, since the !! throws
            // otherwise. Column 2 appears only when thead contains the content label, and the same
            // test per label decides columns 3 and 4.
            if (table?.contentTable?.thead?.contains("成色含量")!!) {
                headerRow.addView(tvTh2, headerParams)
            }
            if (table?.contentTable?.thead?.contains("品牌")!!) {
                headerRow.addView(tvTh3, headerParams)
            }
            if (table?.contentTable?.thead?.contains("销售属性")!!) {
                headerRow.addView(tvTh4, headerParams)
            }
            // The first column and the price column are always added, so the smallest header has
            // two equal halves.
            headerRow.addView(tvTh5, headerParams)
            tableLayout.addView(headerRow)

            // An empty or null tbodyData leaves only the title and header. Each entry becomes one
            // row, in list order.
            table?.contentTable?.tbodyData?.forEach { tbodyData ->
                // 内容行
                val tableRow = TableRow(requireActivity()).apply {
                    setRowDividers(this, table.borderWidth ?: 0, table.borderColor ?: "#000000")
                }

                val tv1 = TextView(requireActivity()).apply {
                    gravity = Gravity.CENTER
                }
                val tv2 = TextView(requireActivity()).apply {
                    gravity = Gravity.CENTER
                }
                val tv3 = TextView(requireActivity()).apply {
                    gravity = Gravity.CENTER
                }
                val tv4 = TextView(requireActivity()).apply {
                    gravity = Gravity.CENTER
                }
                val tv5 = TextView(requireActivity()).apply {
                    gravity = Gravity.CENTER
                }

                tv1.setTextColor(parseColorOrBlack(table.color))
                tv2.setTextColor(parseColorOrBlack(table.color))
                tv3.setTextColor(parseColorOrBlack(table.color))
                tv4.setTextColor(parseColorOrBlack(table.color))
                tv5.setTextColor(parseColorOrBlack(table.color))

                tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
                tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
                tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)

                // 设置单行显示
                setSingleLineEllipsis(tv1)
                setSingleLineEllipsis(tv2)
                setSingleLineEllipsis(tv3)
                setSingleLineEllipsis(tv4)
                setSingleLineEllipsis(tv5)

                // A null gold, content, brand or property shows the fixed "no limit" text instead
                // of an empty cell.
                tv1.text = tbodyData.gold?.name ?: "不限"
                tv2.text = tbodyData.content?.name ?: "不限"
                tv3.text = tbodyData.brand?.name ?: "不限"
                tv4.text = tbodyData.property?.name ?: "不限"

                // price is null until the sale observer finds a matching response row, so tables
                // filled at creation show the "not published" text, and rows with no match keep it
                // after a refill.
                tv5.text = tbodyData.price ?: "未发布"

                // Each row can carry its own background, and a blank value leaves it transparent.
                tableRow.setBackgroundColor(parseColorOrTransparent(tbodyData.rowBg))

                // 创建 LayoutParams 设置权重为 1
                val rowParams = TableRow.LayoutParams(
                        0,
                        tbodyData.lineHeight
                                ?: ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = 1f
                }

                // Body cells are added under the same thead tests as the header, so every body row
                // has as many cells as the header and the columns line up.
                tableRow.addView(tv1, rowParams)
                if (table.contentTable?.thead?.contains("成色含量")!!) {
                    tableRow.addView(tv2, rowParams)
                }
                if (table.contentTable?.thead?.contains("品牌")!!) {
                    tableRow.addView(tv3, rowParams)
                }
                if (table.contentTable?.thead?.contains("销售属性")!!) {
                    tableRow.addView(tv4, rowParams)
                }
                tableRow.addView(tv5, rowParams)
                tableLayout.addView(tableRow)
            }
        }
    }

    /**
     * Mirrors fillSalePriceTables for recycle tables, reading recyclePriceTables and
     * recyclePriceDatas and using recyclePriceScale for the title. Its first and fourth columns
     * come from the old gold and recycle type fields instead of gold and sale property.
     */
    private fun fillRecyclePriceTables() {
        recyclePriceTables.forEach { (zIndex, tableLayout) ->

            val table = recyclePriceDatas[zIndex]

            val fontSize = if (!smallFont) {
                (table?.fontSize ?: 30).toFloat()
            } else {
                (table?.fontSize ?: 30).toFloat() / 3
            }

            // Cleared for the same reason as the sale tables: each creation and each observer
            // refill rebuilds the whole table.
            tableLayout.removeAllViews()

            //标题
            val tvTitle = TextView(requireActivity()).apply {
                gravity = Gravity.CENTER
                setTextColor(parseColorOrBlack(table?.color))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
                typeface = Typeface.DEFAULT_BOLD
                text = table?.aliasName ?: table?.name
                val titleHeight = table?.tableTitleLineHeight ?: ViewGroup.LayoutParams.WRAP_CONTENT
                // The title height is converted with recyclePriceScale, falling back to 1.0 before
                // any recycle table has set it.
                layoutParams = TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        mViewModel.webPxToDp2(titleHeight, recyclePriceScale ?: 1.0)
                )
                setBackgroundColor(parseColorOrTransparent(table?.tableTitleRowBg))
            }

            tableLayout.addView(tvTitle)


            // 创建一个 TableRow 作为表头
            val headerRow = TableRow(requireActivity()).apply {
                setRowDividers(this, table?.borderWidth ?: 0, table?.borderColor ?: "#000000")
            }

            //表头
            val tvTh1 = TextView(requireActivity()).apply {
                gravity = Gravity.CENTER
            }
            val tvTh2 = TextView(requireActivity()).apply {
                gravity = Gravity.CENTER
            }
            val tvTh3 = TextView(requireActivity()).apply {
                gravity = Gravity.CENTER
            }
            val tvTh4 = TextView(requireActivity()).apply {
                gravity = Gravity.CENTER
            }
            val tvTh5 = TextView(requireActivity()).apply {
                gravity = Gravity.CENTER
            }

            tvTh1.setTextColor(parseColorOrBlack(table?.color))
            tvTh2.setTextColor(parseColorOrBlack(table?.color))
            tvTh3.setTextColor(parseColorOrBlack(table?.color))
            tvTh4.setTextColor(parseColorOrBlack(table?.color))
            tvTh5.setTextColor(parseColorOrBlack(table?.color))

            tvTh1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            tvTh2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            tvTh3.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            tvTh4.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            tvTh5.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)

            // 设置单行显示
            setSingleLineEllipsis(tvTh1)
            setSingleLineEllipsis(tvTh2)
            setSingleLineEllipsis(tvTh3)
            setSingleLineEllipsis(tvTh4)
            setSingleLineEllipsis(tvTh5)

            tvTh1.typeface = Typeface.DEFAULT_BOLD
            tvTh2.typeface = Typeface.DEFAULT_BOLD
            tvTh3.typeface = Typeface.DEFAULT_BOLD
            tvTh4.typeface = Typeface.DEFAULT_BOLD
            tvTh5.typeface = Typeface.DEFAULT_BOLD

            // Heading columns map to alias fields in a different order than the sale table: column
            // 1 uses the old gold alias and column 4 the recycle type alias.
            tvTh1.text = table?.contentTable?.getOldAliasName()
            tvTh2.text = table?.contentTable?.getContentAliasName()
            tvTh3.text = table?.contentTable?.getBrandAliasName()
            tvTh4.text = table?.contentTable?.getRecycleTypeAliasName()
            tvTh5.text = "回收金价 (元/克)"

            headerRow.setBackgroundColor(parseColorOrTransparent(table?.tableThRowBg))

            // 创建 LayoutParams 设置权重为 1
            val headerParams = TableRow.LayoutParams(
                    0,
                    table?.tableThLineHeight
                            ?: ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                weight = 1f
            }
            // 将 TextView 添加到 headerRow 中
            headerRow.addView(tvTh1, headerParams)
            // The !! calls have the same non-null precondition as in the sale table. Column
            // visibility again follows the labels found in thead.
            if (table?.contentTable?.thead?.contains("成色含量")!!) {
                headerRow.addView(tvTh2, headerParams)
            }
            if (table?.contentTable?.thead?.contains("品牌")!!) {
                headerRow.addView(tvTh3, headerParams)
            }
            // Column 4 is keyed on the recycle type label here, whereas the sale table keys it on
            // the sale property label.
            if (table?.contentTable?.thead?.contains("回收类型")!!) {
                headerRow.addView(tvTh4, headerParams)
            }
            headerRow.addView(tvTh5, headerParams)
            tableLayout.addView(headerRow)

            // One body row per tbodyData entry; with none, the table shows only its title and
            // header.
            table?.contentTable?.tbodyData?.forEach { tbodyData ->
                // 内容行
                val tableRow = TableRow(requireActivity()).apply {
                    setRowDividers(this, table.borderWidth ?: 0, table.borderColor ?: "#000000")
                }

                val tv1 = TextView(requireActivity()).apply {
                    gravity = Gravity.CENTER
                }
                val tv2 = TextView(requireActivity()).apply {
                    gravity = Gravity.CENTER
                }
                val tv3 = TextView(requireActivity()).apply {
                    gravity = Gravity.CENTER
                }
                val tv4 = TextView(requireActivity()).apply {
                    gravity = Gravity.CENTER
                }
                val tv5 = TextView(requireActivity()).apply {
                    gravity = Gravity.CENTER
                }

                tv1.setTextColor(parseColorOrBlack(table.color))
                tv2.setTextColor(parseColorOrBlack(table.color))
                tv3.setTextColor(parseColorOrBlack(table.color))
                tv4.setTextColor(parseColorOrBlack(table.color))
                tv5.setTextColor(parseColorOrBlack(table.color))

                tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
                tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
                tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)

                // 设置单行显示
                setSingleLineEllipsis(tv1)
                setSingleLineEllipsis(tv2)
                setSingleLineEllipsis(tv3)
                setSingleLineEllipsis(tv4)
                setSingleLineEllipsis(tv5)

                // Cells read old, content, brand and recycleType, the same four names the recycle
                // observer matches on, so each shown cell lines up with a lookup key.
                tv1.text = tbodyData.old?.name ?: "不限"
                tv2.text = tbodyData.content?.name ?: "不限"
                tv3.text = tbodyData.brand?.name ?: "不限"
                tv4.text = tbodyData.recycleType?.name ?: "不限"
                // Shows the matched recycle price, or the "not published" text while price is
                // null.
                tv5.text = tbodyData.price ?: "未发布"

                tableRow.setBackgroundColor(parseColorOrTransparent(tbodyData.rowBg))

                // 创建 LayoutParams 设置权重为 1
                val rowParams = TableRow.LayoutParams(
                        0,
                        tbodyData.lineHeight
                                ?: ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = 1f
                }

                // Body cells repeat the header's thead tests, so cell counts and column widths
                // match the header.
                tableRow.addView(tv1, rowParams)
                if (table.contentTable?.thead?.contains("成色含量")!!) {
                    tableRow.addView(tv2, rowParams)
                }
                if (table.contentTable?.thead?.contains("品牌")!!) {
                    tableRow.addView(tv3, rowParams)
                }
                if (table.contentTable?.thead?.contains("回收类型")!!) {
                    tableRow.addView(tv4, rowParams)
                }
                tableRow.addView(tv5, rowParams)
                tableLayout.addView(tableRow)
            }
        }
    }

    /**
     * Both observers use the fragment itself as lifecycle owner, so they stay registered for the
     * fragment's lifetime rather than just its view's. Each copies matched prices into the stored
     * table data, then rebuilds the tables from it.
     */
    override fun initLiveDataObserve() {
        mViewModel.queryGoldSalePrice.observe(this, Observer {
            // A null or empty response returns before touching any row, so prices from an earlier
            // response stay on screen.
            if (it == null || it.isEmpty())
                return@Observer
            // 遍历 salePriceDatas 中的每个 ComponentDatas
            salePriceDatas.forEach { (_, componentData) ->
                componentData.contentTable?.tbodyData?.forEach { tbodyData ->
                    // 根据 gold、content、brand、property 的 name 匹配对应的 QueryGoldSalePriceRsp
                    val rsp = it.find { rsp ->
                        rsp.met == tbodyData.gold?.name &&
                                rsp.metCtn == tbodyData.content?.name &&
                                rsp.brandName == tbodyData.brand?.name &&
                                rsp.saleCateName == tbodyData.property?.name
                    }
                    // 设置 price 字段，未找到对应的 rsp 时为 null
                    tbodyData.price = rsp?.price
                }
            }
            // Prices are written into every row before the refill so the rebuilt tables show them.
            // The find takes the first response whose four names all equal the row's, and null
            // only matches null.
            fillSalePriceTables()
            // 998 and 999 are message codes handled by TplFragHandler after the sale and recycle tables
            // are refilled.
            mHandler.sendEmptyMessage(998)
        })

        // The same flow for recycle prices: match each row on old, content, brand and recycle kind
        // names, take the first hit, write its price or null, then refill.
        mViewModel.queryGoldOldPriceTvByDistId.observe(this, Observer {
            if (it == null || it.isEmpty())
                return@Observer
            // 遍历 recyclePriceDatas 中的每个 ComponentDatas
            recyclePriceDatas.forEach { (_, componentData) ->
                componentData.contentTable?.tbodyData?.forEach { tbodyData ->
                    // 根据 old、content、brand、recycleType 的 name 匹配对应的 QueryGoldOldPriceTvByDistIdRsp
                    val rsp = it.find { rsp ->
                        rsp.met == tbodyData.old?.name &&
                                rsp.metCtn == tbodyData.content?.name &&
                                rsp.brandName == tbodyData.brand?.name &&
                                rsp.recKindName == tbodyData.recycleType?.name
                    }

                    // 设置 price 字段，未找到对应的 rsp 时为 null
                    tbodyData.price = rsp?.price
                }
            }
            // Refilling after all rows are updated rebuilds every recycle table once with the new
            // prices.
            fillRecyclePriceTables()
            mHandler.sendEmptyMessage(999)
        })
    }

    /**
     * Nothing is requested here; each price component starts its own query in initView when its
     * table is created.
     */
    override fun initRequestData() {
    }

    /**
     * Tears down what initView started: video playback, queued handler messages, the date handler,
     * the rotating pages and the single-video players.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        GSYVideoManager.releaseAllVideos()
        // Passing null removes every pending callback and message, so no page rotation or 998/999
        // message runs against a destroyed view.
        mHandler.removeCallbacksAndMessages(null)
        dateLayout?.releaseHandler()
        // currentTransaction is non-null only if a rotating component has shown a page. Its detach
        // calls cover every stored page fragment, and the field is then cleared.
        if (currentTransaction != null) {
            imgScrollFragments.forEach {
                it.value.forEach { fragment ->
                    currentTransaction?.detach(fragment)
                }
            }
            vidScrollFragments.forEach {
                it.value.forEach { fragment ->
                    currentTransaction?.detach(fragment)
                }
            }
            currentTransaction = null
        }
        // Each player in videoPlayers is released after the global releaseAllVideos call above.
        videoPlayers.forEach {
            it.release()
        }
    }

    /**
     * Hiding the fragment releases all playback through the video manager, and this method does
     * not restart it when the fragment is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            GSYVideoManager.releaseAllVideos()
        }
    }

    /**
     * Builds the whole screen: it blocks manual scrolling, applies the canvas background, sizes
     * the background view to the screen, then creates each shown component in ascending z and
     * positions it. It finishes with fragmentRotate on the background view.
     */
    @SuppressLint("ResourceType")
    override fun FragTplBinding.initView() {
        // 拦截触摸，禁止手动滑动
        mBinding.scMain.setOnTouchListener { _, _ -> true }

        // When assetParamVo or tpl is null the whole block, fragmentRotate included, is skipped
        // and the screen stays empty, as for a fragment built with the default constructor value.
        showplan.assetParamVo?.tpl?.apply {
            // 设置背景色
            if (!TextUtils.isEmpty(canvasInfo?.bgColor)) {
                // A colour string that Color.parseColor rejects throws IllegalArgumentException
                // here, which nothing catches.
                mBinding.llBg.setBackgroundColor(Color.parseColor(canvasInfo?.bgColor))
            }
            // 设置背景图
            if (!TextUtils.isEmpty(canvasInfo?.bgImg)) {
                // The image loads asynchronously. When it arrives it replaces any background
                // colour set just above, so the colour only shows until then or if loading fails.
                Glide.with(requireActivity()).load(canvasInfo?.bgImg)
                        .into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                mBinding.llBg.background = resource
                            }
                        })
            }

            // 设置layout大小和比例(屏幕物理大小*比例)
            val screenWidth = requireActivity().getScreenWidth()
            val screenHeight = requireActivity().getScreenHeight()
            var screenScaleW: Double
            var screenScaleH: Double
            // canvasInfo.size must be a "W*H" string. A null size throws at the !! below, a
            // missing part throws on the index, and parts that are not integers throw in toInt.
            val size = canvasInfo?.size?.split("*")
            // Int divided by Double gives a Double ratio. A 1920x1080 screen with a "3840*2160"
            // canvas gives 0.5 for both scales.
            screenScaleH = screenHeight / size!![1].toDouble()
            screenScaleW = screenWidth / size[0].toDouble()

            // smallFont is true unless the screen and canvas are both landscape or both portrait,
            // so a square screen or canvas also counts as a mismatch. For a 1920x1080 screen and a
            // "1080*1920" canvas it is true, and table fonts are divided by 3.
            smallFont = !(screenWidth > screenHeight && size[0].toInt() > size[1].toInt() ||
                    screenWidth < screenHeight && size[0].toInt() < size[1].toInt())

            val lp: FrameLayout.LayoutParams
            // In landscape the height fills the screen and the width comes from autoScreenWidth.
            // Components then use the height ratio for every dimension, so the canvas is not
            // stretched unevenly.
            if (screenWidth > screenHeight) {
                val afterScreenWidth = mViewModel.autoScreenWidth(size[0].toInt(), screenScaleH)
                lp = FrameLayout.LayoutParams(afterScreenWidth, screenHeight)
                // 横屏时组件按高度比例缩放
                screenScaleW = screenScaleH
            } else {
                // In portrait the width fills the screen and the height comes from
                // autoScreenHeight, while screenScaleW stays the width ratio used for all
                // component sizes.
                val afterScreenHeight = mViewModel.autoScreenHeight(size[1].toInt(), screenScaleW)
                lp = FrameLayout.LayoutParams(screenWidth, afterScreenHeight)
            }

            // After sizing, null components are dropped and the rest are sorted by z, with null z
            // first, so a component with a larger z is added to llBg after those below it.
            mBinding.llBg.layoutParams = lp
            // 循环组件
            componentDatas?.filterNotNull()?.sortedBy { it.z }?.forEachIndexed { index, componentDatas ->
                if (componentDatas.type == ScreenProjectionVModel.TPLTypeEnum.IMAGE.value) {
                    // A shown IMAGE becomes an ImageView loaded from the first content entry's url
                    // and placed by margins; hidden or show-null components are skipped.
                    componentDatas.apply {
                        if (show == true) {
                            val image = AppCompatImageView(requireActivity())
                            // get(0) requires contentImageVideo to have at least one entry, since
                            // an empty list throws IndexOutOfBoundsException. A null list or url
                            // passes null on to obtainImage.
                            ImageHelper.obtainImage(requireActivity(), contentImageVideo?.get(0)?.assetParamVo?.url, image)
                            // Height is converted with screenScaleW too. In portrait, with a 1080
                            // screen and "1080*1920" canvas, that scale is 1.0 even if the height
                            // ratio differs, so vertical sizes track the width ratio.
                            val width = mViewModel.webPxToDp2(width ?: 0, screenScaleW)
                            val height = mViewModel.webPxToDp2(height ?: 0, screenScaleW)
                            val left = mViewModel.webPxToDp2(x ?: 0, screenScaleW)
                            val top = mViewModel.webPxToDp2(y ?: 0, screenScaleW)
                            val param = RelativeLayout.LayoutParams(width, height)
                            // The left and top come from margins, and top goes through
                            // adjustTopForStatusBar with the scaled height so components that
                            // reach the screen bottom move up.
                            param.setMargins(left, adjustTopForStatusBar(height, top), 0, 0)
                            // FIT_XY stretches the image to the exact box, ignoring its aspect
                            // ratio.
                            image.scaleType = ImageView.ScaleType.FIT_XY
                            image.layoutParams = param
                            mBinding.llBg.addView(image)
                        }
                    }
                } else if (componentDatas.type == ScreenProjectionVModel.TPLTypeEnum.SCROLLIMAGE.value) {
                    // A shown SCROLLIMAGE becomes an empty container whose page fragments rotate.
                    // Pages are registered under z, and the first page is shown at once.
                    componentDatas.apply {
                        if (show == true) {
                            val container = LinearLayout(requireActivity()).apply {
                                // The id is z plus the same offset showImgScrollPage adds, which
                                // is how the page transaction finds this container. A null z
                                // throws here.
                                id = componentDatas.z!! + 2131362086
                            }
                            val width = mViewModel.webPxToDp2(width ?: 0, screenScaleW)
                            val height = mViewModel.webPxToDp2(height ?: 0, screenScaleW)
                            val left = mViewModel.webPxToDp2(x ?: 0, screenScaleW)
                            val top = mViewModel.webPxToDp2(y ?: 0, screenScaleW)
                            val param = RelativeLayout.LayoutParams(width, height)
                            param.setMargins(left, adjustTopForStatusBar(height, top), 0, 0)
                            container.layoutParams = param
                            mBinding.llBg.addView(container)

                            // One ImgScrollFrag per content entry in order, with a null url passed
                            // as "". An empty list leaves no pages, and showImgScrollPage then
                            // throws.
                            val fragments = ArrayList<Fragment>()
                            contentImageVideo?.forEach {
                                fragments.add(ImgScrollFrag(it?.assetParamVo?.url ?: ""))
                            }

                            // Starting the index at 0 shows the first entry first. A second
                            // SCROLLIMAGE with the same z replaces both the index and the page
                            // list.
                            fragmentIndexImgScMap[z!!] = 0
                            imgScrollFragments[z!!] = fragments
                            // A null interval defaults to 5 and is handed to TplFragHandler inside
                            // the message.
                            showImgScrollPage(z!!, interval ?: 5)
                        }
                    }
                } else if (componentDatas.type == ScreenProjectionVModel.TPLTypeEnum.VIDEO.value) {
                    // A shown VIDEO becomes a looping player with touch gestures and size-based
                    // full screen turned off, playing the first content entry's url.
                    componentDatas.apply {
                        if (show == true) {
                            val videoPlayer = MultiSampleVideo(requireActivity())
                            val width = mViewModel.webPxToDp2(width ?: RelativeLayout.LayoutParams.MATCH_PARENT, screenScaleW)
                            val height = mViewModel.webPxToDp2(height
                                    ?: RelativeLayout.LayoutParams.WRAP_CONTENT, screenScaleW)
                            val left = mViewModel.webPxToDp2(x ?: 0, screenScaleW)
                            val top = mViewModel.webPxToDp2(y ?: 0, screenScaleW)
                            val layoutParams = RelativeLayout.LayoutParams(width, height)
                            layoutParams.setMargins(left, adjustTopForStatusBar(height, top), 0, 0)
                            videoPlayer.layoutParams = layoutParams
                            mBinding.llBg.addView(videoPlayer)

                            // The tag is the same for every single video, and playPosition is set
                            // to z, so z is what tells these players apart.
                            videoPlayer.setPlayTag("单个视频")
                            videoPlayer.playPosition = z!!

                            //小屏时不触摸滑动
                            videoPlayer.setIsTouchWiget(false)
                            //设置循环
                            videoPlayer.isLooping = true

                            //是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏
                            videoPlayer.setAutoFullWithSize(false)

                            // 设置默认显示类型
                            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
                            // 使用 Exo2 播放内核
                            PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)

                            // 设置播放数据源
                            videoPlayer.setUp(contentImageVideo?.get(0)?.assetParamVo?.url, false, "测试标题")
                            // The show type and player factory set above are static, process-wide
                            // settings, applied before playback starts. Every player created
                            // afterwards uses them as well.
                            videoPlayer.startPlayLogic()
                            // Kept so onDestroyView can release this player.
                            videoPlayers.add(videoPlayer)
                        }
                    }
                } else if (componentDatas.type == ScreenProjectionVModel.TPLTypeEnum.SCROLLVIDEO.value) {
                    // A shown SCROLLVIDEO follows the SCROLLIMAGE pattern with VidScrollFrag pages
                    // and the video container offset, then shows its first page.
                    componentDatas.apply {
                        if (show == true) {
                            val container = LinearLayout(requireActivity()).apply {
                                // The id is z plus the offset showVidScrollPage adds, so its
                                // replace lands in this container.
                                id = componentDatas.z!! + 2131362373
                            }
                            val width = mViewModel.webPxToDp2(width ?: 0, screenScaleW)
                            val height = mViewModel.webPxToDp2(height ?: 0, screenScaleW)
                            val left = mViewModel.webPxToDp2(x ?: 0, screenScaleW)
                            val top = mViewModel.webPxToDp2(y ?: 0, screenScaleW)
                            val param = RelativeLayout.LayoutParams(width, height)
                            param.setMargins(left, adjustTopForStatusBar(height, top), 0, 0)
                            container.layoutParams = param
                            mBinding.llBg.addView(container)

                            // Each page gets a number made of its entry position, the component's
                            // position in the sorted list, and z. For the third entry (j 2) of the
                            // component at index 1 with z 4, that is 7.
                            val fragments = ArrayList<Fragment>()
                            contentImageVideo?.forEachIndexed { j, it ->
                                val url = it?.assetParamVo?.url ?: ""
                                fragments.add(VidScrollFrag(url, j + index + z!!))
                            }

                            // The index starts at 0, and a repeated z overwrites the earlier pages
                            // and index.
                            fragmentIndexVidScMap[z!!] = 0
                            vidScrollFragments[z!!] = fragments
                            // The first page is shown now, and the posted message carries z and
                            // the interval (default 5) to TplFragHandler.
                            showVidScrollPage(z!!, interval ?: 5)
                        }
                    }
                } else if (componentDatas.type == ScreenProjectionVModel.TPLTypeEnum.SALEPRICE.value) {
                    // A shown SALEPRICE starts the price query, builds a framed TableLayout,
                    // registers it and its data under z, records the scale and fills it at once.
                    // The observer refills it when prices arrive.
                    componentDatas.apply {
                        if (show == true) {
                            // The query is started before the table exists. The result is
                            // delivered through LiveData, and every sale table registered by then
                            // is refilled.
                            mViewModel.queryGoldSalePrice(showplan.assId)
                            //容器
                            val tableLayout = TableLayout(requireActivity())
                            val width = mViewModel.webPxToDp2(width ?: 0, screenScaleW)
                            val height = mViewModel.webPxToDp2(height ?: 0, screenScaleW)
                            val left = mViewModel.webPxToDp2(x ?: 0, screenScaleW)
                            val top = mViewModel.webPxToDp2(y ?: 0, screenScaleW)
                            // The table height wraps its rows; the scaled configured height is
                            // used only to decide the status bar adjustment of top.
                            val param = RelativeLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                            param.setMargins(left, adjustTopForStatusBar(height, top), 0, 0)
                            tableLayout.layoutParams = param
                            // borderWidth is in dp and a null colour falls back to black; widths
                            // outside 0 to 4 get a frame but no row lines.
                            setTableDividers(tableLayout, borderWidth ?: 0, borderColor ?: "#000000")
                            mBinding.llBg.addView(tableLayout)

                            // 将 tableLayout 按 z 值存入 salePriceTables 中
                            salePriceTables[z!!] = tableLayout
                            // 将 ComponentDatas 按 z 值存入 salePriceDatas 中
                            salePriceDatas[z!!] = this
                            // Every sale table records the same screenScaleW, so later tables do
                            // not change the title height of earlier ones.
                            salePriceScale = screenScaleW

                            // The first fill shows the title, header and rows with placeholder
                            // prices. It also rebuilds any sale table added earlier.
                            fillSalePriceTables()
                        }
                    }
                } else if (componentDatas.type == ScreenProjectionVModel.TPLTypeEnum.RECYCLEPRICE.value) {
                    // The RECYCLEPRICE counterpart: query recycle prices, build and frame the
                    // table, register it under z, record the scale and fill it.
                    componentDatas.apply {
                        if (show == true) {
                            // Each recycle component sends its own query with the same assId, and
                            // each response refills all recycle tables.
                            mViewModel.queryGoldOldPriceTvByDistId(showplan.assId)
                            //容器
                            val tableLayout = TableLayout(requireActivity())
                            val width = mViewModel.webPxToDp2(width ?: 0, screenScaleW)
                            val height = mViewModel.webPxToDp2(height ?: 0, screenScaleW)
                            val left = mViewModel.webPxToDp2(x ?: 0, screenScaleW)
                            val top = mViewModel.webPxToDp2(y ?: 0, screenScaleW)
                            val param = RelativeLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                            param.setMargins(left, adjustTopForStatusBar(height, top), 0, 0)
                            tableLayout.layoutParams = param
                            setTableDividers(tableLayout, borderWidth ?: 0, borderColor ?: "#000000")
                            mBinding.llBg.addView(tableLayout)

                            // 将 tableLayout 按 z 值存入 recyclePriceTables 中
                            recyclePriceTables[z!!] = tableLayout
                            // 将 ComponentDatas 按 z 值存入 recyclePriceDatas 中
                            recyclePriceDatas[z!!] = this
                            recyclePriceScale = screenScaleW

                            // Fills with placeholder prices until the recycle observer writes
                            // matched prices and refills.
                            fillRecyclePriceTables()
                        }
                    }
                } else if (componentDatas.type == ScreenProjectionVModel.TPLTypeEnum.TEXT.value) {
                    // A shown TEXT becomes a TextView with raw-pixel font size, optional colour
                    // and background, letter spacing, bold, and strike or underline decoration.
                    componentDatas.apply {
                        if (show == true) {
                            val textView = TextView(requireActivity())
                            val width = mViewModel.webPxToDp2(width ?: 0, screenScaleW)
                            val height = mViewModel.webPxToDp2(height ?: 0, screenScaleW)
                            val left = mViewModel.webPxToDp2(x ?: 0, screenScaleW)
                            val top = mViewModel.webPxToDp2(y ?: 0, screenScaleW)
                            val param = RelativeLayout.LayoutParams(width, height)
                            param.setMargins(left, adjustTopForStatusBar(height, top), 0, 0)
                            textView.layoutParams = param
                            textView.text = componentDatas.contentText
                            // The same orientation test that sets smallFont chooses the size. A
                            // missing fontSize is 40, so a mismatched orientation gives 40 / 3 ≈
                            // 13.3px.
                            if (screenWidth > screenHeight && size[0].toInt() > size[1].toInt() ||
                                    screenWidth < screenHeight && size[0].toInt() < size[1].toInt()) {

                                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (componentDatas.fontSize
                                        ?: 40).toFloat())
                            } else {
                                textView.setTextSize((TypedValue.COMPLEX_UNIT_PX), (((componentDatas.fontSize
                                        ?: 40).toFloat() / 3)))
                            }
                            if (!TextUtils.isEmpty(componentDatas.color)) {
                                textView.setTextColor(Color.parseColor(componentDatas.color))
                            }
                            if (!TextUtils.isEmpty(componentDatas.backgroundColor)) {
                                textView.setBackgroundColor(Color.parseColor(componentDatas.backgroundColor))
                            }
                            // TextView letterSpacing is in ems, so the converted value is divided
                            // by 100; if webPxToDp2 returned 5, the spacing would be 0.05 em.
                            textView.letterSpacing = mViewModel.webPxToDp2(componentDatas.letterSpacing
                                    ?: 0, screenScaleW) / 100f
                            // Adds 1dp of extra space between lines on top of the normal
                            // multiplier 1.
                            textView.setLineSpacing(requireActivity().dp2px(1).toFloat(), 1f)
                            if (TextUtils.equals(componentDatas.fontWeight, "bold")) {
                                textView.typeface = Typeface.DEFAULT_BOLD
                            }
                            // "overline" is accepted but changes nothing; other unknown values are
                            // ignored too.
                            componentDatas.textDecoration?.apply {
                                when (this) {
                                    "overline" -> {

                                    }

                                    "line-through" -> {
                                        // Assigning flags replaces every Paint flag, including
                                        // anti-aliasing, which is why anti-aliasing is switched
                                        // back on right after.
                                        textView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                                        textView.paint.isAntiAlias = true
                                    }

                                    "underline" -> {
                                        textView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                                        textView.paint.isAntiAlias = true
                                    }
                                }
                            }
                            mBinding.llBg.addView(textView)
                        }
                    }
                } else if (componentDatas.type == ScreenProjectionVModel.TPLTypeEnum.SCROLLTEXT.value) {
                    // A shown SCROLLTEXT becomes marquee text: one MarqueeTextView per line of
                    // contentText, stacked vertically.
                    componentDatas.apply {
                        if (show == true) {
                            // Splitting on "\n" turns "a\nb" into two lines and "" into one empty
                            // line.
                            val lines = contentText?.split("\n")
                            // split never returns an empty list, so this branch runs only when
                            // contentText is null, and then no text is shown.
                            if (lines == null || lines.isEmpty()) {
                                // 没有拆分出的行时用单个跑马灯显示全部文本
                                val tv = MarqueeTextView(requireActivity())
                                val width = mViewModel.webPxToDp2(width ?: 0, screenScaleW)
                                val height = mViewModel.webPxToDp2(height ?: 0, screenScaleW)
                                val left = mViewModel.webPxToDp2(x ?: 0, screenScaleW)
                                val top = mViewModel.webPxToDp2(y ?: 0, screenScaleW)
                                // The marquee height wraps its text; the scaled height only feeds
                                // the status bar check for top.
                                val param = RelativeLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                                param.setMargins(left, adjustTopForStatusBar(height, top), 0, 0)
                                tv.layoutParams = param
                                if (screenWidth > screenHeight && size[0].toInt() > size[1].toInt() ||
                                        screenWidth < screenHeight && size[0].toInt() < size[1].toInt()) {

                                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (componentDatas.fontSize
                                            ?: 40).toFloat())
                                    tv.setTvWidth(width)
                                    tv.setTv(componentDatas.contentText ?: "")
                                } else {
                                    tv.setTextSize((TypedValue.COMPLEX_UNIT_PX), (((componentDatas.fontSize
                                            ?: 40).toFloat() / 3)))
                                    tv.setTvWidth(width)
                                    tv.setTv(componentDatas.contentText ?: "")
                                }
                                if (!TextUtils.isEmpty(componentDatas.color)) {
                                    tv.setTextColor(Color.parseColor(componentDatas.color))
                                }
                                if (!TextUtils.isEmpty(componentDatas.backgroundColor)) {
                                    tv.setBackgroundColor(Color.parseColor(componentDatas.backgroundColor))
                                }
                                tv.letterSpacing = mViewModel.webPxToDp2(componentDatas.letterSpacing
                                        ?: 0, screenScaleW) / 100f
                                if (TextUtils.equals(componentDatas.fontWeight, "bold")) {
                                    tv.typeface = Typeface.DEFAULT_BOLD
                                }
                                componentDatas.textDecoration?.apply {
                                    when (this) {
                                        "overline" -> {

                                        }

                                        "line-through" -> {
                                            tv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                                            tv.paint.isAntiAlias = true
                                        }

                                        "underline" -> {
                                            tv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                                            tv.paint.isAntiAlias = true
                                        }
                                    }
                                }
                                mBinding.llBg.addView(tv)
                            } else {
                                // Each line gets its own MarqueeTextView at the full component
                                // width inside a vertical LinearLayout, so lines scroll
                                // independently.
                                val width = mViewModel.webPxToDp2(width ?: 0, screenScaleW)
                                val height = mViewModel.webPxToDp2(height ?: 0, screenScaleW)
                                val left = mViewModel.webPxToDp2(x ?: 0, screenScaleW)
                                val top = mViewModel.webPxToDp2(y ?: 0, screenScaleW)
                                val linearLayout = LinearLayout(requireActivity()).apply {
                                    orientation = LinearLayout.VERTICAL
                                }
                                val param = RelativeLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                                param.setMargins(left, adjustTopForStatusBar(height, top), 0, 0)
                                linearLayout.layoutParams = param
                                // Every line repeats the font, colour, background, spacing, bold
                                // and decoration rules of the TEXT component. "a\nb" yields two
                                // marquees of equal width.
                                lines.forEach {
                                    val tv = MarqueeTextView(requireActivity())
                                    // Each marquee is as wide as the component, and the
                                    // container's height grows with the number of lines.
                                    tv.layoutParams = LinearLayout.LayoutParams(
                                            width,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                    if (screenWidth > screenHeight && size[0].toInt() > size[1].toInt() ||
                                            screenWidth < screenHeight && size[0].toInt() < size[1].toInt()) {

                                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (componentDatas.fontSize
                                                ?: 40).toFloat())
                                        tv.setTvWidth(width)
                                        tv.setTv(it)
                                    } else {
                                        tv.setTextSize((TypedValue.COMPLEX_UNIT_PX), (((componentDatas.fontSize
                                                ?: 40).toFloat() / 3)))
                                        tv.setTvWidth(width)
                                        tv.setTv(it)
                                    }
                                    if (!TextUtils.isEmpty(componentDatas.color)) {
                                        tv.setTextColor(Color.parseColor(componentDatas.color))
                                    }
                                    if (!TextUtils.isEmpty(componentDatas.backgroundColor)) {
                                        tv.setBackgroundColor(Color.parseColor(componentDatas.backgroundColor))
                                    }
                                    tv.letterSpacing = mViewModel.webPxToDp2(componentDatas.letterSpacing
                                            ?: 0, screenScaleW) / 100f
                                    if (TextUtils.equals(componentDatas.fontWeight, "bold")) {
                                        tv.typeface = Typeface.DEFAULT_BOLD
                                    }
                                    componentDatas.textDecoration?.apply {
                                        when (this) {
                                            "overline" -> {

                                            }

                                            "line-through" -> {
                                                tv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                                                tv.paint.isAntiAlias = true
                                            }

                                            "underline" -> {
                                                tv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                                                tv.paint.isAntiAlias = true
                                            }
                                        }
                                    }
                                    linearLayout.addView(tv)
                                }
                                mBinding.llBg.addView(linearLayout)
                            }
                        }
                    }
                } else if (componentDatas.type == ScreenProjectionVModel.TPLTypeEnum.DATE.value) {
                    // A shown DATE becomes a DateLayout placed with the scaled box and given the
                    // background, text colour, letter spacing and font size from the component.
                    componentDatas.apply {
                        if (show == true) {
                            // Assigning the field means a later DATE component replaces this
                            // reference.
                            dateLayout = DateLayout(requireActivity())
                            val width = mViewModel.webPxToDp2(width ?: 0, screenScaleW)
                            val height = mViewModel.webPxToDp2(height ?: 0, screenScaleW)
                            val left = mViewModel.webPxToDp2(x ?: 0, screenScaleW)
                            val top = mViewModel.webPxToDp2(y ?: 0, screenScaleW)
                            // Position and size go through DateLayout's own setter rather than
                            // LayoutParams set here, with top adjusted for the status bar like the
                            // other components.
                            dateLayout?.setDateLayoutParams(width, height, left, adjustTopForStatusBar(height, top))
                            mBinding.llBg.addView(dateLayout)
                            dateLayout?.setBgColor(backgroundColor)
                            dateLayout?.setAllTextColor(color)
                            // Letter spacing uses the same conversion and division by 100 as the
                            // TEXT component.
                            dateLayout?.setLetterSpacing(mViewModel.webPxToDp2(componentDatas.letterSpacing
                                    ?: 0, screenScaleW) / 100f)
                            // The font follows the orientation rule: the configured size (default
                            // 40) when screen and canvas match, a third of it otherwise.
                            if (screenWidth > screenHeight && size[0].toInt() > size[1].toInt() ||
                                    screenWidth < screenHeight && size[0].toInt() < size[1].toInt()) {

                                dateLayout?.setFontSize((componentDatas.fontSize ?: 40).toFloat())
                            } else {
                                dateLayout?.setFontSize(((componentDatas.fontSize ?: 40).toFloat() / 3))
                            }
                        }
                    }
                }
            }
            // Called once, after every component has been added, and only when a template was
            // present.
            mViewModel.fragmentRotate(mBinding.llBg)
        }
    }

    /**
     * frag_tpl is the layout whose generated binding is FragTplBinding, the binding type this
     * fragment declares.
     */
    override fun getContentViewLayoutID(): Int {
        return R.layout.frag_tpl
    }

    /**
     * Arguments are not read; everything this fragment shows comes from the constructor's
     * showplan.
     */
    override fun getBundleExtras(extras: Bundle?) {

    }
}
