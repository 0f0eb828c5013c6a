/*
 * Builds and shows dialogs for an AppCompatActivity using the kongzue v3 dialog classes. Most
 * methods follow one pattern: CustomDialog.build inflates a layout, the OnBindView callback fills
 * its text views and sets click handlers, and a setter chain applies layout params, alignment,
 * cancelability and full-screen mode before show(). In the templated dialogs, a button click
 * passes the dialog and the clicked view to an OnDialogButtonClickListener, and the dialog closes
 * only when that listener returns false. No state is kept between calls. getCustomDialog is the
 * only method that returns an unshown dialog, so its caller must call show() itself.
 */
package com.lanrilia.lib_common.util

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.lanrilia.lib_common.R
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.interfaces.OnMenuItemClickListener
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.util.TextInfo
import com.kongzue.dialog.v3.BottomMenu
import com.kongzue.dialog.v3.CustomDialog
import com.kongzue.dialog.v3.MessageDialog

/**
 * Has no fields, so every call builds a fresh dialog and nothing is shared between dialogs.
 */
object DialogUtils {

    /**
     * A one-button message dialog from the library's stock MessageDialog rather than a custom
     * layout; title and okText fall back to string resources when omitted.
     */
    fun showSignDialog(
        activity: AppCompatActivity,
        title: String = StringUtils.getString(R.string.reminder_tips),
        message: String,
        okText: String = StringUtils.getString(R.string.confirm),
        listener: OnDialogButtonClickListener
    ) {
        // MessageDialog.show displays the dialog and returns it, so the ok listener is attached to
        // a dialog that is already on screen.
        val dialog = MessageDialog.show(activity, title, message, okText)
        dialog.setOnOkButtonClickListener(listener)
    }

    /**
     * Two-button dialog that always fills the screen and is always cancelable. When a call names
     * both listeners but omits cancelable, both overloads fit, and Kotlin picks this one because
     * it leaves fewer default parameters unused.
     */
    fun showTipDialog(
        activity: AppCompatActivity,
        title: String,
        content: String,
        cancelText: String = StringUtils.getString(R.string.cancel),
        okText: String = StringUtils.getString(R.string.confirm),
        okListener: OnDialogButtonClickListener,
        cancelListener: OnDialogButtonClickListener
    ) {
        CustomDialog.build(activity, R.layout.dialog_select_tips, object : CustomDialog.OnBindView {
            override fun onBind(dialog: CustomDialog, v: View?) {
                // A tap on fl_content closes the dialog without calling either listener, so
                // callers get no notice of this kind of dismissal.
                v?.findViewById<FrameLayout>(R.id.fl_content)?.setOnClickListener {
                    dialog.doDismiss()
                }
                v?.findViewById<AppCompatTextView>(R.id.tv_title)?.text = title
                v?.findViewById<AppCompatTextView>(R.id.tv_content)?.text = content
                v?.findViewById<AppCompatTextView>(R.id.tv_cancel)?.text = cancelText
                v?.findViewById<AppCompatTextView>(R.id.tv_bt)?.text = okText
                v?.findViewById<AppCompatTextView>(R.id.tv_cancel)?.setOnClickListener {
                    // Returning true from the listener keeps the dialog open, for example to
                    // validate first; returning false lets the code here dismiss it. The ok button
                    // below follows the same rule.
                    if (!cancelListener.onClick(dialog, it)) {
                        dialog.doDismiss()
                    }
                }
                v?.findViewById<AppCompatTextView>(R.id.tv_bt)?.setOnClickListener {
                    if (!okListener.onClick(dialog, it)) {
                        dialog.doDismiss()
                    }
                }
            }
        })
            .setCustomLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .setAlign(BaseDialog.ALIGN.DEFAULT)
            .setCancelable(true)
            .setFullScreen(true).show()
    }

    /**
     * Unlike the overload above, this one can turn off back-key cancelling and does not go full
     * screen. Because this one has an extra cancelable parameter, named arguments pick which
     * overload a call reaches.
     */
    fun showTipDialog(
        activity: AppCompatActivity,
        title: String,
        content: String,
        cancelText: String = StringUtils.getString(R.string.cancel),
        okText: String = StringUtils.getString(R.string.confirm),
        cancelable: Boolean = true,
        okListener: OnDialogButtonClickListener,
        cancelListener: OnDialogButtonClickListener
    ) {
        // Binds the same views in the same way as the overload above. The only differences are in
        // the setter chain: cancelable is passed through and full-screen mode is off.
        CustomDialog.build(activity, R.layout.dialog_select_tips, object : CustomDialog.OnBindView {
            override fun onBind(dialog: CustomDialog, v: View?) {
                v?.findViewById<FrameLayout>(R.id.fl_content)?.setOnClickListener {
                    dialog.doDismiss()
                }
                v?.findViewById<AppCompatTextView>(R.id.tv_title)?.text = title
                v?.findViewById<AppCompatTextView>(R.id.tv_content)?.text = content
                v?.findViewById<AppCompatTextView>(R.id.tv_cancel)?.text = cancelText
                v?.findViewById<AppCompatTextView>(R.id.tv_bt)?.text = okText
                v?.findViewById<AppCompatTextView>(R.id.tv_cancel)?.setOnClickListener {
                    if (!cancelListener.onClick(dialog, it)) {
                        dialog.doDismiss()
                    }
                }
                v?.findViewById<AppCompatTextView>(R.id.tv_bt)?.setOnClickListener {
                    if (!okListener.onClick(dialog, it)) {
                        dialog.doDismiss()
                    }
                }
            }
        })
            .setCustomLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .setAlign(BaseDialog.ALIGN.DEFAULT)
            .setCancelable(cancelable)
            .setFullScreen(false).show()
    }

    /**
     * The caller supplies the whole binding. The layout spans the full width but wraps its height,
     * and align decides where it sits. This is the only method here that applies the CustomStyle
     * dialog style.
     */
    fun showCustomDialog(
        activity: AppCompatActivity,
        resLayoutId: Int,
        align: BaseDialog.ALIGN = BaseDialog.ALIGN.DEFAULT,
        cancelable: Boolean = true,
        fullScreen: Boolean = true,
        bindView: CustomDialog.OnBindView
    ) {
        // If the dialog style is removed from this chain, the method behaves the same as
        // showCustomDialogWrapContent.
        CustomDialog.build(activity, resLayoutId, bindView)
            .setCustomLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            .setCustomDialogStyleId(R.style.CustomStyle)
            .setAlign(align)
            .setCancelable(cancelable)
            .setFullScreen(fullScreen).show()
    }

    /**
     * Uses the same setter chain as showCustomDialogWrapContent but stops before show(). This lets
     * the caller keep the CustomDialog, change it further, and choose when to display it. bindView
     * may be null and is passed on to the library unchanged.
     */
    fun getCustomDialog(
        activity: AppCompatActivity,
        resLayoutId: Int,
        align: BaseDialog.ALIGN = BaseDialog.ALIGN.DEFAULT,
        cancelable: Boolean = true,
        fullScreen: Boolean = true,
        bindView: CustomDialog.OnBindView?
    ): CustomDialog {
        return CustomDialog.build(activity, resLayoutId, bindView)
            .setCustomLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            .setAlign(align)
            .setCancelable(cancelable)
            .setFullScreen(fullScreen)
    }

    /**
     * A two-button dialog with no separate title view. The title argument is written into
     * tv_content of dialog_no_tips, and the dialog is always full screen and cancelable.
     */
    fun showNoTipDialog(
        activity: AppCompatActivity,
        title: String,
        cancelText: String = StringUtils.getString(R.string.cancel),
        okText: String = StringUtils.getString(R.string.confirm),
        okListener: OnDialogButtonClickListener,
        cancelListener: OnDialogButtonClickListener
    ) {
        CustomDialog.build(activity, R.layout.dialog_no_tips, object : CustomDialog.OnBindView {
            override fun onBind(dialog: CustomDialog, v: View?) {
                v?.findViewById<FrameLayout>(R.id.fl_content)?.setOnClickListener {
                    dialog.doDismiss()
                }
                // The parameter called title fills the content view, because this layout is bound
                // through tv_content only.
                v?.findViewById<AppCompatTextView>(R.id.tv_content)?.text = title
                v?.findViewById<AppCompatTextView>(R.id.tv_cancel)?.text = cancelText
                v?.findViewById<AppCompatTextView>(R.id.tv_bt)?.text = okText
                v?.findViewById<AppCompatTextView>(R.id.tv_cancel)?.setOnClickListener {
                    if (!cancelListener.onClick(dialog, it)) {
                        dialog.doDismiss()
                    }
                }
                v?.findViewById<AppCompatTextView>(R.id.tv_bt)?.setOnClickListener {
                    if (!okListener.onClick(dialog, it)) {
                        dialog.doDismiss()
                    }
                }
            }
        })
            .setCustomLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .setAlign(BaseDialog.ALIGN.DEFAULT)
            .setCancelable(true)
            .setFullScreen(true).show()
    }

    /**
     * A one-button dialog on dialog_tips_sign, not full screen, with cancelability left to the
     * caller.
     */
    fun showTipsSignDialog(
        activity: AppCompatActivity,
        title: String = StringUtils.getString(R.string.reminder_tips),
        content: String = "",
        okText: String = StringUtils.getString(R.string.confirm),
        cancelable: Boolean = true,
        listener: OnDialogButtonClickListener
    ) {
        CustomDialog.build(activity, R.layout.dialog_tips_sign, object : CustomDialog.OnBindView {
            // This onBind declares dialog as nullable, so dismiss calls use ?. and the listener
            // may receive a null dialog.
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.findViewById<AppCompatTextView>(R.id.tv_title)?.text = title
                v?.findViewById<AppCompatTextView>(R.id.tv_content)?.text = content
                v?.findViewById<AppCompatTextView>(R.id.tv_bt)?.text = okText
                v?.findViewById<AppCompatTextView>(R.id.tv_bt)?.setOnClickListener {
                    // As with the two-button dialogs, a false return closes the dialog and a true
                    // return leaves it open.
                    if (!listener.onClick(dialog, it)){
                        dialog?.doDismiss()
                    }
                }
                v?.findViewById<FrameLayout>(R.id.fl_content)?.setOnClickListener {
                    dialog?.doDismiss()
                }
            }
        })
            .setCustomLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .setAlign(BaseDialog.ALIGN.DEFAULT)
            .setCancelable(cancelable)
            .setFullScreen(false).show()
    }

    /**
     * Same binding as the overload above, but cancelable is fixed to true. A call that names
     * listener and omits cancelable resolves here, because this overload has fewer defaults left
     * unused.
     */
    fun showTipsSignDialog(
        activity: AppCompatActivity,
        title: String = StringUtils.getString(R.string.reminder_tips),
        content: String = "",
        okText: String = StringUtils.getString(R.string.confirm),
        listener: OnDialogButtonClickListener
    ) {
        CustomDialog.build(activity, R.layout.dialog_tips_sign, object : CustomDialog.OnBindView {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.findViewById<AppCompatTextView>(R.id.tv_title)?.text = title
                v?.findViewById<AppCompatTextView>(R.id.tv_content)?.text = content
                v?.findViewById<AppCompatTextView>(R.id.tv_bt)?.text = okText
                v?.findViewById<AppCompatTextView>(R.id.tv_bt)?.setOnClickListener {
                    if (!listener.onClick(dialog, it)){
                        dialog?.doDismiss()
                    }
                }
                v?.findViewById<FrameLayout>(R.id.fl_content)?.setOnClickListener {
                    dialog?.doDismiss()
                }
            }
        })
            .setCustomLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .setAlign(BaseDialog.ALIGN.DEFAULT)
            .setCancelable(true)
            .setFullScreen(false).show()
    }

    /**
     * A one-button dialog with no title view on dialog_no_tips_sign. tips fills tv_content, a tap
     * on fl_content closes the dialog without calling the listener, and the dialog is always
     * cancelable and not full screen.
     */
    fun showNoTipsSignDialog(
        activity: AppCompatActivity,
        tips: String = StringUtils.getString(R.string.reminder_tips),
        okText: String = StringUtils.getString(R.string.confirm),
        listener: OnDialogButtonClickListener
    ) {
        CustomDialog.build(
            activity,
            R.layout.dialog_no_tips_sign,
            object : CustomDialog.OnBindView {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    v?.findViewById<AppCompatTextView>(R.id.tv_content)?.text = tips
                    v?.findViewById<AppCompatTextView>(R.id.tv_bt)?.text = okText
                    v?.findViewById<AppCompatTextView>(R.id.tv_bt)?.setOnClickListener {
                        if (!listener.onClick(dialog, it)){
                            dialog?.doDismiss()
                        }
                    }
                    v?.findViewById<FrameLayout>(R.id.fl_content)?.setOnClickListener {
                        dialog?.doDismiss()
                    }
                }
            }).setCustomLayoutParams(
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
            .setAlign(BaseDialog.ALIGN.DEFAULT)
            .setCancelable(true)
            .setFullScreen(false).show()
    }

    /**
     * A bottom menu built from a list, with no title. Every item shares one text style, and
     * listener may be null, in which case it is passed through as is.
     */
    fun showBottomDialog(
        activity: AppCompatActivity,
        listener: OnMenuItemClickListener?,
        titleList: List<String>
    ) {
        BottomMenu.build(activity)
            .setMenuTextList(titleList)
            .setMenuTextInfo(TextInfo().apply {
                // These TextInfo settings apply to every menu item's text, so items cannot be
                // styled one by one through this method.
                fontSize = 15
                gravity = Gravity.CENTER
                fontColor = ColorUtils.getColor(R.color.color_323338)
                isBold = true
            })
            .setOnMenuItemClickListener(listener)
            .show()
    }

    /**
     * A minimal overload that sets only full-screen mode. Layout params, alignment and
     * cancelability keep the library defaults. A positional call with three arguments can only
     * reach this overload, because the other showCustomDialog expects an ALIGN in third place.
     */
    fun showCustomDialog(
        activity: AppCompatActivity,
        resLayoutId: Int,
        bindView: CustomDialog.OnBindView
    ) {
        CustomDialog.build(activity, resLayoutId, bindView)
            .setFullScreen(true).show()
    }

    /**
     * Same chain as the seven-parameter showCustomDialog except that no dialog style id is set, so
     * the library's default style applies.
     */
    fun showCustomDialogWrapContent(
        activity: AppCompatActivity,
        resLayoutId: Int,
        align: BaseDialog.ALIGN = BaseDialog.ALIGN.DEFAULT,
        cancelable: Boolean = true,
        fullScreen: Boolean = true,
        bindView: CustomDialog.OnBindView
    ) {
        CustomDialog.build(activity, resLayoutId, bindView)
            .setCustomLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            .setAlign(align)
            .setCancelable(cancelable)
            .setFullScreen(fullScreen).show()
    }

    /**
     * A bottom menu from an array, with an optional title and the library's default item text
     * style. Note that its parameter order differs from the list overload, with the listener
     * coming last. title, the array and the listener are all nullable and reach the library
     * unchanged.
     */
    fun showBottomDialog(
        activity: AppCompatActivity,
        title: String?,
        titleList: Array<String>?,
        listener: OnMenuItemClickListener?
    ) {
        BottomMenu.build(activity)
            .setMenuTextList(titleList)
            .setOnMenuItemClickListener(listener)
            .setTitle(title)
            .show()
    }
}
