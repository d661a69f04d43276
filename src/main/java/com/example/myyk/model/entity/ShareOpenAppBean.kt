package com.example.myyk.model.entity

/** Event: a shared web page asked the app to open a course (open_type 1) or a shared series (2). */
class ShareOpenAppBean(
    val goods_sn: String?,
    val open_type: Int,
    val goods_type: Int,
    val is_alone: Int,
    val is_resources: Int,
    val directory_id: Int,
    val lib_type: Int?,
    val parent_id: String?
)
