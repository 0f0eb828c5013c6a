/*
 * A RecyclerView holder whose getView looks up each id once and caches the result in a
 * SparseArray. setText goes through that cache.
 */
package com.lanrilia.lib_core.adapter

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder that caches the child views it has looked up by id.
 */
open class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <V : View> getView(id: Int): V {
        var view = views.get(id)
        // A missing id caches null, and null reads back as a miss, so that id is searched again on
        // every call. The cast to V is unchecked, so a wrong type fails where the caller uses the
        // result.
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        return view as V
    }

    fun setText(id: Int, text: CharSequence?) {
        getView<TextView>(id).text = text
    }
}
