package com.ixvonix.lib

import android.util.Log

/** Tracks the session's page events: each [resume] records its time under "resume". */
class SessionTracker private constructor() {
    fun resume() {
        events["resume"] = System.currentTimeMillis()
        Log.d("SessionTracker", "resume")
    }

    companion object {
        @JvmField val instance = SessionTracker()

        /** Event name to the time it last happened. */
        @JvmField val events = LinkedHashMap<String, Long>()
    }
}
