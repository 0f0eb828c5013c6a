package com.lanrilia.jqztv.application.viewmodel

/**
 * Completion callback for the refresh fetch; deliberately performs no work.
 */
object ShowplanDetailRefreshDone : () -> Unit {
    override fun invoke() {
    }

}
