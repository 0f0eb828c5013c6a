/*
 * A vlayout DelegateAdapter base that shows a single placeholder row while its list is empty, and
 * otherwise one row per item of type T filled in by a subclass through bindMyViewHolder.
 * getItemCount and getItemViewType both test the list for emptiness, returning 1 and EMPTY_VIEW in
 * that case. onCreateViewHolder then inflates either the placeholder layout or mLayoutId, and
 * onBindViewHolder skips the placeholder and wires click listeners before delegating. The public
 * mutators change mList and then send a RecyclerView notification, except deleteAll, which leaves
 * refreshing to the caller.
 */
package com.lanrilia.lib_core.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.lanrilia.core.R

/**
 *建立通用的Adapter;
 */
abstract class BaseEmptyAdapter<T> : DelegateAdapter.Adapter<BaseEmptyAdapter.BaseViewHolder> {
    /**
     * Read only by LayoutInflater.from in onCreateViewHolder.
     */
    protected var mContext: Context? = null
    protected var mLayoutId = -1
    protected var mList: ArrayList<T> = ArrayList<T>()
    protected var mLayoutHelper: LayoutHelper? = null
    protected var onItemClickListener: BaseAdapter.OnItemClickListener<T>? = null
    protected var mCount = -1
    /**
     * Zero selects the built-in adapter_ept placeholder layout; any other value is inflated as the
     * placeholder instead, so set it before the first empty row is created.
     */
    var empty_layoutId = 0

    /**
     * 增加一个构造方法,只用于列表没有数据的情况
     */
    constructor(context: Context, layoutHelper: LayoutHelper?, layoutId: Int, viewTypeItem: Int) {
        this.mContext = context
        this.mLayoutHelper = layoutHelper
        this.mLayoutId = layoutId
        this.mViewTypeItem = viewTypeItem
    }

    /**
     * The given list is stored by reference, so later edits the caller makes to it change the rows
     * without any notification.
     */
    constructor(context: Context, layoutHelper: LayoutHelper?, layoutId: Int,
                list: ArrayList<T>, viewTypeItem: Int) {
        this.mContext = context
        this.mLayoutHelper = layoutHelper
        this.mLayoutId = layoutId
        this.mViewTypeItem = viewTypeItem
        this.mList = list
    }

    /**
     * Returned for every position while the list has items; it must differ from EMPTY_VIEW, or
     * onBindViewHolder would treat real rows as the placeholder and never bind them.
     */
    protected var mViewTypeItem = -1
    /**
     * 列表为空时使用的viewType
     */
    private val EMPTY_VIEW = 123456

    /**
     * 对外提供一个追加某条数据的方法
     *
     * @param t
     */
    open fun append(t: T?) {
        // A null item is ignored; otherwise the whole list is refreshed.
        if (null == t) {
            return
        }
        mList.add(t)
        notifyDataSetChanged()
    }

    /**
     * 追加一组数据
     *
     * @param list
     */
    open fun appendToList(list: List<T>?) {
        if (null == list) {
            return
        }
        mList!!.addAll(list)
        // itemCount is read after addAll, so the new items start list.size before it.
        notifyItemRangeInserted(itemCount - list.size, list.size)
    }

    /**
     * 添加数据到最上面
     */
    open fun appendToTop(t: T?) {
        if (null == t) {
            return
        }
        // When the list was empty the item takes the placeholder row's place, so the whole list
        // is refreshed instead of announcing an insert.
        mList!!.add(0, t)
        if (mList!!.size == 1) notifyDataSetChanged() else notifyItemInserted(0)
    }

    /**
     * 添加数据到最上面
     */
    open fun appendToTopList(list: List<T>?) {
        if (null == list) {
            return
        }
        // Prepends in the given order: [c] with [a, b] becomes [a, b, c].
        mList!!.addAll(0, list)
        notifyDataSetChanged()
    }

    /**
     *
     * 清空列表,并刷新界面
     */
    open fun clear() {
        mList!!.clear()
        notifyDataSetChanged()
    }

    /**
     * 清空此列表，不刷新
     */
    open fun deleteAll() {
        // No notification is sent, so the view keeps showing old rows until the caller notifies.
        mList!!.clear()
    }

    /**
     * 通过索引来获取指定position下的数据
     */
    open fun getItem(position: Int): T? {
        // Out-of-range positions give null, including position 0 while only the placeholder is
        // shown.
        return if (position >= 0 && position <= mList!!.size - 1) {
            mList!![position]
        } else null
    }

    override fun getItemCount(): Int {
        // An empty list still counts as one row, so this never returns 0.
        return if (mList == null || mList!!.size <= 0) {
            1
        } else mList!!.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (mList == null || mList!!.size <= 0) {
            EMPTY_VIEW
        } else mViewTypeItem
    }

    open fun getList(): List<T>? {
        return mList
    }

    override fun onCreateLayoutHelper(): LayoutHelper? {
        return mLayoutHelper
    }

    /**
     *
     * 删除列表中最后一条数据
     */
    open fun removieBottom() {
        // Does nothing on an empty list.
        if (mList!!.size > 0) {
            mList!!.removeAt(mList!!.size - 1)
            notifyDataSetChanged()
        }
    }

    /**
     * 通过索引来删除相应的List中的数据
     */
    open fun removieByIndex(index: Int) {
        // removeAt throws IndexOutOfBoundsException for an index outside the list.
        mList!!.removeAt(index)
        notifyItemRemoved(index)
        //刷新删除位置之后的条目，使position与数据保持对应
        notifyItemRangeChanged(index, mList!!.size)
    }

    /**
     * A null list leaves the data untouched, while an empty list clears it and the refresh then
     * shows the placeholder.
     */
    open fun replace(list: List<T>?) {
        if (null == list) {
            return
        }
        mList!!.clear()
        mList!!.addAll(0, list)
        notifyDataSetChanged()
    }

    /**
     * 替换指定postion的数据
     */
    open fun replaceItem(position: Int, item: T) {
        // Only overwrites an existing slot; an index outside the list throws rather than
        // appending.
        mList!![position] = item
        notifyItemChanged(position)
    }

    fun setItemClickListener(onItemClickListener: BaseAdapter.OnItemClickListener<T>?) {
        this.onItemClickListener = onItemClickListener
    }

    abstract fun bindMyViewHolder(holder: BaseViewHolder, position: Int)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (getItemViewType(position) == EMPTY_VIEW) { //为空不做处理
            return
        }
        if (onItemClickListener != null) {
            // The listener keeps the position from this bind and reads the item from mList when
            // clicked, so it depends on positions being rebound after removals.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onItemClickListener?.onItemClick(holder.itemView, mList!![position], position)
                }
            })
            holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                // Returning false leaves the long press unconsumed.
                override fun onLongClick(v: View): Boolean {
                    onItemClickListener?.onItemLongClick(holder.itemView, mList!![position], position)
                    return false
                }
            })
        }
        bindMyViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Placeholder rows use empty_layoutId when it is set and the default adapter_ept layout
        // otherwise; every other view type uses mLayoutId.
        if (viewType == EMPTY_VIEW) {
            if (empty_layoutId == 0) {
                val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_ept, parent, false)
                return BaseViewHolder(view)
            } else {
                val view = LayoutInflater.from(mContext).inflate(empty_layoutId, parent, false)
                return BaseViewHolder(view)
            }
        }
        val view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false)
        return BaseViewHolder(view)

    }

    /**
     * 定义View holder
     */
    class BaseViewHolder(itemView: View) : BaseHolder(itemView)


}
