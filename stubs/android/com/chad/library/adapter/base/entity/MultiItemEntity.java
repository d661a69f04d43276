/* Replacement of BaseRecyclerViewAdapterHelper 2.x (not served on Maven Central): only what this app calls. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
