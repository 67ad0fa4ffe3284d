/*
 * Robolectric tests drive ThemeDetailActivity for the "theme_animals" theme from ContentServer.
 * They tap list cells and check which screen starts, which dialog appears by tag, and what ends up
 * in the "misc_prefs" preferences and in TaskDatabase. The helpers build on each other: open()
 * creates the screen and polls until its list and title are filled. cell() turns a task id into a
 * laid-out row, tap() clicks it and runs the posted work, and startedTaskId() takes the next
 * started intent. reset() runs after each test, restores ad readiness and empties the two task
 * tables, so seeded unlocks and progress do not carry over.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.norsalix.art.ad.AdNetwork;
import com.norsalix.art.database.TaskDatabase;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.ProgressImageView;
import com.norsalix.art.stubs.ContentServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeDetailActivityTest {
    /**
     * The application context is shared by prefs(), TaskDatabase and the intent factory, so values
     * a test seeds and values it checks go through the same application.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Both fields are replaced by every open(). Tests that call open() twice therefore assert on
     * the newest screen.
     */
    private ThemeDetailActivity activity;
    private ActivityController<ThemeDetailActivity> controller;

    @BeforeClass
    public static void server() {
        // Started once for the class before any test. open() depends on it to load the theme and
        // its tasks.
        ContentServer.start();
    }

    @After
    public void reset() {
        // Several tests switch the ad network to not ready. Setting it back here keeps the next
        // test on the ready path.
        AdNetwork.setReady(true);
        // Emptying unlock_task and execute_state removes diamond unlocks and "Done" states a test
        // wrote. This is also why getUnlockTasks().get(0) in a later test is the task that test
        // just paid for.
        TaskDatabase.get(context).getWritableDatabase().delete("unlock_task", null, null);
        TaskDatabase.get(context).getWritableDatabase().delete("execute_state", null, null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
    }

    /** Opens theme_animals of the stand-in data and waits for its tasks. */
    private ThemeDetailActivity open() throws InterruptedException {
        Intent intent = ThemeDetailActivity.ThemeDetailIntentFactory.createIntent(context, "theme_animals");
        activity = (controller = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup()).get();
        // Loading is asynchronous, so this waits until the adapter has items and the title has
        // text. It gives up after 100 rounds of settle(), roughly 5 s of sleeping; the assertions
        // that follow then fail instead of the loop hanging.
        for (int i = 0; i < 100 && (activity.paintingTaskAdapter.getItemCount() == 0 || activity.tvTitle.getText().length() == 0); i++) {
            settle();
        }
        return activity;
    }

    private static void settle() throws InterruptedException {
        // The real-time sleep lets background loading progress. The idle then runs whatever that
        // work posted to the main looper.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PaintingTaskBrief task(String id) {
        // This is a linear scan of the adapter's current list. An unknown id fails the test with
        // the id as the message.
        for (PaintingTaskBrief brief : activity.paintingTaskAdapter.getCurrentList()) {
            if (brief.getId().equals(id)) return brief;
        }
        throw new AssertionError(id);
    }

    /** The list's cell of task {@code id}, scrolled into view. */
    private View cell(String id) {
        // The brief returned by task() is an element of the same list, so indexOf finds its
        // position. The scroll and idle come first because findViewByPosition returns null for a
        // position that has not been laid out.
        int position = activity.paintingTaskAdapter.getCurrentList().indexOf(task(id));
        activity.rvTaskList.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.rvTaskList.getLayoutManager().findViewByPosition(position);
    }

    private void tap(String id) {
        // The idle after the click runs the posted dialog transactions and activity starts, which
        // the caller then inspects.
        cell(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String startedTaskId() {
        // getNextStartedActivity consumes the intent, so a second call returns the next one or
        // null. Null here means no screen was started. Any other screen fails the class-name check
        // before the extra is read.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) return null;
        assertEquals(PaintingTaskActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(PaintingTaskActivity.EXTRA_TASK_ID);
    }

    private Fragment dialog(String tag) {
        // Dialogs are found by tag in the activity's own fragment manager, so a dialog shown by a
        // child fragment manager would not be found here.
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void withoutThemeIdTheScreenFinishes() {
        // With no theme id extra, the activity finishes during setup().
        assertTrue(Robolectric.buildActivity(ThemeDetailActivity.class).setup().get().isFinishing());
    }

    @Test
    public void themeIdShowsHeaderAndTheThemesTasks() throws Exception {
        open();
        assertEquals("Animal friends", activity.tvTitle.getText().toString());
        assertEquals(6 + 1, activity.paintingTaskAdapter.getItemCount()); // six tasks and the list footer
    }

    @Test
    public void unlockedFreeTaskOpensWithoutAd() throws Exception {
        // task_02 is seeded into the set of ids whose ad was already shown. The ad network is then
        // made unavailable, and the task must still open.
        prefs().edit().putStringSet("prefTaskIdSetShownEnterAd", Set.of("task_02")).commit();
        open();
        AdNetwork.setReady(false);
        tap("task_02");
        assertEquals("task_02", startedTaskId());
    }

    @Test
    public void watchedAdSavesTheIdAndOpensTheTask() throws Exception {
        open();
        tap("task_10");
        assertEquals("task_10", startedTaskId());
        // The default ad-ready path opens task_10 and records its id in the same set that
        // unlockedFreeTaskOpensWithoutAd seeds.
        assertTrue(prefs().getStringSet("prefTaskIdSetShownEnterAd", Set.of()).contains("task_10"));
    }

    @Test
    public void adNotReadyShowsLoadingDialogThenToast() throws Exception {
        open();
        AdNetwork.setReady(false);
        cell("task_12").performClick(); // no idle: under Robolectric it would run the dialog spinner's 10 s at once
        // This commits the pending dialog transaction without idling the main looper.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(dialog("watch_ad_to_unlock"));
        // Advancing 11 s passes the spinner's 10 s. The timeout must then show the retry toast,
        // dismiss the dialog and start nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(context.getString(R.string.toast_message_unlock_fail_try_again), ShadowToast.getTextOfLatestToast());
        assertNull(dialog("watch_ad_to_unlock"));
        assertNull(startedTaskId());
    }

    @Test
    public void enoughDiamondsConfirmThenPayStoreAndOpen() throws Exception {
        prefs().edit().putInt("prefDiamondCount", 100).commit();
        open();
        tap("task_08");
        DialogFragment confirm = (DialogFragment) dialog("diamond_confirm");
        confirm.requireView().findViewById(R.id.btn_diamond_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The balance goes from 100 to 85 after confirming, so unlocking task_08 costs 15
        // diamonds.
        assertEquals(85, prefs().getInt("prefDiamondCount", 0));
        assertEquals("task_08", TaskDatabase.get(context).getUnlockTasks().get(0).taskId);
        assertEquals("task_08", startedTaskId());
        // cell() scrolls again and returns the re-bound row, whose diamond price label is no
        // longer shown once the task is unlocked.
        assertFalse(cell("task_08").findViewById(R.id.tv_diamond_count).isShown());
    }

    @Test
    public void unlockDialogPaysTheDiamondsShownOrOneTicket() throws Exception {
        prefs().edit().putInt("prefDiamondCount", 100).putInt("prefAdTicketCount", 10).commit();
        open();
        tap("task_10");
        ((DialogFragment) dialog("watch_ad_to_unlock")).requireView().findViewById(R.id.cl_use_diamond).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Paying with diamonds for task_10 takes 100 down to 80 and leaves the 10 tickets alone.
        // The watch button on task_12 then takes one ticket, 10 to 9, with diamonds unchanged.
        assertEquals(80, prefs().getInt("prefDiamondCount", 0));
        assertEquals(10, prefs().getInt("prefAdTicketCount", 0));
        assertEquals("task_10", startedTaskId());
        tap("task_12");
        ((DialogFragment) dialog("watch_ad_to_unlock")).requireView().findViewById(R.id.cl_watch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(80, prefs().getInt("prefDiamondCount", 0));
        assertEquals(9, prefs().getInt("prefAdTicketCount", 0));
        assertEquals("task_12", startedTaskId());
    }

    @Test
    public void shortOfDiamondsOffersStoreAndToasts() throws Exception {
        // No diamond count is seeded, so task_08 cannot be paid for. The store dialog and the
        // insufficient toast appear, and no task starts.
        open();
        tap("task_08");
        assertNotNull(dialog("promotion_store_dialog"));
        assertEquals(context.getString(R.string.diamond_insufficient), ShadowToast.getTextOfLatestToast());
        assertNull(startedTaskId());
    }

    @Test
    public void doneTaskShowsDetailDialog() throws Exception {
        open();
        // No execute state is seeded in this test, so task_05's finished state comes from the
        // loaded theme data.
        tap("task_05");
        assertNotNull(dialog("task_detail_dialog"));
    }

    @Test
    public void collectTapIsSeenByAListOpenedAfterwards() throws Exception {
        open();
        // An ACTION_UP event is dispatched straight to the collect icon instead of calling
        // performClick. MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState,
        // here 0, 0, UP, 0, 0 and 0.
        cell("task_10").findViewById(R.id.iv_collect).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // A second open() builds a new screen from stored data. task_10's flag of 1 shows the
        // collect was persisted, while task_12 stays 0.
        open();
        assertEquals(1, task("task_10").isCollect());
        assertEquals(0, task("task_12").isCollect());
    }

    @Test
    public void finishedThemeOpensItsRewardScreenOnceAndItCreditsOnce() throws Exception {
        for (String id : List.of("task_02", "task_04", "task_08", "task_10", "task_12")) {
            // Five tasks are stored as Done at 100. Together with task_05, which
            // doneTaskShowsDetailDialog treats as already done, this finishes the theme before it
            // is opened.
            TaskDatabase.get(context).putExecuteState(new ExecuteState(id, "Done", 100, id));
        }
        open();
        Intent reward = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeRewardActivity.class.getName(), reward.getComponent().getClassName());
        // Only one screen is started on open: the reward screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The same reward intent is launched twice. The hint count of 2 and ticket count of 1
        // after two launches show the reward is credited once.
        Robolectric.buildActivity(ThemeRewardActivity.class, reward).setup();
        Robolectric.buildActivity(ThemeRewardActivity.class, reward).setup();
        assertEquals(2, prefs().getInt("prefHintCount", 0));
        assertEquals(1, prefs().getInt("prefAdTicketCount", 0));
        // Reopening the finished theme starts nothing, so the reward screen is opened only once
        // per theme.
        open();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void doneAndBackShowsTheTaskDoneAndTheLastOneOpensTheRewardScreen() throws Exception {
        // Every task but task_04 is stored as Done, so finishing task_04 completes the theme.
        for (String id : List.of("task_02", "task_08", "task_10", "task_12")) {
            TaskDatabase.get(context).putExecuteState(new ExecuteState(id, "Done", 100, id));
        }
        open();
        tap("task_04");
        Intent painting = shadowOf(activity).getNextStartedActivity();
        // The painting screen is built from the captured intent and its done button is clicked.
        // This stands in for the user finishing the picture there.
        Robolectric.buildActivity(PaintingTaskActivity.class, painting).setup().get().findViewById(R.id.tv_done).performClick();
        // Pausing and resuming the detail screen stands in for returning to it from the painting
        // screen.
        controller.pause().resume();
        Intent reward = null;
        // Started intents are drained until one targets ThemeReward, or 100 rounds pass. settle()
        // runs after each round so later starts can arrive.
        for (int i = 0; i < 100 && (reward == null || !reward.getComponent().getClassName().contains("ThemeReward")); i++, settle()) {
            reward = shadowOf(activity).getNextStartedActivity(); // after the painting screen's next screen
        }
        assertEquals(ThemeRewardActivity.class.getName(), reward.getComponent().getClassName());
        ThemeRewardActivity screen = Robolectric.buildActivity(ThemeRewardActivity.class, reward).setup().get();
        // These 40 extra rounds give the list time to reload, so the task_04 cell shows its done
        // progress of 100.
        for (int i = 0; i < 40; i++) settle();
        assertEquals(100, ((ProgressImageView) cell("task_04").findViewById(R.id.iv_done_label)).getProgress());
        assertEquals("Theme Animal friends finished: rewards collected!", ((TextView) screen.findViewById(R.id.tv_theme_reward_title)).getText().toString());
    }
}
