/*
 * Uses the host activity as both view model store owner and saved-state owner, so resolved view
 * models are shared at activity scope; invoke it only while the fragment is attached, because
 * requireActivity throws otherwise.
 */
package com.weldaza.fma.feature.navigation

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class MoreFragmentSharedViewModelOwner(
    private val fragment: Fragment
) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner =
        ViewModelOwner.from(fragment.requireActivity(), fragment.requireActivity())
}
