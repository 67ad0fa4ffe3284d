/*
 * Saves a bundled banner drawable into the device's shared image collection and tells the user how
 * it went with a toast. Any exception thrown inside the try, including a failed cast of the
 * activity to AppCompatActivity, is treated as a failed save: it shows the failure toast and may
 * report the error to Crashlytics according to a remotely configured sampling ratio.
 */
package com.norsalix.art.activity.fragment

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.provider.MediaStore
import android.widget.Toast
import com.ixvonix.lib.ToastUtils
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlin.random.Random

class DownloadFinishBannerAction(
    private val activity: Activity
) {
    fun run() {
        try {
            val img = (ResourcesCompat.getDrawable(
                (activity as AppCompatActivity).resources,
                R.drawable.img_constellation_banner,
                (activity as AppCompatActivity).theme
            ) as? BitmapDrawable?)?.bitmap

            MediaStore.Images.Media.insertImage(
                (activity as AppCompatActivity).contentResolver,
                img, "12 Constellations Gacha", 
                activity.getString(R.string.app_name)
            )

            // Toasts are posted through runOnUiThread, so run() can be called from a background
            // thread.
            activity.runOnUiThread { ToastUtils.makeText(activity, R.string.toast_message_download_success, Toast.LENGTH_SHORT).show() }
        } catch (e: Exception) {
            activity.runOnUiThread { ToastUtils.makeText(activity, R.string.toast_message_download_fail, Toast.LENGTH_SHORT).show() }

            val manager = FirebaseRemoteConfigManager.getInstance()
            // For example, with a ratio of 30, nextInt(0, 100) returns 0..99 and the error is
            // recorded only when the draw is below 30, so about 30% of failures are reported. A
            // ratio of 100 or more reports every failure.
            val reportRatio = manager.getLong(
                "non_fatal_report_ratio",
                manager.defaultValues["non_fatal_report_ratio"] as Long
            )
            // Non-fatal errors are sampled by the remote ratio; 0 or less reports all of them
            if ((if (reportRatio <= 0L) 100L else reportRatio).toInt() >
                Random.nextInt(
                    0,
                    100
                )
            ) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
