/*
 * Handles the environment picked in the base-URL dialog. Storage is wiped first and the index is
 * written half a second later inside a post on the logo view, so the new value is not lost to the
 * clear; the app then shows a toast and exits.
 */
package com.lanrilia.jqztv.application.act

import com.blankj.utilcode.util.AppUtils
import com.lanrilia.jqztv.databinding.ActLoginBinding
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_core.extens.toast
import com.lanrilia.lib_core.util.MmkvUtils

// Clears stored data, saves the chosen server environment and exits the app so it restarts with it
class EnvironmentSwitchAction(private val binding: ActLoginBinding,
                              private val activity: LoginAct) : (Int) -> Unit {
    override fun invoke(type: Int) {
        MmkvUtils.clearAll()
        // Nothing else runs after clearAll until this delayed block, so the stored environment
        // index is the only value written after the wipe.
        binding.ivLoginlogo.postDelayed({
            MmkvUtils.put(AppConstants.APP_URL_ENVIRONMENT, type)

            // Indices outside 0 to 3 give an empty name, so the toast names no environment, but
            // the index is still stored as given.
            val environmentName = when (type) {
                0 -> "test"
                1 -> "dev"
                2 -> "uat"
                3 -> "线上"
                else -> ""
            }
            toast(activity, "已经切换${environmentName}环境重启即可")
            AppUtils.exitApp()
        }, 500)
    }

}
