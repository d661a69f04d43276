/*
 * Reuses the paged course list and changes only the title and the load call.
 */
package com.example.myyk.ui.activity

import com.example.myyk.R
import com.example.myyk.util.PrefUtil

/** All the courses of the chosen department. */
class CateCourseActivity : ClassRankActivity() {
    override fun title() = R.string.all_course

    override fun load() = presenter.load(PrefUtil.getDepartmentId(context), "complex", page, 10, 1)
}
