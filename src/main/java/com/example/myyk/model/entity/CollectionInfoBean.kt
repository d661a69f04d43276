/*
 * A plain holder. value starts empty and holds the text the user enters.
 */
package com.example.myyk.model.entity

/** A field of an information-collection form (type "file" takes an upload), with the user's value. */
class CollectionInfoBean {
    var title: String = ""
    var type: String = ""
    var is_must: Int = 0
    var value: String = ""
}
