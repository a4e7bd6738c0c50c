package com.weldaza.fma.feature.navigation

import androidx.fragment.app.Fragment

/**
 * The More screen: its own MoreViewModel, and the LocationQuickPickerViewModel that its activity
 * shares, both resolved through Koin.
 */
class MoreFragment : Fragment() {
    /**
     * Owned by this fragment, so each fragment gets its own instance.
     */
    val moreViewModel by lazy(
        MoreFragmentMoreViewModelProvider(this, null, MoreFragmentViewModelOwner(this), null)
    )

    /**
     * Owned through the activity, so fragments of one activity share it; resolving before attach
     * throws.
     */
    val locationQuickPickerViewModel by lazy(
        MoreFragmentLocationQuickPickerViewModelProvider(this, null, MoreFragmentSharedViewModelOwner(this), null)
    )
}
