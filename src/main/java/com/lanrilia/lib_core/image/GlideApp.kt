package com.lanrilia.lib_core.image

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Entry point for image loads; hands on to Glide (no generated API is built here).
 */
object GlideApp {
    /**
     * Both overloads hand the load to Glide.with for the given context or activity.
     */
    fun with(context: Context): RequestManager = Glide.with(context)

    fun with(activity: FragmentActivity): RequestManager = Glide.with(activity)
}
