package com.lanrilia.lib_core.util.networkutil

/**
 * A failed request: the server's code and message, or a local error mapped by BaseViewModel.
 */
class ResponseThrowable(var code: Int, var errMsg: String?) : Exception(errMsg)
