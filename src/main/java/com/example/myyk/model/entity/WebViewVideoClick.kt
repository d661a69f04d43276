package com.example.myyk.model.entity

import android.view.View

/** Event: a video in a question's web view went full screen (type 1, with its view) or back (type 0). */
class WebViewVideoClick(var type: Int, var view: View?)
