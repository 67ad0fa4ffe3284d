package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import io.bidmachine.media3.common.MediaMetadata
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/** Work done under a lock; [CriticalSection.execute] is the guarded part. */
object CriticalSectionGuard {
    fun interface CriticalSection {
        fun execute(): Any?
    }
}

/** The analytics event store: its [wallClock] and the work it runs on its database. */
class EventStore(@JvmField val wallClock: Clock) {
    fun interface Clock {
        fun getTime(): Long
    }

    fun interface Function {
        fun apply(obj: Any?): Any?
    }
}

/** Uploads stored analytics events; [metricsStore] keeps the client's own counters. */
class EventUploader(@JvmField val metricsStore: MetricsStore) {
    interface MetricsStore {
        fun resetClientMetrics()
    }
}

/** An image an animation names by [fileName]. */
class ImageAsset(@JvmField val fileName: String)

/** Loads an animation's images through its [Delegate]. */
object ImageAssetManager {
    fun interface Delegate {
        fun loadBitmap(asset: ImageAsset): Bitmap?
    }
}

/** Supplies a value when asked. */
fun interface ValueSupplier {
    fun getValue(): Any?
}

/** A pulled-down list asks to reload. */
fun interface RefreshCallback {
    fun onRefresh()
}

/** Listens to a player's analytics. */
interface PlaybackAnalyticsListener

/** A player's listeners hear its playback state. */
object PlayerEvents {
    interface Listener {
        fun onPlaybackStateChanged(state: Int)
    }
}

/** A player's playback state (idle 1, buffering 2, ready 3, ended 4). */
class PlaybackInfo(@JvmField val playbackState: Int)

/** A player's state as its listeners are told it. */
class PlayerStateInfo(@JvmField val mediaMetadata: MediaMetadata?)

/** A crash report handed to the upload queue, with its session and file. */
class CrashReportWithSessionId(private val sessionId: String, private val reportFile: File) {
    fun getSessionId(): String = sessionId
    fun getReportFile(): File = reportFile
}

/** Crashlytics' log lines. */
class CrashlyticsLogger(private val tag: String) {
    fun debug(message: String) {
        Log.d(tag, message)
    }

    fun warn(message: String, error: Throwable?) {
        Log.w(tag, message, error)
    }

    companion object {
        @JvmField
        val DEFAULT_LOGGER = CrashlyticsLogger("FirebaseCrashlytics")
    }
}

/** A painting task's resources: its brief and its animation (loaded from the task's anim zip). */
class PaintingTaskResource(@JvmField val context: Context, @JvmField val taskId: String) {
    @JvmField
    var taskBrief: PaintingTaskBrief? = null
    var animFile: File? = null
        private set
    var isAnimReady = false
        private set

    fun loadAnimFile() {
        animFile = File(PaintingTask.getAnimZipPath(context, taskId)).takeIf { it.exists() }
    }

    fun onAnimReady() {
        isAnimReady = animFile != null
    }
}

/** Downloads a file to a path on a worker thread and tells the listener. */
object FileDownloader {
    interface Listener {
        fun onDownloaded(path: String)
        fun onFailed(error: Throwable)
    }

    private val client by lazy { OkHttpClient() }

    @JvmStatic
    fun download(id: String, url: String, path: String, listener: Listener) {
        Thread({
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code} for $id")
                    val file = File(path)
                    file.parentFile?.mkdirs()
                    file.outputStream().use { body.byteStream().copyTo(it) }
                }
                listener.onDownloaded(path)
            } catch (e: Exception) {
                listener.onFailed(e)
            }
        }, "download-$id").start()
    }
}

/** A task's animation zip has downloaded: the resource loads it and is ready. */
class AnimDownloadListener(private val startTime: Long, private val resource: PaintingTaskResource) : FileDownloader.Listener {
    override fun onDownloaded(path: String) {
        AppUtils.logDebug("PaintingTaskResource", "anim downloaded in " + (System.currentTimeMillis() - startTime) + " ms")
        resource.loadAnimFile()
        resource.onAnimReady()
    }

    override fun onFailed(error: Throwable) {
        AppUtils.logDebug("PaintingTaskResource", "anim download failed: " + error.message)
    }
}
