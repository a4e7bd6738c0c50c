package extras

/** Runs the block with both extras, only when neither is null. */
inline fun <A, B> withSafeIntentExtras(first: A?, second: B?, block: (A, B) -> Unit) {
    // When either is null, the block is skipped silently.
    if (first != null && second != null) block(first, second)
}
