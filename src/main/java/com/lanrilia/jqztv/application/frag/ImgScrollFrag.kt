package com.lanrilia.jqztv.application.frag

import android.os.Bundle
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lanrilia.jqztv.R
import com.lanrilia.jqztv.application.viewmodel.ScreenProjectionVModel
import com.lanrilia.jqztv.databinding.FragImagescrollBinding
import com.lanrilia.lib_common.ui.BaseFragment
import com.lanrilia.lib_core.image.GlideApp

/**
 * Shows one image from a url, loaded fresh on every view creation.
 */
// With no arguments, as the system recreates it, it shows nothing until the screen replaces it.
class ImgScrollFrag(private val url: String = "") :
    BaseFragment<FragImagescrollBinding, ScreenProjectionVModel>() {

    override fun getContentViewLayoutID(): Int {
        return R.layout.frag_imagescroll
    }

    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun FragImagescrollBinding.initView() {
        // Both the memory and the disk cache are skipped, so the same url is fetched again each
        // time and changed content at it is picked up.
        GlideApp.with(requireActivity())
            .load(url)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(mBinding.ivImg)
    }

    override fun initLiveDataObserve() {
    }

    override fun initRequestData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
