/*
 * Loads the application products the user has opened and exposes them as read-only LiveData, using
 * the launchOnlyResult request helper from RotateViewVModel.
 */
package com.lanrilia.jqztv.application.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanrilia.lib_common.entity.EnabledApplicaitonProductSimpleRsp
import com.lanrilia.lib_common.http.NetRequest
import com.lanrilia.lib_common.http.bean.LoginHttpModel

class MainVModel : RotateViewVModel() {

    /**
     * Only this class writes the list; outside code reads it through getAppOroductList.
     */
    private val productList = MutableLiveData<List<EnabledApplicaitonProductSimpleRsp>>()
    val getAppOroductList get() = appProductList
    private val appProductList: LiveData<List<EnabledApplicaitonProductSimpleRsp>> = productList

    /** 获取已开通的应用产品列表*/
    fun queryOpenAppList() {
        launchOnlyResult(
            {
                // The map is empty, so the body holds only what getRequestBody adds.
                val map: MutableMap<String, Any> = HashMap()
                val parms = LoginHttpModel.getRequestBody(map)
                NetRequest.loginService.queryOpenAppList(parms)
            },
            {
                productList.postValue(it)
            },
            {
                defUI.toastEvent.postValue("${it.errMsg}")
            },
            {},
            isShowLoading = true
        )
    }
}
