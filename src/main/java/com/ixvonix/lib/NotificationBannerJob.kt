/*
 * Gathers the bitmaps for one local push notification, then passes them to NotificationBuilderJob
 * on the main dispatcher. For the IDLE type it picks a random finished painting task and loads its
 * preview image. For any other type it loads the banner image from the push content's URL. Both
 * paths then decode the launcher icon. Results go into the shared Ref.ObjectRef holders that the
 * builder reads. A failed load leaves its holder unchanged, and the failure may be sent to
 * Crashlytics at a rate set by remote config.
 */
package com.ixvonix.lib

import android.app.PendingIntent
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.board.free.number.match.puzzle.game.emoji.match.R
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.service.LocalPushJobService
import com.norsalix.art.utils.FirebaseRemoteConfigManager

import java.io.File

import kotlin.jvm.internal.Ref
import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationBannerJob(
    private val pushType: LocalPushType,
    private val service: LocalPushJobService,
    private val previewBitmap: Ref.ObjectRef<Bitmap?>,
    private val bannerData: LocalPushContent,
    private val bannerBitmap: Ref.ObjectRef<Bitmap?>,
    private val iconBitmap: Ref.ObjectRef<Bitmap?>,
    private val title: String,
    private val subtitle: String,
    private val clickIntent: PendingIntent
) {
    fun run() {
        if (pushType == LocalPushTypes.IDLE) {
            val previewTaskList = PaintingTaskRepository.getPreviewTaskList()
            val finishedStates = PaintingTaskRepository.getExecuteStateList()
            // Keeps only execute states whose task appears in the preview list with taskType 0, so
            // a finished state with no matching preview task is never chosen.
            val filteredStates = finishedStates.filter { executeState ->
                previewTaskList.any { it.id == executeState.taskId && it.taskType == 0 }
            }
            val executeState = filteredStates.randomOrNull()
            // When no state matches, run returns here, so no icon is decoded and no notification
            // is built at all.
            val taskId = executeState?.taskId ?: return
            try {
                val path = PaintingTask.getPreviewPath(service, taskId)
                val file = File(path)
                if (file.exists()) {
                    // submit().get() blocks the calling thread until Glide finishes. If the
                    // preview file does not exist, previewBitmap stays as it was and the builder
                    // shows the layout without a preview.
                    previewBitmap.element = Glide.with(service).asBitmap().load(file).submit().get()
                }
            } catch (e: Exception) {
                val error = RuntimeException("LocalPush banner bitmap: ${e.message}")
                val manager = FirebaseRemoteConfigManager.getInstance()
                val defaultRatio = manager.defaultValues["non_fatal_report_ratio"] as Long
                val ratio = manager.getLong("non_fatal_report_ratio", defaultRatio)
                // A ratio of zero or less is treated as 100, so every error is reported. With a
                // ratio of 30, an error is reported only when nextInt(0, 100) returns 0 to 29,
                // which is about 30% of the time.
                if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(error)
                }
            }
        } else {
            // A null or blank imageUrl skips the download, so bannerBitmap keeps its incoming
            // value and the builder may fall back to the plain notification.
            if (!bannerData.imageUrl.isNullOrBlank()) {
                try {
                    bannerBitmap.element = Glide.with(service).asBitmap().load(bannerData.imageUrl).submit().get()
                } catch (e: Exception) {
                    val error = RuntimeException("LocalPush banner bitmap: ${e.message}")
                    val manager = FirebaseRemoteConfigManager.getInstance()
                    val defaultRatio = manager.defaultValues["non_fatal_report_ratio"] as Long
                    val ratio = manager.getLong("non_fatal_report_ratio", defaultRatio)
                    if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                        FirebaseCrashlytics.getInstance().recordException(error)
                    }
                }
            }
        }
        // The icon is decoded for both push types, after the branch-specific image has been
        // loaded.
        try {
            iconBitmap.element = BitmapFactory.decodeResource(
                service.resources,
                R.mipmap.ic_launcher
            )
        } catch (e: Exception) {
            val error = RuntimeException("LocalPush large icon: ${e.message}")
            val manager = FirebaseRemoteConfigManager.getInstance()
            val defaultRatio = manager.defaultValues["non_fatal_report_ratio"] as Long
            val ratio = manager.getLong("non_fatal_report_ratio", defaultRatio)
            if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(error)
            }
        }
        // A new scope is created for each call. Building moves to the main dispatcher only after
        // every blocking load above has returned.
        CoroutineScope(AppUtils.createJob()).launch(Dispatchers.Main) {
            NotificationBuilderJob(
                pushType, service, title, subtitle,
                previewBitmap, clickIntent, bannerBitmap, iconBitmap
            ).run()
        }
    }
}
