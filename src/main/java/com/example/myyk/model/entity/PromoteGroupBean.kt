/*
 * One page of team members. data is nullable, unlike most lists here.
 */
package com.example.myyk.model.entity

class PromoteGroupBean {
    var data: List<PromoteGroupDetailBean>? = null
    var last_page: Int = 0
}
