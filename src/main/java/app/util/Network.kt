/*
 * Helpers for starting coroutines and classifying HTTP method names; both method checks use exact,
 * case-sensitive string matching.
 */
package app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun launchCoroutine(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return scope.launch(context, start, block)
}

/**
 * Only these five verbs count, so "post" or "GET" returns false.
 */
fun isMethodWithBody(method: String): Boolean {
    return when (method) {
        "POST", "PATCH", "PUT", "DELETE", "MOVE" -> true
        else -> false
    }
}

fun isUnsafeMethod(method: String): Boolean {
    // Everything except exactly GET or HEAD counts as unsafe, so "OPTIONS" and lowercase "get"
    // both return true.
    return !(method == "GET" || method == "HEAD")
}
