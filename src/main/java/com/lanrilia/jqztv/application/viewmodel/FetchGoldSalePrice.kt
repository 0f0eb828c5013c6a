/*
 * Posts an empty map plus the given assId, which may be null, to the sale-price query endpoint.
 */
package com.lanrilia.jqztv.application.viewmodel

import com.lanrilia.lib_common.http.NetRequest
import com.lanrilia.lib_common.http.bean.LoginHttpModel

suspend fun fetchGoldSalePrice(assId: String?) = NetRequest.loginService.queryGoldSalePrice(LoginHttpModel.getRequestBody(HashMap(), assId))
