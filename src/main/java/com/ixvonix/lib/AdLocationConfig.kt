package com.ixvonix.lib

import com.norsalix.art.utils.FirebaseRemoteConfigManager
import org.json.JSONArray

/** The ad units of a placement, from the remote JSON list under [key]: [{"adId": "...", "type": 1}, ...]. */
object AdLocationConfig {
    @JvmStatic
    fun getAdTypes(key: String): List<AdType> {
        val json = FirebaseRemoteConfigManager.getInstance().getString(key, "[]")
        val array = runCatching { JSONArray(json) }.getOrElse { JSONArray() }
        return (0 until array.length()).mapNotNull { i ->
            array.optJSONObject(i)?.let { AdType(it.optString("adId"), it.optInt("type")) }
        }
    }
}
