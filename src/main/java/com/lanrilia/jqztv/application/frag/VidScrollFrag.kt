/*
 * Fragment that plays one looping video from a URL with GSYVideoPlayer on the Exo2 player,
 * starting with the position given at construction and with touch gestures off. Its lifecycle
 * handling matches the video fragment: pause and resume follow onPause and onResume, hiding
 * releases all shared players, and showing restarts playback only after initView has run.
 */
package com.lanrilia.jqztv.application.frag

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.lanrilia.jqztv.R
import com.lanrilia.jqztv.application.viewmodel.ScreenProjectionVModel
import com.lanrilia.jqztv.databinding.FragVideoscrollBinding
import com.lanrilia.lib_common.ui.BaseFragment
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

/**
 * @Description : 视频滚动组件
 **/
// With no arguments, as the system recreates it, it shows nothing until the screen replaces it.
class VidScrollFrag(url: String = "", pos: Int = 0) :
    BaseFragment<FragVideoscrollBinding, ScreenProjectionVModel>() {

    /**播放器是否加载完毕判断则是否允许onHiddenChanged重新初始化播放器*/
    private var playerReady: Boolean = false

    /** 视频播放地址*/
    private val url: String = url

    /** 指定播放位置*/
    private var position: Int = pos

    /**
     * Releases all players in the GSYVideoManager singleton, including those of other fragments.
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

    override fun getContentViewLayoutID(): Int = R.layout.frag_videoscroll

    override fun FragVideoscrollBinding.initView() {
        // url is a non-null String, so this block always runs and this is the URL inside it. The
        // default empty URL still reaches setUp.
        url?.run {
            // 默认显示类型
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
            //exo2模式
            PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
            // The second argument enables caching while playing, and the title is hidden below, so
            // it is never shown.
            mBinding.videoPlayer.setUp(this, true, "测试视频")
            //封面
            val imageView = ImageView(requireActivity())
            imageView.setImageResource(R.mipmap.ic_app_login_logo)
            mBinding.videoPlayer.thumbImageView = imageView
            //标题
            mBinding.videoPlayer.titleTextView?.visibility = View.GONE
            //返回按钮
            mBinding.videoPlayer.backButton?.visibility = View.GONE

            // Passes the constructor's pos to the player before playback starts.
            mBinding.videoPlayer.setPlayPosition(position)
            mBinding.videoPlayer.setAutoFullWithSize(false)

            //是否可以滑动调整
            mBinding.videoPlayer.setIsTouchWiget(false)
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
        // playerReady is only set at the end of initView, so showing the fragment before that does
        // not start playback.
        if (hidden) {
            //隐藏时释放掉所有的播放器实例
            releaseVideos()
        } else {
            //显示时，当前VidScrollFrag已创建且播放器加载完毕
            if (playerReady) {
                //重新开始播放
                mBinding.videoPlayer.startPlayLogic()
            }
        }
    }
}
