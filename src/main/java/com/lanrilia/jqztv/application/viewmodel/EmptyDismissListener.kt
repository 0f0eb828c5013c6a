/*
 * Singleton dialog dismiss listener that takes no action on dismissal.
 */
package com.lanrilia.jqztv.application.viewmodel

import android.content.DialogInterface

internal object EmptyDismissListener : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {
        // do nothing
    }
}
