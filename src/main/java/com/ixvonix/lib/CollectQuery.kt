package com.ixvonix.lib

import android.content.Context

/** The ids of the tasks the user collected, kept in "misc_prefs" under [KEY]. */
object CollectQuery {
    const val KEY = "prefCollectTaskIdSet"

    /** What a query reports: the set of collected ids, or the error that stopped it. */
    interface Callback {
        fun onSuccess(result: Any)

        fun onError(th: Throwable)
    }

    @JvmStatic
    fun query(context: Context, callback: Callback) {
        val ids = try {
            HashSet(context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).getStringSet(KEY, null).orEmpty())
        } catch (e: ClassCastException) {
            callback.onError(e)
            return
        }
        callback.onSuccess(ids)
    }
}
