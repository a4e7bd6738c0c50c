package tracking

import android.app.Activity
import java.lang.ref.WeakReference

/** The activity in the foreground, held weakly so that it is never leaked. */
object CurrentActivityHolder {
    private var current = WeakReference<Activity>(null)

    val currentActivity: Activity?
        get() = current.get()

    fun setCurrentActivity(activity: Activity?) {
        // Passing null clears the holder.
        current = WeakReference(activity)
    }
}
