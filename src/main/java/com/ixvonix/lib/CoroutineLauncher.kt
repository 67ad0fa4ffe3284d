package com.ixvonix.lib

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** kotlinx.coroutines' launch as Java callers write it (context, start, block and the default-argument mask). */
object CoroutineLauncher {
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun launch(
        scope: CoroutineScope, context: CoroutineContext?, start: Int,
        block: kotlin.jvm.functions.Function2<CoroutineScope, Continuation<Unit>, Any?>, mask: Int
    ): Job = scope.launch(context ?: EmptyCoroutineContext, block = block as suspend CoroutineScope.() -> Unit)
}
