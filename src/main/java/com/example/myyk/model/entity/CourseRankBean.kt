package com.example.myyk.model.entity

/**
 * A sort option with its label, its sort key and a check flag.
 */
class CourseRankBean(var title: String, var sortString: String) {
    var isCheck: Int = 0

    /**
     * Java callers get setIsCheck here; Kotlin names the property's own setter setCheck, dropping
     * the "is".
     */
    fun setIsCheck(isCheck: Int) {
        this.isCheck = isCheck
    }
}
