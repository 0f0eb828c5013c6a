/*
 * Base activity for data-binding screens with a view model. onCreate runs in a fixed order: it
 * reads extras and sets the bound layout. It then gets VM from this activity's ViewModelProvider,
 * using the class found in the generic superclasses. Next it subscribes to the loading dialog and
 * toast events, and finally calls the three subclass hooks. The openActivity overloads start a
 * screen by class, optionally with extras, and optionally finish this one.
 */
package com.lanrilia.lib_core.mvvm.v

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.lanrilia.lib_core.http.LoadingDialog
import com.lanrilia.lib_core.mvvm.vm.BaseViewModel

/**
 * Activity base: binds the layout, creates the view model named by VM and carries out its defUI requests.
 */
abstract class BaseFrameActivity<VB : ViewDataBinding, VM : BaseViewModel> : AppCompatActivity() {

    lateinit var mBinding: VB
    lateinit var mViewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mBinding and mViewModel are not set yet here. Reading either one throws
        // UninitializedPropertyAccessException.
        getBundleExtras(intent.extras)
        mBinding = DataBindingUtil.setContentView(this, getContentViewLayoutID())
        // The view model is scoped to this activity, so a BaseFrameFragment hosted here with the
        // same VM gets this same instance.
        mViewModel = ViewModelProvider(this).get(viewModelClass<VM>(javaClass))
        // The subscription happens before the subclass hooks, so events those hooks raise already
        // have an observer.
        observeDefUI()
        mBinding.initView()
        initLiveDataObserve()
        initRequestData()
    }

    private fun observeDefUI() {
        mViewModel.defUI.showDialog.observe(this, Observer {
            // setContext(this) on each event points the shared dialog at this activity, since
            // another screen may have used it last.
            LoadingDialog.getInstance().setContext(this).showDialog()
        })
        mViewModel.defUI.dismissDialog.observe(this, Observer {
            LoadingDialog.getInstance().setContext(this).hideDialog()
        })
        mViewModel.defUI.toastEvent.observe(this, Observer {
            ToastUtils.showShort(it)
        })
    }

    abstract fun getContentViewLayoutID(): Int

    abstract fun getBundleExtras(extras: Bundle?)

    abstract fun VB.initView()

    abstract fun initLiveDataObserve()

    abstract fun initRequestData()

    fun openActivity(clazz: Class<*>) {
        openActivity(clazz, false)
    }

    fun openActivity(clazz: Class<*>, finish: Boolean) {
        startActivity(Intent(this, clazz))
        // finish runs after startActivity, so the new screen is already requested when this one
        // closes.
        if (finish) finish()
    }

    fun openActivity(clazz: Class<*>, bundle: Bundle) {
        openActivity(clazz, bundle, false)
    }

    fun openActivity(clazz: Class<*>, bundle: Bundle, finish: Boolean) {
        startActivity(Intent(this, clazz).putExtras(bundle))
        if (finish) finish()
    }
}
