/*
 * A list of directory items plus is_have_lib, an Int flag that defaults to 0.
 */
package com.example.myyk.model.entity

class DirectoryDataBean {
    var is_have_lib: Int = 0
    var data: List<CourseDirectoryBean> = ArrayList()
}
