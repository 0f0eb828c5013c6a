/*
 * Lazily created singleton that marks two ranges of a caller's SpannableStringBuilder as clickable
 * links in one color without underline, and forwards taps on them to an OnAgreementClickListener.
 * The builder is changed in place and the same object is returned.
 */
package com.lanrilia.lib_common.util

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.lanrilia.lib_common.R
import com.lanrilia.lib_core.base.BaseApplication

class SpannableSBUtil {

    companion object {
        private var mInstance: SpannableSBUtil? = null
            /**
             * The getter builds the instance on first read, checking again inside the lock so
             * concurrent first calls create only one object; getInstance reads through it.
             */
            private get() {
                if (field == null) {
                    synchronized(SpannableSBUtil::class.java) {
                        if (field == null) {
                            field = SpannableSBUtil()
                        }
                    }
                }
                return field
            }

        fun getInstance(): SpannableSBUtil {
            return mInstance!!
        }
    }


    /**
     * Offsets are start-inclusive and end-exclusive: for "Agree to Terms and Privacy",
     * serviceStart 9 and serviceEnd 14 cover "Terms".
     */
    fun setSpannableText(
        style: SpannableStringBuilder,
        serviceStart: Int,
        serviceEnd: Int,
        privacyStart: Int,
        privacyEnd: Int,
        listener: OnAgreementClickListener
    ): SpannableStringBuilder {
        val serviceAgreementSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener?.onServiceAgreementClick()
            }

            // Runs at each draw, resolving the link color from the application context and
            // removing the default underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = BaseApplication.instance()?.let {
                    ContextCompat.getColor(
                        it, R.color.color_22AFFF
                    )
                }!!
            }
        }
        val privacyPolicySpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener?.onPrivacyPolicyClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = BaseApplication.instance()?.let {
                    ContextCompat.getColor(
                        it, R.color.color_22AFFF
                    )
                }!!
            }
        }

        // 设置点击事件
        style.setSpan(serviceAgreementSpan, serviceStart, serviceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a range outside the link.
        style.setSpan(privacyPolicySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return style
    }

    interface OnAgreementClickListener {
        // 服务协议
        fun onServiceAgreementClick()

        // 隐私政策
        fun onPrivacyPolicyClick()
    }
}
