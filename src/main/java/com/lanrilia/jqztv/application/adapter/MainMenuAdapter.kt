/*
 * Shows the enabled product list as tiles, each with its remote image or the bundled app logo and
 * the product name. The first tile takes focus shortly after binding, and a focused tile's icon
 * grows from 70 to 84 dp. Clicking a tile whose product code matches the screen-projection menu
 * value runs startScreenProjection. That method first makes sure storage access is in place. It
 * checks all-files access on Android 11 and later and asks for the storage permissions through
 * RxPermissions below that. Only once access is present does it create the folder and open
 * ScreenProjectionAct with AppConstants.KEY set to true.
 */
package com.lanrilia.jqztv.application.adapter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.blankj.utilcode.util.ToastUtils
import com.lanrilia.jqztv.R
import com.lanrilia.jqztv.application.act.ScreenProjectionAct
import com.lanrilia.jqztv.application.viewmodel.ScreenProjectionVModel
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_common.entity.EnabledApplicaitonProductSimpleRsp
import com.lanrilia.lib_common.util.LayoutParamsUtil
import com.lanrilia.lib_common.util.UserUtil
import com.lanrilia.lib_core.adapter.BaseAdapter
import com.lanrilia.lib_core.extens.dp2px
import com.lanrilia.lib_core.image.ImageHelper
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

class MainMenuAdapter(activity: Context): BaseAdapter<EnabledApplicaitonProductSimpleRsp>(activity, LinearLayoutHelper(), R.layout.adapter_mainmenu, 0) {
    var isHorizontal:Boolean=true
    /**
     * Holds the constructor context; the casts to Activity and AppCompatActivity below require the
     * caller to pass an activity of that kind, or they throw.
     */
    private var mActivity: Context? = null
    init {
        this.mActivity=activity;
    }

    /**开启投屏服务*/
    private fun startScreenProjection(){
        // From Android 11 (API 30) broad storage access is the all-files permission, which is
        // granted on a system settings page rather than through a runtime dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                UserUtil.createFolder()
                var intent = Intent(mActivity, ScreenProjectionAct::class.java)
                intent.putExtra(AppConstants.KEY, true)
                mActivity?.startActivity(intent)
            } else {
                // Without access, this opens the system page that grants all-files access to this
                // package by name, started with request code 999 so the activity receives the
                // result.
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                val uri: Uri = Uri.fromParts("package", mActivity?.packageName, null)
                intent.data = uri
                (mActivity as Activity).startActivityForResult(intent,999)
            }
        } else {
            //Android11以下 申请权限
            var rxPermissions = RxPermissions(mActivity as AppCompatActivity)
            // Both storage permissions are requested together; the consumer receives true only if
            // every one of them is granted.
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(object : Consumer<Boolean> {
                override fun accept(b: Boolean) {
                    if (b) {             //同意给权限
                        UserUtil.createFolder()
                        var intent = Intent(mActivity, ScreenProjectionAct::class.java)
                        intent.putExtra(AppConstants.KEY, true)
                        mActivity?.startActivity(intent)
                    } else {                          //否定拒绝
                        ToastUtils.showLong("请在设置-权限管理中开启相应权限")
                    }
                }
            })
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean= mList.get(position)
        val ivImg: ImageView =holder.getView(R.id.iv_img)
        val layoutItem: LinearLayout =holder.getView(R.id.layout_item)
        // An empty or null imgUrl falls back to the bundled app logo instead of a network load.
        if (!TextUtils.isEmpty(bean?.imgUrl)) {
            ImageHelper.obtainImage(mActivity!!,bean?.imgUrl, holder.getView(R.id.iv_img))
        }else{
            ImageHelper.obtainResourceImage(mActivity!!,R.mipmap.ic_app_logo, holder.getView(R.id.iv_img))
        }
        holder.setText(R.id.tv_title, bean?.prodName)
        // Only position 0 requests focus; it is posted 100 ms later on the main looper so it runs
        // after the current binding pass, and it is reposted each time that position is rebound.
        if(position==0){
            Handler(Looper.getMainLooper()).postDelayed({
                layoutItem.isFocusable=true
                layoutItem.isClickable=true
                layoutItem.requestFocus()
                layoutItem.requestFocusFromTouch()
            },100)
        }
        //图标动态变化
        layoutItem.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    var linearLayoutParams=LayoutParamsUtil.getLinearLayoutParams(dp2px(mActivity!!,84),dp2px(mActivity!!,84),0,0,0,0)
                    ivImg.layoutParams=linearLayoutParams
                } else {
                    var linearLayoutParams=LayoutParamsUtil.getLinearLayoutParams(dp2px(mActivity!!,70),dp2px(mActivity!!,70),0,0,0,0)
                    ivImg.layoutParams=linearLayoutParams
                }
            }

        //单击响应
        layoutItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // bean!! throws if the list slot is null; any product code other than screen
                // projection does nothing on click.
                if(bean!!.prodCode.equals(ScreenProjectionVModel.MenuTypeEnum.SCREEN_PROJECTION.value)){//是投屏功能
                    startScreenProjection()
                }
            }
        })

    }
}
