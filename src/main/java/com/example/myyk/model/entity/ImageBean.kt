/*
 * Holds the url string of one upload, empty by default.
 */
package com.example.myyk.model.entity

/** A recorded upload. */
class ImageBean {
    var url: String = ""
}
