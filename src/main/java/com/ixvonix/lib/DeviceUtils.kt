package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import androidx.fragment.app.Fragment
import com.norsalix.art.PaintingApplication

/**
 * Liveness and device checks. A context is alive unless it is (or wraps) an activity that is
 * finishing or destroyed; a fragment is alive while added, not detached or removing, and its
 * activity is alive.
 */
object DeviceUtils {
    @JvmStatic
    fun isContextAlive(context: Context?): Boolean {
        var c = context ?: return false
        while (c !is Activity && c is ContextWrapper && c.baseContext != null && c.baseContext !== c) c = c.baseContext
        return c !is Activity || (!c.isFinishing && !c.isDestroyed)
    }

    @JvmStatic fun isAlive(context: Context?): Boolean = isContextAlive(context)
    @JvmStatic fun isContextValid(context: Context?): Boolean = isContextAlive(context)
    @JvmStatic fun isValidContext(context: Context?): Boolean = isContextAlive(context)
    @JvmStatic fun isValid(context: Context?): Boolean = isContextAlive(context)

    @JvmStatic
    fun isFragmentAlive(fragment: Fragment?): Boolean =
        fragment != null && fragment.isAdded && !fragment.isDetached && !fragment.isRemoving && isContextAlive(fragment.activity)

    @JvmStatic fun isFragmentActive(fragment: Fragment?): Boolean = isFragmentAlive(fragment)
    @JvmStatic fun isFragmentAvailable(fragment: Fragment?): Boolean = isFragmentAlive(fragment)

    /** Gif previews animate unless the app turned them off. */
    @JvmStatic
    fun isGifAnimationSupported(context: Context?): Boolean = !PaintingApplication.isGifPreviewDisabled

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isOnline(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }

    /** Smallest width of 600dp or more. */
    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
