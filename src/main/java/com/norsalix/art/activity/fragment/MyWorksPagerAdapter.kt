package com.norsalix.art.activity.fragment

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * My works' pages, one [LocalTaskListFragment] per kind in [pageKinds] order: in progress, done,
 * collection, upload. [getItem] answers the page the pager shows at that position.
 */
class MyWorksPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    @JvmField
    var scrollLockCallback: kotlin.jvm.functions.Function1<Any?, Any?>? = null

    @JvmField
    var taskChangedListener: LocalTaskListFragment.OnTaskChangedListener? = null

    private val pages = arrayOfNulls<Fragment>(pageKinds.size)

    override fun getCount(): Int = pageKinds.size

    override fun getItem(position: Int): Fragment =
        pages[position] ?: LocalTaskListFragment.newInstance(pageKinds[position]).also { pages[position] = it }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = super.instantiateItem(container, position) as Fragment
        pages[position] = page
        (page as? LocalTaskListFragment)?.taskChangedListener = taskChangedListener
        return page
    }

    companion object {
        /** The page kinds by position. */
        @JvmField
        val pageKinds = listOf(
            LocalTaskListFragment.KIND_IN_PROGRESS, LocalTaskListFragment.KIND_DONE,
            LocalTaskListFragment.KIND_COLLECTION, LocalTaskListFragment.KIND_UPLOAD
        )
    }
}
