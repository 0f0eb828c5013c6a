package com.lanrilia.jqztv.application.viewmodel

/**
 * Completion callback for the old-price fetch; performs no work.
 */
object GoldOldPriceDone : () -> Unit {
    override fun invoke() {
    }

}
