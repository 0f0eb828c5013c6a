package com.lanrilia.jqztv.application.viewmodel

import com.lanrilia.lib_common.http.NetRequest
import com.lanrilia.lib_common.http.bean.LoginHttpModel

/**
 * Sends a fresh empty map plus the plan version as the request body.
 */
suspend fun fetchCurShowplanDetail(version: String) = NetRequest.loginService.queryCurShowplanDetail(LoginHttpModel.getRequestBody(HashMap(), version))
