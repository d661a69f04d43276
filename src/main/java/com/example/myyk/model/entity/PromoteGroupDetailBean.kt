/*
 * The nickname and avatar of one member, empty by default.
 */
package com.example.myyk.model.entity

/** One member of the promoter's team. */
class PromoteGroupDetailBean {
    var nickname: String = ""
    var avatar: String = ""
}
