/*
 * save inserts a MediaStore image row and writes the bitmap into the uri it gets back, returning
 * null when insert or opening the stream yields null or anything throws. BadgeShare launches a
 * coroutine in the activity's lifecycle scope and hands shareBadge a Continuation that forwards to
 * that coroutine's own, so the suspending shareBadge can be started from non-suspending code.
 */
package com.norsalix.art.activity

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Saves event posters to the device's pictures. */
object PosterFiles {
    /** Writes [bitmap] as a PNG named [name] into Pictures; the new image's uri, or null on failure. */
    @JvmStatic
    fun save(context: Context, bitmap: Bitmap, name: String): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "$name.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            // RELATIVE_PATH exists only from Android Q; on older versions the column is left out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val resolver = context.contentResolver
        return try {
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
            // use closes the stream after compress; PNG is lossless, so the quality of 100 has no
            // effect.
            resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: return null
            uri
        } catch (e: Exception) {
            null
        }
    }
}

/** Runs [BadgeEventActivity.Companion.shareBadge] in the screen's lifecycle scope. */
object BadgeShare {
    @JvmStatic
    fun share(activity: BadgeEventActivity, url: String?) {
        activity.lifecycleScope.launch {
            // If shareBadge returns COROUTINE_SUSPENDED the coroutine waits until the forwarded
            // continuation resumes; any other return value is taken as the result at once.
            suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                BadgeEventActivity.Companion.shareBadge(activity, url, object : Continuation<Any?> {
                    // Forwarding the launched coroutine's context keeps shareBadge under the
                    // lifecycle scope's job and dispatcher.
                    override val context: CoroutineContext get() = cont.context
                    override fun resumeWith(result: Result<Any?>) = cont.resumeWith(result)
                })
            }
        }
    }
}
