/*
 * A plain id and title pair for one department.
 */
package com.example.myyk.model.entity

class DepartmentBean {
    var id: Int = 0
    var title: String = ""
}
