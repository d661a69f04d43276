/*
 * Renders an HTML string from its "content" argument in a WebView, wrapped by Utils.getHtmlData so
 * it fits the screen width. The class is open to subclassing. No base URL is given, so relative
 * links in the HTML have nothing to resolve against.
 */
package com.example.myyk.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.example.myyk.R
import com.example.myyk.base.BaseFragment
import com.example.myyk.util.Utils
import kotlinx.android.synthetic.main.fragment_web.*

/** Server HTML (a teacher's introduction; a course's detail through CourseDetailFragment) in a WebView. */
open class TeacherIntroduceFragment : BaseFragment() {
    fun instance(content: String): Fragment {
        arguments = Bundle().apply { putString("content", content) }
        return this
    }

    override fun getLayoutId() = R.layout.fragment_web

    override fun initView() {
        web_view.loadDataWithBaseURL(null, Utils.getHtmlData(requireArguments().getString("content")), "text/html", "utf-8", null)
    }

    override fun loadData() {}
}
