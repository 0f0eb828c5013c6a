package com.lanrilia.lib_common.ui

import androidx.databinding.ViewDataBinding

import com.lanrilia.lib_core.mvvm.v.BaseFrameActivity
import com.lanrilia.lib_core.mvvm.vm.BaseViewModel

/**
 * @ Description:   公用基类Activity
 */
abstract class BaseActivity<VB : ViewDataBinding, VM : BaseViewModel> : BaseFrameActivity<VB, VM>()
