package com.lanrilia.lib_core.mvvm.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonParseException
import com.lanrilia.lib_core.http.bean.BaseModel
import com.lanrilia.lib_core.util.networkutil.ResponseThrowable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException

open class BaseViewModel : ViewModel() {

    /** Requests run here, ended when the view model is cleared. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** UI requests the base activity carries out (loading dialog, toasts). */
    val defUI: UIChange by lazy { UIChange() }

    /**
     * Runs block off the main thread. On a success code onResultSuccess gets the data (which may be null),
     * otherwise onResultError gets the code and message; failures are mapped to a ResponseThrowable.
     * onComplete always runs. All callbacks run on the main thread.
     */
    fun <T> launchOnlyResult(
        block: suspend CoroutineScope.() -> BaseModel<T>,
        onResultSuccess: (T?) -> Unit,
        onResultError: (ResponseThrowable) -> Unit = {},
        onComplete: () -> Unit = {},
        isShowLoading: Boolean = false
    ) {
        // postValue, so the dialog appears on a later main-loop pass, not before the request
        // starts.
        if (isShowLoading) defUI.showDialog.postValue("")
        scope.launch {
            try {
                // Only block runs on IO; the result and every callback come back on the scope's
                // main dispatcher.
                val result = withContext(Dispatchers.IO) { block() }
                if (result.isSuccess) {
                    onResultSuccess(result.data)
                } else {
                    // A code that is missing or not a number becomes -1.
                    onResultError(ResponseThrowable(result.code?.toIntOrNull() ?: -1, result.msg))
                }
            } catch (e: CancellationException) {
                // Rethrown so a cancel from onCleared is not reported as a request error; the
                // dismiss and onComplete in finally still run.
                throw e
            } catch (e: Throwable) {
                onResultError(toResponseThrowable(e))
            } finally {
                if (isShowLoading) defUI.dismissDialog.postValue(true)
                onComplete()
            }
        }
    }

    override fun onCleared() {
        // Once cancelled, the scope starts nothing more: a later launchOnlyResult still posts
        // showDialog but never runs block or its callbacks.
        scope.cancel()
    }

    /**
     * An existing ResponseThrowable passes through unchanged; any other error is wrapped and kept
     * as the cause. Cases are tried in order, so a subtype must come before its supertype.
     */
    private fun toResponseThrowable(e: Throwable): ResponseThrowable = when (e) {
        is ResponseThrowable -> e
        is HttpException -> ResponseThrowable(e.code(), "网络错误")
        is ConnectException, is UnknownHostException -> ResponseThrowable(1002, "连接失败")
        // SocketTimeoutException is an InterruptedIOException.
        is InterruptedIOException -> ResponseThrowable(1006, "连接超时")
        is JsonParseException -> ResponseThrowable(1001, "解析错误")
        else -> ResponseThrowable(1000, e.message ?: "未知错误")
    }.also { if (it !== e) it.initCause(e) }

    /**
     * Each LiveData keeps its last value, so an observer that attaches later receives it again.
     */
    class UIChange {
        val showDialog = MutableLiveData<String>()
        val dismissDialog = MutableLiveData<Boolean>()
        val toastEvent = MutableLiveData<String>()
        val msgEvent = MutableLiveData<String>()
    }
}
