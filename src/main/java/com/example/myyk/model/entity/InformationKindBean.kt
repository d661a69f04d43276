package com.example.myyk.model.entity

/**
 * A plain id and title for one information category.
 */
class InformationKindBean {
    var id: Int = 0
    var title: String = ""
}
