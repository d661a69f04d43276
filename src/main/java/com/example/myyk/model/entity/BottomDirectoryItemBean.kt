package com.example.myyk.model.entity

/** Event: an item of the directory sheet was tapped; [haveSecond] 1 when the directory has chapters. */
class BottomDirectoryItemBean(var haveSecond: Int, var bean: CourseDirectoryBean)
