package com.lanrilia.jqztv.application.viewmodel

/**
 * Completion callback for the sale-price fetch; performs no work.
 */
object GoldSalePriceDone : () -> Unit {
    override fun invoke() {
    }

}
