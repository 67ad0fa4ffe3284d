package com.ixvonix.lib

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.activity.AddWidgetActivity
import com.norsalix.art.activity.DeveloperActivity

/** Opens a link in whatever app handles it; nothing happens when no app does. */
internal fun Activity.openLink(uri: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    } catch (e: ActivityNotFoundException) {
        LogUtils.log("Settings", "no app for $uri")
    }
}

private fun Activity.miscPrefs() = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)

/** Type 0: back button, closes the screen; type 1: rate us, opens the store page. */
class NavigationClickListener(private val activity: Activity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (type == 0) activity.finish() else activity.openLink("market://details?id=" + activity.packageName)
    }
}

/** Type 0: toolbar navigation, closes the screen; type 1: terms of service. */
class ToolbarNavListener(private val activity: Activity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (type == 0) activity.finish() else activity.openLink(activity.getString(R.string.settings_terms_url))
    }
}

/** Type 0: the widget row opens the add-widget screen; 1: privacy policy; 2: the effect row turns the effect on or off. */
class ClickActionListener(private val activity: Activity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> activity.startActivity(Intent(activity, AddWidgetActivity::class.java))
            1 -> activity.openLink(activity.getString(R.string.settings_privacy_url))
            else -> {
                val prefs = activity.miscPrefs()
                prefs.edit().putBoolean("prefAnimEffectThumbnail", !prefs.getBoolean("prefAnimEffectThumbnail", AppSwitches.paintAnimEffect)).apply()
            }
        }
    }
}

/** Type 0: log out; 1: contact us by e-mail; 2: the highlight row moves to the next pattern (3, 4, 1). */
class ActionClickListener(private val activity: Activity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                AccountSyncManager.setSyncState(activity, "NONE")
                AccountHelper.signOut(activity)
                v.visibility = View.GONE
            }
            1 -> activity.openLink("mailto:" + activity.getString(R.string.settings_contact_email))
            else -> {
                val next = when (PrefUtils.getInt(activity.applicationContext, 3, "prefHighlightAreaPattern")) { 3 -> 4; 4 -> 1; else -> 3 }
                activity.miscPrefs().edit().putInt("prefHighlightAreaPattern", next).apply()
            }
        }
    }
}

/** Type 0: the coupons row opens the store; type 1: the skin row switches between the two skins. */
class SkinClickListener(private val activity: Activity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (type == 0) {
            PremiumManager.openPaywall(activity, "type_settings_coupon")
        } else {
            val skin = PrefUtils.getInt(activity.applicationContext, 0, "prefSkin")
            activity.miscPrefs().edit().putInt("prefSkin", if (skin == 0) 1 else 0).apply()
        }
    }
}

/** Type 0: the remove-ads row opens the store; type 1: five taps on the version open the developer screen. */
class RemoveAdsClickListener(private val activity: Activity, private val type: Int) : View.OnClickListener {
    private var taps = 0

    override fun onClick(v: View) {
        if (type == 0) {
            PremiumManager.openPaywall(activity, "type_settings")
        } else if (++taps >= 5) {
            taps = 0
            activity.startActivity(Intent(activity, DeveloperActivity::class.java))
        }
    }
}

/**
 * Clear cache: asks for storage access with request 1001. The activity's result handler clears
 * the cache when it is granted; when it is already granted, or not needed (Android 10 and later:
 * the app's own files need no storage permission), the result is handed over at once.
 */
class ClearCacheClickListener(private val activity: Activity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            || ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            activity.onRequestPermissionsResult(1001, permissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        } else {
            ActivityCompat.requestPermissions(activity, permissions, 1001)
        }
    }
}
