package com.ixvonix.lib

import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** Ad placements read from remote config: a comma-separated list of rewarded ad ids under a key. */
object AdTypeParser {
    @JvmStatic
    fun parse(key: String): List<AdType> =
        FirebaseRemoteConfigManager.getInstance().getString(key, "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
            .map { AdType(it, AdFormat.REWARDED.type) }
}
