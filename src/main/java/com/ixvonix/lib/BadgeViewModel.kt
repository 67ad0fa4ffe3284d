package com.ixvonix.lib

import android.app.Application
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.activity.fragment.BadgeFragment

/** The badge page's badge, and the key its notification texts use for a language. */
class BadgeViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val badge = MutableLiveData<BadgeInfo?>()

    fun load() {
        badge.value = AchievementManager.getCurrentBadge(getApplication())
    }

    /** The texts' key for a Locale language: the old codes Java keeps ("in", "iw", "ji") become the current ones. */
    fun localizedKey(language: String): String = when (language) {
        "in" -> "id"
        "iw" -> "he"
        "ji" -> "yi"
        else -> language
    }
}

/** The badge popup's action: the popup closes and the tap is logged. */
class BadgeActionListener(private val fragment: BadgeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.notificationView?.visibility = View.GONE
        AnalyticsHolder.logEvent("BadgePage_NotificationPopUps_onClick")
    }
}

/** The badge popup's close button. */
class BadgeDismissListener(private val fragment: BadgeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.notificationView?.visibility = View.GONE
    }
}

/** The badge popup keeps touches from the page under it. */
class BadgeTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = true
}
