/*
 * Binds each ContentUpdateTagBean in the list to one row of a vertical linear list, showing its
 * update time and its version code.
 */
package com.lanrilia.jqztv.application.adapter

import android.content.Context

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.lanrilia.jqztv.R
import com.lanrilia.lib_common.entity.ContentUpdateTagBean
import com.lanrilia.lib_core.adapter.BaseAdapter

class LogInfoAdapter(activity: Context): BaseAdapter<ContentUpdateTagBean>(activity, LinearLayoutHelper(), R.layout.adapter_loginfo, 0) {
    private var context: Context? = null
    init {
        this.context=activity;
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean= mList.get(position)
        holder.setText(R.id.tv_logdate, bean?.updateTime)
        // The template always prepends V, so an updateVCode of 12 reads V12; a null bean or code
        // prints the text null after V.
        holder.setText(R.id.tv_logcode, "V${bean?.updateVCode}")
    }
}
