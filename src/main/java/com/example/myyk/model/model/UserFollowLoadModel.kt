/*
 * Declares a follow request for a type, item_id and goods_sn, with a String result passed to the
 * listener.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface UserFollowLoadModel {
    fun load(listener: OnLoadListener<String>, type: String?, item_id: Int, goods_sn: String?)
}
