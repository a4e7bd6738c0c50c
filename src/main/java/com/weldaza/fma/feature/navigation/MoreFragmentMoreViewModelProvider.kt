package com.weldaza.fma.feature.navigation

import android.content.ComponentCallbacks
import org.koin.androidx.viewmodel.ext.android.a
import qualifiers.DefinitionQualifier
import viewmodelsource.ViewModelStoreSource

/**
 * Resolves the view model through Koin with the given qualifier, scope owner and optional
 * construction parameters.
 */
class MoreFragmentMoreViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: DefinitionQualifier?,
    private val owner: () -> ViewModelStoreSource,
    private val parameters: (() -> Any?)?
) : () -> MoreViewModel {
    override fun invoke(): MoreViewModel =
        callbacks.a(qualifier, MoreViewModel::class, owner, parameters)
}
