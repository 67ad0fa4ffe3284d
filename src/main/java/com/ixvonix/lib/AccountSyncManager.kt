package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.google.firebase.auth.FirebaseAuth
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.stubs.SyncServer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Syncs the signed-in user's works. Sign-in goes through the sign-in service (the Google sign-in
 * screen, answered to request 9002); the sync itself writes the device's counts to the account's
 * record on the sync server ([SyncServer]). The state ("NONE", "SYNCING", "SYNCED", "FAILED") is
 * kept under [KEY_SYNC_STATE] in prefs [PREFS] and published on [syncState].
 */
class AccountSyncManager private constructor() {

    /** How a sync or sign-in check ended. */
    interface Callback {
        fun onLoginWithPrompt()
        fun onLoginWithoutPrompt()
        fun onSyncRequired()
        fun onError(error: Throwable)
    }

    /** Gets the sign-in screen's intent to start for result 9002. */
    fun interface SignInListener {
        fun onSignInIntent(intent: Intent)
    }

    /** The answer of [checkSync]: whether the device has works the account lacks. */
    fun interface CheckListener {
        fun onChecked(needSync: Boolean)
    }

    companion object {
        const val PREFS = "account_sync_prefs"
        const val KEY_SYNC_STATE = "prefSyncState"
        const val ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"
        const val REQUEST_SIGN_IN = 9002

        @JvmField
        val instance = AccountSyncManager()

        @JvmField
        val syncState = MutableLiveData<String>()

        private fun prefs(context: Context) = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        @JvmStatic
        fun isSignedIn(): Boolean = FirebaseAuth.getInstance().currentUser != null

        @JvmStatic
        fun getSyncState(context: Context): String = prefs(context).getString(KEY_SYNC_STATE, "NONE") ?: "NONE"

        @JvmStatic
        fun setSyncState(context: Context, state: String) {
            prefs(context).edit().putString(KEY_SYNC_STATE, state).apply()
            if (Looper.myLooper() == Looper.getMainLooper()) syncState.value = state else syncState.postValue(state)
        }

        /** Asks for the sign-in screen; [withPrompt] makes it show the account chooser. */
        @JvmStatic
        fun signIn(activity: Activity, listener: SignInListener, withPrompt: Boolean) {
            listener.onSignInIntent(Intent(ACTION_SIGN_IN).putExtra("prompt", withPrompt).setPackage(activity.packageName))
        }

        /** Tells whether the device's finished count differs from the one last synced. */
        @JvmStatic
        fun checkSync(activity: Activity, listener: CheckListener) {
            val uid = FirebaseAuth.getInstance().currentUser?.uid
            finishedCount { count -> listener.onChecked(uid == null || SyncServer.read(activity, uid)?.finished != count) }
        }

        /**
         * Syncs the works: nobody signed in asks for a sign-in; otherwise the counts and the time
         * are written to the account and the state becomes SYNCED. A failure reaches onError.
         */
        @JvmStatic
        fun sync(activity: Activity, callback: Callback) {
            val user = FirebaseAuth.getInstance().currentUser
            if (user == null) {
                callback.onLoginWithPrompt()
                return
            }
            finishedCount { count ->
                try {
                    SyncServer.write(activity, user.uid, count ?: throw java.io.IOException("tasks not loaded"),
                        AchievementManager.getAchievements(activity).size, System.currentTimeMillis())
                    setSyncState(activity, "SYNCED")
                } catch (e: Exception) {
                    callback.onError(e)
                }
            }
        }

        /** The account's record: finished pictures, badges and the last sync time ("" when never synced). */
        @JvmStatic
        fun getAccountInfo(context: Context): AccountInfo {
            val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return AccountInfo(0, 0, "")
            val record = SyncServer.read(context, uid) ?: return AccountInfo(0, 0, "")
            return AccountInfo(
                record.finished, record.badges,
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(record.lastSync))
            )
        }

        /**
         * Hands [block] the finished pictures as My Works' Done tab counts them: the content list
         * with the stored progress, done (null when the list does not load).
         */
        @JvmStatic
        fun finishedCount(block: (Int?) -> Unit) = TaskRepository.loadTasks(null).onResult { r ->
            block(r.data?.count { it.executeStatus == ExecuteStatus.Done })
        }
    }
}

/** What the synced panel shows. */
class AccountInfo(@JvmField val finishedCount: Int, @JvmField val badgeCount: Int, @JvmField val lastSyncTime: String)
