/*
 * Fragment that plays one looping video from a display plan's asset URL with GSYVideoPlayer using
 * the Exo2 player, sized fullscreen or to the asset image size. initView sets up and starts
 * playback and marks playerReady. onPause and onResume pause and resume the player. Hiding the
 * fragment releases all players through the shared GSYVideoManager, and showing it again restarts
 * playback only once initView has finished.
 */
package com.lanrilia.jqztv.application.frag

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.lanrilia.jqztv.R
import com.lanrilia.jqztv.application.viewmodel.ScreenProjectionVModel
import com.lanrilia.jqztv.databinding.FragVideoBinding
import com.lanrilia.lib_common.entity.ShowplanForegroundRspVo
import com.lanrilia.lib_common.ui.BaseFragment
import com.lanrilia.lib_common.util.LayoutParamsUtil
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

/**
 * @Description : 视频界面
 **/
// With no arguments, as the system recreates it, it shows nothing until the screen replaces it.
class VidFrag(showplanForegroundRspVo: ShowplanForegroundRspVo = ShowplanForegroundRspVo(null, 0, null, null, null, null, null, null, null)) :
    BaseFragment<FragVideoBinding, ScreenProjectionVModel>() {

    /**播放器是否加载完毕判断则是否允许onHiddenChanged重新初始化播放器*/
    private var playerReady: Boolean = false

    /**展示方案实体*/
    private val showplan: ShowplanForegroundRspVo = showplanForegroundRspVo

    /**
     * Releases every player held by the GSYVideoManager singleton, not only this fragment's, so
     * other fragments' videos stop too.
     */
    private fun releaseVideos() {
        /**销毁所有实例*/
        GSYVideoManager.releaseAllVideos()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseVideos()
    }

    override fun getBundleExtras(extras: Bundle?) {}

    override fun getContentViewLayoutID(): Int = R.layout.frag_video

    override fun FragVideoBinding.initView() {
        // showplan is never null, so this block always runs.
        showplan?.run {
            //全屏
            val relativeLayoutParams = if (TextUtils.equals(
                    ScreenProjectionVModel.YNEnum.Y.value,
                    fullscreen
                )
            ) {
                // Fullscreen applies only when fullscreen equals YNEnum.Y.value. Otherwise the
                // asset image width and high are used, falling back to MATCH_PARENT width and
                // WRAP_CONTENT height when either is missing.
                LayoutParamsUtil.getRelativeLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0)
            } else {
                //参照父Frag的RelativeLayout
                LayoutParamsUtil.getRelativeLayoutParams(
                    assetParamVo?.img?.width ?: ViewGroup.LayoutParams.MATCH_PARENT,
                    assetParamVo?.img?.high ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                    0, 0, 0, 0
                )
            }
            mBinding.videoPlayer.layoutParams = relativeLayoutParams

            // 默认显示类型
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
            //exo2模式
            PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)

            // setShowType and setPlayManager above change global player settings shared by every
            // player. The second setUp argument turns on caching while playing.
            mBinding.videoPlayer.setUp(assetParamVo?.url, true, "测试视频")
            //封面
            val imageView = ImageView(requireActivity())
            imageView.setImageResource(R.mipmap.ic_app_login_logo)
            mBinding.videoPlayer.thumbImageView = imageView
            //标题
            mBinding.videoPlayer.titleTextView?.visibility = View.GONE
            //返回按钮
            mBinding.videoPlayer.backButton?.visibility = View.GONE
            //循环
            mBinding.videoPlayer.setLooping(true)
            //视频开始播放
            mBinding.videoPlayer.startPlayLogic()
            //播放器已经展示完毕允许onHiddenChanged重新初始化播放器
            playerReady = true
        }
    }

    override fun initRequestData() {}

    override fun initLiveDataObserve() {}

    override fun onPause() {
        super.onPause()
        mBinding.videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        mBinding.videoPlayer.onVideoResume()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Releasing on hide and restarting on show keeps hidden fragments from playing, and
        // playerReady stops a restart before initView has set up the player.
        if (hidden) {
            //隐藏时释放掉所有的播放器实例
            releaseVideos()
        } else {
            //显示时，当前VidFrag已创建且播放器加载完毕
            if (playerReady) {
                //重新开始播放
                mBinding.videoPlayer.startPlayLogic()
            }
        }
    }
}
