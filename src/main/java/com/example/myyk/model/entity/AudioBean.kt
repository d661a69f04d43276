/*
 * A mutable holder. Fields that are never set keep their defaults, which are empty strings and
 * zeros.
 */
package com.example.myyk.model.entity

/** What the audio service plays (Constants.AUDIO_BEAN) and reports as study time. */
class AudioBean {
    var annex_path: String = ""
    /**
     * A Long, unlike the Int fields beside it.
     */
    var playSecond: Long = 0
    var duration: Int = 0
    var openType: Int = 0
    var isResource: Int = 0
    var goods_sn: String = ""
    var parentId: String = ""
    var annex_id: Int = 0
    var is_try: Int = 0
}
