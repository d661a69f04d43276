/*
 * Launches the app under Robolectric on a 360×640 dp xhdpi screen (720×1280 px) and follows each
 * activity it starts. The last activity built is the one saved. screen.txt gets its class name and
 * the texts of its visible TextViews in depth-first order. screen.png gets a native-graphics
 * drawing of its decor view.
 */
package com.example.myyk

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start for stubs/start, not a test (surefire runs it only by name, with OkHttp.backend set): opens the launcher the way
 * Android does from the manifest, follows the screens it starts for 5 s, then saves what the last one shows
 * (its texts and a picture) in target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        // 100 rounds of at least 50 ms each give about 5 s. Each round builds the activity started
        // in the round before, if any, runs the main looper, and takes the next started intent,
        // which is null when there is none.
        repeat(100) {
            intent?.let { activity = Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).setup().get() }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            intent = shadowOf(app).nextStartedActivity
        }
        val screen = activity!!.window.decorView
        val texts = StringBuilder(activity!!.javaClass.simpleName + "\n")
        fun collect(v: View) {
            // A hidden view is skipped together with all its children.
            if (!v.isShown) return
            if (v is TextView && v.text.isNotEmpty()) texts.append(v.text).append('\n')
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(screen)
        val out = File("target/start").apply { mkdirs() }
        File(out, "screen.txt").writeText(texts.toString())
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
