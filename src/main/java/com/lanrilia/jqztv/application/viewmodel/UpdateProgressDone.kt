package com.lanrilia.jqztv.application.viewmodel

/**
 * Completion callback for progress upload; the result is discarded.
 */
object UpdateProgressDone : () -> Unit {
    override fun invoke() {
    }

}
