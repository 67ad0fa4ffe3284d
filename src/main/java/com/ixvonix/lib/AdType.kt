/*
 * Holds an ad id with a numeric type and checks both when built: type 1 is reported to Crashlytics
 * on a sampled share of constructions. An id that equals an AdFormat id or starts with a network
 * prefix only gets a printed stack trace. toString shows the type through AdFormat.label.
 */
package com.ixvonix.lib

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.utils.FirebaseRemoteConfigManager

import kotlin.random.Random

class AdType(val adId: String, val type: Int) {
    init {
        // Type 1 is not a valid ad type; report it as a sampled non-fatal.
        if (type == 1) {
            val e = IllegalArgumentException("Invalid ad type")
            val manager = FirebaseRemoteConfigManager.Companion.getInstance()
            val o = manager.defaults["non_fatal_report_ratio"]
            val num = manager.getLong("non_fatal_report_ratio", o as Long)
            // A ratio of zero or below counts as 100. The draw is 0..99, so a ratio of 25 records
            // on about 25 in 100 constructions, and 100 or more records every time.
            val sampleRate = if (num <= 0L) 100L else num

            if (sampleRate.toInt() > Random.Default.nextInt(0, 100)) {
                val ins = FirebaseCrashlytics.getInstance()
                ins.recordException(e)
            }
        }
        var found = false
        for (adFormat in AdFormat.values()) {
            if (AdFormat.idOf(adFormat) == adId) {
                found = true
                break
            }
        }
        // An ad id must be neither a format id nor carry a network prefix.
        if (found ||
            adId.startsWith("admob_") ||
            adId.startsWith("max_") ||
            adId.startsWith("smaato_")) {
            // Printed, not thrown, so construction still completes with that id.
            IllegalArgumentException(StringUtils2.concat("Invalid ad id format: ", adId)).printStackTrace()
        }
    }

    var currentAd: AdCallback? = null

    override fun toString(): String {
        val builder = BundleFactory.createBuilder("AdType(adId = ").append(this.adId)
        builder.append(", type = ").append(AdFormat.label(type))
        builder.append(')')
        return builder.toString()
    }

}
