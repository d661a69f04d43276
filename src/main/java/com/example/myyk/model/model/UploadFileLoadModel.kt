/*
 * Declares an upload of a file described by title, file_path, file_type and hash, with the
 * resulting ImageBean reported to the listener.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.ImageBean
import com.example.myyk.presenter.OnLoadListener

interface UploadFileLoadModel {
    fun load(listener: OnLoadListener<ImageBean>, title: String?, file_path: String?, file_type: String?, hash: String?)
}
