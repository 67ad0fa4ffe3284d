/*
 * Creates Handlers whose messages are asynchronous where the platform allows, so looper sync
 * barriers do not delay them.
 */
package com.ixvonix.lib

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

internal object MainThreadHandler {
    const val ZERO = 0

    @Volatile
    private var choreographer: Choreographer? = null

    @VisibleForTesting
    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        // API 28 made Handler.createAsync public; it is called reflectively here, so any
        // reflective error reaches the caller.
        if (Build.VERSION.SDK_INT >= 28) {
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return method.invoke(null, looper) as Handler
        }
        // Below that, a hidden (Looper, Callback, async) constructor is tried; only
        // NoSuchMethodException falls back to a plain synchronous Handler.
        return try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                java.lang.Boolean.TYPE
            ).newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            Handler(looper)
        }
    }

    init {
        // The main-thread scheduler is created eagerly; a failure yields null and the result is not kept.
        val scheduler: Scheduler? = runCatching { HandlerWrapper(createHandler(Looper.getMainLooper())) }.getOrNull()
    }
}
