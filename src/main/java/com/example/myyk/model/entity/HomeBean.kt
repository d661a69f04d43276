/*
 * Wraps the list of home-page rows, which is empty rather than null by default.
 */
package com.example.myyk.model.entity

class HomeBean {
    var list: List<HomeListBean> = ArrayList()
}
