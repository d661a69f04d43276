/*
 * Wraps the subject list, which is empty by default.
 */
package com.example.myyk.model.entity

/** The subjects of a question bank. */
class SubjectListBean {
    var data: List<SubjectDetailBean> = ArrayList()
}
