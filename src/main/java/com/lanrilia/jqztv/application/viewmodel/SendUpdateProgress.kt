/*
 * Builds the progress body from assId, planId and playTime, then sends it through updateProgress.
 */
package com.lanrilia.jqztv.application.viewmodel

import com.lanrilia.lib_common.http.NetRequest
import com.lanrilia.lib_common.http.bean.LoginHttpModel

suspend fun sendUpdateProgress(
    assId: String,
    planId: String,
    playTime: Int,
) = LoginHttpModel.buildUpdateProgress(
    assId,
    planId,
    playTime
).let { body -> NetRequest.loginService.updateProgress(body) }
