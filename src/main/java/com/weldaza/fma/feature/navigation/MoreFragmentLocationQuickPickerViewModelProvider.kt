/*
 * Supplies a LocationQuickPickerViewModel on demand: each call asks Koin's getViewModel extension
 * on the fragment for that class, passing the stored qualifier, owner factory and optional
 * parameters factory through unchanged, so Koin chooses the store and whether to reuse or create
 * the instance.
 */
package com.weldaza.fma.feature.navigation

import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MoreFragmentLocationQuickPickerViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : () -> LocationQuickPickerViewModel {
    override fun invoke(): LocationQuickPickerViewModel =
        fragment.getViewModel(qualifier, LocationQuickPickerViewModel::class, owner, parameters)
}
