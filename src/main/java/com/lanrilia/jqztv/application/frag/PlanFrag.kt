/*
 * Plays a screen's show plan as an endless loop of child fragments, one per text, video or image
 * item, swapped into main_page_fragment_replace_layout with the plan's transition animation.
 * initView builds the fragment list and shows index 0. Each showFragment call reports progress to
 * the view model, posts message 999 and then picks the background audio for that item. Message 999
 * moves the position on and schedules the next showFragment after the shown item's duration, so
 * the loop drives itself. Each updateProgress emission posts message 998, which reports the shown
 * item again 25 seconds later.
 */
package com.lanrilia.jqztv.application.frag

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.core.os.HandlerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.lanrilia.jqztv.R
import com.lanrilia.jqztv.application.act.ScreenProjectionAct
import com.lanrilia.jqztv.application.viewmodel.ScreenProjectionVModel
import com.lanrilia.jqztv.databinding.FragPlanBinding
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_common.entity.ShowplanScreenDetailRspVo
import com.lanrilia.lib_common.ui.BaseFragment
import com.lanrilia.lib_core.util.MmkvUtils

/**
 * description: 节目展示
 */
// With no arguments, as the system recreates it, it shows nothing until the screen replaces it.
class PlanFrag(
    showPlanScreenDetailRspVo: ShowplanScreenDetailRspVo = ShowplanScreenDetailRspVo(null, null, null, null, null, null, null, null, null, null)
) : BaseFragment<FragPlanBinding,ScreenProjectionVModel>() {

    // Only TPL, VID and IMG items get a fragment, so only they are kept: position indexes both lists.
    val plan: ShowplanScreenDetailRspVo = showPlanScreenDetailRspVo.copy(foregroundList = showPlanScreenDetailRspVo.foregroundList?.filter {
        it.kind in listOf(ScreenProjectionVModel.ContentKindEnum.TPL.value, ScreenProjectionVModel.ContentKindEnum.VID.value, ScreenProjectionVModel.ContentKindEnum.IMG.value) })
    private val fragments = arrayListOf<Fragment>()
    /**
     * The transaction most recently begun by showFragment, kept so onDestroyView can detach the
     * children through it.
     */
    private var transaction: FragmentTransaction?=null
    private var currentPosition=0 //当前播放位置
    /**
     * The index of the item that was on screen when 999 moved currentPosition on. 999 waits for
     * this item's duration, and 998 reports this item.
     */
    var previousPosition=0 //上一次播放位置
    /**
     * Background audio for the current item, built in showFragment only when that item has a
     * background list.
     */
    private var player:SimpleExoPlayer?= null

    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun getContentViewLayoutID(): Int {
       return R.layout.frag_plan
    }

    override fun initRequestData() {

    }

    override fun FragPlanBinding.initView() {
        // Clearing the list and resetting to 0 makes a re-created view rebuild from the first item
        // instead of appending duplicates.
        if (mBinding != null) {
            fragments.clear()
            currentPosition=0
            // Each item's kind is tested in turn to choose TplFrag, VidFrag or ImgFrag.
            plan.foregroundList?.forEachIndexed { index, foreground ->
                //文本
                if (TextUtils.equals(ScreenProjectionVModel.ContentKindEnum.TPL.value,foreground.kind))
                    fragments.add(TplFrag(
                        foreground)
                    )
                //视频
                if (TextUtils.equals(ScreenProjectionVModel.ContentKindEnum.VID.value,foreground.kind))
                    fragments.add(VidFrag(
                        foreground
                    ))
                //图片
                if (TextUtils.equals(ScreenProjectionVModel.ContentKindEnum.IMG.value,foreground.kind))
                    fragments.add(ImgFrag(
                        foreground
                    ))
            }
            // An empty plan shows nothing and starts neither the switching loop nor any progress
            // report.
            if (fragments.isNotEmpty()) showFragment(currentPosition)
        }
    }


    override fun initLiveDataObserve() {
        // The fragment itself, not its view, is the lifecycle owner, so emissions keep arriving
        // until the fragment is destroyed.
        mViewModel.updateProgress.observe(this@PlanFrag,{
            mHandler.sendEmptyMessage(998) //更新播放进度
        })
    }

    private fun showFragment(position: Int) {
        // An animation value that matches no case leaves all four ids at 0, which
        // setCustomAnimations treats as no animation.
        val animation=plan.paramVo?.animation

        var enter=0
        var exit=0
        var popEnter=0
        var popExit=0

        when(animation){
            ScreenProjectionVModel.PlanAnimationEnum.FADE_IN_OUT.value->{
                enter = android.R.animator.fade_in
                exit = android.R.animator.fade_out
                popEnter = android.R.animator.fade_in
                popExit = android.R.animator.fade_out
            }
            ScreenProjectionVModel.PlanAnimationEnum.VERTICAL.value->{
                enter = R.animator.scalex_enter
                exit = R.animator.scalex_exit
                popEnter = R.animator.scalex_enter
                popExit = R.animator.scalex_exit
            }
            ScreenProjectionVModel.PlanAnimationEnum.ZOOM.value->{
                enter = R.animator.scalexy_enter
                exit = R.animator.scalexy_exit
                popEnter = R.animator.scalexy_enter
                popExit = R.animator.scalexy_exit
            }
            ScreenProjectionVModel.PlanAnimationEnum.TRANSLATION.value->{
                enter = R.animator.slide_fragment_vertical_right_in
                exit = R.animator.slide_fragment_vertical_left_out
                popEnter = R.animator.slide_fragment_vertical_left_in
                popExit = R.animator.slide_fragment_vertical_right_out
            }
            ScreenProjectionVModel.PlanAnimationEnum.DIAGONAL_SCALING.value->{
                enter = R.animator.zoom_from_right_corner_right_in
                exit = R.animator.zoom_from_right_corner_left_out
                popEnter = R.animator.zoom_from_right_corner_left_in
                popExit = R.animator.zoom_from_right_corner_right_out
            }
        }
        // A fresh transaction is built for each switch. Before the replace is committed, the
        // activity is asked to rotate: setRotateTpl for text, setRotate for video and image.
        transaction = childFragmentManager.beginTransaction().setCustomAnimations(enter,exit,popEnter,popExit)
         //文本需旋转屏幕角度
        if (TextUtils.equals(ScreenProjectionVModel.ContentKindEnum.TPL.value,plan.foregroundList?.get(position)?.kind))
            (requireActivity() as ScreenProjectionAct).setRotateTpl()
        //视频需旋转屏幕角度
        if (TextUtils.equals(ScreenProjectionVModel.ContentKindEnum.VID.value,plan.foregroundList?.get(position)?.kind))
            (requireActivity() as ScreenProjectionAct).setRotate()
        //图片需旋转屏幕角度
        if (TextUtils.equals(ScreenProjectionVModel.ContentKindEnum.IMG.value,plan.foregroundList?.get(position)?.kind))
            (requireActivity() as ScreenProjectionAct).setRotate()
        // commitAllowingStateLoss lets a delayed switch commit even after the activity has saved
        // its state.
        transaction?.replace(R.id.main_page_fragment_replace_layout, fragments[position])?.commitAllowingStateLoss()
        // Reports the new item at once. A missing id becomes an empty string and a missing
        // duration becomes 0.
        mViewModel.updateProgress(plan.foregroundList?.get(position)?.assId ?: "",plan.foregroundList?.get(position)?.planId ?: "",plan.foregroundList?.get(position)?.duration ?: 0)
        // Message 999 is handled after this call returns, so the background audio block below
        // still reads the item just shown.
        mHandler.sendEmptyMessage(999)//更新播放位置
        // Any exception while choosing audio is swallowed, so the switch already queued through
        // 999 still happens.
        try {
            releasePlayer()//切换前先关闭播放器
            //前景视频，需要关闭背景音乐
            if (TextUtils.equals(ScreenProjectionVModel.ContentKindEnum.VID.value,plan.foregroundList?.get(currentPosition)?.kind)){
                (requireActivity() as ScreenProjectionAct).stopSoundPlayer() //停止播放音乐
                // A video item plays with no background audio at all.
                return
            }
            //文本需要判断有没有播放视频，如果播放了视频那么就得把背景音乐给关掉
            if (TextUtils.equals(ScreenProjectionVModel.ContentKindEnum.TPL.value,plan.foregroundList?.get(currentPosition)?.kind) && (TextUtils.equals(
                    ScreenProjectionVModel.TPLTypeEnum.VIDEO.value,plan.foregroundList?.get(
                        currentPosition)?.assetParamVo?.tpl?.componentDatas?.firstOrNull()?.type) ||
                TextUtils.equals(ScreenProjectionVModel.TPLTypeEnum.SCROLLVIDEO.value,plan.foregroundList?.get(
                    currentPosition)?.assetParamVo?.tpl?.componentDatas?.firstOrNull()?.type))){
                (requireActivity() as ScreenProjectionAct).stopSoundPlayer() //停止播放音乐
                // The same applies to a text item whose first component is a video or a scrolling
                // video.
                return
            }
            //当背景list有数据且去除前景为视频情况下 循环播放背景音乐
            if (!plan.foregroundList?.get(currentPosition)?.backgroundList.isNullOrEmpty() ){
                (requireActivity() as ScreenProjectionAct).stopSoundPlayer() //停止播放音乐
                // The previous player was stopped and released just above, so only one background
                // player sounds at a time.
                player =  SimpleExoPlayer.Builder(requireActivity()).build()
                // REPEAT_MODE_ALL loops the whole list. Three backgrounds play 1, 2, 3, 1, … until
                // the next switch releases the player.
                player?.repeatMode=Player.REPEAT_MODE_ALL
                plan.foregroundList?.get(currentPosition)?.backgroundList?.forEach { background ->
                    player?.addMediaItem(MediaItem.fromUri(background.assetParamVo?.url ?: "")) // 添加到轮播
                }
                player?.prepare()
                player?.play()
            }else{
                (requireActivity() as ScreenProjectionAct).playSoundPlayer() //播放音乐
            }
        }catch (e:Exception){

        }
    }

    private fun releasePlayer() {
        if (player != null) {
            player?.stop()
            player?.release()
        }
    }


    @SuppressLint("HandlerLeak")
    private val mHandler = object :Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            when(msg.what){
                //移动坐标
                999->{
                    // With a single item the loop never advances: that item stays on screen and no
                    // further showFragment is scheduled.
                    if (fragments.size==1){
                        return
                    }
                    currentPosition++
                    previousPosition=currentPosition-1
                    // Wraps to the start. With 3 items, after index 2 is shown, currentPosition
                    // becomes 3 and previousPosition 2, then currentPosition resets to 0.
                    if (currentPosition>=fragments.size){
                        currentPosition=0
                    }
                    //按上一项的时长延迟切换
                    postDelayed({
                        // Runs after the shown item's getDurationMillis, or at once if that is
                        // null. currentPosition is read when the delay ends, not when the post is
                        // made.
                        showFragment(currentPosition)
                    },plan.foregroundList?.get(previousPosition)?.getDurationMillis()?.toLong() ?: 0)
                }
                //更新进度
                998->{
                    // Progress reports are skipped entirely while the stored APP_URL_ENVIRONMENT
                    // value is 1.
                    if (MmkvUtils.getInt(AppConstants.APP_URL_ENVIRONMENT)==1)
                        return
                    // Every updateProgress emission posts a report of the item on screen (999 has
                    // already moved currentPosition on) 25 seconds later, replacing a pending one,
                    // so one report loop runs as long as the observer is alive.
                    removeCallbacksAndMessages(this)
                    // The handler is both the target and the token here.
                    // removeCallbacksAndMessages(this) therefore cancels only a pending report,
                    // never the 999 switch, which is posted without a token.
                    HandlerCompat.postDelayed(this, {
                        // Unlike the report in showFragment, a missing duration is sent as 1 here.
                        mViewModel.updateProgress(
                            plan.foregroundList?.get(previousPosition)?.assId ?: "",
                            plan.foregroundList?.get(previousPosition)?.planId ?: "",
                            plan.foregroundList?.get(previousPosition)?.duration ?: 1
                        )
                    }, this, 25*1000L)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A null token removes every pending post, both the next switch and the next report, so no
        // showFragment runs after the view is gone.
        mHandler.removeCallbacksAndMessages(null) //移除消息队列
        //停止播放器
        releasePlayer()
        // Skipped when no item was ever shown. Otherwise each child is detached through the last
        // transaction, and the reference is dropped.
        if (transaction!=null){
            fragments.forEach {
                transaction?.detach(it)
            }
            transaction=null
        }
    }
}
