package com.norsalix.art.model

import android.content.Context
import com.google.gson.Gson
import com.norsalix.art.PaintingApplication
import java.text.SimpleDateFormat
import java.util.Locale

/** Keeps each event's saved progress as JSON in SharedPreferences "event_save_info". */
internal object EventSaveStore {
    private val gson = Gson()

    private fun prefs() = PaintingApplication.appContext!!
        .getSharedPreferences("event_save_info", Context.MODE_PRIVATE)

    fun <T> load(key: String, type: Class<T>, empty: () -> T): T =
        prefs().getString(key, null)?.let { runCatching { gson.fromJson(it, type) }.getOrNull() } ?: empty()

    fun save(key: String, value: Any) {
        prefs().edit().putString(key, gson.toJson(value)).apply()
    }

    /** True when now lies between the two dates (yyyy/M/d, end day included); a missing date is open. */
    fun inInterval(start: String?, end: String?, now: Long = System.currentTimeMillis()): Boolean {
        val f = SimpleDateFormat("yyyy/M/d", Locale.US)
        val s = start?.let { runCatching { f.parse(it)?.time }.getOrNull() }
        val e = end?.let { runCatching { f.parse(it)?.time }.getOrNull() }?.plus(24L * 3600 * 1000)
        return (s == null || now >= s) && (e == null || now < e)
    }
}
