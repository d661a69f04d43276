/* Replacement of BaseRecyclerViewAdapterHelper 2.x (not served on Maven Central): only what this app calls.
   Kotlin, so that a Kotlin bean implements it with `override var itemType`. */
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
