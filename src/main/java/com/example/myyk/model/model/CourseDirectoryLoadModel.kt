/*
 * Load of one DirectoryDataBean per page for a goods_sn, sorted by orderby;
 * CourseDirectoryPresenter passes these straight through.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.DirectoryDataBean
import com.example.myyk.presenter.OnLoadListener

interface CourseDirectoryLoadModel {
    fun load(listener: OnLoadListener<DirectoryDataBean>, goods_sn: String, orderby: String, page: Int, limit: Int)
}
