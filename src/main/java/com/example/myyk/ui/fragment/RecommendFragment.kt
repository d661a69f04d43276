/*
 * Shows the recommend list of a ClassDetailBean passed as a parcelable argument and loads nothing
 * itself. newInstance is the way to create it, because initView requires the "bean" argument.
 */
package com.example.myyk.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.myyk.R
import com.example.myyk.base.BaseFragment
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.ui.adapter.TeacherClassAdapter
import com.example.myyk.util.Utils
import kotlinx.android.synthetic.main.fragment_list.*

/** The courses the server recommends with a course (its detail's recommend list); a tap opens one. */
class RecommendFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_list

    override fun initView() {
        val list = requireArguments().getParcelable<ClassDetailBean>("bean")!!.recommend
        // With nested scrolling off, the list does not take part in a scrolling parent's nested
        // scroll, so the page scrolls as one.
        recycler_view.isNestedScrollingEnabled = false
        recycler_view.layoutManager = LinearLayoutManager(context)
        val adapter = TeacherClassAdapter(R.layout.item_teacher_class, list)
        // The tapped item is read from the same list the adapter was built on, so the positions
        // match.
        adapter.setOnItemClickListener { _, _, position -> Utils.goCourseDetailActivity(activity, list[position]) }
        recycler_view.adapter = adapter
    }

    override fun loadData() {}

    companion object {
        fun newInstance(bean: ClassDetailBean): Fragment {
            val fragment = RecommendFragment()
            fragment.arguments = Bundle().apply { putParcelable("bean", bean) }
            return fragment
        }
    }
}
