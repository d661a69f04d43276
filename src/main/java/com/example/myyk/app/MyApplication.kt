/*
 * Keeps the application context in a static slot for code that has no context of its own, and
 * registers FloatingView for the lifecycle of every activity.
 */
package com.example.myyk.app

import android.app.Application
import android.content.Context
import com.example.myyk.widget.floatingview.FloatingView

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        registerActivityLifecycleCallbacks(FloatingView)
    }

    companion object {
        /**
         * Set once in onCreate; calling getContext before then throws, because the lateinit
         * property is still uninitialized.
         */
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context
    }
}
