/*
 * Error callback for the progress upload; it ignores the ResponseThrowable it receives.
 */
package com.lanrilia.jqztv.application.viewmodel

import com.lanrilia.lib_core.util.networkutil.ResponseThrowable

object UpdateProgressError : (ResponseThrowable) -> Unit {
    override fun invoke(throwable: ResponseThrowable) {
    }
}
