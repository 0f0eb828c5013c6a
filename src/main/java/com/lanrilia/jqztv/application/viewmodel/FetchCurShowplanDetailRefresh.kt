package com.lanrilia.jqztv.application.viewmodel

import com.lanrilia.lib_common.http.NetRequest
import com.lanrilia.lib_common.http.bean.LoginHttpModel
import com.lanrilia.lib_common.util.UserUtil

/**
 * Uses the stored plan version from UserUtil instead of a given one, same endpoint.
 */
suspend fun fetchCurShowplanDetailRefresh() = NetRequest.loginService.queryCurShowplanDetail(LoginHttpModel.getRequestBody(HashMap(), UserUtil.getAllPlanVersion()))
