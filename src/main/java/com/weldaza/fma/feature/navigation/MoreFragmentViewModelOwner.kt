package com.weldaza.fma.feature.navigation

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import viewmodelsource.ViewModelStoreSource

/**
 * The cast to ViewModelStoreOwner throws if the callbacks are not one; saved state is optional and
 * becomes null otherwise.
 */
class MoreFragmentViewModelOwner(
    private val callbacks: ComponentCallbacks
) : () -> ViewModelStoreSource {
    override fun invoke(): ViewModelStoreSource =
        ViewModelStoreSource.of(callbacks as ViewModelStoreOwner, callbacks as? SavedStateRegistryOwner)
}
