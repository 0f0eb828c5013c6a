/*
 * Settings screen for a TV device: it fills labels from stored user data, opens view-model dialogs
 * for default app, rotation, save location, logs, cache, update and logout, and runs a repeating
 * online-status report through `handler`. The report loop works like this: each
 * `updateOnlineStatus` emission sends message 123, and the handler posts the next report 3 s
 * later. The USB flow is a chain of calls. A device-attached broadcast queues a scan message, and
 * `requestUsbPermissions` enumerates mass-storage devices on a worker thread, then either
 * initialises each one or requests permission, whose result returns to `usbReceiver`.
 * `initStorageDevice` opens the first partition and hands off to `prepareSaveDirectory`.
 * `storageDevices`, `userDevice`, `fileSystem` and `saveDirectory` are written from worker threads
 * and read from the main thread.
 */
package com.lanrilia.jqztv.application.act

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
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.DeviceUtils
import com.github.mjdev.libaums.UsbMassStorageDevice
import com.github.mjdev.libaums.fs.FileSystem
import com.github.mjdev.libaums.fs.UsbFile
import com.lanrilia.jqztv.R
import com.lanrilia.jqztv.application.viewmodel.ScreenProjectionVModel
import com.lanrilia.jqztv.application.viewmodel.SettingVModel
import com.lanrilia.jqztv.databinding.ActSettingBinding
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_common.constants.EventConstants
import com.lanrilia.lib_common.entity.EnabledApplicaitonProductSimpleRsp
import com.lanrilia.lib_common.ui.BaseActivity
import com.lanrilia.lib_common.util.LayoutParamsUtil
import com.lanrilia.lib_common.util.UpdateAppUtil
import com.lanrilia.lib_common.util.UserUtil
import com.lanrilia.lib_common.widget.ScreenTitleLayout
import com.lanrilia.lib_common.widget.StopScreenDialog
import com.lanrilia.lib_core.bus.FlowEventBus
import com.lanrilia.lib_core.extens.dp2px
import com.lanrilia.lib_core.extens.getScreenHeight
import com.lanrilia.lib_core.extens.getScreenWidth
import com.lanrilia.lib_core.extens.toast
import com.lanrilia.lib_core.util.MmkvUtils
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog

/**
 *设置页Activity
 */
class SettingAct : BaseActivity<ActSettingBinding, SettingVModel>() {
    /**
     * Filled from the launch extras; stays null when the extras or the key are absent, and is
     * passed as is to the default-app dialog.
     */
    var appList: ArrayList<EnabledApplicaitonProductSimpleRsp>? = null
    /**
     * Set by the latest scan in `requestUsbPermissions`; `findStorageDevice` searches it, so
     * permission results can only be matched after a scan.
     */
    private var storageDevices: Array<UsbMassStorageDevice>? = null
    /**
     * Used both for the permission PendingIntent and for the receiver filter, so the permission
     * result is delivered back to `usbReceiver`.
     */
    private val usbPermissionAction:String = "com.android.example.USB_PERMISSION"
    /**
     * Set by `prepareSaveDirectory` to the folder found under the USB root.
     */
    private var saveDirectory: UsbFile? = null
    /**
     * File system of the first partition of the last initialised device; `prepareSaveDirectory`
     * does nothing while it is null.
     */
    private var fileSystem: FileSystem? = null
    /**
     * Last device passed to `initStorageDevice`; closed in `onDestroy`.
     */
    private var userDevice: UsbMassStorageDevice? = null
    private val folderName = "数智投屏"

    /**
     * Handler message code for a USB scan, kept distinct from 123, the online-report code.
     */
    private val usbScanMessage = 98

    override fun getBundleExtras(extras: Bundle?) {
        appList=extras?.getParcelableArrayList(AppConstants.KEY)
    }

    override fun initLiveDataObserve() {
        // Logout success: local cache is cleared, the login screen is opened and every activity is
        // finished.
        mViewModel.loginOutSuccess.observe(this){
            UserUtil.cleanCaChe()
            openActivity(LoginAct::class.java)
            ActivityUtils.finishAllActivities()
        }
        // Each emission schedules the next report, so reporting continues only while the view
        // model keeps emitting.
        mViewModel.updateOnlineStatus.observe(this){
            handler.sendEmptyMessage(123)
        }
        // The returned angle is stored (0 when null). If the screen is disabled (enabled equals
        // N), all handler work is cancelled, which ends reporting and pending scans, and the stop
        // dialog's callback logs out.
        mViewModel.getCruScreen.observe(this) {
            mViewModel.saveUserChooseRotate(it.angle ?: 0)
            if (ScreenProjectionVModel.YNEnum.N.value == it.enabled) {
                handler.removeCallbacksAndMessages(null)
                val dialog = StopScreenDialog(this) {
                    mViewModel.loginOut()
                }
                dialog.show()
            }
        }
        // The angle arrives as a string and is parsed with `toInt`, so it must hold an integer;
        // for example, "90" shows "90°" and rotates `llBg` by 90.
        mViewModel.updateScreenAngle.observe(this) {
            mBinding.stlayoutPmxz.setSelTitle(it + "°")
            mViewModel.changeRotate(it.toInt(), mBinding.llBg)
        }
    }

    override fun initRequestData() {
        // Starts the online-report loop described in the handler.
        mViewModel.updateOnlineStatus()
    }

    /**
     * Runs on the main looper, so rescheduled reports and USB scans are started on the main
     * thread.
     */
    val handler = object :Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            val what = msg.what
            if (what == 123) {
                val environment = MmkvUtils.getInt(AppConstants.APP_URL_ENVIRONMENT)
                // When the stored environment value is 1, no further report is scheduled and the
                // loop stops.
                if (null != environment && 1 == environment) return
                //3秒钟后上报在线
                postDelayed(
                { mViewModel.updateOnlineStatus() },
                    3000
                )
            } else if (what == usbScanMessage) {
                requestUsbPermissions()
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Removes pending reports and scans, and closes the open USB device; any exception is
        // swallowed so teardown continues.
        try { handler.removeCallbacksAndMessages(null); userDevice?.close() }catch (e:Exception){}
    }
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Each time the window regains focus, the stored rotation is reapplied to `llBg` and
            // the label is refreshed from the same value.
            mViewModel.changeRotate(mViewModel.getUserChooseRotate(), mBinding.llBg)
            mBinding.stlayoutPmxz.setSelTitle(mViewModel.getUserChooseRotate().toString() + "°")
        }
    }

    override fun ActSettingBinding.initView() {
        mBinding?.run {
            mViewModel.initMqtt(this@SettingAct)
            registerUsbReceiver()
            //填充UI数据
            refreshSettingValues()
            //竖屏适配
            if (getScreenWidth(this@SettingAct) < getScreenHeight(this@SettingAct)) {
                mBinding.layoutMain.layoutParams= LayoutParamsUtil.getFrameLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(this@SettingAct,40),dp2px(this@SettingAct,60),dp2px(this@SettingAct,40),0)
                mBinding.layoutSetting.layoutParams= LayoutParamsUtil.getLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0, dp2px(this@SettingAct,22))
                mBinding.btnExitlogin.layoutParams=LayoutParamsUtil.getLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this@SettingAct,64),0, dp2px(this@SettingAct,24),0,0)
            }
            // Focused items get a highlight colour for their value text, and unfocused items get
            // the dimmed colour.
            stlayoutQdmryy.setOnFocusChangeListener { _, isHasFocus -> updateItemFocus(mBinding.stlayoutQdmryy,isHasFocus) }
            stlayoutPmxz.setOnFocusChangeListener { _, isHasFocus -> updateItemFocus(mBinding.stlayoutPmxz,isHasFocus) }
            stlayoutBcsz.setOnFocusChangeListener { _, isHasFocus -> updateItemFocus(mBinding.stlayoutBcsz,isHasFocus) }
            btnBack.setOnClickListener {
                finish()
            }
            //启动默认应用
            stlayoutQdmryy.setOnClickListener {
                mViewModel.showDefaultAppDialog(this@SettingAct, appList) {
                    mBinding.stlayoutQdmryy.setSelTitle(it)
                }
            }
            //屏幕旋转
            stlayoutPmxz.setOnClickListener {
                mViewModel.showRotateDialog(this@SettingAct){
                    mViewModel.updateScreenAngle(it.toString())
                }
            }
            //保存设置
            stlayoutBcsz.setOnClickListener {
                // The dialog receives the OTG permission flag. Choice 0 saves to the device;
                // otherwise USB is used only when permission is granted. For example, with
                // permission false, `!false` gives true, so the choice falls back to device
                // storage.
                mViewModel.showSaveSettingDialog(this@SettingAct, mViewModel.getOTGPermission(this@SettingAct)){which, bottomDialog ->
                    if (0 == which){
                        //保存到设备
                        bottomDialog.doDismiss()
                        saveStorageSetting(true)
                    }else{
                        //保存到U盘
                        bottomDialog.doDismiss()
                        saveStorageSetting(!mViewModel.getOTGPermission(this@SettingAct))
                    }
                }
            }

            //日志信息
            stlayoutLoginfo.setOnClickListener {
                mViewModel.showLogInfoDialog(this@SettingAct)
            }
            //清理缓存
            stlayoutCleancache.setOnClickListener {
               mViewModel.showCleanCacheDialog(this@SettingAct)
            }
            //应用更新
            stlayoutUpdateapp.setOnClickListener {
                UpdateAppUtil.doUpdateVerion(this@SettingAct,true,false,true)
            }
            //注销账号
            stlayoutLoginout.setOnClickListener {
                openActivity(LogOffAct::class.java)
            }
            //退出登录
            btnExitlogin.setOnClickListener {
                mViewModel.showLoginOutDialog(this@SettingAct) { mViewModel.loginOut() }
            }
            //延时为设备ID项赋予焦点
            Handler(Looper.getMainLooper()).postDelayed({
                mBinding.stlayoutDeviceid.apply {
                    isFocusable = true
                    isClickable = true
                }
                mBinding.stlayoutDeviceid.requestFocus()
                mBinding.stlayoutDeviceid.requestFocusFromTouch()
            }, 100)
            //更新app列表
            FlowEventBus.with<Boolean>(EventConstants.EVENT_MQTT_UPDATE_APPLIST)
                .register(this@SettingAct) {
                    mViewModel.getCruScreen()
                }
        }
    }

    /**
     * 获取焦点文案变化
     */
    internal fun updateItemFocus(view: ScreenTitleLayout, isHasFocus: Boolean) {
        if(isHasFocus){
            view.setSelTextColor(ColorUtils.getColor(R.color.color_22AFFF))
        }else{
            view.setSelTextColor(ColorUtils.getColor(R.color.color_60ffffff))
        }
    }

    /**
     * OTG权限及U盘插拔广播
     */
    private val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Handles three actions: the permission result, device attached and device detached.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (usbPermissionAction == action) {
                val usbDevice: UsbDevice? = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
                val permissionGranted: Boolean = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                if (permissionGranted) {
                    //用户已经同意给这个应用程序允许当前的USB设备的使用权限。初始化这个USb设备就可以开始通信
                    if (usbDevice != null) {
                        val storageDevice = findStorageDevice(usbDevice)
                        initStorageDevice(storageDevice)
                    } else {
                        saveStorageSetting(true)
                    }
                } else {//获取USB设备权限失败了
                    saveStorageSetting(true)
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED == action) {
                val storageDevice = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                if (null != storageDevice) {
                    // The wait dialog is shown only when no OTG path is cached; the scan itself is
                    // always queued.
                    if (TextUtils.isEmpty(UserUtil.getOTGPathCaChe())) {
                        WaitDialog.show(this@SettingAct,"获取地址中...")
                    }
                    handler.sendEmptyMessage(usbScanMessage)
                }
            }else if (UsbManager.ACTION_USB_DEVICE_DETACHED == action) {
                // On detach, the cached OTG path is cleared, the setting switches back to device
                // storage, the tip dialog is dismissed and a toast is shown.
                MmkvUtils.put(AppConstants.OTG_PATH,"")
                saveStorageSetting(true)
                TipDialog.dismiss()
                toast(this@SettingAct,"U盘已拔出")
            }
        }
    }

    internal fun requestUsbPermissions() {
        object : Thread() {
                override fun run() {
                // Enumerate USB devices
                val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
                // Enumeration runs on a new thread and replaces `storageDevices` with the current
                // set.
                storageDevices = UsbMassStorageDevice.getMassStorageDevices(this@SettingAct)
                val intent = Intent(usbPermissionAction)
                val pendingIntent: PendingIntent = PendingIntent.getBroadcast(this@SettingAct, 0, intent, 0)
                storageDevices?.forEach {
                    // Devices that already have permission are initialised directly, on a further
                    // thread; the others get a permission request whose result arrives as
                    // `usbPermissionAction`.
                    if (usbManager.hasPermission(it.usbDevice)) {
                        // 已有USB权限，直接初始化设备
                        initStorageDevice(it)
                    } else {
                        // 请求USB权限
                        usbManager.requestPermission(it.usbDevice, pendingIntent)
                    }
                }
                if (storageDevices!!.isNotEmpty()) {
                }
            }
        }.start()
    }

    /**
     * Stores "0" for device storage or "1" for USB and updates the label; the USB path also tries
     * to prepare the save folder at once.
     */
    internal fun saveStorageSetting(isMobileSave:Boolean){
        if (isMobileSave){//本地
            MmkvUtils.put(AppConstants.Login.SP_DEFAULT_SAVE_SETTING,"0")
            mBinding.stlayoutBcsz.setSelTitle("保存到设备")
        }else {
            //U盘需要获取权限
            MmkvUtils.put(AppConstants.Login.SP_DEFAULT_SAVE_SETTING,"1")
            mBinding.stlayoutBcsz.setSelTitle("保存到U盘")
            prepareSaveDirectory()
        }
    }

    /**
     * 在子线程中初始化U盘并准备保存目录
     */
    private fun initStorageDevice(usbMassStorageDevice: UsbMassStorageDevice?) {
        // Work runs on a new thread, and a null device returns immediately.
        object :Thread(){
            override fun run() {
                try {
                    if (null == usbMassStorageDevice) return
                    // Assigned before `init()`, so `onDestroy` can close the device even if
                    // initialisation throws.
                    userDevice = usbMassStorageDevice
                    //初始化设备
                    usbMassStorageDevice.init()
                    // Only partition 0 is used; a device with no partitions throws here, and the
                    // catch below handles it.
                    val currentFs = usbMassStorageDevice.partitions[0].fileSystem
                    fileSystem = currentFs
                    currentFs?.volumeLabel
                    Log.d("JqzTv", "容量大小" + currentFs?.capacity.toString())
                    Log.d("JqzTv", "已使用大小" + currentFs?.occupiedSpace.toString())
                    Log.d("JqzTv", "未使用大小" + currentFs?.freeSpace.toString())
                    // Free space of at most 1 MiB (1,048,576 bytes) shows a warning. A null file
                    // system counts as 0, so it also warns, and folder preparation still follows.
                    if ((currentFs?.freeSpace ?: 0) <= (1024 * 1024)){
                        toast(this@SettingAct,"U盘内存不足")
                    }
                    prepareSaveDirectory()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.start()
    }

    /**
     * Linear search by `UsbDevice` equality; returns null if no scan has run yet or nothing
     * matches.
     */
    private fun findStorageDevice(device: UsbDevice): UsbMassStorageDevice? {
        var storageDevice: UsbMassStorageDevice? = null
        storageDevices?:return null
        for (i in storageDevices!!.indices) {
            if (device == storageDevices!![i].usbDevice) {
                storageDevice = storageDevices!![i]
                break
            }
        }
        return storageDevice
    }

    private fun prepareSaveDirectory(){
        // Returns early in three cases: the setting is device storage ("0"); there is no OTG
        // permission but a cached path exists; or no file system is open.
        if (TextUtils.equals("0",UserUtil.getDefaultSaveSetting())) return
        if (!mViewModel.getOTGPermission(this@SettingAct)&&!TextUtils.isEmpty(UserUtil.getOTGPathCaChe())) return
        fileSystem?:return
        try {
            // 根目录
            val rootDirectory = fileSystem!!.rootDirectory
            // 文件列表
            val usbFiles = rootDirectory.listFiles()
            val usbFolderList:MutableList<UsbFile> = mutableListOf()
            // Collects root directories whose name equals `folderName` exactly; the folder is
            // created only when none exist, then it is looked up again by search.
            for (usbFile in usbFiles) {
                if (usbFile.isDirectory && TextUtils.equals(folderName, usbFile.name)) {
                    usbFolderList.add(usbFile)
                }
            }
            // 创建文件夹
            if (usbFolderList.isEmpty()) rootDirectory.createDirectory(folderName)
            saveDirectory = fileSystem?.rootDirectory?.search(folderName)
        }catch (e:Exception){}
    }

    private fun refreshSettingValues(){
        mBinding.stlayoutUpdateapp.setSelTitle("V1.2.0")
        mBinding.stlayoutEpnumber.setSelTitle(UserUtil.getAppEnterpriseNumber())
        mBinding.stlayoutScreennumber.setSelTitle(UserUtil.getAppScreenNumber())
        mBinding.stlayoutQdmryy.setSelTitle(UserUtil.getDefaultAppName())
        mBinding.stlayoutDeviceid.setSelTitle(DeviceUtils.getAndroidID())
        mBinding.stlayoutUpdatetime.setSelTitle(UserUtil.getContentUpTagList().lastOrNull()?.updateTime?:"")
        // Shows the all-plan version unless it is "0", otherwise the first-plan version; for
        // example, "3" is shown as "V3".
        if(!TextUtils.equals("0", UserUtil.getAllPlanVersion())){
            mBinding.stlayoutUpdatecode.setSelTitle("V"+UserUtil.getAllPlanVersion())
        }else{
            mBinding.stlayoutUpdatecode.setSelTitle("V"+UserUtil.getFirstPlanVersion())
        }
        // The USB label appears only when the stored setting is not "0" and OTG permission is
        // available; otherwise the device label is shown.
        if (!TextUtils.equals("0", UserUtil.getDefaultSaveSetting())&&mViewModel.getOTGPermission(this@SettingAct)) {
            mBinding.stlayoutBcsz.setSelTitle("保存到U盘")
        }else {
            mBinding.stlayoutBcsz.setSelTitle("保存到设备")
        }
    }

    private fun registerUsbReceiver(){
        val filter = IntentFilter(usbPermissionAction)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)//设备插入
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        // Registered with high priority for the permission action together with attach and detach
        // events.
        filter.priority = IntentFilter.SYSTEM_HIGH_PRIORITY
        registerReceiver(usbReceiver, filter)
    }

    override fun getContentViewLayoutID(): Int = R.layout.act_setting

}
