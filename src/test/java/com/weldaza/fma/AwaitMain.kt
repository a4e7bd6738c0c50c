package com.weldaza.fma

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds, while the app's cart calls finish on Dispatchers.IO. */
fun awaitMain(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5_000
    while (!condition()) {
        // Fails after five seconds instead of hanging.
        check(System.currentTimeMillis() < deadline) { "condition not met in time" }
        // Runs the main-thread work posted so far; the sleep gives the IO threads time to post
        // more.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
