package com.mindbodyonline.connect.utils

import com.android.volley.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Runs a Volley request given its two listeners and suspends until one of them answers: returns
 * the response, or throws the VolleyError.
 */
suspend fun <T> awaitListener(block: (Response.Listener<T>, Response.ErrorListener) -> Unit): T =
    suspendCancellableCoroutine { continuation ->
        block(
            Response.Listener { continuation.resume(it) },
            Response.ErrorListener { continuation.resumeWithException(it) }
        )
    }

/** As awaitListener, with the success listener as a function; the response may be null. */
suspend fun <T> awaitCallback(block: (((T?) -> Unit)?, Response.ErrorListener) -> Unit): T? =
    awaitListener<T?> { listener, errorListener -> block(listener::onResponse, errorListener) }
