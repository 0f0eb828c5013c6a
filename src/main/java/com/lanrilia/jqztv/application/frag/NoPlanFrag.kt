/*
 * Shows the fixed frag_noplan layout with no arguments, data or observers. Every hook other than
 * the layout id is empty, and onDestroyView only calls the base class.
 */
package com.lanrilia.jqztv.application.frag

import android.os.Bundle
import com.lanrilia.jqztv.R
import com.lanrilia.jqztv.application.viewmodel.ScreenProjectionVModel
import com.lanrilia.jqztv.databinding.FragNoplanBinding
import com.lanrilia.lib_common.ui.BaseFragment

class NoPlanFrag : BaseFragment<FragNoplanBinding, ScreenProjectionVModel>() {
    override fun getContentViewLayoutID(): Int {
        return R.layout.frag_noplan
    }

    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun FragNoplanBinding.initView() {

    }

    override fun initLiveDataObserve() {
    }

    override fun initRequestData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
