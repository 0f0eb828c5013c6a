/*
 * A FrameLayout inflates a date, time and weekday row and keeps them current. updateTimes writes
 * yyyy/MM/dd, HH:mm and the weekday, then sends message 999. The main-looper handler answers 999
 * by posting updateTimes 60 seconds later, so each refresh schedules the next in a loop that the
 * constructor starts. releaseHandler breaks that loop and is the only shown way to stop it. The
 * color, background and position setters return this for chaining.
 */
package com.lanrilia.lib_common.widget

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.lanrilia.lib_common.R
import com.lanrilia.lib_common.util.DateUtil

class DateLayout : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The body inflates into this view, looks up the text views, and starts the refresh loop right
     * away.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.common_layout_date, this)
        root = findViewById(R.id.root)
        tvDate = findViewById(R.id.tv_time1)
        tvTime = findViewById(R.id.tv_time2)
        tvWeek = findViewById(R.id.tv_week)
        updateTimes()
    }

    /**
     * Property initializers, including mHandler, run before the secondary constructor body, so
     * these null defaults never overwrite the views found there, and the handler already exists
     * when updateTimes first runs.
     */
    private var root: LinearLayout? = null
    private var tvDate: TextView? = null
    private var tvTime: TextView? = null
    private var tvWeek: TextView? = null

    // Refreshes the displayed time once a minute
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Refreshes are spaced 60000 ms after the last one, not aligned to minute
                // boundaries. Started at 10:00:45, for example, the view still shows 10:00 until
                // 10:01:45.
                999 -> {
                    postDelayed({
                        updateTimes()
                    }, 60000)
                }
            }
        }
    }

    fun releaseHandler() {
        // The null token clears both queued 999 messages and posted updateTimes runnables.
        mHandler.removeCallbacksAndMessages(null)
    }

    fun setAllTextColor(color: String?): DateLayout {
        // Null or empty input leaves the colors unchanged; a non-empty string that
        // Color.parseColor cannot read makes it throw IllegalArgumentException.
        if (!TextUtils.isEmpty(color)) {
            tvDate?.setTextColor(Color.parseColor(color))
            tvTime?.setTextColor(Color.parseColor(color))
            tvWeek?.setTextColor(Color.parseColor(color))
        }
        return this
    }

    fun setBgColor(color: String?): DateLayout {
        if (!TextUtils.isEmpty(color)) {
            root?.setBackgroundColor(Color.parseColor(color))
        }
        return this
    }

    fun setDateLayoutParams(w: Int, h: Int, x: Int, y: Int): DateLayout {
        // These are FrameLayout params for root inside this view, with x and y acting as left and
        // top offsets through the margins.
        val params: LayoutParams = LayoutParams(w, h)
        params.setMargins(x, y, 0, 0)
        root?.layoutParams = params
        return this
    }

    fun setFontSize(tvSize: Float) {
        // Sizes are in raw pixels, not sp, so they do not follow the user's font scale.
        tvDate?.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize)
        tvTime?.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize)
        tvWeek?.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize)
    }

    fun setLetterSpacing(spacing: Float) {
        tvDate?.letterSpacing = spacing
        tvTime?.letterSpacing = spacing
        tvWeek?.letterSpacing = spacing
    }

    fun updateTimes() {
        Log.d("DateLayout","updateTimes")
        val date = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy/MM/dd"))
        val time = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("HH:mm"))
        // The weekday is derived from the formatted date string rather than from the clock
        // directly.
        val week = DateUtil.getFullWeekOfDate(date)
        tvDate?.text = date
        tvTime?.text = time
        tvWeek?.text = week
        // Each call queues another 999 message, so calling updateTimes from outside starts an
        // extra once-a-minute chain alongside the existing one.
        mHandler.sendEmptyMessage(999)
    }
}
