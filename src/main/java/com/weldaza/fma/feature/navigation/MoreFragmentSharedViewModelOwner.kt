package com.weldaza.fma.feature.navigation

import androidx.fragment.app.Fragment
import viewmodelsource.ViewModelStoreSource

/**
 * Scopes the view model to the hosting activity, so every fragment in it shares one instance;
 * throws if the fragment is detached.
 */
class MoreFragmentSharedViewModelOwner(
    private val fragment: Fragment
) : () -> ViewModelStoreSource {
    override fun invoke(): ViewModelStoreSource =
        ViewModelStoreSource.of(fragment.requireActivity(), fragment.requireActivity())
}
