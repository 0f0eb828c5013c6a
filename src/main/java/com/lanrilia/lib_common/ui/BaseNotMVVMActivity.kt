package com.lanrilia.lib_common.ui

import androidx.databinding.ViewDataBinding

import com.lanrilia.lib_core.mvvm.v.BaseFrameNotMVVMActivity

/**
 * @ Description:   //公用不包含ViewModel的基类
 */
abstract class BaseNotMVVMActivity<VB : ViewDataBinding> : BaseFrameNotMVVMActivity<VB>()
