/*
 * Resolves a MoreViewModel through Koin each time it is invoked, starting from any
 * ComponentCallbacks rather than a fragment; the qualifier, owner factory and optional parameters
 * factory, nulls included, go to getViewModel as given.
 */
package com.weldaza.fma.feature.navigation

import android.content.ComponentCallbacks
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MoreFragmentMoreViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : () -> MoreViewModel {
    override fun invoke(): MoreViewModel =
        callbacks.getViewModel(qualifier, MoreViewModel::class, owner, parameters)
}
