package com.norsalix.art.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.AccountHelper
import com.norsalix.art.model.BadgeEventSaveInfo
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.EventSaveStore

// What the developer screen's entries call: each opens a screen or dialog, or changes a count kept
// in "misc_prefs", and says what it did.

private fun Context.miscPrefs() = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)

/** Opens an event screen (by class name, in this package) for the event with this key. */
private fun openEvent(context: Context, screen: String, idExtra: String, key: String?) {
    context.startActivity(Intent().setClassName(context, "com.norsalix.art.activity.$screen").putExtra(idExtra, key))
}

private fun showMessage(context: Context, title: String, message: String) {
    AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
}

/** Adds [amount] to the count under [key] and shows the new count. */
private fun grant(context: Context, key: String, amount: Int, what: String) {
    val prefs = context.miscPrefs()
    val count = prefs.getInt(key, 0) + amount
    prefs.edit().putInt(key, count).apply()
    Toast.makeText(context, "$what: $count", Toast.LENGTH_SHORT).show()
}

object NewsUtil {
    /** The news are the main screen's pages; [page] picks one. */
    @JvmStatic
    fun startNewsActivity(context: Context, page: Int) {
        context.startActivity(Intent(context, PaintingTaskListActivity::class.java).putExtra(PaintingTaskListActivity.KEY_MOVE_TO_PAGE, page))
    }
}

/** The easter-egg counter: every 5 steps make one egg. */
class EasterEggCounter private constructor(private val context: Context) {
    class EntryItem(
        @JvmField val currentStepCount: Int,
        @JvmField val currentEggCount: Int,
        @JvmField val deltaStep: Int,
        @JvmField val deltaEggCount: Int
    )

    var lastEntryItem: EntryItem? = null
        private set

    fun addEasterEggSteps(steps: Int) {
        val prefs = context.miscPrefs()
        val total = prefs.getInt("prefEasterEggStep", 0) + steps
        val eggs = prefs.getInt("prefEasterEggCount", 0)
        val step = total % STEPS_PER_EGG
        val newEggs = eggs + total / STEPS_PER_EGG
        prefs.edit().putInt("prefEasterEggStep", step).putInt("prefEasterEggCount", newEggs).apply()
        lastEntryItem = EntryItem(step, newEggs, steps, newEggs - eggs)
    }

    companion object {
        const val STEPS_PER_EGG = 5

        @JvmStatic
        fun newInstance(context: Context) = EasterEggCounter(context)
    }
}

object ThemeGroup {
    const val TYPE_EVENT_ALL = "event_all"

    /** Show the lists marked as test lists. */
    @JvmField
    var isTest = false
}

object Art {
    /** Paint by groups of regions instead of single regions. */
    @JvmField
    var isPaintGroup = false
}

object TaskListNewFragment {
    /** Opens the gallery on the special sub-page [type]. */
    @JvmStatic
    fun showSpecial(context: Context, type: String) {
        context.startActivity(PaintingTaskListActivity.createIntent(context, "developer", type))
    }
}

/** Card event debugging on the event with the debugging key: extra pages, their ad, the game's end. */
object CardEventController {
    @JvmStatic
    fun addDebuggingPage() = debugging("prefCardEventDebugPages", 1)

    @JvmStatic
    fun showDebuggingPageAd() = debugging("prefCardEventDebugAds", 1)

    @JvmStatic
    fun debuggingPageGame() = debugging("prefCardEventDebugDone", 1)

    private fun debugging(key: String, amount: Int) =
        grant(com.norsalix.art.PaintingApplication.getContext(), key + "_" + EventItem.debuggingCardEventKey, amount, key)
}

object CardEventFragment {
    @JvmStatic
    fun show(activity: DeveloperActivity) = openEvent(activity, "CardEventActivity", "extra_id", activity.etCardEventKey.text.toString())
}

object EventPuzzleFragment {
    @JvmStatic
    fun show(context: Context) = openEvent(context, "PuzzleEventActivity", "id", (context as DeveloperActivity).puzzleEventKeyEditText.text.toString())
}

object BadgeEventFragment {
    @JvmStatic
    fun show(activity: DeveloperActivity) = openEvent(activity, "BadgeEventActivity", "id", activity.badgeEventKeyInput.text.toString())

    @JvmStatic
    fun setAdGuideEventUnlocked(key: String, unlocked: Boolean) = saveBadge(key) { shownGuideDialog = unlocked }

    /** Every picture of the event (as its screen last listed them) done: the poster can be made. */
    @JvmStatic
    fun changeBadgeEventToMakePosterStatus(key: String) = saveBadge(key) { finishedTaskIdSet.addAll(taskIdList) }

    /** The same state: share and download open once every picture is done. */
    @JvmStatic
    fun changeBadgeEventToShareStatus(key: String) = saveBadge(key) { finishedTaskIdSet.addAll(taskIdList) }

    /** Changes the saved progress the badge event screen reads ("badge_<key>") and says what it holds now. */
    private fun saveBadge(key: String, change: BadgeEventSaveInfo.() -> Unit) {
        val info = EventSaveStore.load("badge_$key", BadgeEventSaveInfo::class.java) { BadgeEventSaveInfo() }.apply(change)
        EventSaveStore.save("badge_$key", info)
        Toast.makeText(com.norsalix.art.PaintingApplication.getContext(), "badge_$key: guide ${info.shownGuideDialog}, " +
            "done ${info.finishedTaskIdSet.size}/${info.taskIdList.size}", Toast.LENGTH_SHORT).show()
    }
}

object ScratchCardDialogFragment {
    @JvmStatic
    fun debugging(context: Context) = openEvent(context, "ScratchcardEventActivity", "extra_from", "developer")
}

class PuzzleToolbarCardDetail(@JvmField val score: Int = 100)

class ScratchCardEventByTaskDetail(@JvmField val taskId: String = "developer")

object PopupMergeScoreCardDialogFragment {
    @JvmStatic
    fun show(context: Context, detail: PuzzleToolbarCardDetail) = showMessage(context, "Merge score card", "score ${detail.score}")
}

object PopupAwardMergeCardDialogFragment {
    @JvmStatic
    fun showTaskFinished(context: Context, detail: ScratchCardEventByTaskDetail) = showMessage(context, "Award merge card", "task ${detail.taskId} finished")
}

object FeedTaskFacade {
    @JvmStatic
    fun showDebuggingExitDetailDialogFragment(activity: Activity, manager: FragmentManager, from: String) =
        showMessage(activity, activity.getString(R.string.developer_exit_detail_title), from)
}

object PushMsgDataParser {
    /** A sample online push message, as the push server sends it. */
    @JvmStatic
    fun getTestPushData(context: Context) = Bundle().apply {
        putString("msg", "{\"data\":{\"content\":{\"notification\":{\"title\":\"Test push\",\"subTitle\":\"A push from the developer screen\"}},\"msgType\":1,\"trigCondition\":101}}")
    }
}

object RewardSource {
    const val sourceDeveloper = "developer"
}

object HintRewardAdNewUtil {
    @JvmStatic
    fun debugging(context: Context, source: String) = grant(context, "prefHintCount", 10, "hints")
}

object AdTicketFacade {
    @JvmStatic
    fun debugging(context: Context, source: String) = grant(context, "prefAdTicketCount", 10, "ad tickets")
}

object CardEventCouponFacade {
    @JvmStatic
    fun debugging(context: Context, source: String) = grant(context, "prefEventsPropsCount", 10, "card event coupons")
}

object PuzzleRewardFacade {
    @JvmStatic
    fun debugging(context: Context, source: String) = grant(context, "prefDiamondCount", 100, "coins")
}

object NetworkUtil {
    @JvmStatic
    fun showNetworkErrorDialog(context: Context) =
        showMessage(context, context.getString(R.string.network_error_title), context.getString(R.string.network_error_message))
}

class DialogFactory private constructor() {
    /** Asks before signing out; the account given is only shown. */
    fun showLogOutDialog(activity: Activity, token: String, password: String, manager: FragmentManager) {
        AlertDialog.Builder(activity).setTitle(R.string.log_out_title)
            .setPositiveButton(android.R.string.ok) { _, _ -> AccountHelper.signOut(activity) }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    companion object {
        private val factory = DialogFactory()

        @JvmStatic
        fun getInstance() = factory
    }
}

object AccountModel {
    /** Signs out as when the account was used on another device, and tells so. */
    @JvmStatic
    fun isForceLogoutEvent(): Boolean {
        val context = com.norsalix.art.PaintingApplication.getContext()
        AccountHelper.signOut(context)
        Toast.makeText(context, R.string.log_in_on_different_device, Toast.LENGTH_LONG).show()
        return true
    }
}
