/*
 * Base activity for data-binding screens without a view model. onCreate reads extras, sets the
 * bound layout as content, then calls initView, initLiveDataObserve and initRequestData in that
 * order.
 */
package com.lanrilia.lib_core.mvvm.v

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * Activity base without a view model.
 */
abstract class BaseFrameNotMVVMActivity<VB : ViewDataBinding> : AppCompatActivity() {

    lateinit var mBinding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mBinding is not set yet here, so this hook must not touch it.
        getBundleExtras(intent.extras)
        mBinding = DataBindingUtil.setContentView(this, getContentViewLayoutID())
        mBinding.initView()
        initLiveDataObserve()
        initRequestData()
    }

    abstract fun getContentViewLayoutID(): Int

    abstract fun getBundleExtras(extras: Bundle?)

    abstract fun VB.initView()

    abstract fun initLiveDataObserve()

    abstract fun initRequestData()
}
