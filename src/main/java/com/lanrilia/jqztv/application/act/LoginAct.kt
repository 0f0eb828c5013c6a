/*
 * Login screen wiring. In initView the layout is resized for portrait screens and every click and
 * focus handler is set up: agreement links, the rotation picker, login input checks, and a logo
 * tap that opens the base-URL switch. A login request goes through LoginVModel.getEnt, and the
 * outcome comes back on loginSuccess. That observer, set in initLiveDataObserve, picks the next
 * activity and finishes this one. The chosen rotation is kept in the view model as
 * userChooseRotate and is applied again to llBg and the degree label whenever the window gains
 * focus.
 */
package com.lanrilia.jqztv.application.act

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ColorUtils
import com.lanrilia.jqztv.R
import com.lanrilia.jqztv.application.viewmodel.LoginVModel
import com.lanrilia.jqztv.databinding.ActLoginBinding
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_common.ui.BaseActivity
import com.lanrilia.lib_common.util.UserUtil
import com.lanrilia.lib_core.extens.dp2px
import com.lanrilia.lib_core.extens.getScreenHeight
import com.lanrilia.lib_core.extens.getScreenWidth
import com.lanrilia.lib_core.extens.toast

class LoginAct : BaseActivity<ActLoginBinding, LoginVModel>() {

    //User Agreement
    private var agreementUrl: String = ""

    //Privacy Agreement
    private var privacyUrl: String = ""

    override fun getContentViewLayoutID(): Int {
        return R.layout.act_login
    }

    override fun initLiveDataObserve() {
        mViewModel.loginSuccess.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                // Only a true value moves on; false leaves the user on this screen to try again.
                if (t) {
                    // A default app id that is non-empty and not the literal "无" goes straight to
                    // ScreenProjectionAct. An empty id or "无" falls back to MainMenuAct.
                    if (!TextUtils.isEmpty(UserUtil.getDefaultAppId()) && !TextUtils
                            .equals("无", UserUtil.getDefaultAppId())
                    ) {
                        startActivity(Intent(this@LoginAct,
                            ScreenProjectionAct::class.java))
                    } else {
                        startActivity(Intent(this@LoginAct,
                            MainMenuAct::class.java))
                    }
                    // Finishing removes the login screen from the back stack, so Back from the
                    // next screen does not return here.
                    finish()
                }
            }
        })

    }

    override fun initRequestData() {

    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // This runs on every focus gain, for example after a rotation dialog closes or
        // BrowserActivity returns, so the saved angle and its label are applied again each time.
        if (hasFocus) {
            mViewModel.changeRotate(mViewModel.userChooseRotate, mBinding!!.llBg)
            mBinding!!.tvRotage.text = "${mViewModel.userChooseRotate}°"
        }
    }

    private fun showRotateDialog() {
        // A screen whose width is at least its height, landscape or square, gets the horizontal
        // dialog, and a portrait screen gets the vertical one. Both callbacks get the chosen
        // angle, update the label, then rotate llBg.
        if (getScreenWidth(this) >= getScreenHeight(this)) {
            mViewModel.showRotateDialog(this) {
                mBinding!!.tvRotage.text = "$it°"
                mViewModel.changeRotate(it, mBinding!!.llBg)
            }
        } else {
            mViewModel.showRotateVerticalDialog(this) {
                mBinding!!.tvRotage.text = "$it°"
                mViewModel.changeRotate(it, mBinding!!.llBg)
            }
        }
    }

    override fun getBundleExtras(extras: Bundle?) {

    }


    override fun ActLoginBinding.initView() {
        // If mBinding is null, no layout change or listener is applied at all.
        mBinding?.let { binding ->
            //竖屏
            if (getScreenWidth(this@LoginAct) < getScreenHeight(
                    this@LoginAct)
            ) {
                // Portrait sizes are given in dp and converted to pixels: the logo is 210 by 70
                // dp, with 120 dp above it and 37 dp below.
                val layoutParams = LinearLayout.LayoutParams(
                    dp2px(this@LoginAct, 210),
                    dp2px(this@LoginAct, 70))

                layoutParams.setMargins(0, dp2px(this@LoginAct, 120), 0, dp2px(this@LoginAct, 37)
                )
                binding.ivLoginlogo.layoutParams = layoutParams
                // One params object, 365 by 62 dp with a 12 dp top margin, is shared by three
                // views, so changing inputParams later changes all of them.
                val inputParams = LinearLayout.LayoutParams(
                    dp2px(this@LoginAct, 365),
                    dp2px(this@LoginAct, 62))
                inputParams.setMargins(0, dp2px(this@LoginAct, 12), 0, 0)
                binding.etScreenno.layoutParams = inputParams
                binding.etScreenpwd.layoutParams = inputParams
                binding.layoutXz.layoutParams = inputParams

                val privacyParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
                privacyParams.setMargins(0, dp2px(this@LoginAct, 7), 0, 0)
                binding.privacyLayout.layoutParams = privacyParams

                binding.tvJszc.setPadding(0, 0, 0, dp2px(this@LoginAct, 28))

            }

            binding.tvJszc.text = "技术支持：示例团队 版本号：V1.2.0"


            // Focus turns the rotation row's title black and shows the focused arrow; losing focus
            // restores the translucent white and the plain arrow.
            binding.layoutXz.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    binding.tvXztitle.setTextColor(ColorUtils.getColor(R.color.black))
                    binding.ivXzicon.setImageResource(R.mipmap.ic_app_jt_rightfocus)
                } else {
                    binding.tvXztitle.setTextColor(ColorUtils.getColor(R.color.color_60ffffff))
                    binding.ivXzicon.setImageResource(R.mipmap.ic_app_jt_right)
                }
            }

            //用户协议跟隐私协议
            agreementUrl =
                "https://portal.example/tvAgreement.html?code=PERMISSION_TV"
            privacyUrl =
                "https://portal.example/tvAgreement.html?code=SECRET_TV"
            // BrowserActivity receives the page address under AppConstants.KEY.
            binding.tvXy2.setOnClickListener {
                val bundle = Bundle()
                bundle.putString(AppConstants.KEY, agreementUrl)
                openActivity(BrowserActivity::class.java, bundle)
            }
            binding.tvXy4.setOnClickListener {
                val bundle = Bundle()
                bundle.putString(AppConstants.KEY, privacyUrl)
                openActivity(BrowserActivity::class.java, bundle)
            }

            //转动设置
            binding.layoutXz.setOnClickListener {
                showRotateDialog()
            }

            //登录
            binding.btnLogin.setOnClickListener {
                // Trimming means input made only of spaces counts as empty in the checks below.
                val enterpriseNumber = binding.etEnterprisenumber.text.toString().trim()
                val number = binding.etScreenno.text.toString().trim()
                val pwd = binding.etScreenpwd.text.toString().trim()

                // The checks run in order and the first failure stops the click, so only one toast
                // shows, and the agreement box is checked last.
                if (TextUtils.isEmpty(enterpriseNumber)) {
                    toast(this@LoginAct, "请输入企业编号")
                    return@setOnClickListener
                }

                if (TextUtils.isEmpty(number)) {
                    toast(this@LoginAct, "请输入屏幕编号")
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(pwd)) {
                    toast(this@LoginAct, "请输入屏幕密码")
                    return@setOnClickListener
                }
                if (!binding.cbXyandys.isChecked) {
                    toast(this@LoginAct, "请先阅读并同意服务协议与隐私政策")
                    return@setOnClickListener
                }

                // No result is returned here; success or failure arrives later through
                // loginSuccess.
                mViewModel.getEnt(enterpriseNumber, number, pwd)
            }

            binding.ivLoginlogo.setOnClickListener {
                // A tap on the logo offers the environment list, and a choice there runs
                // EnvironmentSwitchAction, which clears stored data and exits the app.
                mViewModel.showChangeBaseUrlDialog(this@LoginAct, EnvironmentSwitchAction(binding, this@LoginAct))
            }
        }

    }

}
