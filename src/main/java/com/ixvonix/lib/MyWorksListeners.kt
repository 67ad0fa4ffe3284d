package com.ixvonix.lib

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.activity.AchievementActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.fragment.AccountOptionsDialog
import com.norsalix.art.activity.fragment.MyWorksFragment
import com.norsalix.art.activity.fragment.SignOutCallback
import com.norsalix.art.activity.fragment.SyncCallback
import com.norsalix.art.model.Achievement

/** The sign-in screen's intent: started for result 9002 while the fragment is logging in. */
class SignInCallback(private val activity: FragmentActivity, private val fragment: MyWorksFragment) :
    AccountSyncManager.SignInListener {
    @Suppress("DEPRECATION")
    override fun onSignInIntent(intent: Intent) {
        fragment.loggingIn = true
        fragment.startActivityForResult(intent, AccountSyncManager.REQUEST_SIGN_IN)
    }
}

/** The sync check: works the account lacks start a sync; none leave it synced. */
class SyncStartCallback(private val activity: FragmentActivity, private val fragment: MyWorksFragment) :
    AccountSyncManager.CheckListener {
    override fun onChecked(needSync: Boolean) {
        if (needSync) {
            AccountSyncManager.setSyncState(activity, "SYNCING")
            AccountSyncManager.sync(activity, SyncCallback(activity, fragment))
        } else {
            AccountSyncManager.setSyncState(activity, "SYNCED")
        }
    }
}

/** The account panel follows the sync state: syncing, synced, or signed out / failed (the log-in panel). */
class SyncStateObserver(private val activity: FragmentActivity, private val fragment: MyWorksFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (value as String?) {
            "SYNCING" -> fragment.showSyncing()
            "SYNCED" -> fragment.showSyncedAccount(AccountSyncManager.getAccountInfo(activity).lastSyncTime)
            else -> {
                if (value == "NONE" && AccountSyncManager.isSignedIn()) AccountHelper.signOut(activity)
                fragment.llNotLogIn?.visibility = View.VISIBLE
                fragment.llLogInSyncing?.visibility = View.INVISIBLE
                fragment.logInSyncedLayout?.visibility = View.INVISIBLE
                fragment.logInLoggingOutLayout?.visibility = View.INVISIBLE
                fragment.tvClickToSync?.visibility = if (value == "FAILED") View.VISIBLE else View.GONE
            }
        }
    }
}

/** Type 7: the account's record fills the synced panel. */
class AccountObserver(private val fragment: MyWorksFragment, private val type: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val info = value as AccountInfo? ?: return
        if (type == 7) {
            fragment.syncedFinishedPicturesValue?.text = info.finishedCount.toString()
            fragment.syncedBadgeCountValue?.text = info.badgeCount.toString()
            fragment.syncedLastSyncTimeValue?.text = info.lastSyncTime
        }
    }
}

/** Type 9: the works state gives the done tab its count. */
class MyWorksStateObserver(private val fragment: MyWorksFragment, private val type: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (type == 9 && value != null) fragment.tvTabDoneCount.text = value.toString()
    }
}

/** Type 7: the earned badges fill the badge strip. */
class DataObserver(private val fragment: MyWorksFragment, private val type: Int) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        if (type == 7) fragment.achievementAdapter?.setItems(value as List<Achievement>? ?: emptyList())
    }
}

/** Type 1: the account picture shows the account options (sign out). */
class AccountClickListener(private val activity: FragmentActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (type != 1) return
        val dialog = AccountOptionsDialog()
        dialog.signOutListener = SignOutCallback(activity)
        dialog.show(activity.supportFragmentManager, "account_options_dialog")
    }
}

/** Type 7: the log-in button starts a sync, which asks for a sign-in when nobody is signed in. */
class LogInClickListener(private val type: Int, private val fragment: MyWorksFragment, private val activity: FragmentActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (type != 7 || fragment.loggingIn) return
        AnalyticsHolder.logEvent("Login_MyWorkButton_onClick")
        AccountSyncManager.sync(activity, com.norsalix.art.activity.fragment.LoginCallback(activity, fragment))
    }
}

/** A tab shows its page. */
class TabClickListener(private val fragment: MyWorksFragment, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.pager.currentItem = position
    }
}

/** Type 24: the collection tab shows the collection page. */
class ClickListener(private val fragment: MyWorksFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (type == 24) fragment.pager.currentItem = 2
    }
}

/** Type 0: the achievement "more" arrow opens the achievement screen; type 1: the upload tab shows its page. */
class SectionClickListener(private val fragment: MyWorksFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> fragment.startActivity(Intent(v.context, AchievementActivity::class.java))
            1 -> fragment.pager.currentItem = 3
        }
    }
}

/** Type 7: the "new" button goes to the gallery to start a picture. */
class NewClickListener(private val type: Int, private val fragment: MyWorksFragment, private val activity: FragmentActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (type == 7) (activity as? PaintingTaskListActivity)?.showPage(TaskListPage.PAINTINGS.ordinal)
    }
}

/** Type 0: the settings button opens the settings screen. */
class SettingsClickListener(private val activity: FragmentActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (type == 0) activity.startActivity(Intent().setClassName(activity, "com.norsalix.art.activity.SettingsActivity"))
    }
}

/** Type 3: the badge strip opens the achievement screen. */
class AchievementListClickListener(private val type: Int, private val fragment: MyWorksFragment, private val activity: FragmentActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (type != 3) return
        fragment.startActivity(Intent(activity, AchievementActivity::class.java))
        AnalyticsHolder.logEvent("MyWorks_Honor_onClick")
    }
}
