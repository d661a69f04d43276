/*
 * Loads images from a URL into ImageViews through Glide, either as they are or cropped to a
 * circle, with the default head drawable shown while loading and on failure.
 */
package com.example.myyk.util.glide

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.example.myyk.R

object GlideUtil {
    fun load(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /** A round avatar; the default head while there is none. */
    fun loadHead(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.icon_head_default).error(R.mipmap.icon_head_default)
            .circleCrop().into(imageView)
    }
}
