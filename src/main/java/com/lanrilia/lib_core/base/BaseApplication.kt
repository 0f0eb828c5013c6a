package com.lanrilia.lib_core.base

import android.app.Application

/**
 * Application base: keeps the running instance for code that has no Context at hand.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        private lateinit var app: BaseApplication

        /**
         * Throws until onCreate has set app, since app is lateinit.
         */
        fun instance(): BaseApplication = app
    }
}
