package com.weldaza.fma.util

import android.util.Log

/** Records which screen the member is on. */
object ScreenTracker {
    /**
     * Only trackScreen sets it; null until the first screen is tracked.
     */
    var currentScreen: String? = null
        private set

    fun trackScreen(name: String) {
        currentScreen = name
        Log.d("ScreenTracker", "Screen: $name")
    }
}
