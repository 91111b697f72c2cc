/*
 * Serves a replaceable list of prebuilt fragments to a ViewPager2; setFragments swaps the list and
 * refreshes every page.
 */
package com.module.library.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentViewPager2Adapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    private var fragments: List<Fragment> = emptyList()

    fun setFragments(fragments: List<Fragment>) {
        this.fragments = fragments
        notifyDataSetChanged()
    }

    /**
     * The empty default list gives zero pages until setFragments.
     */
    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int) = fragments[position]
}
