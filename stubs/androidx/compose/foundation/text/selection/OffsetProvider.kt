// Stand-in: compose-foundation's internal OffsetProvider, which no served package exposes.
package androidx.compose.foundation.text.selection

import androidx.compose.ui.geometry.Offset

fun interface OffsetProvider {
    fun provide(): Offset
}
