/*
 * A form with its id, title and two Int flags, plus its field lists info and content.
 */
package com.example.myyk.model.entity

class InformationCollectionBean {
    var collection_id: Int = 0
    var collection_title: String = ""
    var is_relation: Int = 0
    var is_required: Int = 0
    var info: List<CollectionInfoBean> = ArrayList()
    var content: List<CollectionInfoBean> = ArrayList()
}
