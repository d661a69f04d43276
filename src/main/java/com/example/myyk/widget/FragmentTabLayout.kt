/*
 * Joins a sliding tab strip to a ViewPager of fragments: the pager gets an adapter over the given
 * list, and the strip takes one title per page, in order.
 */
package com.example.myyk.widget

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout

/**
 * FlycoTabLayout's SlidingTabLayout over a pager of fragments kept by the given FragmentManager (a
 * fragment's childFragmentManager); only the page on screen is resumed.
 */
class FragmentTabLayout(context: Context, attrs: AttributeSet?) : SlidingTabLayout(context, attrs) {
    fun setFragmentViewPager(vp: ViewPager, titles: Array<String>, fm: FragmentManager, fragments: ArrayList<Fragment>) {
        vp.adapter = object : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = fragments.size
            override fun getItem(position: Int) = fragments[position]
        }
        // The adapter is set first because the tab strip builds its tabs from the pager's adapter.
        setViewPager(vp, titles)
    }
}
