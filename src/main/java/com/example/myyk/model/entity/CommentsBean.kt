/*
 * One comment: the author's nickname, avatar, text and creation time, all kept as strings.
 */
package com.example.myyk.model.entity

class CommentsBean {
    var nickname: String = ""
    var avatar: String = ""
    var content: String = ""
    var create_time: String = ""
}
