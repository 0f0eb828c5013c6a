/*
 * Shows the stop-playback screen: it inflates frag_stopplan and leaves every base-class hook
 * empty, with no data, observers or playback of its own.
 */
package com.lanrilia.jqztv.application.frag

import android.os.Bundle
import com.lanrilia.jqztv.R
import com.lanrilia.jqztv.application.viewmodel.ScreenProjectionVModel
import com.lanrilia.jqztv.databinding.FragStopplanBinding
import com.lanrilia.lib_common.ui.BaseFragment

/**
 * description: 停止播放
 */
class StopPlanFrag : BaseFragment<FragStopplanBinding,ScreenProjectionVModel>(){
    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.frag_stopplan
    }

    override fun initLiveDataObserve() {

    }

    override fun initRequestData() {

    }

    override fun FragStopplanBinding.initView() {

    }

    /**
     * Only delegates to the base class, since this screen holds no handler or player to release.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }


}
