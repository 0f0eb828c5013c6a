package com.lanrilia.lib_common.util

import android.os.Environment
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanrilia.lib_common.entity.ContentUpdateTagBean
import com.lanrilia.lib_common.entity.ScreenTvRsp
import com.lanrilia.lib_core.util.MmkvUtils
import java.io.File

/**
 * 用户缓存相关工具类
 */
object UserUtil {
    fun getAppToken(): String {
        return MmkvUtils.getString("SP_TOKEN") ?: ""
    }

    fun getAppEpid(): String {
        return MmkvUtils.getString("SP_EPID") ?: ""
    }
    fun getAppEnterpriseNumber(): String {
        return MmkvUtils.getString("SP_ENTERPRISE_NUMBER") ?: ""
    }
    fun getAppScreenNumber(): String {
        return MmkvUtils.getString("SP_SCREEN_NUMBER") ?: ""
    }
    fun getLoginScreenTvBean(): ScreenTvRsp? {
        return MmkvUtils.getObject("SP_LOGIN_SCREENTV_BEAN", ScreenTvRsp::class.java)
    }

    /**
     *  " 节目计划列表 "
     */
    fun getAllPlanCaChe(): String {

        return MmkvUtils.getString("ALL_PLAN_CACHE") ?: ""
    }
    /**
     *  " 节目计划列表版本 "
     */
    fun getAllPlanVersion(): String {

        return MmkvUtils.getStringDef("ALL_PLAN_VERSION", "0") ?: "0"
    }

    fun getFirstPlanVersion(): String {

        return MmkvUtils.getStringDef("FIRST_PLAN_VERSION", "0") ?: "0"
    }
    /**
     *  " 保存设置 "
     */
    fun getDefaultSaveSetting(): String {

        return MmkvUtils.getStringDef("SP_DEFAULT_SAVE_SETTING", "0") ?: "0"
    }
    /**
     * USB设备路径
     */
    fun getOTGPathCaChe(): String {

        return MmkvUtils.getString("OTG_PATH") ?: ""
    }

    /**
     * USB设备路径(指定目录)
     */
    fun getPlanOTGPath(): String {

        return getOTGPathCaChe() + "/数智投屏"
    }

    /**
     * 默认的应用id
     */
    fun getDefaultAppId(): String {
        return MmkvUtils.getString("SP_DEFAULT_APP_ID") ?: ""
    }

    /**
     * 默认的应用名称
     */
    fun getDefaultAppName(): String {
        return MmkvUtils.getString("SP_DEFAULT_APP_NAME") ?: ""
    }

    /** "内容更新列表"*/
    fun getContentUpTagList(): ArrayList<ContentUpdateTagBean> {

        val content = MmkvUtils.getString("CONTENT_UPDATE_TAG_LIST") ?: ""

        val list: ArrayList<ContentUpdateTagBean>? = try {
            TextUtils.isEmpty(content)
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
        return MmkvUtils.getObject("SP_LOGIN_SCREENTV_BEAN", ScreenTvRsp::class.java) != null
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
        MmkvUtils.removeKey("SP_TOKEN")
        MmkvUtils.removeKey("SP_EPID")
        MmkvUtils.removeKey("SP_LOGIN_SCREENTV_BEAN")
        MmkvUtils.removeKey("SP_ENTERPRISE_NUMBER")
        MmkvUtils.removeKey("SP_SCREEN_NUMBER")
        MmkvUtils.removeKey("ALL_PLAN_CACHE")
        MmkvUtils.removeKey("ALL_PLAN_VERSION")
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
        if (!folder.exists()) {
            folder.mkdirs()
        }
        return path
    }
}
