/*
 * Holds CastVideo, an ICast built from a URI, id and name; @JvmStatic lets Java call
 * CastVideo.newInstance without going through Companion.
 */
package com.example.myyk.ui.dlna

import com.android.cast.dlna.core.ICast

/** What the cast screen sends to a renderer. */
object CastObject {
    class CastVideo(override val uri: String, override val id: String, override val name: String) : ICast {
        companion object {
            @JvmStatic
            fun newInstance(url: String, id: String, name: String) = CastVideo(url, id, name)
        }
    }
}
