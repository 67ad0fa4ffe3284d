package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.widget.CompoundButton

/** Saves a settings switch under its key in "misc_prefs". */
private fun Activity.saveSwitch(key: String, isChecked: Boolean) {
    applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit().putBoolean(key, isChecked).apply()
}

/** Type 0: the finished-vibration switch; type 1: the auto-change-colour switch. */
class SwitchListener(private val activity: Activity, private val type: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) =
        activity.saveSwitch(if (type == 0) "prefFinishedVibration" else "prefAutoChangeColor", isChecked)
}

/** The double-hints switch. */
class DoubleHintsListener(private val activity: Activity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) =
        activity.saveSwitch("prefShowDoubleHints", isChecked)
}

/** The stars-animation switch (type 0, the only one). */
class StarsListener(private val activity: Activity, private val type: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) =
        activity.saveSwitch("prefShowStarsAnimation", isChecked)
}

/** The show-complete-in-library switch (type 2, the only one). */
class ShowCompleteListener(private val activity: Activity, private val type: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) =
        activity.saveSwitch("prefShowCompleteInLibrary", isChecked)
}

/** The music switch (type 2, the only one). */
class MusicSwitchListener(private val activity: Activity, private val type: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) =
        activity.saveSwitch("prefPlayMusic", isChecked)
}

/**
 * Rebuilds the settings screen when a choice shown as a thumbnail changes (skin, highlight
 * pattern, effect), so every row reads the new value.
 */
class PreferenceChangeListener(private val activity: Activity) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        if (key == "prefSkin" || key == "prefHighlightAreaPattern" || key == "prefAnimEffectThumbnail") {
            activity.recreate()
        }
    }
}
