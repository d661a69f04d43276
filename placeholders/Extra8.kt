// PLACEHOLDER: stands in for classes another issue writes (or a first-commit file still on <left.out>), so
// that the build compiles meanwhile. The issue that writes the real class deletes its line(s) here; the
// whole folder goes once every issue has landed.
package com.pili.pldroid.player.widget

class PLVideoTextureView(context: android.content.Context, attrs: android.util.AttributeSet?) : android.widget.FrameLayout(context, attrs) {
    fun setVideoPath(path: String) {}
    fun start() {}
}
