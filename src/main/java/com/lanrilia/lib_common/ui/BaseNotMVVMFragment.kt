package com.lanrilia.lib_common.ui

import androidx.databinding.ViewDataBinding

import com.lanrilia.lib_core.mvvm.v.BaseFrameNotMVVMFragment

/**
 * @ Description:   //Fragment基类
 */
abstract class BaseNotMVVMFragment<VB : ViewDataBinding> : BaseFrameNotMVVMFragment<VB>()
