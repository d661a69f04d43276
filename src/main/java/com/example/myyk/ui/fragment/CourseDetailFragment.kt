/*
 * Shows a course's content by handing bean.content to the inherited instance that takes a string.
 */
package com.example.myyk.ui.fragment

import androidx.fragment.app.Fragment
import com.example.myyk.model.entity.ClassDetailBean

/** The detail tab of a course: its HTML content. */
class CourseDetailFragment : TeacherIntroduceFragment() {
    fun instance(bean: ClassDetailBean): Fragment = instance(bean.content)
}
