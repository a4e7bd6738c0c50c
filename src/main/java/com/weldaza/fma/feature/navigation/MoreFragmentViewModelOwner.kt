/*
 * Turns the given callbacks into a ViewModelOwner, using them as their own view model store and,
 * only when they also implement SavedStateRegistryOwner, as saved-state owner.
 */
package com.weldaza.fma.feature.navigation

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class MoreFragmentViewModelOwner(
    private val callbacks: ComponentCallbacks
) : () -> ViewModelOwner {
    /**
     * The hard cast throws ClassCastException if callbacks is not a ViewModelStoreOwner, while the
     * safe cast just yields null for the saved-state part.
     */
    override fun invoke(): ViewModelOwner =
        ViewModelOwner.from(callbacks as ViewModelStoreOwner, callbacks as? SavedStateRegistryOwner)
}
