/*
 * Shows an app-update prompt as a custom dialog for the XUpdate flow and drives the download and
 * APK install from it. showPrompt hands over to showUpdatePrompt. When the prompt comes from the
 * splash screen and the update is optional, it only posts the cancel event. Otherwise it builds
 * the dialog, sized from the screen and a stored user rotation, and fills a list with the release
 * notes split on full-width semicolons. The update button calls updateProxy.startDownload, whose
 * listener swaps the buttons for a ProgressButton and then calls installApk. The dialog and
 * install paths dereference mContext with !!, so they rely on the three-argument constructor.
 */
package com.lanrilia.lib_common.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.lanrilia.lib_common.R
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_common.constants.EventConstants
import com.lanrilia.lib_common.widget.ProgressButton
import com.lanrilia.lib_core.adapter.BaseAdapter
import com.lanrilia.lib_core.bus.FlowEventBus
import com.lanrilia.lib_core.extens.getScreenHeight
import com.lanrilia.lib_core.extens.getScreenWidth
import com.lanrilia.lib_core.extens.gone
import com.lanrilia.lib_core.extens.logv
import com.lanrilia.lib_core.extens.visible
import com.lanrilia.lib_core.util.MmkvUtils
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.v3.CustomDialog
import com.xuexiang.xupdate.entity.PromptEntity
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.proxy.IUpdatePrompter
import com.xuexiang.xupdate.proxy.IUpdateProxy
import com.xuexiang.xupdate.service.OnFileDownloadListener
import java.io.File

class CustomUpdatePrompter : IUpdatePrompter {


    /**
     * Activity that hosts the dialog, supplies the screen size, resolves the FileProvider URI and
     * starts the installer.
     */
    private var mContext: AppCompatActivity? = null
    /**
     * When true, the "don't remind me" row stays hidden even for optional updates.
     */
    private var isFromMy: Boolean = false
    /**
     * When true, an optional update shows no dialog and just lets the splash flow go on.
     */
    private var isFromSplash: Boolean = false
    constructor() {}
    constructor(context: AppCompatActivity?, isFromMy: Boolean, isFromSplash: Boolean) {
        this.mContext = context
        this.isFromMy = isFromMy
        this.isFromSplash = isFromSplash
    }

    /**
     * 获取用户选择的旋转角度
     */
    private fun getUserChooseRotate() = MmkvUtils.getIntDef(AppConstants.USER_CHOOSEROTATE, 0) ?: 0
    /**
     * 安装应用
     */
    private fun installApk(apkfile: File) {
        // A missing file ends the method quietly, with no installer and no error.
        if (!apkfile.exists()) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK is set because startActivity may be called after the dialog state has changed
        // during the download callback.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        var uri: Uri? = null

        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            uri = FileProvider.getUriForFile(mContext!!, "com.lanrilia.jqztv.fileprovider", apkfile)
        } else {
            uri = Uri.fromFile(apkfile)
        }
        // This MIME type routes the intent to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        mContext!!.startActivity(intent)
    }


    /**
     * 显示更新弹窗
     * @param updateEntity
     * @param updateProxy
     */
    private fun showUpdatePrompt(
        updateEntity: UpdateEntity, updateProxy: IUpdateProxy
    ) {
        // Forced updates still reach the dialog from the splash screen. Only optional ones are
        // skipped, with the event telling the welcome screen to continue.
        if (isFromSplash && updateEntity.isForce == false) {
            FlowEventBus.with<String>(EventConstants.HOME_UPDATEAPP_CANCEL).post("通知欢迎页执行下一步逻辑");
            return
        }

        logv(updateEntity.toString())

        // The dialog cannot be cancelled, so only its buttons close it or act on it.
        DialogUtils.showCustomDialog(mContext!!, R.layout.dialog_updateversion,
            align = BaseDialog.ALIGN.DEFAULT,
            cancelable = false,
            fullScreen = false,
            bindView = object : CustomDialog.OnBindView {
                override fun onBind(
                    dialog: CustomDialog,
                    view: View
                ) {
                    // At a stored rotation of 90 or 270 the height is taken as the width, because
                    // layoutMain is rotated at the end and its on-screen extent swaps.
                    val screenWidth =
                        if (getUserChooseRotate() == 90 || getUserChooseRotate() == 270) mContext!!.getScreenHeight() else mContext!!.getScreenWidth()
                    val maxWidth: Double
                    val maxHeight: Double
                    // For example, 1920x1080 at rotation 0 gives maxWidth 1190.4 and maxHeight
                    // 777.6. Portrait 1080x1920 at rotation 90 gives screenWidth 1920, maxWidth
                    // (1920-800)*0.86 = 963.2 and maxHeight 768.
                    if (mContext!!.getScreenWidth() >= mContext!!.getScreenHeight()) {
                        //宽大于高
                        maxWidth = screenWidth * 0.62
                        maxHeight = mContext!!.getScreenHeight() * 0.72
                    } else {
                        //高大于宽
                        maxWidth = (if (getUserChooseRotate() == 90 || getUserChooseRotate() == 270) screenWidth - 800 else screenWidth) * 0.86
                        maxHeight = mContext!!.getScreenHeight() * 0.4
                    }


                    val layoutMain: RelativeLayout = view.findViewById(R.id.layout_main)
                    layoutMain.gravity = Gravity.CENTER
                    // A rotated layout gets a square of maxWidth by maxWidth, so it keeps the same
                    // size whichever way it is turned.
                    val layoutParams: LinearLayout.LayoutParams? =
                        if (getUserChooseRotate() == 90 || getUserChooseRotate() == 270)
                            LayoutParamsUtil.getLinearLayoutParams(
                                maxWidth.toInt(),
                                maxWidth.toInt(), 0, 0, 0, 0
                            ) else LayoutParamsUtil.getLinearLayoutParams(
                            maxWidth.toInt(), maxHeight.toInt(), 0, 0,
                            0, 0
                        )
                    layoutParams?.gravity = Gravity.CENTER
                    layoutMain.layoutParams = layoutParams
                    val versionLabel = "发现新版本V" + updateEntity.versionName
                    val tvNewversion: TextView = view.findViewById(R.id.tv_newversion)
                    tvNewversion.text = versionLabel
                    val rvContent: RecyclerView = view.findViewById(R.id.rv_content)
                    val menuAdapter = ContentAdapter(mContext!!)
                    rvContent.adapter = menuAdapter
                    // The first entry is a version header, which ContentAdapter styles apart at
                    // position 0.
                    val list: ArrayList<String> = ArrayList<String>()
                    list.add("【V" + updateEntity.versionName + "版本更新内容】")
                    // When updateContent is empty the list is never handed to the adapter, so not
                    // even the header row appears.
                    if (!TextUtils.isEmpty(updateEntity.updateContent)) {
                        var content = updateEntity.updateContent
                        content = content.toString().trim()
                        // For "修复A；优化B；" the rows are the header, "修复A；" and "优化B；". Empty pieces,
                        // such as the one after a trailing semicolon, are dropped, and each kept
                        // piece gets its semicolon back.
                        if (content.contains("；")) {
                            val split = content.split("；").toTypedArray()
                            for (i in split.indices) {
                                if (!TextUtils.isEmpty(split[i])) {
                                    list.add(split[i].trim() + "；")
                                }
                            }
                            menuAdapter.appendToList(list)
                        } else {
                            list.add(content)
                            menuAdapter.appendToList(list)
                        }
                    }
                    val layoutNots: LinearLayout = view.findViewById(R.id.layout_nots)
                    // The "don't remind me" row only makes sense for an optional update reached
                    // from somewhere other than the "my" entry point.
                    if (updateEntity.isForce || isFromMy) {
                        layoutNots.visibility = View.GONE
                    } else {
                        layoutNots.visibility = View.VISIBLE
                    }
                    val tvLeft: Button = view.findViewById(R.id.tv_xczs)
                    val tvLjgx: Button = view.findViewById(R.id.tv_ljgx)
                    val btnUpdate: ProgressButton = view.findViewById(R.id.btn_update)

                    if (updateEntity.isForce) {
                        tvLeft.text = "退出"
                        // Since a forced update can't be dismissed, leaving the prompt means
                        // closing every activity.
                        tvLeft.setOnClickListener { ActivityUtils.finishAllActivities() }
                    } else {
                        tvLeft.text = "下次再说"
                        val cbVersionts: CheckBox = view.findViewById(R.id.cb_versionts)
                        // A ticked checkbox stores this versionName under APP_UPDATE_VERSION_TS
                        // before dismissing. The cancel event is then posted so a waiting splash
                        // screen moves on.
                        tvLeft.setOnClickListener {
                            if (cbVersionts.isChecked) {
                                MmkvUtils.put(AppConstants.APP_UPDATE_VERSION_TS, updateEntity.versionName)
                            }
                            dialog.doDismiss();
                            FlowEventBus.with<String>(EventConstants.HOME_UPDATEAPP_CANCEL)
                                .post("通知欢迎页执行下一步逻辑")
                        }
                    }

                    tvLjgx.setOnClickListener {
                        // The listener swaps the two choice buttons for the ProgressButton while
                        // the download runs and restores them when it ends.
                        updateProxy.startDownload(updateEntity, object : OnFileDownloadListener {
                            @SuppressLint("ResourceType")
                            override fun onStart() {
                                tvLeft.gone()
                                tvLjgx.gone()
                                btnUpdate.visible()
                                btnUpdate?.reset()
                            }

                            override fun onProgress(progress: Float, total: Long) {
                                // progress is a fraction, so 0.374 becomes 37 on the bar and "37%"
                                // as text.
                                btnUpdate?.progress = Math.round(100 * progress)
                                btnUpdate?.setText(Math.round(progress * 100).toString() + "%")
                            }

                            @SuppressLint("ResourceType")
                            override fun onCompleted(file: File?): Boolean {
                                tvLeft.visible()
                                tvLjgx.visible()
                                btnUpdate?.gone()
                                //安装app
                                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    file?.let { installApk(it) }
                                    false
                                } else true
                            }

                            override fun onError(throwable: Throwable) {
                                // A failed download gives the choice buttons back, as a finished one does.
                                tvLeft.visible()
                                tvLjgx.visible()
                                btnUpdate?.gone()
                            }
                        })
                    }

                    // The rotation is applied last, matching the swapped width and height chosen
                    // above.
                    layoutMain.rotation = getUserChooseRotate().toFloat()

                }
            })
    }

    /**
     * promptEntity is not used; the prompt relies only on the entity and proxy.
     */
    override fun showPrompt(
        updateEntity: UpdateEntity, updateProxy: IUpdateProxy, promptEntity: PromptEntity
    ) {
        showUpdatePrompt(updateEntity, updateProxy)
    }

    /**
     * Lists one release-note line per row, with the header at position 0 drawn brighter and
     * larger.
     */
    class ContentAdapter(context: Context) :
        BaseAdapter<String>(context, LinearLayoutHelper(), R.layout.adapter_updateappcontent, 0) {
        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val menuItem = mList[position]
            val tvContent = holder.getView<TextView>(R.id.tv_content);
            tvContent.text = menuItem
            // Colour and size are reset on every bind so a recycled header row doesn't carry its
            // header style into a normal row.
            tvContent.setTextColor(ColorUtils.getColor(R.color.color_F1F3F560));
            tvContent.textSize = 15f;
            if (position == 0) {
                tvContent.setTextColor(ColorUtils.getColor(R.color.color_F1F3F5));
                tvContent.textSize = 16f;
            }
        }
    }

}
