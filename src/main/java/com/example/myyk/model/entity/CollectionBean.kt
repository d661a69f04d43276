/*
 * One page of collected goods. last_page defaults to 1 when the server omits it.
 */
package com.example.myyk.model.entity

/** A page of the user's collected goods; each id is the collection's own id, which removes it. */
class CollectionBean {
    var data: List<ClassDetailBean> = ArrayList()
    var last_page: Int = 1
}
