/*
 * A generic vlayout DelegateAdapter section that shows mList with a single layout and a single
 * view type. appendToList adds data and clear removes it, and each notifies the adapter. Rows are
 * inflated from mLayoutId into BaseViewHolder, and subclasses fill them in.
 */
package com.lanrilia.lib_core.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper

/**
 *建立通用的Adapter; 子类在onBindViewHolder中绑定mList的数据
 */
abstract class BaseAdapter<T>(
    protected var mContext: Context,
    protected var mLayoutHelper: LayoutHelper,
    protected var mLayoutId: Int,
    protected var mViewTypeItem: Int
) : DelegateAdapter.Adapter<BaseAdapter.BaseViewHolder>() {

    /**
     * The backing rows. It is changed only through appendToList and clear, so each change is
     * followed by a notify.
     */
    protected var mList: ArrayList<T> = ArrayList<T>()

    /**
     * 追加一组数据
     */
    open fun appendToList(list: List<T>?) {
        // A null list is ignored and sends no notification.
        if (null == list) {
            return
        }
        // The start index is taken before adding. For example, 3 rows plus 2 new ones notify an
        // insert of 2 items at index 3. An empty list notifies a range of 0.
        val start = mList.size
        mList.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /**
     * 清空列表,并刷新界面
     */
    open fun clear() {
        mList.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mList.size

    /**
     * Every row reports the type number given to the constructor.
     */
    override fun getItemViewType(position: Int): Int = mViewTypeItem

    override fun onCreateLayoutHelper(): LayoutHelper = mLayoutHelper

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the layout's root params be read.
        val view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false)
        return BaseViewHolder(view)
    }

    /**
     * Subclasses bind the row at position.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    }

    /**
     * 定义View holder
     */
    class BaseViewHolder(itemView: View) : BaseHolder(itemView)

    interface OnItemClickListener<T> {
        fun onItemClick(view: View, t: T, position: Int)

        fun onItemLongClick(view: View, t: T, position: Int)
    }
}
