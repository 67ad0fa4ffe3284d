/*
 * Applies a newly loaded BadgeInfo to a BadgeFragment: it stores the badge on the fragment and its
 * adapter, rebinds the first list item and shows or hides the collect-more button. When the badge
 * is collected and its per-badge preference flag is still unset, it fills a notification panel.
 * The panel gets the image, title, a random localized text from remote config, click and touch
 * listeners and an endless shake animation. It then sets the flag and logs an analytics event, so
 * later calls for the same badge skip the panel.
 */
package com.ixvonix.lib

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.LinearInterpolator
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.activity.fragment.BadgeFragment
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

import kotlin.random.Random

class BadgeInfoUpdateAction(private val fragment: BadgeFragment): Function1<BadgeInfo?, Unit> {

    override fun invoke(badge: BadgeInfo?) {
        // A null badge leaves all fragment and adapter state untouched.
        if (badge == null) return

        fragment.badgeInfo = badge
        fragment.adapter.run {
            badgeInfo = badge
            // Only the item at position 0 is rebound with the new badge.
            notifyItemChanged(0)
        }

        fragment.tvCollectMoreButton.visibility =
            if (badge.isCollected) View.GONE else View.VISIBLE

        val badgeImageView = fragment.badgeImage
        // The panel needs three things: a collected badge, a non-null image view and a
        // "<badgeId>_show_notification" preference that is not yet true.
        if (badge.isCollected && badgeImageView != null &&
            !PreferenceUtils.getBoolean(badge.badgeId + "_show_notification", false)
        ) {
            fragment.notificationView?.visibility = View.VISIBLE
            fragment.context?.run {
                if (DeviceUtils.isContextAlive(this)) {
                    Glide.with(this).load(badge.imageUrl).into(badgeImageView)
                }
            }
            fragment.title?.text = badge.formatName(true)
            fragment.description?.run {
                val bim = fragment.badgeInfoModel
                val firrc = FirebaseRemoteConfigManager.getInstance()

                // The bundled default for the key is read first and passed to getConfigString as
                // its fallback.
                val defaultValue = firrc.values["Badge_Notifications_text"] as String
                val res = firrc.getConfigString("Badge_Notifications_text", defaultValue)
                val body = try {
                    // The config is a JSON array of objects keyed by language code, and Random
                    // picks one entry.
                    val arr = JSONArray(res)
                    // For an array of 3 entries the index is 0, 1 or 2. An empty array makes
                    // nextInt throw, which sends control to the catch below.
                    val idx = Random.nextInt(0, arr.length())
                    val json = arr.get(idx).toString()
                    val jo = JSONObject(json)
                    val loc = Locale.getDefault().language
                    val localizedKey = bim.localizedKey(loc)
                    val text = jo.optString(
                        localizedKey,
                        "Congratulations! You've achieved a rare badge – only 1% of users have this honor."
                    )
                    // optString falls back to the English sentence only when the key is absent. A
                    // present but empty value switches to the "en" entry instead, and a missing
                    // "en" throws into the catch.
                    text.ifEmpty { jo.getString("en") }
                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                    // The fallback path retries with the bundled default array, English only. If
                    // that fails too, this hard-coded sentence is what gets shown.
                    var body = "Congratulations! You've achieved a rare badge – only 1% of users have this honor."
                    try {
                        val sd = FirebaseRemoteConfigManager.getInstance().values["Badge_Notifications_text"] as String
                        val arr = JSONArray(sd)
                        val json = arr.get(Random.nextInt(0, arr.length())).toString()
                        body = JSONObject(json).getString("en")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                    body
                }
                text = body
            }
            fragment.subtitle?.text = badge.caption
            fragment.actionButton?.setOnClickListener(BadgeActionListener(fragment))
            fragment.dismissButton?.setOnClickListener(BadgeDismissListener(fragment))
            fragment.notificationView?.setOnTouchListener(BadgeTouchListener())
            // Within one cycle translationX goes 0, -3, 0, 3, 0 pixels, at equal quarter steps,
            // giving a small side-to-side shake.
            val shakeUp = PropertyValuesHolder.ofKeyframe(
                "translationX",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.25f, -3.0f),
                Keyframe.ofFloat(.5f, 0f),
                Keyframe.ofFloat(.75f, 3.0f),
                Keyframe.ofFloat(1f, 0f)
            )
            val objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(badgeImageView, shakeUp)
            // Each shake cycle lasts 1500 ms and repeats until the animator is cancelled. The
            // linear interpolator keeps the motion even between keyframes.
            objectAnimator1.duration = 1500
            objectAnimator1.repeatCount = ObjectAnimator.INFINITE
            objectAnimator1.interpolator = LinearInterpolator()
            objectAnimator1.start()
            // The flag is written only after the panel is set up, so the next call for this badge
            // skips the whole block.
            PreferenceUtils.putBoolean(badge.badgeId + "_show_notification", true)
            AnalyticsHolder.logEvent("BadgePage_NotificationPopUps_Show")
        }
    }
}
