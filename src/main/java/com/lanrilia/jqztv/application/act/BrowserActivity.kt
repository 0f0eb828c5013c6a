/*
 * Shows a URL from the launch extras in a full-screen WebView, with a close button and back-key
 * history navigation. getBundleExtras stores the URL, and initView trims it and calls
 * setupWebView. setupWebView configures the settings, installs the key listener and then loads the
 * page. Each time the window regains focus, the view model reapplies the user's chosen rotation to
 * the background layout.
 */
package com.lanrilia.jqztv.application.act

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import com.lanrilia.jqztv.R
import com.lanrilia.jqztv.application.viewmodel.LoginVModel
import com.lanrilia.jqztv.databinding.ActBrowserBinding
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_common.ui.BaseActivity

class BrowserActivity : BaseActivity<ActBrowserBinding, LoginVModel>() {

    /**
     * Stays null until getBundleExtras runs, and is trimmed in initView before it is loaded.
     */
    private var url: String? = null


    override fun getBundleExtras(extras: Bundle?) {
        // When extras exist but the key is missing, the default is used; when extras are null, url
        // stays null.
        url = extras?.getString(AppConstants.KEY, "")
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Runs on every focus gain, not just once at creation, so the rotation is applied
            // again whenever the screen returns to the foreground.
            mViewModel.changeRotate(mViewModel.userChooseRotate, mBinding.llBg)
        }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.act_browser
    }

    override fun ActBrowserBinding.initView() {
        // Trimming happens before setupWebView, so loadUrl gets the trimmed string.
        url = url?.trim()

        btnClose.setOnClickListener { finish() }
        setupWebView()
    }


    override fun initLiveDataObserve() {
    }

    override fun initRequestData() {
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    private fun setupWebView() {
        val settings = mBinding.wvMain.settings
        settings.javaScriptEnabled = true
        settings.setGeolocationEnabled(true)
        //启用数据库
        settings.databaseEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
        settings.blockNetworkImage = false
        //设置是否使用画面缩放机制
        settings.useWideViewPort = true
        //是否允许通过Javascript脚本打开新的窗口
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings.loadWithOverviewMode = true
        settings.pluginState = WebSettings.PluginState.ON
        mBinding.wvMain.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View?, i: Int, keyEvent: KeyEvent): Boolean {
                // Only key-down is handled, so one press moves back one page rather than two. Back
                // pops WebView history while any exists; otherwise false is returned and the
                // activity's default back handling runs.
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    when (i) {
                        KeyEvent.KEYCODE_BACK ->
                            if (mBinding.wvMain.canGoBack()) {
                                mBinding.wvMain.goBack()
                                return true
                            }
                    }
                }
                return false
            }
        })

        // If url is null, an empty string is passed to loadUrl.
        mBinding.wvMain.loadUrl(url ?: "")
    }

}
