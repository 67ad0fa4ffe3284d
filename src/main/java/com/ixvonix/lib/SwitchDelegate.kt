/*
 * One class implements many single-method callback interfaces, and each instance serves one of
 * them. The captured target is cast to the class that callback expects, and type chooses the
 * branch in methods that handle more than one case. A target of the wrong class makes the cast
 * throw ClassCastException when the callback fires, so callers must pair each target with a
 * matching type. The branches clear event-store tables, refresh a detail screen, delete enqueued
 * crash report files, load image assets from a folder, and prepare a painting task's animation
 * from a local zip or by download.
 */
package com.ixvonix.lib

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorFilter
import android.text.TextUtils
import android.util.Log

import androidx.arch.core.util.Function
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mobilefuse.sdk.MobileFuseBannerAd
import com.mobilefuse.sdk.internal.AdRefresher
import com.norsalix.art.activity.ModuleEventDetailActivity
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.smaato.sdk.core.network.Request
import com.vungle.ads.internal.platform.AndroidPlatform

import io.bidmachine.media3.common.MediaMetadata
import io.bidmachine.media3.common.Player
import io.bidmachine.media3.common.util.ListenerSet

import java.io.OutputStream

import kotlin.random.Random

import net.pubnative.lite.sdk.db.DBManager
import net.pubnative.lite.sdk.db.OnDatabaseResetListener
import net.pubnative.lite.sdk.prefs.SessionImpressionPrefs

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.asFactory

class SwitchDelegate(private val target: Any, private val type: Int) : Function<Any?, Any?>,
    CriticalSectionGuard.CriticalSection, EventStore.Function,
    ImageAssetManager.Delegate, Continuation<Any?, Any?>, com.ironsource.y, com.ironsource.sb, AdRefresher.Listener,
    SwipeRefreshLayout.OnRefreshListener, CompletableAction, ValueSupplier, RefreshCallback, Request.Body,
    OnSuccessListener<Any?>, ListenerSet.Event<Any?>, OnDatabaseResetListener, EventListener.Factory {

    override fun apply(obj: Any?): Any? {
        when (type) {
            // Any type other than 0 takes the event-store branch.
            0 -> {
                return com.applovin.impl.sdk.ad.b.N(
                    target as com.applovin.impl.sdk.ad.b,
                    obj as com.applovin.impl.ql
                )
            }
            else -> {
                val store = target as EventStore
                val database = obj as SQLiteDatabase
                // First deletes every dropped-event row, then stamps the upload time from the
                // store's wall clock. A clock reading of 1700000000000 produces "UPDATE
                // global_log_event_state SET last_metrics_upload_ms=1700000000000".
                database.compileStatement("DELETE FROM log_event_dropped").execute()
                database.compileStatement(
                    "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.wallClock.getTime()
                ).execute()
                return null
            }
        }
    }

    /**
     * Any type other than 5, 17 or 4 falls through to the else branch.
     */
    override fun invoke(p1: Any?) {
        when (type) {
            5 -> {
                p1 as PlaybackAnalyticsListener
            }
            17 -> {
                io.bidmachine.media3.exoplayer.a.A(target as PlayerStateInfo, p1 as Player.Listener)
            }
            // Passes the target's current playbackState to the listener.
            4 -> {
                (p1 as PlayerEvents.Listener).onPlaybackStateChanged((target as PlaybackInfo).playbackState)
            }
            else -> {
                io.bidmachine.media3.exoplayer.a.v(target as MediaMetadata, p1 as Player.Listener)
            }
        }
    }

    override fun a(w: com.ironsource.w): com.ironsource.v {
        return com.ironsource.kf.i((target as com.ironsource.kf), w)
    }

    override fun a(ob: com.ironsource.ob) {
        com.ironsource.sdk.controller.v.c((target as com.ironsource.sdk.controller.v), ob)
    }

    /**
     * asFactory wraps the target, so every call gets the same listener instance.
     */
    override fun create(call: Call): EventListener {
        return (target as EventListener).asFactory().create(call)
    }

    /**
     * Each pull-to-refresh reloads the activity's model and logs one NoData_Refresh_onCreate
     * event.
     */
    override fun onRefresh() {
        val activity = (target as ModuleEventDetailActivity)
        activity.model.refresh()
        EventLogger.logEvent("NoData_Refresh_onCreate")
    }

    /**
     * Resets the uploader's client metrics. Returns null because the action has no result.
     */
    override fun execute(): Any? {
        val uploader = (target as EventUploader)
        uploader.metricsStore.resetClientMetrics()
        return null
    }

    /**
     * Returns the target unchanged; the cast only checks that it is a ColorFilter.
     */
    override fun getValue(): Any? {
        return (target as ColorFilter)
    }

    /**
     * The result counts only whether the report was enqueued. A file that cannot be deleted logs a
     * warning but still returns true.
     */
    override fun then(task: Task<Any?>): Any? {
        val succeeded: Boolean
        if (task.isSuccessful) {
            val result = task.result as CrashReportWithSessionId
            val logger = CrashlyticsLogger.DEFAULT_LOGGER
            logger.debug("Crashlytics report successfully enqueued to DataTransport: " + result.getSessionId())
            val file = result.getReportFile()
            if (file.delete()) {
                logger.debug("Deleted report file: " + file.path)
            } else {
                logger.warn("Crashlytics could not delete report file: " + file.path, null)
            }
            succeeded = true
        } else {
            // A failed task logs its exception and returns false without touching the report file.
            Log.w(
                "FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                task.exception
            )
            succeeded = false
        }
        return succeeded
    }

    override fun onAdRefresh() {
        MobileFuseBannerAd.b(target as MobileFuseBannerAd)
    }

    /**
     * Type 19 clears the DBManager table; any other type clears the session impression prefs.
     */
    override fun onDatabaseReset() {
        when (type) {
            19 -> {
                (target as DBManager).nukeTable()
            }
            else -> {
                (target as SessionImpressionPrefs).nukePrefs()
            }
        }
    }

    override fun loadBitmap(asset: ImageAsset): Bitmap? {
        val imageFolder = (target as String)
        // Plain string concatenation, so the folder must end with a path separator: "images/" plus
        // "a.png" gives "images/a.png". decodeFile returns null when the file is missing or cannot
        // be decoded.
        return BitmapFactory.decodeFile(imageFolder + asset.fileName)
    }

    override fun onSuccess(obj: Any?) {
        AndroidPlatform.b(target as AndroidPlatform, obj as AppSetIdInfo)
    }

    override fun handleTaskAnim(emitter: TaskCompletable.Emitter) {
        when (type) {
            // Type 11 passes 1 and the brief to updateTask, then completes the emitter at once.
            11 -> {
                val taskInfo = target as PaintingTaskBrief
                PaintingTaskRepository.updateTask(1, taskInfo)
                emitter.onComplete()
            }
            else -> {
                val resource = target as PaintingTaskResource
                var taskBrief = resource.taskBrief
                // Uses the brief cached on the resource first, then looks it up in the repository
                // by taskId.
                if (taskBrief == null) {
                    taskBrief = PaintingTaskRepository.getTaskBrief(resource.taskId)
                }
                if (taskBrief == null) {
                    // Both the error and the sampled Crashlytics report are skipped if the emitter
                    // is already disposed.
                    if (!emitter.isDisposed()) {
                        emitter.onError(Throwable("Invalid data"))
                        val e = RuntimeException("handleTaskAnim invalid data: task is null")
                        val manager = FirebaseRemoteConfigManager.getInstance()
                        val defaultRatio = manager.defaultValues["non_fatal_report_ratio"] as Long
                        val ratio = manager.getLong("non_fatal_report_ratio", defaultRatio)
                        if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                } else {
                    // An animation zip already on disk takes priority: it is loaded and signalled
                    // ready without checking animUrl.
                    if (FileUtils.exists(PaintingTask.getAnimZipPath(resource.context, resource.taskId))) {
                        resource.loadAnimFile()
                        resource.onAnimReady()
                    } else if (!TextUtils.isEmpty(taskBrief.animUrl)) {
                        AppUtils.logDebug("PaintingTaskResource", "downloadTaskAnimFile")
                        // Reads the brief again, and returns without downloading if neither the
                        // resource nor the repository has one.
                        val brief = resource.taskBrief
                            ?: PaintingTaskRepository.getTaskBrief(resource.taskId)
                            ?: return
                        val animUrl = brief.animUrl
                        if (animUrl != null) {
                            val animZipPath = PaintingTask.getAnimZipPath(resource.context, resource.taskId)
                            val currentTimeMillis = System.currentTimeMillis()
                            // The zip downloads to the same path checked above, so the next call
                            // finds it locally. The start time is handed to the listener together
                            // with the resource.
                            FileDownloader.download(
                                resource.taskId, animUrl, animZipPath,
                                AnimDownloadListener(currentTimeMillis, resource)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the target byte array to the request sink.
     */
    override fun writeTo(sink: OutputStream) {
        Request.a(sink, target as ByteArray)
    }
}
