/*
 * Checks that two adapters are equal, with equal hash codes, when they wrap the same function
 * object. Also checks that provide returns that function's result.
 */
package androidx.compose.foundation.text.selection

import androidx.compose.ui.geometry.Offset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class OffsetProviderAdapterTest {
    @Test
    fun adaptersAreEqualWhenTheyWrapTheSameFunction() {
        val function = { Offset(1f, 2f) }
        val adapter = OffsetProviderAdapter(function)
        assertEquals(adapter, OffsetProviderAdapter(function))
        assertEquals(adapter.hashCode(), OffsetProviderAdapter(function).hashCode())
        assertEquals(Offset(1f, 2f), adapter.provide())
        // A new lambda with the same body is a different object, so the adapters differ.
        assertNotEquals(adapter, OffsetProviderAdapter { Offset(1f, 2f) })
    }
}
