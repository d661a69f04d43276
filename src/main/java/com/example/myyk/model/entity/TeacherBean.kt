/*
 * A teacher's name, image, texts and web link. It parcels as JSON so it can be passed between
 * screens.
 */
package com.example.myyk.model.entity

class TeacherBean : JsonParcelable() {
    var id: Int = 0
    var teacher_name: String = ""
    var thumb: String = ""
    var info: String = ""
    var content: String = ""
    var h5_link: String = ""

    companion object {
        @JvmField
        val CREATOR = Creator(TeacherBean::class.java)
    }
}
