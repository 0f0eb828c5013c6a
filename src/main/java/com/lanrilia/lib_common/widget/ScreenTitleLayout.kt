/*
 * Builds a row widget from a fixed layout holding a title, a right-side text (tvSel) and an icon.
 * The widget is set up once from HomeScreenTitleLayout XML attributes and can be changed later
 * through chained setters. The init block inflates the layout into this FrameLayout, looks up the
 * child views and only then passes the attributes to initView, so the views exist before any
 * attribute is applied. The getters read back the right-side text, and rightTextClick attaches a
 * handler to that same text.
 */
package com.lanrilia.lib_common.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.blankj.utilcode.util.ColorUtils
import com.lanrilia.lib_common.R
import com.lanrilia.lib_core.extens.clickNoRepeat

class ScreenTitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int= 0
) : FrameLayout(context, attrs, defStyleAttr){
    private var root: LinearLayoutCompat? = null
    private var tvTitle: AppCompatTextView? = null
    private var tvSel: AppCompatTextView? = null
    private var ivIcon: AppCompatImageView? = null

    init {
        setBackgroundResource(R.drawable.common_btndialog_focused_bg)
        LayoutInflater.from(context).inflate(R.layout.common_layout_screen_title, this)
        root = findViewById(R.id.root)
        tvTitle = findViewById(R.id.tv_title)
        tvSel = findViewById(R.id.tv_sel)
        ivIcon = findViewById(R.id.iv_icon)
        initView(attrs)
    }

    /**
     * Reads every attribute, applies them to the child views and then recycles the TypedArray,
     * after which no value is read from it. A missing title or sub_title becomes empty text, and a
     * missing sub_title_color falls back to color_9697A2.
     */
    private fun initView(attrs: AttributeSet?) {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.HomeScreenTitleLayout)
        val title = array.getString(R.styleable.HomeScreenTitleLayout_title)
        val subTitle = array.getString(R.styleable.HomeScreenTitleLayout_sub_title)
        val subTitleArrow =
            array.getBoolean(R.styleable.HomeScreenTitleLayout_sub_title_arrow, false)
        val subTitleSingleLine =
            array.getBoolean(R.styleable.HomeScreenTitleLayout_sub_title_single_line, false)
        val subTitleColor = array.getColor(
            R.styleable.HomeScreenTitleLayout_sub_title_color,
            ColorUtils.getColor(R.color.color_9697A2)
        )
        val resourceId =
            array.getResourceId(R.styleable.HomeScreenTitleLayout_iconresource, 0)
        val iconArrow = array.getBoolean(R.styleable.HomeScreenTitleLayout_icon_arrow, false)
        ivIcon?.setImageResource(resourceId)
        // When icon_arrow is true the icon is set to GONE, so it takes no room in the row whatever
        // iconresource was given.
        if (iconArrow) {
            ivIcon?.visibility = GONE
        }

        tvTitle?.text = title ?: ""
        tvSel?.text = subTitle ?: ""
        // When sub_title_arrow is true, all four compound drawables are removed from the
        // right-side text, which has the same effect as calling setJtHint.
        if (subTitleArrow) {
            tvSel?.setCompoundDrawables(null, null, null, null)
        }
        tvSel?.setTextColor(subTitleColor)
        if (subTitleSingleLine) {
            // 单行文本
            tvSel?.maxLines = 1
            tvSel?.ellipsize = TextUtils.TruncateAt.END
        }
        array.recycle()
    }

    /**
     * getRightText and getSelTitle both return the current right-side text as a String.
     */
    fun getRightText(): String {
        return tvSel?.text.toString()
    }

    fun getSelTitle(): String {
        return tvSel?.text.toString()
    }

    fun rightTextClick(click: () -> Unit) {
        tvSel?.clickNoRepeat {
            click()
        }
    }
    fun setJtHint(): ScreenTitleLayout {
        tvSel?.setCompoundDrawables(null, null, null, null)
        return this
    }

    /**
     * Each setter returns this so calls can be chained, for example setTitle(a).setSelTitle(b).
     */
    fun setSelTextColor(i: Int): ScreenTitleLayout {
        tvSel?.setTextColor(i)
        return this
    }

    fun setSelTitle(subTitle: String): ScreenTitleLayout {
        tvSel?.text = subTitle
        return this
    }

    fun setTitle(title: String): ScreenTitleLayout {
        tvTitle?.text = title
        return this
    }
}
