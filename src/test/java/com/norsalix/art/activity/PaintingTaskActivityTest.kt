/*
 * Robolectric tests of what follows a tap on Done in the painting screen, from the gallery, a
 * module event, a puzzle event and a badge event. The helper `open` builds whichever activity an
 * intent names, and `tapDone` returns the next screen the painting screen started. This lets each
 * test walk the chain of screens one intent at a time. The event tests keep their event activity's
 * controller, then pause and resume it to check what the screen shows when the user returns.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.database.TaskDatabase
import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.stubs.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PaintingTaskActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Starts the content server before each test, so screens opened by intent can load their
        // tasks.
        ContentServer.start()
    }

    /** Lets the content server answer and the main looper deliver it. */
    private fun settle() = repeat(80) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get().also { settle() }

    /** Taps Done: the painting screen closes with RESULT_OK and has opened the returned screen. */
    private fun tapDone(painting: PaintingTaskActivity): Intent {
        painting.findViewById<View>(R.id.tv_done).performClick()
        settle()
        // Done must both finish the painting screen and set RESULT_OK before the next screen is
        // taken.
        assertTrue(painting.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(painting).resultCode)
        return shadowOf(painting).nextStartedActivity
    }

    /**
     * Both `!!` fail if the list has no layout manager or the row is not laid out yet.
     */
    private fun row(list: RecyclerView, position: Int): View = list.layoutManager!!.findViewByPosition(position)!!

    @Test
    fun doneFromTheGalleryShowsRecommendationsAndTheGalleryShowsItDone() {
        val recommend = tapDone(open(PaintingTaskActivity.createIntent(context, "task_01", "gallery")))
        // When painting was opened from the gallery, Done leads to the recommendation list.
        assertEquals(TaskFinishedWithRecommendListActivity::class.java.name, recommend.component!!.className)

        val more = open<TaskFinishedWithRecommendListActivity>(recommend)
        val list = more.findViewById<RecyclerView>(R.id.rv_recommend_list)
        // The task just finished is not offered again among the recommendations.
        assertFalse(TaskFinishedWithRecommendListActivity.itemList.any { it.id == "task_01" })
        row(list, 0).performClick()
        settle()
        // Tapping the first free row starts painting for that row's task id.
        assertEquals(TaskFinishedWithRecommendListActivity.itemList[0].id, shadowOf(more).nextStartedActivity.getStringExtra("extra_task_id"))
        row(list, 1).performClick() // Lighthouse, 10 diamonds, with none held
        settle()
        // Without enough diamonds, the tap starts nothing and only shows the shortage toast.
        assertEquals(null, shadowOf(more).nextStartedActivity)
        assertEquals(context.getString(R.string.diamond_insufficient), ShadowToast.getTextOfLatestToast())

        val gallery = open<PaintingTaskListActivity>(PaintingTaskListActivity.createIntent(context, "test", null))
        // The first gallery row is the task finished above; its done label must now be visible.
        val rose = row(gallery.findViewById(R.id.rv_tasks), 0)
        assertEquals(View.VISIBLE, rose.findViewById<View>(R.id.iv_done_label).visibility)
    }

    @Test
    fun doneInAModuleEventOpensItsNextTaskThenTheFinishScreen() {
        // The module key ties painting to the flowers event, so Done can pick that module's next
        // task.
        val first = PaintingTaskActivity.createIntent(context, "task_01", ModuleEventColorNextActivity.FROM, moduleKey = "flowers")
        val next = tapDone(open(first))
        assertEquals(ModuleEventColorNextActivity::class.java.name, next.component!!.className)
        // The next task in the flowers module after task_01 is task_09.
        assertEquals("task_09", next.getStringExtra("extra_task_id"))

        val nextScreen = open<ModuleEventColorNextActivity>(next)
        // The unlock button on the next-task screen starts painting for task_09.
        nextScreen.findViewById<View>(R.id.tv_module_event_unlock).performClick()
        settle()
        val last = tapDone(open(shadowOf(nextScreen).nextStartedActivity))
        // Finishing that last task of the event leads to the finish screen instead of another next
        // task.
        assertEquals(ModuleEventFinishActivity::class.java.name, last.component!!.className)
    }

    @Test
    fun donePuzzleTileRevealsItsPieceOnReturn() {
        val intent = Intent(context, PuzzleEventActivity::class.java).putExtra("id", "puzzle_spring")
        // Keeps the controller rather than only the activity, so the screen can be paused and
        // resumed later to simulate coming back.
        val puzzle = Robolectric.buildActivity(PuzzleEventActivity::class.java, intent).setup().also { settle() }
        puzzle.get().findViewById<View>(R.id.puzzle_event_task_1).performClick()
        tapDone(open(shadowOf(puzzle.get()).nextStartedActivity))
        // The pause and resume cycle is what makes the puzzle screen reread task states.
        puzzle.pause().resume()
        // Done hides tile 1's lock and shows its puzzle piece.
        assertEquals(View.INVISIBLE, puzzle.get().findViewById<View>(R.id.iv_lock_1).visibility)
        assertEquals(View.VISIBLE, puzzle.get().findViewById<View>(R.id.iv_puzzle_1).visibility)
    }

    @Test
    fun donePosterDisablesItsButtonOnReturnAfterAnotherListLoaded() {
        (1..5).forEach { TaskDatabase.get(context).putExecuteState(ExecuteState("task_0$it", "Done", 100)) }
        val intent = Intent(context, PuzzleEventActivity::class.java).putExtra("id", "puzzle_spring")
        val puzzle = Robolectric.buildActivity(PuzzleEventActivity::class.java, intent).setup().also { settle() }
        // Goes through tile 6 and then the poster button. Each one is painted to Done, and the
        // recommendation list it leads to is opened before resuming the puzzle screen.
        for (view in listOf(R.id.puzzle_event_task_6, R.id.iv_button)) {
            puzzle.get().findViewById<View>(view).performClick()
            open<TaskFinishedWithRecommendListActivity>(tapDone(open(shadowOf(puzzle.get()).nextStartedActivity))) // loads the task list
            puzzle.pause().resume()
        }
        // After both rounds, the poster button must end up disabled.
        assertFalse(puzzle.get().findViewById<View>(R.id.iv_button).isEnabled)
    }

    @Test
    fun doneBadgeTileShowsDoneOnReturn() {
        val intent = Intent(context, BadgeEventActivity::class.java).putExtra("id", "badge_summer")
        val badge = Robolectric.buildActivity(BadgeEventActivity::class.java, intent).setup().also { settle() }
        val tile = badge.get().findViewById<ViewGroup>(R.id.badge_event_task_1)
        tile.performClick()
        tapDone(open(shadowOf(badge.get()).nextStartedActivity))
        badge.pause().resume()
        // `single()` fails unless the tile has exactly one TextView child, which is taken as the
        // cover label.
        val cover = (0 until tile.childCount).map { tile.getChildAt(it) }.filterIsInstance<TextView>().single()
        // Comparing the pairs checks the visibility and the text in one assert.
        assertEquals(View.VISIBLE to "Done", cover.visibility to cover.text.toString())
    }
}
