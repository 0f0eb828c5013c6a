package com.lanrilia.jqztv.application.viewmodel

/**
 * Completion callback that does nothing, for callers needing a completion handler.
 */
object ShowplanDetailDone : () -> Unit {
    override fun invoke() {
    }

}
