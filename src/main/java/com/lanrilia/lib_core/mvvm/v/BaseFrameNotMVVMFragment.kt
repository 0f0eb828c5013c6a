/*
 * Base fragment for data-binding screens without a view model. onCreateView reads arguments and
 * inflates the bound layout. onViewCreated then runs initView, initLiveDataObserve and
 * initRequestData in that order.
 */
package com.lanrilia.lib_core.mvvm.v

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * Fragment base without a view model.
 */
abstract class BaseFrameNotMVVMFragment<VB : ViewDataBinding> : Fragment() {

    lateinit var mBinding: VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mBinding is not set yet when this hook runs.
        getBundleExtras(arguments)
        // attachToRoot is false because the fragment manager attaches the returned root.
        mBinding = DataBindingUtil.inflate(inflater, getContentViewLayoutID(), container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set mBinding, so the hooks can use it.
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
