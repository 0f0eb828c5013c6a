/*
 * Runs the main menu screen, which shows the enabled apps in one list and a "more" row that holds
 * the settings entry. It lays both lists out as horizontal rows or three-column grids, depending
 * on screen shape and the saved rotation. The view model's results form a chain: the app list is
 * stored, then the current screen config is fetched and used to filter that list into both
 * adapters. A handler keeps polling the online status until the activity is destroyed or the
 * screen is disabled. A broadcast receiver reacts to USB storage being attached, detached or
 * granted permission.
 */
package com.lanrilia.jqztv.application.act

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mjdev.libaums.UsbMassStorageDevice
import com.lanrilia.jqztv.R
import com.lanrilia.jqztv.application.GetOTGPathReceiver
import com.lanrilia.jqztv.application.adapter.MainMenuAdapter
import com.lanrilia.jqztv.application.adapter.MainMenuBean
import com.lanrilia.jqztv.application.adapter.MainMoreAdapter
import com.lanrilia.jqztv.application.viewmodel.LoginOutHelper
import com.lanrilia.jqztv.application.viewmodel.MainVModel
import com.lanrilia.jqztv.application.viewmodel.ScreenProjectionVModel
import com.lanrilia.jqztv.databinding.ActMainmenuBinding
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_common.constants.EventConstants
import com.lanrilia.lib_common.entity.EnabledApplicaitonProductSimpleRsp
import com.lanrilia.lib_common.entity.ScreenTvRsp
import com.lanrilia.lib_common.ui.BaseActivity
import com.lanrilia.lib_common.util.LayoutParamsUtil
import com.lanrilia.lib_common.util.UpdateAppUtil
import com.lanrilia.lib_common.util.UserUtil
import com.lanrilia.lib_common.widget.StopScreenDialog
import com.lanrilia.lib_core.bus.FlowEventBus
import com.lanrilia.lib_core.extens.dp2px
import com.lanrilia.lib_core.extens.getScreenHeight
import com.lanrilia.lib_core.extens.getScreenWidth
import com.lanrilia.lib_core.extens.toast
import com.lanrilia.lib_core.util.MmkvUtils
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog

class MainMenuAct : BaseActivity<ActMainmenuBinding, MainVModel>() {

    /**
     * Set from the launch extras; when true, initView skips the app update check.
     */
    private var launchedWithKey = false

    /** 应用列表与其他列表 */
    @JvmField
    var appList: List<EnabledApplicaitonProductSimpleRsp>? = null

    /**
     * Created either in initHorizontalLists or in the grid branch of initView, and attached to
     * rvApp only after that branch has run.
     */
    @JvmField
    var mMainMenuAdapter: MainMenuAdapter? = null

    @JvmField
    var mMainMoreAdapter: MainMoreAdapter? = null

    /**
     * Drives the online-status poll: each updateOnlineStatus emission sends message 123, which
     * schedules the next updateOnlineStatus 3000 ms later. Because the delay is posted on this
     * same handler, removeCallbacksAndMessages(null) cancels both the queued messages and the
     * pending runnable.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                123 -> {
                    // The loop stops only when the stored environment is exactly 1; a null value
                    // or any other number keeps polling.
                    val environment = MmkvUtils.getInt(AppConstants.APP_URL_ENVIRONMENT)
                    if (environment != null) {
                        if (1 == environment) {
                            return
                        }
                    }
                    postDelayed({ mViewModel.updateOnlineStatus() }, 3000L)
                }
            }
        }
    }

    override fun getBundleExtras(extras: Bundle?) {

        // A null Bundle or a missing key leaves the flag false.
        launchedWithKey = extras?.getBoolean(AppConstants.KEY, false)?:false
    }

    /** 初始化水平滚动list */
    private fun initHorizontalLists() {
        // Sets up horizontal managers and adapters only; initView attaches the adapters after this
        // returns.
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL

        mBinding.rvApp.layoutManager = linearLayoutManager
        mMainMenuAdapter = MainMenuAdapter(this)
        mMainMenuAdapter!!.isHorizontal = true

        val moreLayoutManager = LinearLayoutManager(this)
        moreLayoutManager.orientation = RecyclerView.HORIZONTAL

        mBinding.rvMore.layoutManager = moreLayoutManager
        mMainMoreAdapter = MainMoreAdapter(this)
        mMainMoreAdapter!!.isHorizontal = true
    }

    /** 添加设置功能模块 */
    private fun addSettingMenu() {
        // Called once from initView, after both adapters are attached to their lists.
        val settingMenu = MainMenuBean(R.mipmap.common_ic_setting, "设置")
        val settingMenus = ArrayList<MainMenuBean>()
        settingMenus.add(settingMenu)
        mMainMoreAdapter?.appendToList(settingMenus)
    }

    /**
     * The getter reads the property on each access, so callers see the instance built when the
     * activity was constructed.
     */
    val getOTGPathReceiver: GetOTGPathReceiver
        get() = otgPathReceiver

    /**
     * Asks for access to each mass-storage device that lacks permission. Every request shares one
     * PendingIntent that broadcasts usbPermissionAction, and the result comes back to usbReceiver.
     */
    private fun requestUsbPermissions() { // usb管理器，使用getSystemService获取
        val myUsbManager = this.getSystemService(Context.USB_SERVICE) as UsbManager
        // 获取本次连接Usb存储设备列表
        val massStorageDevices = UsbMassStorageDevice.getMassStorageDevices(this)
        val permissionIntent = Intent(usbPermissionAction) // 发起USB_PERMISSION的意图
        // A single broadcast PendingIntent with request code 0 serves every device in the loop.
        val mPermissionIntent = PendingIntent.getBroadcast(this, 0, permissionIntent, 0) //  待处理（pending）意图
        massStorageDevices?.let {
            for (device in massStorageDevices) {
                if (!myUsbManager.hasPermission(device.usbDevice)) {
                    myUsbManager.requestPermission(device.usbDevice, mPermissionIntent) // 申请权限
                }
            }
        }
        if (massStorageDevices == null || massStorageDevices.size == 0) {
            // 可能设备没有插好
        }
    }

    /**
     * Must match the action in both the PendingIntent and the IntentFilter, or permission results
     * never reach usbReceiver.
     */
    private val usbPermissionAction = "com.android.example.USB_PERMISSION"
    private val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                usbPermissionAction -> {
                    val usbDevice = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                }
                // A wait dialog appears only when no OTG path is cached yet; permissions are then
                // requested for all attached storage devices, not just the one in the extra.
                UsbManager.ACTION_USB_DEVICE_ATTACHED -> { //接收到USB设备插入广播
                    val usbDevice = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    usbDevice?.let {
                        if (TextUtils.isEmpty(UserUtil.getOTGPathCaChe())) {
                            WaitDialog.show(this@MainMenuAct, "获取地址中...")
                        }
                        // 接收到后，需要进行USB 权限获取
                        requestUsbPermissions()
                    }
                }
                // Runs for any detached device: it clears the cached OTG path and resets the
                // default save setting to "0".
                UsbManager.ACTION_USB_DEVICE_DETACHED -> { // 接收到USB设备拔出广播
                    MmkvUtils.put(AppConstants.OTG_PATH, "")
                    MmkvUtils.put(AppConstants.Login.SP_DEFAULT_SAVE_SETTING, "0")
                    TipDialog.dismiss()
                    toast(this@MainMenuAct, "U盘已拔出")
                }
            }
        }
    }
    private val otgPathReceiver = GetOTGPathReceiver()
    /**
     * Called from initView; one filter covers the permission action plus attach and detach events.
     */
    private fun registerUsbReceiver() {
        val filter = IntentFilter(usbPermissionAction)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        filter.priority = IntentFilter.SYSTEM_HIGH_PRIORITY
        registerReceiver(usbReceiver, filter)
    }

    /**
     * queryOpenAppList leads to getAppOroductList, which stores appList before calling
     * getCruScreen. That order lets the screen observer filter the list that just arrived.
     */
    override fun initLiveDataObserve() { // 应用列表拿到后,获取显示应用
        mViewModel.getAppOroductList.observe(this) {
            appList = it
            mViewModel.getCruScreen()
        }
        mViewModel.updateOnlineStatus.observe(this ) {
            // Each online-status result restarts the delayed poll through message 123.
            mHandler.sendEmptyMessage(123)
        }
        // 获取当前已选应用信息
        mViewModel.getCruScreen.observe(this, Observer<ScreenTvRsp> { rsp ->
            mMainMenuAdapter?.clear()
            // Keeps only the apps whose prodCode appears in the screen's prodCodeList. For
            // example, apps A, B and C with prodCodeList [B, C] give B and C; a null prodCodeList
            // keeps none.
            val filter = appList?.filter {
                rsp.prodCodeList?.contains(it.prodCode) ?: false
            }
            mMainMoreAdapter?.appList = filter as ArrayList<EnabledApplicaitonProductSimpleRsp>?
            mMainMenuAdapter?.appendToList(filter)
            // A null angle is saved as 0; onWindowFocusChanged and initView read the saved
            // rotation.
            mViewModel.saveUserChooseRotate(rsp.angle?:0)
            // 提示停止投屏
            if (ScreenProjectionVModel.YNEnum.N.value == rsp.enabled){
                // 关闭消息定时器
                mHandler.removeCallbacksAndMessages(null)
                // The dialog's callback logs the account out; polling was already stopped above,
                // so no status update races the logout.
                StopScreenDialog(this) {
                    // 退出账号
                    LoginOutHelper.doLoginOut(this)
                }.show()
            }
        })
    }

    /**
     * Starts both chains: the app-list query, which feeds the screen filter, and the first
     * online-status call, which starts the poll.
     */
    override fun initRequestData() {
        mViewModel.queryOpenAppList()
        mViewModel.updateOnlineStatus()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 受限存储特殊处理
        if (999 == requestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    UserUtil.createFolder()
                    startActivity(Intent(this, ScreenProjectionAct::class.java).apply {
                        putExtra(AppConstants.KEY, true)
                    })
                }
            }
        }
    }

    /**
     * Stops the status poll so no delayed updateOnlineStatus runs after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 关闭消息定时器
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplies the saved rotation to llBg every time the window regains focus, for example
        // when returning from another activity.
        if (hasFocus) {
            mViewModel.changeRotate(mViewModel.userChooseRotate, mBinding.llBg)
        }
    }

    override fun ActMainmenuBinding.initView() {
        with(mBinding){
            // 连接mqtt
            mViewModel.initMqtt(this@MainMenuAct)
            registerUsbReceiver()
            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            when {
                // Width >= height counts as landscape. A 1920x1080 screen gets horizontal rows; a
                // 1080x1920 screen falls to the else branch.
                getScreenWidth(this@MainMenuAct) >= getScreenHeight(this@MainMenuAct) -> {
                    layoutParams.gravity = Gravity.CENTER_VERTICAL // 水平0 竖直16
                    layoutMm.layoutParams = layoutParams
                    initHorizontalLists()
                }
                else -> {
                    layoutParams.gravity = Gravity.NO_GRAVITY // 水平0 竖直16
                    layoutMm.layoutParams = layoutParams
                    // In portrait, a saved rotation of 90 or 270 is handled like landscape and
                    // gets horizontal rows; any other value gets three-column grids.
                    if (mViewModel.userChooseRotate == 90 || mViewModel.userChooseRotate == 270) {
                        initHorizontalLists()
                    }
                    else {
                        // 这里重置下布局参数
                        val layoutD = LayoutParamsUtil.getLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(this@MainMenuAct,15), 0, dp2px(this@MainMenuAct,15), 0)
                        // Both lists share one LayoutParams instance with 15 dp side margins.
                        rvApp.layoutParams = layoutD
                        rvMore.layoutParams = layoutD

                        // Title positions are reset in dp, converted to pixels for this device, so
                        // the grid layout spaces its headings differently from the horizontal one.
                        val appTitleParams = LayoutParamsUtil.getLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(this@MainMenuAct,40), dp2px(this@MainMenuAct,60), 0, dp2px(this@MainMenuAct,5))
                        val moreTitleParams = LayoutParamsUtil.getLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(this@MainMenuAct,40), dp2px(this@MainMenuAct,15), 0, 0)
                        tvApptitle.layoutParams = appTitleParams
                        tvMoretitle.layoutParams = moreTitleParams
                        // The grid branch creates the adapters itself, replacing the horizontal
                        // setup. Every branch must create both adapters before they are attached
                        // below.
                        val gridLayoutManager = GridLayoutManager(this@MainMenuAct,3)
                        mBinding.rvApp.layoutManager = gridLayoutManager
                        mMainMenuAdapter = MainMenuAdapter(this@MainMenuAct)
                        mMainMenuAdapter!!.isHorizontal = false
                        val moreGridLayoutManager = GridLayoutManager(this@MainMenuAct,3)
                        mBinding.rvMore.layoutManager = moreGridLayoutManager
                        mMainMoreAdapter = MainMoreAdapter(this@MainMenuAct)
                        mMainMoreAdapter!!.isHorizontal = false
                    }
                }
            }
            // Attaches whichever adapters the chosen branch created; every branch creates both.
            rvApp.adapter = mMainMenuAdapter
            rvMore.adapter = mMainMoreAdapter


            // The settings entry is appended once here. Each screen update sets only the app list
            // that the entry passes on to SettingAct.
            addSettingMenu()   // 添加设置菜单
            // Launches that carry KEY as true skip the update check.
            if (!launchedWithKey) {
                // 更新
                UpdateAppUtil.doUpdateVerion(this@MainMenuAct, false, false, false)
            }

            // 监听调整列表刷新
            FlowEventBus.with<Boolean>(EventConstants.EVENT_MQTT_UPDATE_APPLIST).register(this@MainMenuAct) {
                // An MQTT app-list event re-runs the whole chain: the app list, then the screen
                // config, then both adapters.
                mViewModel.queryOpenAppList()
            }
        }


    }

    /**
     * Layout inflated into ActMainmenuBinding for this screen.
     */
    override fun getContentViewLayoutID(): Int = R.layout.act_mainmenu
}
