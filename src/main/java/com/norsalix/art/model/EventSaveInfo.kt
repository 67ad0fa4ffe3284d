package com.norsalix.art.model

import android.content.Context
import com.google.gson.Gson
import com.norsalix.art.PaintingApplication

/** Progress of a puzzle or badge event kept on the device: guide shown, task ids, finished ids. */
open class EventSaveInfo {
    var shownGuideDialog = false
    var taskIdList: MutableList<String> = ArrayList()
    var finishedTaskIdSet: MutableSet<String> = LinkedHashSet()
}

class PuzzleEventSaveInfo : EventSaveInfo() {
    /** The first locked picture was opened for free. */
    var unlockFirstPic = false
    var guideAdsUnlocked = false
}

class BadgeEventSaveInfo : EventSaveInfo() {
    var guideAdsUnlocked = false
}

/** Saves event progress as JSON in the "event_prefs" SharedPreferences, one key per event. */
object EventSaveStore {
    private fun prefs() = PaintingApplication.getContext().getSharedPreferences("event_prefs", Context.MODE_PRIVATE)

    fun <T : Any> load(key: String, type: Class<T>): T? =
        prefs().getString(key, null)?.let { Gson().fromJson(it, type) }

    fun save(key: String, info: Any) {
        prefs().edit().putString(key, Gson().toJson(info)).apply()
    }
}
