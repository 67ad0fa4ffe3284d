package com.ixvonix.lib

import android.content.Context

/**
 * The ids of the tasks the user collected, kept in "misc_prefs" under [KEY]: the lists' collect
 * icon and the lucky flop's collect write it.
 */
object CollectQuery {
    const val KEY = "prefCollectTaskIdSet"

    @JvmStatic
    fun setCollected(context: Context, id: String, collected: Boolean) {
        val prefs = context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        val ids = HashSet(prefs.getStringSet(KEY, null).orEmpty())
        if (collected) ids.add(id) else ids.remove(id)
        prefs.edit().putStringSet(KEY, ids).apply()
    }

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
