/*
 * Shared Fragment base for the app. It binds a ViewDataBinding and a BaseViewModel through
 * BaseFrameFragment.
 */
package com.lanrilia.lib_common.ui

import androidx.databinding.ViewDataBinding

import com.lanrilia.lib_core.mvvm.v.BaseFrameFragment
import com.lanrilia.lib_core.mvvm.vm.BaseViewModel

/**
 * @ Description:   //公用基类Fragment
 */
abstract class BaseFragment<VB : ViewDataBinding, VM : BaseViewModel> :
    BaseFrameFragment<VB, VM>() {

    /**
     * Adds nothing beyond the superclass call, so view teardown is whatever BaseFrameFragment
     * does.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
