package com.ixvonix.lib

import android.content.Context
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob

/** App facts (version code), debug logging, and the job for fire-and-forget scopes. */
object AppUtils {
    /** The installed version code of this app, 0 when it cannot be read. */
    @JvmStatic
    fun getVersionCode(context: Context): Long = try {
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
    } catch (e: Exception) {
        0L
    }

    @JvmStatic
    fun logDebug(tag: String, message: String?) {
        Log.d(tag, message ?: "")
    }

    @JvmStatic
    fun createJob(): CompletableJob = SupervisorJob()
}
