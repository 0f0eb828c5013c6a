/*
 * Reads and clears the cached login and plan data kept in MMKV, and builds the paths of the
 * folders that hold plan files. When a key is missing, each string getter falls back to empty
 * text, or to "0" for version and setting values, so these getters never return null. isLogin and
 * cleanCaChe work on the same keys that the getters read.
 */
package com.lanrilia.lib_common.util

import android.os.Environment
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_common.entity.ContentUpdateTagBean
import com.lanrilia.lib_common.entity.ScreenTvRsp
import com.lanrilia.lib_core.util.MmkvUtils
import java.io.File

/**
 * 用户缓存相关工具类
 */
object UserUtil {
    fun getAppToken(): String {
        return MmkvUtils.getString(AppConstants.Login.SP_TOKEN) ?: ""
    }

    fun getAppEpid(): String {
        return MmkvUtils.getString(AppConstants.Login.SP_EPID) ?: ""
    }
    fun getAppEnterpriseNumber(): String {
        return MmkvUtils.getString(AppConstants.Login.SP_ENTERPRISE_NUMBER) ?: ""
    }
    fun getAppScreenNumber(): String {
        return MmkvUtils.getString(AppConstants.Login.SP_SCREEN_NUMBER) ?: ""
    }
    fun getLoginScreenTvBean(): ScreenTvRsp? {
        return MmkvUtils.getObject(AppConstants.Login.SP_LOGIN_SCREENTV_BEAN, ScreenTvRsp::class.java)
    }

    /**
     *  " 节目计划列表 "
     */
    fun getAllPlanCaChe(): String {

        return MmkvUtils.getString(AppConstants.ALL_PLAN_CACHE) ?: ""
    }
    /**
     *  " 节目计划列表版本 "
     */
    fun getAllPlanVersion(): String {

        // The default "0" comes from getStringDef and again from the elvis fallback, so a device
        // with no stored plan reports version 0.
        return MmkvUtils.getStringDef(AppConstants.ALL_PLAN_VERSION, "0") ?: "0"
    }

    fun getFirstPlanVersion(): String {

        return MmkvUtils.getStringDef(AppConstants.FIRST_PLAN_VERSION, "0") ?: "0"
    }
    /**
     *  " 保存设置 "
     */
    fun getDefaultSaveSetting(): String {

        return MmkvUtils.getStringDef(AppConstants.Login.SP_DEFAULT_SAVE_SETTING, "0") ?: "0"
    }
    /**
     * USB设备路径
     */
    fun getOTGPathCaChe(): String {

        return MmkvUtils.getString(AppConstants.OTG_PATH) ?: ""
    }

    /**
     * USB设备路径(指定目录)
     */
    fun getPlanOTGPath(): String {

        // With no stored USB root this returns just the slash and folder name, which is a path
        // from the filesystem root.
        return getOTGPathCaChe() + "/数智投屏"
    }

    /**
     * 默认的应用id
     */
    fun getDefaultAppId(): String {
        return MmkvUtils.getString(AppConstants.Login.SP_DEFAULT_APP_ID) ?: ""
    }

    /**
     * 默认的应用名称
     */
    fun getDefaultAppName(): String {
        return MmkvUtils.getString(AppConstants.Login.SP_DEFAULT_APP_NAME) ?: ""
    }

    /** "内容更新列表"*/
    fun getContentUpTagList(): ArrayList<ContentUpdateTagBean> {

        val content = MmkvUtils.getString(AppConstants.CONTENT_UPDATE_TAG_LIST) ?: ""

        // Gson returns null for empty input, and malformed JSON throws and is caught, so both
        // cases give an empty list.
        val list: ArrayList<ContentUpdateTagBean>? = try {
            Gson().fromJson(
                content,
                object : TypeToken<List<ContentUpdateTagBean>>() {}.type
            )
        } catch (e: Exception) {
            null
        }
        return list ?: ArrayList()
    }

    fun isLogin(): Boolean {
        // This turns false once cleanCaChe removes this key.
        return MmkvUtils.getObject(AppConstants.Login.SP_LOGIN_SCREENTV_BEAN, ScreenTvRsp::class.java) != null
    }

    /**
     *  " 获取节目计划统一存放的根文件夹 "
     */
    fun getPlanRootPath(): String {
        val sdcardDir = Environment.getExternalStorageDirectory()
        return sdcardDir.path + "/数智投屏"
    }


    /**
     * 清除缓存跟相关文件
     */
    fun cleanCaChe() {
        // FIRST_PLAN_VERSION, the USB path, the default app id and name, and the content tags are
        // not removed. The plan folder is deleted last.
        MmkvUtils.removeKey(AppConstants.Login.SP_TOKEN)
        MmkvUtils.removeKey(AppConstants.Login.SP_EPID)
        MmkvUtils.removeKey(AppConstants.Login.SP_LOGIN_SCREENTV_BEAN)
        MmkvUtils.removeKey(AppConstants.Login.SP_ENTERPRISE_NUMBER)
        MmkvUtils.removeKey(AppConstants.Login.SP_SCREEN_NUMBER)
        MmkvUtils.removeKey(AppConstants.ALL_PLAN_CACHE)
        MmkvUtils.removeKey(AppConstants.ALL_PLAN_VERSION)
        //清楚缓存
        FileUtil.deleteDirectory(getPlanRootPath())
    }

    /**
     * 创建文件夹
     */
    fun createFolder(): String {
        //创建数字投屏文件夹
        val sdcardDir = Environment.getExternalStorageDirectory()
        val path=   sdcardDir.path + "/数智投屏"
        val folder=   File( path)
        // mkdirs also creates missing parents, and the path is returned in either case.
        if (!folder.exists()) {
            folder.mkdirs()
        }
        return path
    }
}
