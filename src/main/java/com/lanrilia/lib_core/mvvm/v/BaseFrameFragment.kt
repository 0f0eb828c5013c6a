/*
 * Base fragment for data-binding screens that share the host activity's view model. onCreateView
 * reads arguments, inflates the bound layout without attaching it, and gets VM from the activity's
 * ViewModelProvider. onViewCreated then calls initView, initLiveDataObserve and initRequestData in
 * that order. This class does not observe defUI itself.
 */
package com.lanrilia.lib_core.mvvm.v

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lanrilia.lib_core.mvvm.vm.BaseViewModel

/**
 * Fragment base: binds the layout; the view model is the activity's instance of VM, shared with it.
 */
abstract class BaseFrameFragment<VB : ViewDataBinding, VM : BaseViewModel> : Fragment() {

    lateinit var mBinding: VB
    lateinit var mViewModel: VM

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mBinding and mViewModel are not set yet when this hook runs.
        getBundleExtras(arguments)
        // attachToRoot is false because the fragment manager adds the returned root itself.
        mBinding = DataBindingUtil.inflate(inflater, getContentViewLayoutID(), container, false)
        // requireActivity throws if the fragment is not attached. VM is resolved by the same
        // reflection the activity uses.
        mViewModel = ViewModelProvider(requireActivity()).get(viewModelClass<VM>(javaClass))
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the view exists, so the hooks can use both mBinding and mViewModel.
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
