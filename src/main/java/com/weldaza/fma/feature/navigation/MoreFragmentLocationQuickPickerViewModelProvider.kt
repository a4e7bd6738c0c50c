package com.weldaza.fma.feature.navigation

import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import org.koin.androidx.viewmodel.ext.android.a
import qualifiers.DefinitionQualifier
import viewmodelsource.ViewModelStoreSource

/**
 * Resolves the view model lazily through Koin; the owner lambda decides the scope, so passing the
 * shared owner makes it activity-wide.
 */
class MoreFragmentLocationQuickPickerViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: DefinitionQualifier?,
    private val owner: () -> ViewModelStoreSource,
    private val parameters: (() -> Any?)?
) : () -> LocationQuickPickerViewModel {
    override fun invoke(): LocationQuickPickerViewModel =
        fragment.a(qualifier, LocationQuickPickerViewModel::class, owner, parameters)
}
