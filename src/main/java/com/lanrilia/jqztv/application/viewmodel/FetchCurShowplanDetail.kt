package com.lanrilia.jqztv.application.viewmodel

import com.lanrilia.lib_common.http.NetRequest
import com.lanrilia.lib_common.http.bean.LoginHttpModel

/**
 * Sends a fresh empty map plus assId as the request body.
 */
suspend fun fetchCurShowplanDetail(assId: String) = NetRequest.loginService.queryCurShowplanDetail(LoginHttpModel.getRequestBody(HashMap(), assId))
