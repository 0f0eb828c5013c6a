package com.lanrilia.lib_core.util

import android.util.Log

/**
 * Logging that can be switched off as a whole.
 */
object JqzLogUtils {
    private val config = Config()

    fun getConfig(): Config = config

    fun e(tag: String, msg: String) {
        // With the switch off nothing is logged; it starts on.
        if (config.logSwitch) Log.e(tag, msg)
    }

    class Config {
        internal var logSwitch = true

        /**
         * Returns the same config so setters can be chained.
         */
        fun setLogSwitch(logSwitch: Boolean): Config {
            this.logSwitch = logSwitch
            return this
        }
    }
}
