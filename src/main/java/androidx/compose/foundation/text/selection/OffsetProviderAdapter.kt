/*
 * Wraps an Offset-returning lambda as an OffsetProvider whose equality and hash follow the wrapped
 * function.
 */
package androidx.compose.foundation.text.selection

import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapter from lambda to OffsetProvider.
 * Two adapters are equal when they wrap equal functions.
 */
internal class OffsetProviderAdapter(private val function: () -> Offset) : OffsetProvider, FunctionAdapter {
    override fun provide(): Offset {
        return function.invoke()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        // Any OffsetProvider that is also a FunctionAdapter counts, so two wrappers around the
        // same function compare equal.
        return if (other is OffsetProvider && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Hashes the same function that equals compares, so equal adapters get equal hashes.
        return getFunctionDelegate().hashCode()
    }
}
