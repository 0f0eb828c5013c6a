/*
 * Keeps one loading dialog for the whole process, reached through getInstance. setContext records
 * the target. showDialog reads that target when called, then on the main thread either reuses the
 * dialog built for that same context or dismisses it and builds a new one. hideDialog dismisses
 * the dialog and forgets it. dialog and dialogContext are read and written only inside onMain
 * blocks.
 */
package com.lanrilia.lib_core.http

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * One modal loading indicator, shown over the activity last given to setContext.
 * show/hide may be called from any thread; the work runs on the main thread.
 */
class LoadingDialog private constructor() {
    /**
     * The target set by the last setContext call. It is held strongly until it is replaced.
     */
    private var context: Context? = null
    private var dialog: Dialog? = null
    /**
     * The context that dialog was built with, used to decide whether the dialog can be reused.
     */
    private var dialogContext: Context? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setContext(context: Context): LoadingDialog {
        this.context = context
        return this
    }

    fun showDialog() {
        // The context is read here, on the calling thread, before posting. A later setContext
        // therefore does not change a show that is already queued.
        val ctx = context ?: return
        onMain {
            // Showing a dialog over a finishing or destroyed activity is skipped, and the old
            // dialog is left as it is.
            if (ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)) return@onMain
            var d = dialog
            // The comparison is by identity. A different activity, even one of the same class,
            // gets its own dialog, because a dialog stays bound to the context it was built with.
            if (d == null || dialogContext !== ctx) {
                dismiss()
                d = build(ctx)
                dialog = d
                dialogContext = ctx
            }
            if (!d.isShowing) d.show()
        }
    }

    fun hideDialog() {
        onMain { dismiss() }
    }

    private fun dismiss() {
        val d = dialog ?: return
        // The fields are cleared before dismissing, so the next show builds afresh even when the
        // dismiss below is skipped.
        dialog = null
        dialogContext = null
        val owner = d.ownerActivity
        // The dismiss is skipped when the dialog is not showing or its owner activity is already
        // destroyed.
        if (d.isShowing && (owner == null || !owner.isDestroyed)) d.dismiss()
    }

    private fun build(ctx: Context): Dialog {
        val d = Dialog(ctx)
        val size = (64 * ctx.resources.displayMetrics.density).toInt()
        val content = FrameLayout(ctx)
        content.addView(ProgressBar(ctx), FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        d.setContentView(content)
        d.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The user cannot close the dialog by back press or outside touch. Only hideDialog, or a
        // switch to another context, closes it.
        d.setCancelable(false)
        d.setCanceledOnTouchOutside(false)
        // The owner activity is recorded so that dismiss can check whether it is destroyed.
        if (ctx is Activity) d.setOwnerActivity(ctx)
        return d
    }

    private fun onMain(block: () -> Unit) {
        // On the main thread the block runs at once. Otherwise it is queued, so calls from other
        // threads apply in post order.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    companion object {
        private val instance = LoadingDialog()

        fun getInstance(): LoadingDialog = instance
    }
}
