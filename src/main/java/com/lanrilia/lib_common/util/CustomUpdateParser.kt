/*
 * Turns the update server's JSON into an XUpdate UpdateEntity, or into null when no update should
 * be offered. The synchronous parseJson reads a VersionBean with Gson and compares its
 * dot-stripped version with 120. It then skips a version already stored under
 * APP_UPDATE_VERSION_TS unless that version is forced or the check is user-started. When either
 * version check declines a check that is not user-started, it posts HOME_UPDATEAPP_CANCEL so
 * subscribers can move on; a user-started check gets a toast instead.
 */
package com.lanrilia.lib_common.util

import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.hjq.gson.factory.GsonFactory
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_common.constants.EventConstants
import com.lanrilia.lib_common.entity.VersionBean
import com.lanrilia.lib_core.bus.FlowEventBus
import com.lanrilia.lib_core.util.MmkvUtils
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.listener.IUpdateParseCallback
import com.xuexiang.xupdate.proxy.IUpdateParser

/**
 * @ Description:    自定义更新解析类
 */
class CustomUpdateParser() : IUpdateParser {

    /**
     * True for a user-started check, which gets toasts in place of the cancel event and bypasses
     * the stored-version skip.
     */
    private var isFromMy: Boolean = false

    constructor(fromMy: Boolean) : this() {
        this.isFromMy = fromMy
    }

    override fun parseJson(json: String?): UpdateEntity? {
        // Empty or "null" JSON ends the check with a toast only when user-started; otherwise it
        // falls through to Gson parsing, which gives no bean and so no update.
        return if ((TextUtils.isEmpty(json) || TextUtils.equals("null", json)) && isFromMy) {
            ToastUtils.showShort("当前已是最新版本")
            null
        } else {

            var updateEntity: UpdateEntity? = null
            val versionBean: VersionBean? = GsonFactory.getSingletonGson().fromJson(
                json, VersionBean::class.java
            )

            versionBean?.let {
                // Removes the dots and reads an integer, so "1.2.1" gives 121 and passes the check
                // below; a missing version or non-digit text throws here.
                val version = it.version?.replace(".", "")!!.toInt()
                // 120 is the version number of this build with the dots removed
                if (version <= 120) {

                    if (isFromMy) {
                        ToastUtils.showShort("当前已是最新版本")
                        return null
                    }

                    FlowEventBus.with<String>(EventConstants.HOME_UPDATEAPP_CANCEL)
                        .post("通知欢迎页执行下一步逻辑")

                    return null
                }

                val string =
                    MmkvUtils.getString(AppConstants.APP_UPDATE_VERSION_TS)

                // A version equal to the stored one and marked "N" (not forced) is skipped without
                // a dialog.
                if (TextUtils.equals(it.version, string) &&
                    TextUtils.equals(it.forceUpdate, "N") && !isFromMy
                ) {
                    FlowEventBus.with<String>(EventConstants.HOME_UPDATEAPP_CANCEL)
                        .post("通知欢迎页执行下一步逻辑")
                    return null
                }

                // Force is set only when forceUpdate is exactly "Y"; versionCode is the same
                // dot-stripped number computed above.
                updateEntity = UpdateEntity()
                    .setHasUpdate(true)
                    .setForce(TextUtils.equals(it.forceUpdate, "Y"))
                    .setVersionCode(it.version?.replace(".", "")!!.toInt())
                    .setVersionName(it.version)
                    .setUpdateContent(it.remark)
                    .setDownloadUrl(it.binUrl)
            }
            updateEntity
        }
    }

    /**
     * Left empty; isAsyncParser returns false, so XUpdate takes its result from the one-argument
     * parseJson.
     */
    override fun parseJson(json: String?, callback: IUpdateParseCallback?) {
    }

    override fun isAsyncParser(): Boolean {
        return false
    }
}
