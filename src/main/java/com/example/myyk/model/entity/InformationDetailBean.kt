package com.example.myyk.model.entity

/**
 * An article's title and content text, both empty until Gson fills them.
 */
class InformationDetailBean {
    var title: String = ""
    var content: String = ""
}
