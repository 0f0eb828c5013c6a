/*
 * A FragmentStatePagerAdapter serves a replaceable fragment list to a ViewPager. setFragments, run
 * from init and callable later, removes the old fragments from the manager and runs that
 * transaction at once. It then swaps in the new list and notifies the pager. Because
 * getItemPosition reports every page as gone, all pages are rebuilt. setPrimaryItem records the
 * visible fragment in currentFragment.
 */
package com.lanrilia.lib_common.widget

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * 将fragment集合设置给viewpager的fragmentStatePageAdapter
 */
class FragmentAdapter(
    fm: FragmentManager,
    fragmentList: List<Fragment>?
) :
    FragmentStatePagerAdapter(fm) {
    /**
     * This initializer runs before init, so the first setFragments commits a transaction with
     * nothing to remove.
     */
    var fragmentList: List<Fragment>? = ArrayList()

    /**
     * 当前fragment
     */
    var currentFragment: Fragment? = null
        private set

    init {
        setFragments(fm, fragmentList)
    }

    override fun getItem(position: Int): Fragment {
        // A null list throws here through !!, and position must lie within the list.
        return fragmentList!![position]
    }

    override fun getCount(): Int {
        return fragmentList!!.size
    }

    /** Pages are rebuilt after setFragments, so none of the old fragments is kept. */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    fun setFragments(fm: FragmentManager, fragments: List<Fragment>?) {
        if (fragmentList != null) {
            val ft = fm.beginTransaction()
            for (f in fragmentList!!) {
                ft.remove(f)
            }
            ft.commitAllowingStateLoss()
            // Running the removal immediately ensures the old fragments are gone before the new
            // list is installed and the pager refreshes.
            fm.executePendingTransactions()
        }
        fragmentList = fragments
        notifyDataSetChanged()
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        try {
            currentFragment = `object` as Fragment
            super.setPrimaryItem(container, position, `object`)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Every page gets an empty title.
        return "";
    }
}
