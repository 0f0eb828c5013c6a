/*
 * Runs the full-screen playback activity. It loads show plans from cached JSON or from the view
 * model, wraps each plan in a PlanFrag, and lets the view model's priority callback choose which
 * fragment to show, while an ExoPlayer loops that plan's background audio. Plan updates, screen
 * settings and online-status results arrive through LiveData and FlowEventBus, and they trigger
 * resets, re-queries and the stop page. A USB mass-storage path scans attached drives, asks for
 * permission and mounts the first partition. After each new download it copies plan assets into a
 * fixed top folder on the drive on a worker thread and points the in-memory asset URLs at the
 * drive copies. The main-looper Handler connects these parts: it schedules USB scans, copy runs
 * and the repeating online-status update.
 */
package com.lanrilia.jqztv.application.act

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.downloader.PRDownloader
import com.github.mjdev.libaums.UsbMassStorageDevice
import com.github.mjdev.libaums.fs.FileSystem
import com.github.mjdev.libaums.fs.UsbFile
import com.github.mjdev.libaums.fs.UsbFileOutputStream
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanrilia.jqztv.R
import com.lanrilia.jqztv.application.frag.NoPlanFrag
import com.lanrilia.jqztv.application.frag.PlanFrag
import com.lanrilia.jqztv.application.frag.StopPlanFrag
import com.lanrilia.jqztv.application.viewmodel.LoginOutHelper
import com.lanrilia.jqztv.application.viewmodel.ScreenProjectionVModel
import com.lanrilia.jqztv.databinding.ActScreenprojectionBinding
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_common.constants.EventConstants
import com.lanrilia.lib_common.entity.ContentImageVideo
import com.lanrilia.lib_common.entity.ContentUpdateTagBean
import com.lanrilia.lib_common.entity.ShowplanBackgroundRspVo
import com.lanrilia.lib_common.entity.ShowplanForegroundRspVo
import com.lanrilia.lib_common.entity.ShowplanScreenDetailRspVo
import com.lanrilia.lib_common.ui.BaseActivity
import com.lanrilia.lib_common.util.DoubleUtils
import com.lanrilia.lib_common.util.FileUtil
import com.lanrilia.lib_common.util.UpdateAppUtil
import com.lanrilia.lib_common.util.UserUtil
import com.lanrilia.lib_common.widget.StopScreenDialog
import com.lanrilia.lib_core.bus.FlowEventBus
import com.lanrilia.lib_core.extens.toast
import com.lanrilia.lib_core.util.MmkvUtils
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 *  屏幕投影
 */
class ScreenProjectionAct : BaseActivity<ActScreenprojectionBinding, ScreenProjectionVModel>() {

    /**
     * Last list passed to applyPlans. Its indices match fragments, and both the refresh event and
     * the USB copy thread read it.
     */
    var planList: List<ShowplanScreenDetailRspVo>? = null
    /**
     * Most recent transaction begun by showFragment. onDestroy detaches the fragments through it
     * only when it is non-null.
     */
    private var transaction: FragmentTransaction? = null
    /**
     * Read from the launch extras. When true, the back key only finishes and initRequestData skips
     * the app update check.
     */
    private var fromMainMenu = false
    private var pendingFlag = false
    /**
     * Background-audio player for the plan being shown. showFragment stops and releases the
     * previous player before it builds another.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Set to true the first time the window gains focus. setRotate does nothing until then.
     */
    private var focused = false

    /** Usb,外接设备 */
    private var massStorageDevices: Array<UsbMassStorageDevice>? = null
    /**
     * Folder cursor on the USB drive. The copy thread points it at the top folder, the plan folder
     * or the music subfolder just before each copy, and the copy*Asset methods write into whatever
     * it points at, so those steps must stay in that order.
     */
    var appFolder: UsbFile? = null
    /**
     * File system of the first partition, set by initUsbDevice. While it is null, every copy step
     * is skipped.
     */
    var fileSystem: FileSystem? = null
    /**
     * Device that initUsbDevice initialised. It is closed in onDestroy.
     */
    private var userDevice: UsbMassStorageDevice? = null
    /**
     * Top-level folder created on the drive. Every plan folder is created under it.
     */
    val rootFolderName = "数智投屏"

    /**
     * One PlanFrag per plan, in planList order, so a plan index from getPlayPriority is also an
     * index into this list.
     */
    private val fragments = arrayListOf<Fragment>()

    /** USB工具相关 */
    private val MSG_INIT_USB = 98
    /**
     * Posted 500 ms after a successful download to start the copy thread.
     */
    private val MSG_COPY_PLANS = 99
    /**
     * Sent after each copied file. The handler only logs it.
     */
    private val MSG_COPY_DONE = 100
    /**
     * Custom action shared by the permission PendingIntent and the receiver filter. Both must use
     * the same string, or the permission result never reaches usbReceiver.
     */
    private val usbPermissionAction = "com.android.example.USB_PERMISSION"

    override fun getContentViewLayoutID(): Int {
        return R.layout.act_screenprojection
    }

    override fun getBundleExtras(extras: Bundle?) {
        // Missing extras and a missing key both give false.
        fromMainMenu = extras?.getBoolean(AppConstants.KEY, false) ?: false
    }

    override fun initLiveDataObserve() {

        // Result of the full plan query. A null result or an empty planList shows the no-plan page
        // (-1); otherwise assets are downloaded first and the plans are applied in the download
        // callback.
        mViewModel.queryCurShowplanDetail.observe(this) { it ->
            if (null == it) {
                //没有播放计划
                showFragment(-1)
                return@observe
            }
            if (it.planList.isNullOrEmpty()) {
                //没有播放计划
                showFragment(-1)
                return@observe
            }
            //下载资源包
            mViewModel.downLoadPlans(this, it.planList) {
                //更新播放计划
                MmkvUtils.put(AppConstants.ALL_PLAN_VERSION, mViewModel.appPlanVersion)
                applyPlans(it)

                // 最近更换时间，版本号递增
                val nowString = TimeUtils.getNowString()
                // The next tag number is one more than the last stored tag, or 1 when the list is
                // empty; for example, a last updateVCode of 4 gives 5.
                val vCode = (UserUtil.getContentUpTagList().lastOrNull()?.updateVCode ?: 0) + 1
                val contentUpTag = ContentUpdateTagBean(nowString, vCode)
                // The stored list is read again, extended and written back as JSON, so the tag
                // history grows by one entry per applied download.
                val contentUpdateTagList = UserUtil.getContentUpTagList()
                contentUpdateTagList.add(contentUpTag)
                val toJson = Gson().toJson(contentUpdateTagList)
                MmkvUtils.put(AppConstants.CONTENT_UPDATE_TAG_LIST, toJson)

                // 同步 U 盘数据
                if ("1" == UserUtil.getDefaultSaveSetting() &&
                    mViewModel.getOTGPermission(this@ScreenProjectionAct) &&
                    !UserUtil.getOTGPathCaChe().isNullOrEmpty()) {
                    // Copying to the USB drive only runs when the save setting is "1", OTG
                    // permission is granted and a path is cached.
                    handler.sendEmptyMessageDelayed(MSG_COPY_PLANS, 500)
                }
            }
        }

        //定时更新在线状态
        mViewModel.updateOnlineStatus.observe(this) {
            // Each online-status result posts message 123. Its handler queues the next update 3000
            // ms later, which forms a loop that ends when the handler's messages are cleared or
            // the environment check returns early.
            handler.sendEmptyMessage(123)
        }

        //计划更新
        mViewModel.queryCurShowplanDetailRef.observe(this) {
            it?.run {
                // A non-null refresh result becomes the same bus event as an MQTT plan update, so
                // it goes through the full reset and re-query in initView.
                FlowEventBus.with<Any>(EventConstants.EVENT_MQTT_UPDATE_PLAN).post(true)
            }
        }

        mViewModel.defUI.toastEvent.observe(this) {
            // Only this exact toast text is handled here. It is passed to downLoadError with an
            // empty Throwable, and any other toast text is ignored.
            if ("连接超时" == it) {
                // 连接超时
                mViewModel.downLoadError(this, Throwable())
            }
        }

        // The screen angle is saved on every result, with null stored as 0. When enabled equals
        // the N value, downloads stop, the stop page shows and every pending handler message
        // (online loop, USB scan, copy) is dropped before the dialog's callback logs out.
        mViewModel.getCruScreen.observe(this) {
            //切换 旋转角度
            mViewModel.saveUserChooseRotate(it.angle ?: 0)
            if (ScreenProjectionVModel.YNEnum.N.value == it.enabled) {
                //停止所有下载
                PRDownloader.cancelAll()
                //展示停止页面
                showFragment(-2)
                handler.removeCallbacksAndMessages(null)
                StopScreenDialog(this){
                    LoginOutHelper.doLoginOut(this)
                }.show()
            }
        }
    }

    /**
     * 请求数据  初始化数据和开始监听信息
     */
    override fun initRequestData() {
        // With cached plan JSON the plans are applied straight away without a query; otherwise
        // queryCurShowplanDetail runs and its observer applies the result.
        if (UserUtil.getAllPlanCaChe().isNullOrEmpty()) {
            //查询播放计划
            mViewModel.queryCurShowplanDetail()
        } else {
            //更新播放计划
            val list: List<ShowplanScreenDetailRspVo> = Gson().fromJson(
                UserUtil.getAllPlanCaChe(),
                object : TypeToken<List<ShowplanScreenDetailRspVo>>() {}.type
            )
            applyPlans(list)
        }
        //更新在线状态
        mViewModel.updateOnlineStatus()
        // The app update check runs only when the activity was not opened from the main menu.
        if (!fromMainMenu) {
            UpdateAppUtil.doUpdateVerion(this, false, false, false)
        }
    }

    /**
     * 销毁时回收资源
     */
    override fun onDestroy() {
        // super.onDestroy runs first, and all later cleanup shares one try, so an exception in any
        // step skips every step after it.
        super.onDestroy()
        try {
            stopAndReleasePlayer()

            // Cancelling downloads and clearing handler messages keeps queued callbacks, USB scans
            // and copy starts from running after the activity is gone.
            PRDownloader.cancelAll()
            handler.removeCallbacksAndMessages(null)
            userDevice?.close()
            mViewModel.recoveryHandler()
            if (null != transaction) {
                fragments.forEach {
                    transaction?.detach(it)
                }
                transaction = null
            }
            // The update dialog belongs to the view model, so it is dismissed and cleared here to
            // keep the view model from holding it after the activity ends.
            if (null != mViewModel.updateingDialog) {
                mViewModel.updateingDialog?.dismiss()
                mViewModel.updateingDialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopAndReleasePlayer() {
        player?.stop()
        player?.release()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Back leaves in one of two ways: it finishes when the activity came from the main
            // menu, and otherwise it opens MainMenuAct with the KEY flag set to true.
            KeyEvent.KEYCODE_BACK -> {
                if (fromMainMenu) {
                    finish()
                } else {
                    val bundle = Bundle().apply { putBoolean(AppConstants.KEY,true) }
                    openActivity(MainMenuAct::class.java, bundle, true)
                }
                // Returning false without calling super keeps the base activity's own back
                // handling out of the branch above.
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun ActScreenprojectionBinding.initView() {
        //初始化 mqtt相关
        mBinding?.apply {
            // MQTT and the USB receiver are set up before the bus subscriptions below are
            // registered.
            mViewModel.initMqtt(this@ScreenProjectionAct)
            registerUsbReceiver()

            // 发布/订阅
            FlowEventBus.with<Boolean>(EventConstants.EVENT_REFRESH_PLAN).register(this@ScreenProjectionAct){
                // A refresh recomputes the priority over the current planList and shows the chosen
                // fragment without fetching anything.
                mViewModel.getPlayPriority(planList) { position ->
                    LogUtils.d(mViewModel.PLAN_TAG + "更新播放计划index:$position")
                    showFragment(position)
                }
            }
            // An MQTT plan update discards everything. Downloads are cancelled, the stop page (-2)
            // replaces the current plan, the cached plan JSON and the downloaded plan directory
            // are deleted, and a new query runs whose observer downloads and applies the new
            // plans.
            FlowEventBus.with<Any>(EventConstants.EVENT_MQTT_UPDATE_PLAN).register(this@ScreenProjectionAct){
                // Events that DoubleUtils.isFastDoubleClick reports as repeats are dropped, so a
                // burst of updates causes only one reset.
                if (DoubleUtils.isFastDoubleClick()){
                    return@register
                }
                //停止原来下载并且清空所有计划相关资源
                PRDownloader.cancelAll()
                //切换到停止页面
                showFragment(-2)
                //删除本地缓存的计划和资源
                MmkvUtils.removeKey(AppConstants.ALL_PLAN_CACHE)
                //删除本地已经下载的资源
                FileUtil.deleteDirectory(UserUtil.getPlanRootPath())
                //重新请求接口
                mViewModel.queryCurShowplanDetail()
            }
            // An app-list update only refetches the screen settings, which the getCruScreen
            // observer then handles.
            FlowEventBus.with<Boolean>(EventConstants.EVENT_MQTT_UPDATE_APPLIST).register(this@ScreenProjectionAct){
                /** 请求屏幕参数 */
                mViewModel.getCruScreen()
            }

        }
    }


    /**
     *  处理启动计划
     */
    fun applyPlans(list: List<ShowplanScreenDetailRspVo>?) {
        // planList is replaced and fragments is rebuilt from scratch. A null list leaves fragments
        // empty, and only the priority callback decides which index is shown.
        this.planList = list
        fragments.clear()
        list?.forEach { fragments.add(PlanFrag(it)) }
        mViewModel.getPlayPriority(list) { position ->
            LogUtils.d(mViewModel.PLAN_TAG + "播放计划index:$position")
            showFragment(position)
        }
    }

    /**
     * 切换页面：-1 无计划，-2 停止，其余为计划下标；并播放该计划的背景音频
     */
    fun showFragment(position: Int) {
        // Each call begins a new transaction with all four animations set to 0, so pages swap
        // without animation.
        val fragmentTransaction = supportFragmentManager.beginTransaction()?.setCustomAnimations(0, 0, 0, 0)
        transaction = fragmentTransaction
        // -1 shows NoPlanFrag, -2 shows StopPlanFrag, and any other value indexes fragments; an
        // index outside fragments throws on this line.
        when (position) {
            -1 -> fragmentTransaction?.replace(R.id.main_page_fragment_replace_layout, NoPlanFrag())?.commit()
            -2 -> fragmentTransaction?.replace(R.id.main_page_fragment_replace_layout, StopPlanFrag())?.commit()
            else -> fragmentTransaction?.replace(R.id.main_page_fragment_replace_layout, fragments[position])?.commit()
        }
        // For -1 and -2, fragments[position] throws after the old player has been released. The
        // empty catch absorbs it, so those pages play no background audio, and neither does a plan
        // with a null backgroundList.
        try {
            stopAndReleasePlayer()
            (fragments[position] as PlanFrag).plan.backgroundList?.let { backgroundList ->
                player = SimpleExoPlayer.Builder(this).build()
                player?.repeatMode = Player.REPEAT_MODE_ALL
                backgroundList.forEach { bg ->
                    player?.addMediaItem(MediaItem.fromUri(bg.assetParamVo?.url ?: ""))
                }
                player?.prepare()
                player?.play()
            }
        } catch (e: Exception) {
        }
    }

    /*U盘的相关代码 */
    //初始化USB 移动设备
    private fun initUsbDevice(device: UsbMassStorageDevice?) {
        // Device init and file-system reads do USB I/O, so they run on a new thread. A null
        // device, for example when findMatchingDevice found no match, ends the thread at once.
        Thread {
            try {
                if (null == device) {
                    return@Thread
                }
                this.userDevice = device
                // 需要初始化设备才能读取
                device.init()
                // Only uses the first partition on the device
                val currentFs = device.partitions[0].fileSystem
                this.fileSystem = currentFs
                currentFs.volumeLabel
                Log.d("JqzTv", "容量大小" + currentFs.capacity)
                Log.d("JqzTv", "已使用大小" + currentFs.occupiedSpace)
                Log.d("JqzTv", "未使用大小" + currentFs.freeSpace)
                // A warning is shown when free space is at most 1 MiB (1,048,576 bytes), but setup
                // continues either way.
                if (currentFs.freeSpace <= 1 * 1024 * 1024) {
                    toast("U盘内存不足")
                }
                // Runs on the same worker thread, after fileSystem has been set.
                prepareOtgFolder()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * OTG文件夹准备
     */
    private fun prepareOtgFolder() {
        // Returns early when the save setting is "0", or when OTG permission is missing while a
        // path is cached. Otherwise it makes sure the top folder exists and points appFolder at
        // it.
        if ("0" == UserUtil.getDefaultSaveSetting() ||
            !mViewModel.getOTGPermission(this) && !UserUtil.getOTGPathCaChe().isNullOrEmpty()) {
            return
        }
        try {
            this.fileSystem?.let { fileSystem ->
                val root = fileSystem.rootDirectory
                // 看看里面有没有【数智投屏】文件夹
                val appFolder = root.listFiles().filter { it.isDirectory && rootFolderName == it.name }
                if (appFolder.isEmpty()) {
                    root.createDirectory(rootFolderName)
                }
                //找到APP 在U盘中的父目录
                this.appFolder = this.fileSystem?.rootDirectory?.search(rootFolderName)
            }
        } catch (e: Exception) {
        }
    }

    //拷贝发生的地方
    private fun copyStream(outputStream: OutputStream, inputStream: InputStream) {
        // Copies in 8 KiB chunks until read returns -1, then flushes and closes both streams. An
        // empty input writes nothing but still closes them.
        val buffer = ByteArray(8192)
        var bytesRead: Int = 0
        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
            outputStream.write(buffer, 0, bytesRead)
        }
        outputStream.flush()
        outputStream.close()
        inputStream.close()
    }

    /**
     * 开启USB搜索
     */
    private fun startUsbScan() {
        // Runs on a worker thread. Devices that already have permission are initialised directly;
        // for the others permission is requested, and the answer arrives as a usbPermissionAction
        // broadcast in usbReceiver.
        Thread {
            //获取UsbManager
            val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
            //获取所有存储设备（一个或多个）
            massStorageDevices = UsbMassStorageDevice.getMassStorageDevices(this@ScreenProjectionAct)
            val usbIntent = Intent(usbPermissionAction)
            val permissionIntent = PendingIntent.getBroadcast(this@ScreenProjectionAct, 0, usbIntent, 0)
            for (device in massStorageDevices ?: emptyArray()) {
                if (usbManager.hasPermission(device.usbDevice)) {
                    initUsbDevice(device)
                } else {
                    //没有权限，对没有权限的设备进行授权
                    usbManager.requestPermission(device.usbDevice, permissionIntent)
                }
            }
            massStorageDevices?.size
        }.start()
    }

    /**
     * Returns the scanned wrapper whose UsbDevice equals the broadcast's device, or null when no
     * scan has run or nothing matches.
     */
    private fun findMatchingDevice(device: UsbDevice): UsbMassStorageDevice? {
        massStorageDevices?.forEach {
            if (device == it.usbDevice) return it
        }
        return null
    }

    /**
     * One receiver handles the permission result, attach and detach. It is registered from
     * initView.
     */
    private fun registerUsbReceiver() {
        val filter = IntentFilter(usbPermissionAction)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        // SYSTEM_HIGH_PRIORITY is the highest normal priority for ordered broadcasts.
        filter.priority = IntentFilter.SYSTEM_HIGH_PRIORITY
        registerReceiver(usbReceiver, filter)
    }

    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // Only a granted result that carries a device starts initialisation.
                usbPermissionAction -> {
                    val usbDevice = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    val granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                    if (granted && null != usbDevice) {
                        initUsbDevice(findMatchingDevice(usbDevice))
                    }
                }
                // On attach, a wait dialog appears when no OTG path is cached, and MSG_INIT_USB
                // then runs startUsbScan through the handler.
                UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                    val usbDevice = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    if (null != usbDevice) {
                        //检测到设备连接
                        if (UserUtil.getOTGPathCaChe().isNullOrEmpty()) {
                            WaitDialog.show(this@ScreenProjectionAct, "获取地址中...")
                        }
                        handler.sendEmptyMessage(MSG_INIT_USB)
                    }
                }
                // Detach clears the cached path and sets the save setting to "0". That makes
                // prepareOtgFolder return early and stops the download observer from posting
                // MSG_COPY_PLANS until both values are set again.
                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    // 检测到设备拔出
                    MmkvUtils.put(AppConstants.OTG_PATH, "")
                    MmkvUtils.put(AppConstants.Login.SP_DEFAULT_SAVE_SETTING, "0")
                    //去掉提示
                    TipDialog.dismiss()
                    toast("U盘已拔出")
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                123 -> {
                    // When APP_URL_ENVIRONMENT is 1, the online-status loop stops here; otherwise
                    // the next update is queued 3000 ms later.
                    if (1 == MmkvUtils.getInt(AppConstants.APP_URL_ENVIRONMENT)) {
                        return
                    }
                    postDelayed({ mViewModel.updateOnlineStatus() }, 3000)
                }
                MSG_INIT_USB -> startUsbScan()
                MSG_COPY_PLANS -> {
                    // The copy runs on its own thread and walks every plan: first the plan's
                    // backgrounds, then each foreground's assets and that foreground's
                    // backgrounds. Each asset has its own try, so a failure skips only that asset.
                    Thread {
                        planList?.forEach { plan ->
                            //拷贝背景
                            plan.backgroundList?.forEach { bg ->
                                try {
                                    // Plan backgrounds go to rootFolderName/planId/, and the plan
                                    // folder is created the first time it is needed. The second
                                    // search re-resolves appFolder to the plan folder before the
                                    // copy.
                                    this@ScreenProjectionAct.fileSystem?.let { fileSystem ->
                                        fileSystem.rootDirectory.search(rootFolderName).let { root ->
                                            this@ScreenProjectionAct.appFolder = root
                                            val filter = this@ScreenProjectionAct.appFolder?.listFiles()
                                                ?.filter { it.isDirectory && bg.planId == it.name }
                                            // 计划文件夹不存在则创建
                                            if (filter.isNullOrEmpty()) {
                                                this@ScreenProjectionAct.appFolder?.createDirectory(bg.planId ?: "")
                                            }
                                        }
                                        fileSystem.rootDirectory.search(rootFolderName).let { root ->
                                            this@ScreenProjectionAct.appFolder = root?.search(bg.planId ?: "")
                                            // The file name is the last URL segment; for example,
                                            // a URL ending in "/p1/bg.mp3" gives "bg.mp3". The
                                            // copy is skipped when the plan folder already lists
                                            // that name.
                                            val fileName = bg.assetParamVo?.url?.
                                            split("/")?.last()
                                            val filter = this@ScreenProjectionAct.appFolder?.list()
                                                ?.filter { it == fileName }
                                            // U 盘中没有该文件则拷贝
                                            if (filter.isNullOrEmpty()) {
                                                this@ScreenProjectionAct.copyBackgroundAsset(bg)
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                            }
                            // For a foreground whose ext is "tpl", every image or video of every
                            // component is copied into the plan folder. Any other foreground
                            // copies its own asset there.
                            plan.foregroundList?.forEach { fg ->
                                if ("tpl" == fg.assetParamVo?.ext) {
                                    fg.assetParamVo?.tpl?.componentDatas?.forEach { componentData ->
                                        componentData?.contentImageVideo?.forEach next@ { video ->
                                            try {
                                                // Without a mounted file system, return@next skips
                                                // this item and moves on to the next video.
                                                this@ScreenProjectionAct.fileSystem ?: return@next
                                                this@ScreenProjectionAct.appFolder = this@ScreenProjectionAct.fileSystem?.rootDirectory?.search(rootFolderName)
                                                val filter = this@ScreenProjectionAct.appFolder?.listFiles()
                                                    ?.filter { it.isDirectory && fg.planId == it.name }
                                                // 计划文件夹不存在则创建
                                                if (filter.isNullOrEmpty()) {
                                                    this@ScreenProjectionAct.appFolder?.createDirectory(fg.planId ?: "")
                                                }
                                                this@ScreenProjectionAct.fileSystem?.let { fileSystem ->
                                                    this@ScreenProjectionAct.appFolder = fileSystem.rootDirectory.search(rootFolderName)
                                                        ?.search(fg.planId ?: "")
                                                    val fileName = video.assetParamVo?.url?.
                                                    split("/")?.last()
                                                    val fileFilter = this@ScreenProjectionAct.appFolder?.list()
                                                        ?.filter { it == fileName }
                                                    // U 盘中没有该文件则拷贝
                                                    if (fileFilter.isNullOrEmpty()) {
                                                        this@ScreenProjectionAct.copyVideoAsset(video)
                                                    }
                                                }
                                            } catch (e: Exception) {
                                            }
                                        }
                                    }
                                } else {
                                    try {
                                        this@ScreenProjectionAct.fileSystem?.let { fileSystem ->
                                            fileSystem.rootDirectory.search(rootFolderName).let { root ->
                                                this@ScreenProjectionAct.appFolder = root
                                                val filter = this@ScreenProjectionAct.appFolder?.listFiles()
                                                    ?.filter { it.isDirectory && fg.planId == it.name }
                                                // 计划文件夹不存在则创建
                                                if (filter.isNullOrEmpty()) {
                                                    this@ScreenProjectionAct.appFolder?.createDirectory(fg.planId ?: "")
                                                }
                                                this@ScreenProjectionAct.fileSystem?.let { fileSystem ->
                                                    this@ScreenProjectionAct.appFolder = fileSystem.rootDirectory.search(rootFolderName)
                                                        ?.search(fg.planId ?: "")
                                                    val fileName = fg.assetParamVo?.url?.
                                                    split("/")?.last()
                                                    val filter = this@ScreenProjectionAct.appFolder?.list()
                                                        ?.filter { it == fileName }
                                                    // U 盘中没有该文件则拷贝
                                                    if (filter.isNullOrEmpty()) {
                                                        this@ScreenProjectionAct.copyForegroundAsset(fg)
                                                    }
                                                }
                                            }
                                        }
                                    } catch (e: Exception) {
                                    }
                                }
                                // A foreground's backgrounds go to rootFolderName/planId/music/,
                                // and both folders are created when missing. appFolder ends up on
                                // the music folder before copyBackgroundAsset writes into it.
                                fg.backgroundList?.forEach { bg ->
                                    try {
                                        this@ScreenProjectionAct.fileSystem?.let { fileSystem ->
                                            fileSystem.rootDirectory.search(rootFolderName).let { root ->
                                                this@ScreenProjectionAct.appFolder = root
                                                val filter = this@ScreenProjectionAct.appFolder?.listFiles()
                                                    ?.filter { it.isDirectory && fg.planId == it.name }
                                                // 计划文件夹不存在则创建
                                                if (filter.isNullOrEmpty()) {
                                                    this@ScreenProjectionAct.appFolder?.createDirectory(fg.planId ?: "")
                                                }
                                                this@ScreenProjectionAct.fileSystem?.let { fileSystem ->
                                                    this@ScreenProjectionAct.appFolder = fileSystem.rootDirectory.search(rootFolderName)
                                                        ?.search(fg.planId ?: "")
                                                }
                                                val filteMusic = this@ScreenProjectionAct.appFolder?.listFiles()
                                                    ?.filter { it.isDirectory && "music" == it.name }
                                                // music 文件夹不存在则创建
                                                if (filteMusic.isNullOrEmpty()) {
                                                    this@ScreenProjectionAct.appFolder?.createDirectory("music")
                                                }
                                                this@ScreenProjectionAct.fileSystem?.let { fileSystem ->
                                                    this@ScreenProjectionAct.appFolder = fileSystem.rootDirectory
                                                        .search(rootFolderName)
                                                        ?.search(fg.planId ?: "")
                                                        ?.search("music")
                                                }
                                                val fileName = bg.assetParamVo?.url?.
                                                    split("/")?.last()
                                                val filterMusic = this@ScreenProjectionAct.appFolder?.list()
                                                    ?.filter { it == fileName }
                                                // U 盘中没有该文件则拷贝
                                                if (filterMusic.isNullOrEmpty()) {
                                                    this@ScreenProjectionAct.copyBackgroundAsset(bg)
                                                }
                                            }
                                        }
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        }
                    }.start()
                }
                // Sent once per copied file, so this log appears once for each asset, not once per
                // run.
                MSG_COPY_DONE -> {
                    Log.i("JqzTv", "导入U盘完成!")
                }
            }
        }
    }

    /**
     * A saved angle of 90, 180 or 270 rotates the layout back to 0. For 0 or any other value
     * nothing changes.
     */
    fun setRotateTpl() {
        val angle = mViewModel.userChooseRotate
        if (angle == 90 || angle == 180 || angle == 270) {
            mViewModel.changeRotate(0, mBinding.llBg)
        }
    }

    /**
     * 设置旋转角度
     */
    fun setRotate(){
        // The saved angle is applied only after the window has had focus, and only when it is 90,
        // 180 or 270.
        val angle = mViewModel.userChooseRotate
        if (focused) {
            if (angle == 90 || angle == 180 || angle == 270) {
                mViewModel.changeRotate(angle, mBinding.llBg)
            }
        }
    }

    /**
     * stop() leaves the player idle but keeps its playlist, so prepare must run again before play.
     * A player that is missing or already playing is left alone.
     */
    fun playSoundPlayer() {
        val soundPlayer = player
        if (null != soundPlayer && !soundPlayer.isPlaying) {
            soundPlayer.prepare()
            soundPlayer.play()
        }
    }
    /**
     * The playlist is kept, so playSoundPlayer can restart the same background audio.
     */
    fun stopSoundPlayer(){
        player?.stop()
    }

    /**
     * Writes into the current appFolder and does nothing while it is null. It then sends
     * MSG_COPY_DONE and replaces the plan-root prefix of the URL with the OTG path; for example,
     * root/p1/a.mp4 becomes otg/p1/a.mp4, so the in-memory plan points at the drive copy.
     */
    fun copyForegroundAsset(fg: ShowplanForegroundRspVo) {
        Log.d("JqzTv", "开始拷贝！")
        val sdCache = fg.assetParamVo
        val imageFile = File(sdCache?.url)
        appFolder?.let { usb ->
            saveSDFile2OTG(imageFile, usb)
            handler.sendEmptyMessage(MSG_COPY_DONE)
            fg.assetParamVo?.url = fg.assetParamVo?.url?.replace(UserUtil.getPlanRootPath(), UserUtil.getPlanOTGPath())
        }
    }

    /**
     * 将 SDCard 的 bg 拷贝到 U 盘中
     */
    fun copyBackgroundAsset(bg: ShowplanBackgroundRspVo) {
        Log.d("JqzTv", "开始拷贝！")
        val sdCache = bg.assetParamVo
        val imageFile = File(sdCache?.url)
        appFolder?.let { usb ->
            saveSDFile2OTG(imageFile, usb)
            handler.sendEmptyMessage(MSG_COPY_DONE)
            bg.assetParamVo?.url = bg.assetParamVo?.url?.replace(UserUtil.getPlanRootPath(), UserUtil.getPlanOTGPath())
        }
    }

    /**
     * Same steps as copyForegroundAsset, applied to a template image or video.
     */
    fun copyVideoAsset(video: ContentImageVideo) {
        Log.d("JqzTv", "开始拷贝！")
        val sdCache = video.assetParamVo
        val imageFile = File(sdCache?.url)
        appFolder?.let { usb ->
            saveSDFile2OTG(imageFile, usb)
            handler.sendEmptyMessage(MSG_COPY_DONE)
            video.assetParamVo?.url = video.assetParamVo?.url?.replace(UserUtil.getPlanRootPath(), UserUtil.getPlanOTGPath())
        }
    }

    /**
     * The local file is opened first, so a missing file throws into the outer catch and nothing is
     * written. Nothing is copied when usbFile is not a directory, and any entry with the same name
     * is deleted before createFile, so the copy replaces it.
     */
    fun saveSDFile2OTG(f: File, usbFile: UsbFile) {
        try {
            val fis = FileInputStream(f)
            if (usbFile.isDirectory) {
                val usbFiles = usbFile.listFiles()
                if (!usbFiles.isNullOrEmpty()) {
                    for (ufile in usbFiles) {
                        if (ufile.name == f.name) {
                            //如果存在就删除
                            ufile.delete()
                        }
                    }
                }
                val file = usbFile.createFile(f.name)
                val os = UsbFileOutputStream(file)
                try {
                    copyStream(os, fis)
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    //一定要flush关闭之后才能看到
                    try {
                        os.flush()
                        os.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        fis.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // focused only ever becomes true here.
        if (hasFocus) {
            focused = true
            // The rotation mode is decided by the kind of the item the shown plan is playing.
            val kind: String? = (supportFragmentManager.findFragmentById(R.id.main_page_fragment_replace_layout) as? PlanFrag)?.run { plan.foregroundList?.getOrNull(previousPosition)?.kind }
            // A TPL item resets the rotation to 0 through setRotateTpl. Any other kind, including
            // null, applies the saved angle directly.
            if (ScreenProjectionVModel.ContentKindEnum.TPL.value == kind) {
                setRotateTpl()
            } else {
                mViewModel.changeRotate(mViewModel.userChooseRotate, mBinding.llBg)
            }
        }
    }
}
