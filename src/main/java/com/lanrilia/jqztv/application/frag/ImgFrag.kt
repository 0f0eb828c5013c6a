/*
 * Shows a single foreground image from a show plan. initView first sizes the image view. When
 * fullscreen matches the Y value, the view fills its parent; otherwise it takes the asset's width
 * and high. It then loads the asset url into that view, or the app logo when no url is given. The
 * other lifecycle hooks add nothing beyond the base class.
 */
package com.lanrilia.jqztv.application.frag

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.lanrilia.jqztv.R
import com.lanrilia.jqztv.application.viewmodel.ScreenProjectionVModel
import com.lanrilia.jqztv.databinding.FragImageBinding
import com.lanrilia.lib_common.entity.ShowplanForegroundRspVo
import com.lanrilia.lib_common.ui.BaseFragment
import com.lanrilia.lib_common.util.LayoutParamsUtil
import com.lanrilia.lib_core.image.ImageHelper

/**
 * @describe 单图片
 */
// With no arguments, as the system recreates it, it shows nothing until the screen replaces it.
class ImgFrag(private val showplanForegroundRspVo: ShowplanForegroundRspVo = ShowplanForegroundRspVo(null, 0, null, null, null, null, null, null, null)) :
    BaseFragment<FragImageBinding, ScreenProjectionVModel>() {

    override fun getContentViewLayoutID(): Int {
        return R.layout.frag_image
    }

    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun FragImageBinding.initView() {
        if (showplanForegroundRspVo != null) {
            val params: RelativeLayout.LayoutParams
            // TextUtils.equals treats a null fullscreen as unequal, so a missing flag takes the
            // sized branch rather than fullscreen.
            if (TextUtils.equals(ScreenProjectionVModel.YNEnum.Y.value, showplanForegroundRspVo?.fullscreen)) {
                params = LayoutParamsUtil.getRelativeLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0, 0, 0, 0
                )
                // FIT_XY stretches the image to the full view in both directions, so the aspect
                // ratio is not kept.
                mBinding.ivImg.scaleType = ImageView.ScaleType.FIT_XY
            } else {
                // A missing assetParamVo or img passes 0 for both width and high; for example, a
                // null img gives params of 0 by 0.
                params = LayoutParamsUtil.getRelativeLayoutParams(
                    showplanForegroundRspVo.assetParamVo?.img?.width ?: 0,
                    showplanForegroundRspVo.assetParamVo?.img?.high ?: 0,
                    0, 0, 0, 0
                )
            }
            mBinding.ivImg.layoutParams = params

            // isEmpty is true for a null url as well as an empty one, so both cases fall through
            // to the bundled logo.
            if (!TextUtils.isEmpty(showplanForegroundRspVo.assetParamVo?.url)) {
                ImageHelper.obtainImage(
                    requireActivity(),
                    showplanForegroundRspVo.assetParamVo?.url,
                    mBinding.ivImg
                )
            } else {
                ImageHelper.obtainResourceImage(requireActivity(),R.mipmap.ic_app_logo,mBinding.ivImg)
            }
        }
    }

    override fun initLiveDataObserve() {
    }

    override fun initRequestData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
