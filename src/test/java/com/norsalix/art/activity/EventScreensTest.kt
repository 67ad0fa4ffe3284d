/*
 * Robolectric tests for the card, puzzle, badge and scratchcard event screens, all run against
 * ContentServer, which is started before each test. done() seeds progress by writing "Done"
 * execute states into TaskDatabase. open() builds a screen with string extras and then calls
 * settle(), so content loaded at startup is in the views before the asserts. Started screens are
 * read from the shadow activity's queue, and each read consumes one entry. ScratchcardInfo's
 * static saved progress is reset by reflection before and after every test.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.database.TaskDatabase
import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.model.ScratchcardInfo
import com.norsalix.art.stubs.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EventScreensTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the preferences from the application context again.
     */
    private val prefs get() = context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        ContentServer.start()
        // Clearing here as well means each test starts as a new user even if saveInfo was already
        // set when the class began.
        clearProgress()
    }

    /** ScratchcardInfo keeps its loaded progress in a static field: start and leave as a new user. */
    @After
    fun clearProgress() {
        // The first null is the receiver, which is allowed because the field is static; the second
        // null clears the value.
        ScratchcardInfo::class.java.getDeclaredField("saveInfo").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Each id is stored with state "Done" and the number 100; the screens then treat that task as
     * done.
     */
    private fun done(vararg ids: String) = ids.forEach { TaskDatabase.get(context).putExecuteState(ExecuteState(it, "Done", 100)) }

    /** Lets the content server answer and the main looper deliver it. */
    private fun settle() = repeat(80) {
        // Eighty rounds of idle plus a 25 ms sleep, about two seconds, give the server time to
        // reply and the looper time to run the result.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }

    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(context, cls)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(cls, intent).setup().get().also { settle() }
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call gives the next one and null
     * once the queue is empty.
     */
    private fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** The screens started so far, as "Class:task id". */
    private fun startedScreens(activity: Activity) =
        generateSequence { started(activity) }.map { it.component?.shortClassName?.substringAfterLast('.') + ":" + it.getStringExtra(PaintingTaskActivity.EXTRA_TASK_ID) }.toList()

    @Test
    fun missingIdFinishes() {
        // With no id extra, each screen finishes during setup.
        assertTrue(open(CardEventActivity::class.java).isFinishing)
        assertTrue(open(PuzzleEventActivity::class.java).isFinishing)
        assertTrue(open(BadgeEventActivity::class.java).isFinishing)
    }

    @Test
    fun cardStartSpendsPropsOrOpensTheStore() {
        // The card screen reads its id from "extra_id", while the other screens use "id".
        val noProps = open(CardEventActivity::class.java, "extra_id" to "card_winter")
        // With no props, all ten task views start locked.
        assertEquals(10, (0..9).count { noProps.getTaskView(it).isLock() })
        noProps.findViewById<View>(R.id.cl_floating_button_center).performClick()
        // With no props, the centre button opens the store instead of drawing.
        assertEquals(EventStoreActivity::class.java.name, started(noProps)?.component?.className)

        prefs.edit().putInt("prefEventsPropsCount", 5).commit()
        val activity = open(CardEventActivity::class.java, "extra_id" to "card_winter")
        activity.findViewById<View>(R.id.cl_floating_button_center).performClick()
        settle()
        assertEquals(2, prefs.getInt("prefEventsPropsCount", 0)) // a draw costs lotteryPropsNum (3)
        // One draw unlocks one task, so ten locked becomes nine, and the unlock dialog is shown.
        assertEquals(9, (0..9).count { activity.getTaskView(it).isLock() })
        assertTrue(activity.isUnlockDialogShowing)
    }

    /**
     * The pieces are numbered 1 to 3, so their ids are looked up by name.
     */
    private fun id(name: String) = context.resources.getIdentifier(name, "id", context.packageName)

    @Test
    fun puzzleRevealsOnePiecePerDoneTaskAndThePosterOnlyWhenAllAreDone() {
        done("task_01", "task_02")
        val activity = open(PuzzleEventActivity::class.java, "id" to "puzzle_spring")
        // With two tasks done, locks 1 and 2 are hidden and lock 3 still shows, while pieces 1 and
        // 2 are visible and piece 3 is gone.
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), (1..3).map { activity.findViewById<View>(id("iv_lock_$it")).visibility })
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), (1..3).map { activity.findViewById<View>(id("iv_puzzle_$it")).visibility })
        activity.findViewById<View>(R.id.iv_button).performClick()
        // While the puzzle is incomplete, the button opens no painting screen.
        assertTrue(startedScreens(activity).none { it.startsWith("PaintingTaskActivity") })

        done("task_03", "task_04", "task_05", "task_06")
        val all = open(PuzzleEventActivity::class.java, "id" to "puzzle_spring")
        all.findViewById<View>(R.id.iv_button).performClick()
        val screens = startedScreens(all)
        // With tasks 01 to 06 done, the button opens PaintingTaskActivity for task_12; the list of
        // started screens is the failure message.
        assertTrue(screens.toString(), "PaintingTaskActivity:task_12" in screens)
    }

    @Test
    fun badgeShareAndDownloadOnlyWhenAllDone() {
        done("task_07", "task_08", "task_09", "task_10", "task_11")
        val activity = open(BadgeEventActivity::class.java, "id" to "badge_summer")
        // Five done tasks leave both share and download disabled.
        assertFalse(activity.findViewById<View>(R.id.v_share).isEnabled)
        assertFalse(activity.findViewById<View>(R.id.v_download).isEnabled)

        done("task_12")
        val all = open(BadgeEventActivity::class.java, "id" to "badge_summer")
        // Marking task_12 done enables both.
        assertTrue(all.findViewById<View>(R.id.v_share).isEnabled)
        assertTrue(all.findViewById<View>(R.id.v_download).isEnabled)
        all.findViewById<View>(R.id.v_download).performClick()
        settle()
        assertEquals(context.getString(R.string.event_poster_saved), ShadowToast.getTextOfLatestToast())

        all.findViewById<View>(R.id.v_share).performClick()
        settle()
        // The !! fails the test if sharing started nothing; the chooser wraps an ACTION_SEND
        // intent.
        val chooser = started(all)!!
        assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }

    @Test
    fun scratchRevealsARewardClaimedAfterTheAd() {
        val newUser = open(ScratchcardEventActivity::class.java)
        newUser.findViewById<View>(R.id.tv_scratch_cover).performClick()
        // A new user has no cards, so scratching leaves the count at 0.
        assertEquals(0, ScratchcardInfo.scratchcardSaveInfo.scratchedCount) // no painting done, no card

        done("task_01")
        val activity = open(ScratchcardEventActivity::class.java)
        activity.findViewById<View>(R.id.tv_scratch_cover).performClick()
        assertEquals(1, ScratchcardInfo.rewardList.size)
        assertEquals(0, ScratchcardInfo.rewardList[0].rewardType) // the first card is one hint
        activity.findViewById<View>(R.id.tv_scratch_action).performClick()
        settle()
        assertTrue(ScratchcardInfo.rewardList[0].redeemed)
        // The claim goes through the ad, which settle() lets finish; the reward is then marked
        // redeemed and one hint is credited.
        assertEquals(1, prefs.getInt("prefHintCount", 0))
    }

    @Test
    fun paintingCardsPictureDoneAndBackIsCountedAndNotOfferedAgain() {
        done("task_01", "task_02", "task_04", "task_06", "task_07", "task_08") // six cards; task_03 is the first left
        // The controller is kept so the lifecycle can be replayed after the painting screen.
        val controller = Robolectric.buildActivity(ScratchcardEventActivity::class.java).setup()
        settle()
        val activity = controller.get()
        val tap = { id: Int -> activity.findViewById<View>(id).performClick(); settle() }
        // Each of the two rounds scratches a card, claims it, and moves on to the next.
        repeat(2) { tap(R.id.tv_scratch_cover); tap(R.id.tv_scratch_action); tap(R.id.tv_scratch_action) } // claim, next
        tap(R.id.tv_scratch_cover)
        tap(R.id.tv_scratch_action) // the painting card: task_03 opens
        // The intent the scratch screen started is passed to a real PaintingTaskActivity, and
        // tv_done finishes that picture.
        val painting = Robolectric.buildActivity(PaintingTaskActivity::class.java, started(activity)).setup().get()
        painting.findViewById<View>(R.id.tv_done).performClick()
        // Takes the scratch screen through stop and restart, as when coming back from painting;
        // settle() then reloads its content.
        controller.pause().stop().restart().start().resume()
        settle()
        // Seven rewarded cards: the six tasks done at the start plus task_03, just finished.
        assertEquals(7, ScratchcardInfo.scratchcardSaveInfo.rewardedCount)
        val cards = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_card_list)
        repeat(4) { // next from the claimed painting card, scratch the following one
            cards.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
            tap(R.id.tv_scratch_action)
            tap(R.id.tv_scratch_cover)
        }
        // The seventh card is again type 3, but it names task_09, so task_03 is not offered a
        // second time.
        assertEquals(3, ScratchcardInfo.rewardList[6].rewardType)
        assertEquals("task_09", ScratchcardInfo.rewardList[6].taskBrief?.id)
    }

    @Test
    fun grandPrizeOnlyOnceNineCardsAreScratchedThenMerchEmail() {
        val prize = R.id.iv_scratchcard_congratulation_description
        // Before any task is done, the grand prize is hidden.
        assertEquals(View.GONE, open(ScratchcardEventActivity::class.java).findViewById<View>(prize).visibility)

        // Nine tasks are marked done; task_05 is skipped.
        done("task_01", "task_02", "task_03", "task_04", "task_06", "task_07", "task_08", "task_09", "task_10")
        // The event's nine pictures done earn nine cards; each visit scratches the next one's cover.
        lateinit var activity: ScratchcardEventActivity
        repeat(9) {
            activity = open(ScratchcardEventActivity::class.java)
            activity.findViewById<View>(R.id.tv_scratch_cover).performClick()
        }
        // Only the last visit's screen is checked, and after the ninth scratch it shows the prize.
        assertEquals(View.VISIBLE, activity.findViewById<View>(prize).visibility)
        val input = activity.findViewById<EditText>(R.id.et_congratulation_email)
        assertTrue(input.isShown) // the ninth card opens the merch form
        val submit = activity.findViewById<View>(R.id.tv_congratulation_submit_button)
        input.setText("not an address")
        submit.performClick()
        // The malformed address is rejected with a toast, and no settle() is needed before reading
        // it.
        assertEquals(context.getString(R.string.toast_message_illegal_email_address), ShadowToast.getTextOfLatestToast())

        input.setText("fan@example.com")
        submit.performClick()
        settle()
        // The server records the submission as "scratchcard:" followed by the address.
        assertTrue(ContentServer.postedEmails.contains("scratchcard:fan@example.com"))
        assertFalse(submit.isEnabled)
        // takeIf returns null unless the saved email matches, so assertNotNull checks equality.
        assertNotNull(ScratchcardInfo.scratchcardSaveInfo.submittedEmail.takeIf { it == "fan@example.com" })
    }
}
