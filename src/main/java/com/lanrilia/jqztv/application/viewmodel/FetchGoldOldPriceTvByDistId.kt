/*
 * Posts an empty map plus the given assId, which may be null, to the old-price query endpoint.
 */
package com.lanrilia.jqztv.application.viewmodel

import com.lanrilia.lib_common.http.NetRequest
import com.lanrilia.lib_common.http.bean.LoginHttpModel

suspend fun fetchGoldOldPriceTvByDistId(assId: String?) = NetRequest.loginService.queryGoldOldPriceTvByDistId(LoginHttpModel.getRequestBody(HashMap(), assId))
