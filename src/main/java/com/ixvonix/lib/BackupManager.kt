package com.ixvonix.lib

import android.content.Context

/** Marks kinds of local data ("type_shared_preference" ...) as changed since the last backup. */
object BackupManager {
    @JvmStatic
    fun markDirty(context: Context, type: String) =
        context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit().putBoolean("prefBackupDirty_$type", true).apply()
}
