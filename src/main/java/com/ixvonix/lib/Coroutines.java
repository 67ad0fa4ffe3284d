/*
 * kotlinx.coroutines' withContext for Java callers, with the generic bounds dropped through a raw
 * Function2 cast.
 */
package com.ixvonix.lib;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/** kotlinx.coroutines' withContext with the continuation first, as the callers pass it. */
public final class Coroutines {
    private Coroutines() {
    }

    public static Object withContext(kotlin.coroutines.Continuation continuation, CoroutineContext context,
                                     Function2<? super CoroutineScope, ? super kotlin.coroutines.Continuation<? super Object>, ?> block) {
        // The continuation goes last, where the compiled suspend function takes it. The result is
        // the block's value or the coroutine-suspended marker.
        return BuildersKt.withContext(context, (Function2) block, continuation);
    }
}
