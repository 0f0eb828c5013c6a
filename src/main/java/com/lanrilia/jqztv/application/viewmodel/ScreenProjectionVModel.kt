/*
 * Downloads the media files referenced by a screen plan list, tracks their combined progress on a
 * shared dialog, and works out which plan should play now and when to look again. downLoadPlans
 * first sums the sizes of every file into totalFileSize and clears progressMap, then starts one
 * PRDownloader request per file and hands each listener this view model, the activity, the plan
 * list and the callback. updateDownloadProgress turns the bytes held in progressMap into a
 * percentage and queues message 123 on the main-looper handler; hasUndownloadedFiles and
 * recoveryHandler clear that handler's messages. getPlayPriority returns the index of the plan in
 * its play window and arms a one-shot scheduler that posts EVENT_REFRESH_PLAN at the next change
 * point. The query methods run requests through launchOnlyResult and publish results on read-only
 * LiveData backed by private mutable fields.
 */
package com.lanrilia.jqztv.application.viewmodel

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.downloader.PRDownloader
import com.downloader.Progress
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_common.constants.EventConstants
import com.lanrilia.lib_common.cron4j.Scheduler
import com.lanrilia.lib_common.entity.QueryCurShowplanDetailRsp
import com.lanrilia.lib_common.entity.QueryGoldOldPriceTvByDistIdRsp
import com.lanrilia.lib_common.entity.QueryGoldSalePriceRsp
import com.lanrilia.lib_common.entity.ShowplanScreenDetailRspVo
import com.lanrilia.lib_common.util.DateUtil
import com.lanrilia.lib_common.util.FileUtil
import com.lanrilia.lib_common.util.UserUtil
import com.lanrilia.lib_common.widget.CleanCacheDialog
import com.lanrilia.lib_common.widget.NetErrDialog
import com.lanrilia.lib_common.widget.UpdatePlanDialog
import com.lanrilia.lib_core.bus.FlowEventBus
import com.lanrilia.lib_core.util.MmkvUtils
import java.text.DecimalFormat

class ScreenProjectionVModel: RotateViewVModel() {
    /**
     * The value strings are compared against text fields of the plan data; in this class only
     * PeriodEnum is used, matched against triggerCfgParamVo.period in getPlayPriority.
     */
    enum class MenuTypeEnum(val value: String) {
        SCREEN_PROJECTION("screen_projection")//大屏投放
    }
    enum class PlanAnimationEnum(val value: String) {
        NONE("NONE"),//无动画
        FADE_IN_OUT("FADE_IN_OUT"),//渐渐显示隐藏
        VERTICAL("VERTICAL"),//上下位移
        ZOOM("ZOOM"),//缩放
        TRANSLATION("TRANSLATION"),//平移
        DIAGONAL_SCALING("DIAGONAL_SCALING")//对角线放大
    }
    enum class TPLTypeEnum(val value: String) {
        TEXT("text"),//TEXT
        SCROLLTEXT("scrollText"),//SCROLL_TEXT
        IMAGE("image"),//IMAGE
        SCROLLIMAGE("scrollImage"),//SCROLL_IMAGE
        VIDEO("video"),//VIDEO
        SCROLLVIDEO("scrollVideo"),//SCROLL_VIDEO
        SALEPRICE("salePrice"),//SALE_PRICE
        RECYCLEPRICE("recyclePrice"),//RECYCLE_PRICE
        DATE("date")//DATE
    }
    enum class PeriodEnum(val value: String) {
        DAY("day"),//每天
        WEEK("week")//每周
    }
    enum class YNEnum(val value: String) {
        Y("Y"),//是
        N("N")//否
    }
    enum class ContentKindEnum(val value: String) {
        TPL("TPL"),//模板
        VID("VID"),//素材-视频
        IMG("IMG"),//素材-图片
        MUSIC("MUSIC"),//素材-音频
    }
    val TAG = "downLoadFile"
    /**
     * Created once by the first downLoadPlans call that has bytes to fetch, then reused.
     * updateDownloadProgress sets its percentage, and downLoadError or a zero-size batch dismisses
     * it.
     */
    var updateingDialog: UpdatePlanDialog ?= null
    /**
     * Sum of assetParamVo.size over every file in the current batch, reset at the start of
     * downLoadPlans. While it is 0, updateDownloadProgress computes no percentage.
     */
    private var totalFileSize: Double = 0.0 // 所有文件大小
    /**
     * updateDownloadProgress adds up the currentBytes of every entry. downLoadPlans clears the map
     * before a new batch, so bytes from an earlier batch are not counted against the new total.
     */
    internal var progressMap = HashMap<String, Progress>() //所有文件当前下载进度(文件绝对路径为key, 当前进度)
    /**
     * Bound to the main looper. updateDownloadProgress queues message 123 on it, and clearing its
     * queue is how the progress loop is stopped.
     */
    private val handler = ScreenProjectionHandler(this, Looper.getMainLooper())
    // 检查是否还有未下载的文件，全部下载完成时停止进度更新的 handler
    internal fun hasUndownloadedFiles(datas: List<ShowplanScreenDetailRspVo>?): Boolean {
        // A URL that still contains http means the file has not yet been replaced by a local
        // copy. Once hasRemoteUrl is true it never goes back to false in this method.
        var hasRemoteUrl = false
        // Scans the same three places downLoadPlans fetches from: each plan's backgrounds, each
        // foreground's own URL (or, for "tpl" assets, each component's contentImageVideo URLs),
        // and each foreground's backgrounds. A null list yields false.
        datas?.let {curShowplanDetail->
            for(curShowplan in curShowplanDetail){
                curShowplan.backgroundList?.let {
                    for(background in it){
                        if (!TextUtils.isEmpty(background.assetParamVo?.url)
                                && (background.assetParamVo?.url?.contains("https") == true || background.assetParamVo?.url?.contains("http") == true)){
                            hasRemoteUrl = true
                            // Leaves only this plan's background loop; the scan then moves on to
                            // the same plan's foregrounds.
                            break
                        }
                    }
                }
                curShowplan.foregroundList?.let {
                    for(foreground in it){
                        when (foreground.assetParamVo?.ext) {
                            "tpl" -> {
                                foreground.assetParamVo?.tpl?.componentDatas?.let {componentDatasList->
                                    for(componentDatas in componentDatasList){
                                        componentDatas?.contentImageVideo?.let {contentImageVideoList->
                                            for(contentImageVideo in contentImageVideoList){
                                                if (!TextUtils.isEmpty(contentImageVideo.assetParamVo?.url)
                                                    && (contentImageVideo.assetParamVo?.url?.contains("https") == true
                                                            || contentImageVideo.assetParamVo?.url?.contains("http") == true)){
                                                    hasRemoteUrl = true
                                                    // Exits the innermost let, so only the rest of this
                                                    // component's contentImageVideo list is skipped;
                                                    // later components are still scanned.
                                                    return@let
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else ->{
                                if (!TextUtils.isEmpty(foreground.assetParamVo?.url)
                                        && (foreground.assetParamVo?.url?.contains("https") == true
                                                || foreground.assetParamVo?.url?.contains("http") == true)){
                                    hasRemoteUrl = true
                                    // The innermost let here is the one over foregroundList, so
                                    // this ends the scan of this plan's foregrounds, including
                                    // this item's own backgroundList.
                                    return@let
                                }
                            }
                        }
                        foreground.backgroundList?.let {
                            for(background in it){
                                if (!TextUtils.isEmpty(background.assetParamVo?.url)
                                        && (background.assetParamVo?.url?.contains("https") == true
                                                || background.assetParamVo?.url?.contains("http") == true)){
                                    hasRemoteUrl = true
                                    // Exits only this foreground's backgroundList let; the loop
                                    // continues with the next foreground.
                                    return@let
                                }
                            }
                        }
                    }
                }
            }
        }
        Log.d(TAG, "isExitNotDownLoadFile : ${hasRemoteUrl}")
        // Clearing every queued message stops the progress loop, so the dialog stops getting
        // percentage updates once no remote URL is left.
        if(!hasRemoteUrl) handler.removeCallbacksAndMessages(null) // 已经下载完了
        return hasRemoteUrl
    }
    // double 转 String
    private fun formatAsIntString(value: Double?): String {
        // The "0" pattern drops the fraction using DecimalFormat's default half-even rounding, so
        // 42.5 gives "42" and 43.5 gives "44"; a null value formats as "0".
        val df = DecimalFormat("0")
        return df.format(value ?: 0.0)
    }
    // 根据方案名称获取第二段名称的文件名称
    internal fun parseSecondNameStem(filename: String?): String {
        // Splits on "_", takes part index 1 and cuts it at its first dot. For example,
        // "2_bg_0.mp3" gives "bg". A name with fewer than two parts makes the index throw.
        if(TextUtils.isEmpty(filename)) {
            return ""
        }else{
            return filename!!.split("_")[1].split(".")[0]
        }
    }
    // 根据方案名称获取第三段名称的文件名称
    internal fun parseThirdNameStem(filename: String?): String {
        // Takes part index 2 without its extension. For example, "1_0_2_3.jpg" gives "2". The name
        // needs at least three "_"-separated parts.
        if(TextUtils.isEmpty(filename)) {
            return ""
        }else{
            return filename!!.split("_")[2].split(".")[0]
        }
    }
    // 根据方案名称获取第四段名称的文件名称
    internal fun parseFourthNameStem(filename: String?): String {
        // Takes part index 3 without its extension, so "1_0_2_3.jpg" gives "3". Only the four-part
        // template names that downLoadPlans builds have this part.
        if(TextUtils.isEmpty(filename)) {
            return ""
        }else{
            return filename!!.split("_")[3].split(".")[0]
        }
    }
    // 根据方案名称获取第一段完整文件名称
    internal fun getFirstNamePart(filename: String?): String {
        // Returns the text before the first "_", which in the names downLoadPlans builds is the
        // plan index; for example, "2_bg_0.mp3" gives "2".
        if(TextUtils.isEmpty(filename)) {
            return ""
        }else{
            return filename!!.split("_")[0]
        }
    }
    // 根据方案名称获取第二段完整的文件名称
    internal fun getSecondNamePart(filename: String?): String {
        // Unlike parseSecondNameStem, this keeps any extension. For example, "2_1.mp4" gives
        // "1.mp4".
        if(TextUtils.isEmpty(filename)) {
            return ""
        }else{
            return filename!!.split("_")[1]
        }
    }
    // 根据方案名称获取第三段完整的文件名称
    internal fun getThirdNamePart(filename: String?): String {
        // Keeps the extension, so "2_bg_0.mp3" gives "0.mp3"; a name with fewer than three parts
        // makes the index throw.
        if(TextUtils.isEmpty(filename)) {
            return ""
        }else{
            return filename!!.split("_")[2]
        }
    }

    // 进度更新
    internal fun updateDownloadProgress() {
        // Worked example: with totalFileSize 200000 and entries of 30000 and 20000 bytes, the sum
        // is 50000, giving 25.0 percent, so the dialog shows 25.
        var currentTotalSize = 0.0 // 所有文件当前下载量
        val addedFiles = mutableMapOf<String, Unit>() // 遍历的唯一文件
        for((downloadFileFullName, progress) in progressMap) {
            currentTotalSize += progress.currentBytes
            addedFiles[downloadFileFullName] = Unit
        }
        Log.d(TAG, "所有文件大小 : ${totalFileSize}")
        Log.d(TAG, "所有文件当前下载量:${currentTotalSize}")
        // Guards the division. With no sizes known, no percentage is set, but the loop message
        // below is still queued.
        if(totalFileSize > 0) {
            val currentProgress = (currentTotalSize / totalFileSize) * 100
            Log.d(TAG, "所有文件下载百分比:${formatAsIntString(currentProgress).toInt()}")
            updateingDialog?.setProgress(formatAsIntString(currentTotalSize / totalFileSize * 100).toInt())
        }
        // This runs on every call, so the loop goes on until hasUndownloadedFiles or
        // recoveryHandler clears the handler's messages.
        handler.sendEmptyMessage(123) // 循环请求
    }

    // 方案集合转成 json 存缓存
    internal fun savePlanListToCache(planList: List<ShowplanScreenDetailRspVo>?) {
        // The TypeToken keeps the element type for Gson. The JSON string replaces whatever was
        // stored under ALL_PLAN_CACHE, and a null list is written as the JSON text "null".
        val type = object : TypeToken<List<ShowplanScreenDetailRspVo>>() {}.type
        val allPlanCacheString = Gson().toJson(planList, type)
        MmkvUtils.put(AppConstants.ALL_PLAN_CACHE, allPlanCacheString)
    }
    // 定时器获取该当前或今天播放的方案的计划
    val PLAN_TAG = "plan_tag==="
    /**
     * Holds the scheduler from the latest scheduleDailyRefresh call so the next call can stop it;
     * at most one pending refresh is kept this way.
     */
    private var refreshScheduler: Scheduler? = null
    /**
     * Builds a six-field pattern with the time-of-day values first and "*" for the rest; for
     * example, (1, 1, 0) gives "1 1 0 * * *". The task posts true on EVENT_REFRESH_PLAN and then
     * stops its own scheduler, so each call fires at most once. Any exception is swallowed, in
     * which case no refresh is armed.
     */
    private fun scheduleDailyRefresh(second: Int, minute: Int, hour: Int) {
        try {
            LogUtils.d(PLAN_TAG + "second：" + second + "\n minute：" + minute + "\n hour：" + hour)
            // A refresh still waiting from an earlier call is replaced by this one.
            refreshScheduler?.let { if (it.isStarted()) it.stop() }
            val scheduler = Scheduler()
            refreshScheduler = scheduler
            if(!scheduler.isStarted()){
                LogUtils.d(PLAN_TAG + "启动特定时间定时器")
                scheduler.schedule("$second $minute $hour * * *", Runnable {
                    LogUtils.d(PLAN_TAG + "刷新方案集合，获取应该播放的计划")
                    FlowEventBus.with<Boolean>(EventConstants.EVENT_REFRESH_PLAN).post(true)
                    scheduler.stop()
                })
                scheduler.start()
            }
        } catch (e: Exception) {}
    }

    // 下载出问题处理
    private var netErrDialog: NetErrDialog? = null
    private var cleanCacheDialog: CleanCacheDialog? = null

    /**
     * Always closes the progress dialog and cancels every download first. When
     * FileUtil.queryStorage reports less than 104857600, it shows the clean-cache dialog and
     * returns, so the network-error dialog appears only when storage is above that level. Both
     * dialogs are created on first need and reused afterward.
     */
    fun downLoadError(context: Context, throwable: Throwable) {
        updateingDialog?.dismiss()
        PRDownloader.cancelAll()
        // 存储空间不足时提示清理缓存
        if (FileUtil.queryStorage() < 104857600) {
            if (cleanCacheDialog == null) {
                cleanCacheDialog = CleanCacheDialog(context)
                cleanCacheDialog?.show()
                updateingDialog?.dismiss()
                PRDownloader.cancelAll()
            } else {
                cleanCacheDialog?.show()
                updateingDialog?.dismiss()
                PRDownloader.cancelAll()
            }
            return
        }
        if (netErrDialog == null) {
            netErrDialog = NetErrDialog(context)
            netErrDialog?.show()
        } else {
            netErrDialog?.show()
        }
    }

    //自适应
    fun autoScreenHeight(yHeight: Int, bl: Double): Int {
        // Scales the value and truncates at the decimal point of its string form, which rounds
        // toward zero; for example, 1080 × 0.75 = 810.0 gives "810", and 1081 × 0.75 = 810.75
        // gives 810.
        var yd: String
        yd = (yHeight * bl - 0).toString() + ""
        if (-1 != yd.indexOf(".")) {
            yd = yd.substring(0, yd.indexOf("."))
        }
        return yd.toInt()
    }

    /**
     * Same truncating scale as autoScreenHeight, applied to a width; for example, 1920 × 0.5 =
     * 960.0 gives 960.
     */
    fun autoScreenWidth(yWidth: Int, bl: Double): Int {
        var yd: String
        yd = (yWidth * bl - 0).toString() + ""
        if (-1 != yd.indexOf(".")) {
            yd = yd.substring(0, yd.indexOf("."))
        }
        return yd.toInt()
    }

    /**
     * 根据宽高比，web页面像素旧数值，返回 new 像素值
     * @param oldNum web页面像素值
     * @param bl 宽高比
     * @return
     */
    fun webPxToDp2(oldNum: Int, bl: Double): Int {
        // Scales by the ratio and drops the fraction by cutting the string at ".". For example,
        // 375 × 2.88 = 1080.0 gives 1080, and -2.5 gives -2.
        var yd: String
        yd = (oldNum * bl - 0).toString() + ""
        if (-1 != yd.indexOf(".")) {
            yd = yd.substring(0, yd.indexOf("."))
        }
        return yd.toInt()
    }
    /**
     * The read-only LiveData is given its backing MutableLiveData in the init block below. That
     * init must come after the backing property's declaration, since Kotlin runs initializers in
     * textual order and an earlier block would read a null field.
     */
    val updateProgress: LiveData<Boolean> //更新方案集合进度
    private val updateProgressData = MutableLiveData<Boolean>()
    init {
        updateProgress = updateProgressData
    }
    // 更新进度
    fun updateProgress(assId: String, planId: String, playTime: Int) {
        launchOnlyResult(
            { sendUpdateProgress(assId, planId, playTime) },
            {
                updateProgressData.postValue(true)
            },
            UpdateProgressError,
            UpdateProgressDone,
            false,
        )
    }

    // 当前播放的方案详情
    private val curShowplanDetailData = MutableLiveData<QueryCurShowplanDetailRsp?>()
    /**
     * Set from the response of queryCurShowplanDetail whenever that response carries a non-null
     * version; otherwise it keeps its earlier value.
     */
    var appPlanVersion = ""
    val queryCurShowplanDetail: LiveData<QueryCurShowplanDetailRsp?> //当前方案详情
    init {
        queryCurShowplanDetail = curShowplanDetailData
    }
    // 获取当前播放的方案详情
    fun queryCurShowplanDetail() {
        // The stored all-plan version is sent as is, or "0" when none is stored.
        val version = if(TextUtils.isEmpty(UserUtil.getAllPlanVersion())) "0" else UserUtil.getAllPlanVersion()
        launchOnlyResult(
            { fetchCurShowplanDetail(version) },
            {
                // The version is saved before the response is posted, so observers of
                // queryCurShowplanDetail already see the new appPlanVersion. A null response is
                // still posted.
                it?.version?.let {version->
                    appPlanVersion = version
                }
                curShowplanDetailData.postValue(it)
            },
            {
                defUI.toastEvent.postValue(it.errMsg.toString())
            },
            ShowplanDetailDone,
            false
        )
    }

    // 刷新获取播放方案详情
    private val curShowplanDetailRefData = MutableLiveData<QueryCurShowplanDetailRsp?>()
    val queryCurShowplanDetailRef: LiveData<QueryCurShowplanDetailRsp?> //当前方案详情
    init {
        queryCurShowplanDetailRef = curShowplanDetailRefData
    }
    // 刷新获取当前播放的方案详情
    fun queryCurShowplanDetailRefresh() {
        // While UserUtil holds no plan version, no request is made and no value is posted.
        if(TextUtils.isEmpty(UserUtil.getAllPlanVersion())) {
            return
        }
        launchOnlyResult(
            { fetchCurShowplanDetailRefresh() },
            {
                curShowplanDetailRefData.postValue(it)
            },
            {
                defUI.toastEvent.postValue(it.errMsg.toString())
            },
            ShowplanDetailRefreshDone,
            false
        )
    }

    // 获取金价
    private val goldSalePriceData = MutableLiveData<List<QueryGoldSalePriceRsp>?>()
    val queryGoldSalePrice: LiveData<List<QueryGoldSalePriceRsp>?>
    init {
        queryGoldSalePrice = goldSalePriceData
    }
    // 获取金价
    fun queryGoldSalePrice(assId: String?) {
        // The list (possibly null) goes to goldSalePriceData, and a failure's errMsg goes to the
        // toast event.
        launchOnlyResult(
            { fetchGoldSalePrice(assId) },
            {
                goldSalePriceData.postValue(it)
            },
            {
                defUI.toastEvent.postValue(it.errMsg.toString())
            },
            GoldSalePriceDone,
            false
        )
    }

    //大屏投放方案获取 回收价
    private val goldOldPriceTvData = MutableLiveData<List<QueryGoldOldPriceTvByDistIdRsp>?>()
    val queryGoldOldPriceTvByDistId: LiveData<List<QueryGoldOldPriceTvByDistIdRsp>?>
    init {
        queryGoldOldPriceTvByDistId = goldOldPriceTvData
    }
    // 大屏投放方案获取回收价
    fun queryGoldOldPriceTvByDistId(assId: String?) {
        // Same flow as queryGoldSalePrice, but uses fetchGoldOldPriceTvByDistId and posts into
        // goldOldPriceTvData.
        launchOnlyResult(
            { fetchGoldOldPriceTvByDistId(assId) },
            {
                goldOldPriceTvData.postValue(it)
            },
            {
                defUI.toastEvent.postValue(it.errMsg.toString())
            },
            GoldOldPriceDone,
            false
        )
    }

    /**
     * Clears every queued message and callback on the handler, which stops the progress loop
     * started by updateDownloadProgress.
     */
    fun recoveryHandler() {
        handler.removeCallbacksAndMessages(null)
    }

    // 下载方案所里的自媒体文件
    fun downLoadPlans(
        act: AppCompatActivity,
        planList: List<ShowplanScreenDetailRspVo>?,
        callback: (planListCompleted: List<ShowplanScreenDetailRspVo>) -> Unit, // 文件下载完毕后回调
    ) {
        // 初始化全局参数
        totalFileSize = 0.0 // 所有文件大小
        // The reset has to come before sizing and before any download starts, so totals and bytes
        // from an earlier batch do not skew the new percentage.
        progressMap.clear() // 所有文件当前下载进度(文件绝对路径为key, 当前进度)
        // Reused across every file below and overwritten right before each request, so it always
        // names the current file.
        var downloadFileFullName = ""
        // 计算所有文件的总大小
        planList?.let { datas ->
            for ((indexPlan, cell) in datas!!.withIndex()) {
                // 遍历每个cell下的背景音乐
                cell.backgroundList?.let {
                    for ((indexCellForegroundBackground, item) in it.withIndex()) {
                        val assetParamVo = item.assetParamVo
                        // 计算该文件大小并累加
                        totalFileSize += assetParamVo?.size ?: 0
                    }
                }
                // 遍历每个cell下的前景
                cell.foregroundList?.let {
                    for ((indexCellForeground, item) in it.withIndex()) {
                        val assetParamVo = item.assetParamVo
                        if(TextUtils.equals("tpl", assetParamVo?.ext)) {
                            item.assetParamVo?.tpl?.componentDatas?.let {componentDatasList->
                                for((indexComponentDatas, componentDatas) in componentDatasList.withIndex()){
                                    componentDatas?.contentImageVideo?.let {contentImageVideoList->
                                        for((indexContentImageVideo, contentImageVideo) in contentImageVideoList.withIndex()) {
                                            val assetParamVo = contentImageVideo.assetParamVo
                                            totalFileSize += assetParamVo?.size ?: 0
                                        }
                                    }
                                }
                            }
                        }else{
                            totalFileSize += assetParamVo?.size ?: 0
                        }
                        item.backgroundList?.let {
                            for ((indexForeground, subItem) in it.withIndex()) {
                                // 计算该文件大小并累加
                                totalFileSize += subItem?.assetParamVo?.size ?: 0
                            }
                        }
                    }
                }
            }
        }
        // This path is also taken when every asset lacks a size, since missing sizes count as 0.
        // In that case no download starts and the callback runs at once with the cached list.
        if(totalFileSize == 0.0){
            PRDownloader.cancelAll()
            // 下载完毕关闭弹框
            if(updateingDialog?.isShowing == true) updateingDialog?.dismiss()
            if(netErrDialog?.isShowing == true) netErrDialog?.dismiss()
            if(cleanCacheDialog?.isShowing == true) cleanCacheDialog?.dismiss()
            // 方案集合存缓存后回调
            planList?.let {
                savePlanListToCache(it)
                callback(it)
            }
            return
        }else{
            // 开启进度更新
            updateDownloadProgress()
        }
        // 为每个文件添加进度监听器
        planList?.let { datas ->
            for ((indexPlan, cell) in datas!!.withIndex()) {
                // Runs on every plan iteration. The first pass creates and shows the dialog and
                // sets its dismiss listener; later passes only show it again and close the other
                // two dialogs so they do not overlap it.
                if(updateingDialog == null){
                    updateingDialog = UpdatePlanDialog(act) //展示加载框
                    if(netErrDialog?.isShowing == true) netErrDialog?.dismiss() // 检查是否有弹框是打开，造成2个弹框重叠
                    if(cleanCacheDialog?.isShowing == true) cleanCacheDialog?.dismiss()
                    updateingDialog?.show()
                    // 全屏显示
                    updateingDialog?.window?.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                    // 弹框关闭监听
                    updateingDialog?.setOnDismissListener(EmptyDismissListener)
                }else{
                    if(netErrDialog?.isShowing == true) netErrDialog?.dismiss() // 检查是否有弹框是打开，造成2个弹框重叠
                    if(cleanCacheDialog?.isShowing == true) cleanCacheDialog?.dismiss()
                    updateingDialog?.show()
                    // 全屏显示
                    updateingDialog?.window?.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                }
                // 遍历每个cell下的背景音乐
                cell.backgroundList?.let {
                    for ((indexCellForegroundBackground, item) in it.withIndex()) {
                        // 自媒体信息
                        val assetParamVo = item?.assetParamVo
                        // The extension gets a leading dot only when it has none, so "mp4" becomes
                        // ".mp4" and ".mp4" stays as is. The change is written into the plan list
                        // itself, so the cached list and callback see it.
                        val updateExt = StringBuffer()
                        updateExt.append(assetParamVo?.ext);
                        val contains = updateExt.toString().contains(".")
                        if(!contains){
                            updateExt.insert(0, ".")
                            assetParamVo?.ext = updateExt.toString();
                        }
                        // The file name encodes the position in the plan list. For example, plan
                        // 2, background 0 gives "2_bg_0.mp3". The name parsers above split such
                        // names on "_".
                        downloadFileFullName = "${indexPlan}_bg_${indexCellForegroundBackground}" // 方案序号_bg_背景序号
                        // 下载文件
                        try {
                            // Each plan's files go into their own folder under
                            // UserUtil.createFolder(), named by planId.
                            val savePath = "${UserUtil.createFolder()}/${item.planId}"// 保存路径
                            val fileFullName = "${downloadFileFullName}${assetParamVo?.ext}"  // 完整名
                            // The full path doubles as the download tag. Cancelling by that tag
                            // first means calling downLoadPlans again for the same file drops the
                            // earlier request.
                            var tag: String = "${savePath}/${fileFullName}"
                            PRDownloader.cancel(tag) // 下载同一文件之前取消前面重复的
                            // A null URL is passed as an empty string. Both timeouts are in
                            // milliseconds, 300000 being five minutes. Any exception while
                            // building or starting the request is swallowed, so that file just
                            // does not start.
                            PRDownloader.download(assetParamVo?.url ?: "", savePath, fileFullName)
                                .setTag(tag)
                                .setConnectTimeout(300000)
                                .setReadTimeout(300000)
                                .build()
                                .setOnStartOrResumeListener(EmptyStartOrResumeListener)
                                .setOnPauseListener(EmptyPauseListener)
                                .setOnCancelListener(EmptyCancelListener())
                                .setOnProgressListener(BackgroundProgressListener(savePath, fileFullName, indexPlan, this@ScreenProjectionVModel, act, planList, callback))
                                .start(BackgroundDownloadListener(fileFullName, savePath, indexPlan, this@ScreenProjectionVModel, act, planList, callback))
                        } catch (e: Exception) {}
                    }
                }
                // 遍历每个cell下的前景
                cell.foregroundList?.let {
                    for ((indexCellForeground, item) in it.withIndex()) {
                        val assetParamVo = item?.assetParamVo
                        // Template assets are not files themselves: each contentImageVideo item of
                        // each component is downloaded instead, and this branch leaves the asset's
                        // ext unchanged.
                        if(TextUtils.equals("tpl", assetParamVo?.ext)) { //模板方案
                            if (null != item.assetParamVo?.tpl && null != item.assetParamVo?.tpl?.componentDatas){
                                item.assetParamVo?.tpl?.componentDatas?.let {componentDatasList->
                                    for((indexComponentDatas, componentDatas) in componentDatasList.withIndex()){
                                        componentDatas?.contentImageVideo?.let {contentImageVideoList->
                                            for((indexContentImageVideo, contentImageVideo) in contentImageVideoList.withIndex()) {
                                                // Worked example: plan 1, foreground 0, component 2,
                                                // item 3 with ext "jpg" gives "1_0_2_3.jpg", from
                                                // which parseFourthNameStem yields "3".
                                                downloadFileFullName = "${indexPlan}_${indexCellForeground}_${indexComponentDatas}_${indexContentImageVideo}" // 方案序号_前景序号_组件序号_素材序号
                                                // 下载模板中的图片、视频
                                                try {
                                                    val savePath = "${UserUtil.createFolder()}/${item.planId}"// 保存路径
                                                    // The extension gets one leading dot, whether or not
                                                    // it arrives with one, as in the other branches.
                                                    val fileFullName = "${downloadFileFullName}.${item.assetParamVo?.tpl?.componentDatas?.get(indexComponentDatas)?.contentImageVideo?.get(indexContentImageVideo)?.assetParamVo?.ext?.removePrefix(".")}"  // 完整名
                                                    var tag: String = "${savePath}/${fileFullName}"
                                                    PRDownloader.cancel(tag) // 下载同一文件之前取消前面重复的
                                                    PRDownloader.download(contentImageVideo.assetParamVo?.url ?: "", savePath, fileFullName)
                                                        .setTag(tag)
                                                        .setConnectTimeout(300000)
                                                        .setReadTimeout(300000)
                                                        .build()
                                                        .setOnStartOrResumeListener(EmptyStartOrResumeListener)
                                                        .setOnPauseListener(EmptyPauseListener)
                                                        .setOnCancelListener(EmptyCancelListener())
                                                        .setOnProgressListener(ComponentProgressListener(savePath, fileFullName, indexComponentDatas, indexCellForeground, item, indexPlan, this@ScreenProjectionVModel, act, planList, callback))
                                                        .start(ComponentDownloadListener(fileFullName, savePath, indexComponentDatas, indexCellForeground, item, indexPlan, this@ScreenProjectionVModel, act, planList, callback))
                                                } catch (e: Exception) {}
                                            }
                                        }
                                    }
                                }
                            }
                        }else{
                            val assetParamVo = item?.assetParamVo
                            val updateExt = StringBuffer()
                            updateExt.append(assetParamVo?.ext);
                            val contains = updateExt.toString().contains(".")
                            if(!contains){
                                updateExt.insert(0, ".")
                                assetParamVo?.ext = updateExt.toString();
                            }
                            // Worked example: plan 2, foreground 1, ext "mp4" gives "2_1.mp4",
                            // which is saved in the planId folder.
                            downloadFileFullName = "${indexPlan}_${indexCellForeground}" // 方案序号_前景序号
                            // 下载文件
                            try {
                                val savePath = "${UserUtil.createFolder()}/${item.planId}"// 保存路径
                                val fileFullName = "${downloadFileFullName}${assetParamVo?.ext}"  // 完整名
                                var tag: String = "${savePath}/${fileFullName}"
                                PRDownloader.cancel(tag) // 下载同一文件之前取消前面重复的
                                PRDownloader.download(assetParamVo?.url ?: "", savePath, fileFullName)
                                    .setTag(tag)
                                    .setConnectTimeout(300000)
                                    .setReadTimeout(300000)
                                    .build()
                                    .setOnStartOrResumeListener(EmptyStartOrResumeListener)
                                    .setOnPauseListener(EmptyPauseListener)
                                    .setOnCancelListener(EmptyCancelListener())
                                    .setOnProgressListener(ForegroundProgressListener(savePath, fileFullName, indexPlan, this@ScreenProjectionVModel, act, planList, callback))
                                    .start(ForegroundDownloadListener(fileFullName, savePath, indexPlan, this@ScreenProjectionVModel, act, planList, callback))
                            } catch (e: Exception) {}
                        }
                        // Music attached to a foreground is fetched for template and plain
                        // foregrounds alike.
                        item.backgroundList?.let {
                            for ((indexForeground, subItem) in it.withIndex()) {
                                val assetParamVo = subItem?.assetParamVo
                                val updateExt = StringBuffer()
                                updateExt.append(assetParamVo?.ext);
                                val contains = updateExt.toString().contains(".")
                                if(!contains){
                                    updateExt.insert(0, ".")
                                    subItem?.assetParamVo?.ext = updateExt.toString();
                                }
                                // Worked example: plan 2, foreground 1, music 0 gives "2_1_0" plus
                                // the dotted extension. The file goes into a music subfolder of
                                // the plan's folder.
                                downloadFileFullName = "${indexPlan}_${indexCellForeground}_${indexForeground}" // 方案序号_前景序号_音乐序号
                                // 下载音乐
                                try {
                                    val savePath = "${UserUtil.createFolder()}/${item.planId}/music"// 保存路径
                                    var fileFullName = "${downloadFileFullName}${subItem?.assetParamVo?.ext}"  // 完整名
                                    var tag: String = "${savePath}/${fileFullName}"
                                    PRDownloader.cancel(tag) // 下载同一文件之前取消前面重复的
                                    PRDownloader.download(subItem?.assetParamVo?.url ?: "", savePath, fileFullName)
                                        .setTag(tag)
                                        .setConnectTimeout(300000)
                                        .setReadTimeout(300000)
                                        .build()
                                        .setOnStartOrResumeListener(EmptyStartOrResumeListener)
                                        .setOnPauseListener(DownLoadPlansPauseListener)
                                        .setOnCancelListener(DownLoadPlansCancelListener())
                                        .setOnProgressListener(ForegroundBackgroundProgressListener(savePath, fileFullName, indexCellForeground, item, indexPlan, this@ScreenProjectionVModel, act, planList, callback))
                                        .start(ForegroundBackgroundDownloadListener(fileFullName, savePath, indexCellForeground, item, indexPlan, this@ScreenProjectionVModel, act, planList, callback))
                                } catch (e: Exception) {}
                            }
                        }
                    }
                }
            }
        }
    }
    // 判断播放优先级
    fun getPlayPriority(
        planList: List<ShowplanScreenDetailRspVo>?,
        callback: (
            planTrueIndex: Int
        ) -> Unit
    ) {
        // Plans are checked in list order, and the first one inside its play window today wins, so
        // list order acts as priority. playList collects the candidate times at which the choice
        // could next change.
        var nowDate = TimeUtils.getNowDate()//当前时间
        var isPlanRangeBeforeToday = true // 所有的计划都还未生效
        var playList = mutableListOf<Long>() // 可播放计划集合
        var planTrueIndex = -1 // 当前播放的计划
        planList?.let {
            for ((planIndex, plan) in it!!.withIndex()) {
                // Applies only to plans whose lifetime [validTime, expireTime] contains now.
                // Today's window is built by joining today's date with the trigger's time strings.
                if(nowDate.time <= DateUtil.StringToDate(plan.expireTime).time && nowDate.time>=DateUtil.StringToDate(plan.validTime).time){// 在方案的总生命周期
                    var startTime = DateUtil.getDate(nowDate)+" "+plan.triggerCfgParamVo?.startTime // 今天的开始时间
                    var endTime = DateUtil.getDate(nowDate)+" "+plan.triggerCfgParamVo?.expiredTime // 今天的结束时间
                    // 是否是天
                    if(TextUtils.equals(PeriodEnum.DAY.value, plan.triggerCfgParamVo?.period)){
                        // Once today's end time has passed, the plan adds nothing more today.
                        if(nowDate.time <= DateUtil.StringToDate(endTime).time){ // 在一天中
                            if(nowDate.time >= DateUtil.StringToDate(startTime).time){// 在今天的播放时间段内
                                // The playing plan's end time is added before the break. Plans
                                // later in the list are not looked at, so the refresh time comes
                                // from this end time and any start times added by earlier plans.
                                playList.add(DateUtil.StringToDate(endTime).time)
                                isPlanRangeBeforeToday = false
                                planTrueIndex = planIndex
                                break
                            }else{ // 在今天的播放时间段内之前
                                // A window still ahead today adds its start time as a refresh
                                // candidate.
                                playList.add(DateUtil.StringToDate(startTime).time)
                            }
                        }
                    }else if(TextUtils.equals(PeriodEnum.WEEK.value, plan.triggerCfgParamVo?.period)){ // 是否是周
                        // 是否在今天的播放计划内
                        if(plan.triggerCfgParamVo?.dayOfWeek?.contains(DateUtil.getWeekOfDateNum(nowDate))!!){
                            if(nowDate.time <= DateUtil.StringToDate(endTime).time){ // 在一天中
                                if(nowDate.time >= DateUtil.StringToDate(startTime).time){// 在今天的播放时间段内
                                    playList.add(DateUtil.StringToDate(endTime).time)
                                    isPlanRangeBeforeToday = false
                                    planTrueIndex = planIndex
                                    break
                                }else{ // 在今天的播放时间段内之前
                                    playList.add(DateUtil.StringToDate(startTime).time)
                                }
                            }
                        }
                    }
                    // Any plan inside its lifetime clears this flag, even one with no window left
                    // today; only an all-future or all-expired list keeps it true.
                    isPlanRangeBeforeToday = false
                }else if (nowDate.time <= DateUtil.StringToDate(plan.expireTime).time){ // 方案还未生效
                    playList.add(DateUtil.StringToDate(plan.validTime).time)
                }
            }
        }

        // This branch runs only when no plan is within its lifetime. The refresh is then set for
        // the earliest validTime among the plans not yet expired. With none, the fallback 0L time
        // is used.
        if(isPlanRangeBeforeToday){ // 所有的计划都还未生效
            val fristNextPlanList = arrayListOf<Long>()
            planList?.let {
                for ((planIndex, plan) in it!!.withIndex()) {// 找到所有方案中最早生效的时间
                    if (nowDate.time <= DateUtil.StringToDate(plan.expireTime).time) fristNextPlanList.add(DateUtil.StringToDate(plan.validTime).time)
                }
            }
            LogUtils.d("${PLAN_TAG}所有的计划都在未来，时间未到，下次刷新时间：${TimeUtils.millis2String(fristNextPlanList.minOrNull()?:0L)}")
            // Only the second, minute and hour of the target time reach scheduleDailyRefresh; the
            // date part is dropped. With no candidates, the 0L fallback is converted instead.
            val second = DateUtil.getSecond(TimeUtils.millis2Date(fristNextPlanList.minOrNull()?:0L))?.toInt()
            val minute = DateUtil.getMinute(TimeUtils.millis2Date(fristNextPlanList.minOrNull()?:0L))?.toInt()
            val hour = DateUtil.getHour(TimeUtils.millis2Date(fristNextPlanList.minOrNull()?:0L))?.toInt()
            // 定时器
            scheduleDailyRefresh(second!!, minute!!, hour!!)
        }else if(playList.size == 0){
            LogUtils.d("${PLAN_TAG}在计划周期内，当天当前时间后，无播放计划，下次刷新时间：00:01:01")
            // 定时器
            scheduleDailyRefresh(1, 1, 0) // 获取第二天生效的方案计划
        }else{
            LogUtils.d("${PLAN_TAG}在计划周期内，当天当前时间后，还有播放计划，下次刷新时间：${TimeUtils.millis2String(playList?.minOrNull()?:0L)}")
            // 定时器
            val second = DateUtil.getSecond(TimeUtils.millis2Date(playList?.minOrNull()?:0L))?.toInt()
            val minute = DateUtil.getMinute(TimeUtils.millis2Date(playList?.minOrNull()?:0L))?.toInt()
            val hour = DateUtil.getHour(TimeUtils.millis2Date(playList?.minOrNull()?:0L))?.toInt()
            scheduleDailyRefresh(second!!, minute!!, hour!!) // 在最近的计划时间点刷新方案
        }
        // Receives -1 when no plan is in its window right now; the refresh has already been armed
        // by this point.
        callback(
            planTrueIndex
        )
    }
}
