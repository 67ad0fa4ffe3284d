package com.ixvonix.lib

import android.os.Bundle
import android.util.Log

/**
 * The app's analytics entry point. This build has no analytics service: every event is written
 * to android.util.Log under the tag "AnalyticsHolder".
 */
object AnalyticsHolder {
    private const val TAG = "AnalyticsHolder"

    /** Events logged since start, newest last (read by tests and the start command). */
    @JvmField val events: MutableList<String> = ArrayList()

    @JvmStatic
    fun logEvent(name: String) = logEvent(null, name)

    @JvmStatic
    fun logEvent(params: Bundle?, name: String) {
        val text = if (params == null || params.isEmpty) name
        else name + params.keySet().joinToString(", ", " {", "}") { "$it=${params.get(it)}" }
        events.add(text)
        Log.d(TAG, text)
    }

    @JvmStatic
    fun logEventWithParams(params: Bundle?, name: String) = logEvent(params, name)

    @JvmStatic
    fun logBundleEvent(params: Bundle?, name: String) = logEvent(params, name)

    @JvmStatic
    fun logSimpleEvent(name: String) = logEvent(name)

    @JvmStatic
    fun trackEvent(name: String) = logEvent(name)

    /** A task card tapped. */
    @JvmStatic
    fun logCardClick(taskId: String?) = logEvent(one("taskId", taskId), "Card_onClick")

    @JvmStatic
    fun logTaskClick(taskId: String?) = logCardClick(taskId)

    /** A task card shown in a list. */
    @JvmStatic
    fun logTaskShown(taskId: String?) = logEvent(one("taskId", taskId), "Card_show")

    /** A rewarded ad shown for the given placement. */
    @JvmStatic
    fun logRewardShown(placement: String?) = logEvent(one("placement", placement), "RewardVideo_show")

    @JvmStatic
    fun logRewardedShow(placement: String?) = logRewardShown(placement)

    private fun one(key: String, value: String?) = Bundle().apply { putString(key, value) }
}
