package com.lanrilia.jqztv

import android.widget.CheckBox
import android.widget.EditText
import com.lanrilia.jqztv.application.act.LoginAct
import com.lanrilia.lib_core.util.MmkvUtils

/** The sample data's enterprise, screen and password (stubs/backend/data.json). */
const val ENTERPRISE = "100001"
const val SCREEN = "8001"
const val PASSWORD = "123456"

/** Agreement accepted earlier, as SplashAct stores it. */
fun agreed() = MmkvUtils.put("APP_FISRT_INSTALL_TS", true)

/** Logs in through the login screen as a user would; returns the screen that opens. */
fun Device.logIn(enterprise: String = ENTERPRISE, screen: String = SCREEN, password: String = PASSWORD) =
    launch(LoginAct::class.java).run {
        // All three fields are filled and the agreement box is ticked before the login click.
        findViewById<EditText>(R.id.et_enterprisenumber).setText(enterprise)
        findViewById<EditText>(R.id.et_screenno).setText(screen)
        findViewById<EditText>(R.id.et_screenpwd).setText(password)
        findViewById<CheckBox>(R.id.cb_xyandys).isChecked = true
        findViewById<android.view.View>(R.id.btn_login).performClick()
        // Waits until login is left; the result is whatever screen is then on top, even if the
        // wait timed out.
        until { top !is LoginAct }
        top
    }
