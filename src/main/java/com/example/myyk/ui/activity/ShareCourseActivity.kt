/*
 * Reuses the package list screen with its own title, passing the id extra as goods_sn, or an empty
 * string when the extra is absent.
 */
package com.example.myyk.ui.activity

import com.example.myyk.R

/** A shared course that is not sold alone ("id" = its goods_sn): the packages that hold it, to choose one. */
class ShareCourseActivity : PackageListActivity() {
    override fun title() = R.string.choose_package

    override fun goodsSn() = intent.getStringExtra("id") ?: ""
}
