/*
 * Reuses ClassRankActivity's list screen with its own title and loader. This model's onSuccess and
 * onError are passed on to that class's success and error.
 */
package com.example.myyk.ui.activity

import com.example.myyk.R
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.impl.PackageListModelImpl
import com.example.myyk.presenter.OnMultiLoadListener

/** The packages a page at a time. */
open class PackageListActivity : ClassRankActivity(), OnMultiLoadListener<List<ClassDetailBean>> {
    override fun title() = R.string.package_list

    /**
     * A subclass may supply a goods number; here it is empty.
     */
    open fun goodsSn() = ""

    override fun load() = PackageListModelImpl().load(this, goodsSn(), page, 10)

    override fun onSuccess(success: List<ClassDetailBean>, lastPage: Int) = success(success, lastPage)

    override fun onError(msg: String) = error(msg)
}
