/*
 * Shows a local list of MainMenuBean entries as focusable tiles, each with a drawable icon and a
 * title. A focused tile's icon grows to 54x54 dp and returns to 40 dp wide by 50 dp tall when
 * focus leaves. Clicking any tile opens SettingAct and passes appList under AppConstants.KEY, so
 * the caller sets appList before items can be clicked.
 */
package com.lanrilia.jqztv.application.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.lanrilia.jqztv.R
import com.lanrilia.jqztv.application.act.SettingAct
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_common.entity.EnabledApplicaitonProductSimpleRsp
import com.lanrilia.lib_common.util.LayoutParamsUtil
import com.lanrilia.lib_core.adapter.BaseAdapter
import com.lanrilia.lib_core.extens.dp2px

import java.util.ArrayList

class MainMoreAdapter(activity: Context): BaseAdapter<MainMenuBean>(activity, LinearLayoutHelper(), R.layout.adapter_mainmore, 0) {
    var isHorizontal:Boolean=true
    /**
     * ArrayList is Serializable, so putExtra below uses the Serializable overload and the list is
     * serialized into the intent; if never set, null is passed.
     */
    var appList:ArrayList<EnabledApplicaitonProductSimpleRsp>?=null
    private var mActivity: Context? = null
    init {
        this.mActivity=activity;

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean= mList.get(position)
        val ivImg: ImageView =holder.getView(R.id.iv_img)
        val layoutItem: LinearLayout =holder.getView(R.id.layout_item)
        // A null bean or icon yields 0, and setImageResource(0) leaves the view with no drawable
        // rather than failing.
        var icon=bean?.icon?:0
        ivImg.setImageResource(icon)
        holder.setText(R.id.tv_title, bean?.title)

        //图标动态变化
        layoutItem.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    var linearLayoutParams= LayoutParamsUtil.getLinearLayoutParams(dp2px(mActivity!!,54),dp2px(mActivity!!,54),0,0,0,0)
                    ivImg.layoutParams=linearLayoutParams
                } else {
                    // The unfocused size is not square: 40 dp wide and 50 dp tall, against 54 by
                    // 54 when focused.
                    var linearLayoutParams= LayoutParamsUtil.getLinearLayoutParams(dp2px(mActivity!!,40),dp2px(mActivity!!,50),0,0,0,0)
                    ivImg.layoutParams=linearLayoutParams
                }
            }
        //单击响应
        layoutItem.setOnClickListener(object : View.OnClickListener {
            // Every tile opens the same settings screen whichever bean was clicked, since the bean
            // is not read here.
            override fun onClick(view: View) {
                //setting
                var intent = Intent(mActivity, SettingAct::class.java)
                intent.putExtra(AppConstants.KEY, appList)
                mActivity?.startActivity(intent)
            }
        })

    }
}
