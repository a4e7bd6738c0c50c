// Stand-in: Koin 3.1.5's ComponentCallbacks.getViewModel under the name the app's files use.
package org.koin.androidx.viewmodel.ext.android

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersHolder
import qualifiers.DefinitionQualifier
import viewmodelsource.ViewModelStoreSource

fun <T : ViewModel> ComponentCallbacks.a(
    qualifier: DefinitionQualifier?,
    clazz: KClass<T>,
    owner: () -> ViewModelStoreSource,
    parameters: (() -> Any?)?
): T = getViewModel(qualifier, clazz, { owner().owner }, parameters?.let { { it() as ParametersHolder } })
