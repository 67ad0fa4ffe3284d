/*
 * Robolectric tests that a locked task opens once its unlock step runs, on each screen that
 * unlocks tasks: the ranking, gallery and daily pages and the module event screen. One more test
 * checks that the recommend list shown after a finished task hides its loading view once filled.
 * The helpers borrowed from GalleryPageTest open the list screen and wait for rows.
 * tapLockedFirstRow checks in UnlockStore that the first task is locked before tapping it, and
 * assertUnlockedAndOpened checks that the painting screen was started for that task and that
 * UnlockStore no longer counts it locked.
 */
package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.ixvonix.lib.PaintingTaskListAdapter;
import com.norsalix.art.activity.ModuleEventColorNextActivity;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.stubs.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UnlockActionsTest {

    /** Taps the first row (a free task whose enter ad was not shown yet: locked) and returns it. */
    private static PaintingTaskBrief tapLockedFirstRow(PaintingTaskListActivity activity) throws InterruptedException {
        RecyclerView tasks = GalleryPageTest.awaitRow(activity, R.id.rv_tasks, 0);
        // The brief comes from the adapter and not from the row's view.
        PaintingTaskBrief brief = ((PaintingTaskListAdapter) tasks.getAdapter()).getBrief(0);
        // This is a precondition: the test proves nothing unless the task starts out locked.
        assertTrue(UnlockStore.get(activity).isLocked(brief));
        tasks.getLayoutManager().findViewByPosition(0).performClick();
        // Idling runs the work the click posted, including the unlock.
        shadowOf(Looper.getMainLooper()).idle();
        return brief;
    }

    private static void assertUnlockedAndOpened(FragmentActivity activity, PaintingTaskBrief brief) throws InterruptedException {
        GalleryPageTest.assertOpened(activity, brief.getId());
        // The lock is checked only after the open has been seen, which waits up to about 5 s.
        assertFalse(UnlockStore.get(activity).isLocked(brief));
    }

    /** RankingFragment: download (TaskRequestCallback), unlock ad (RankingUnlockAction), then open. */
    @Test
    public void rankingTapDownloadsUnlocksAndOpens() throws Exception {
        // Opens the list screen on the ranking sub-page by its key.
        PaintingTaskListActivity activity = GalleryPageTest.open(RankingFragment.KEY_RANKING);
        assertUnlockedAndOpened(activity, tapLockedFirstRow(activity));
        // The ranking page's loading overlay must be gone once the task has been fetched and
        // opened.
        assertEquals(View.GONE, activity.findViewById(R.id.fl_ranking_loading).getVisibility());
    }

    /** PaintingTaskListFragment: a locked task opens after the unlock (ShowTaskDetailAction). */
    @Test
    public void galleryLockedTaskOpensAfterUnlock() throws Exception {
        PaintingTaskListActivity activity = GalleryPageTest.open(null);
        assertUnlockedAndOpened(activity, tapLockedFirstRow(activity));
    }

    /** DailyTaskListFragment's TaskUnlockController: a locked day's task opens after UnlockTaskAction unlocks it. */
    @Test
    public void dailyLockedTaskOpensThroughTheController() throws Exception {
        PaintingTaskListActivity activity = GalleryPageTest.open(DailyTaskListFragment.KEY_DAILY);
        // Waits until row 2 is laid out, though only row 0 is used.
        RecyclerView list = GalleryPageTest.awaitRow(activity, R.id.rv_tasks, 2);
        PaintingTaskBrief today = ((PaintingTaskListAdapter) list.getAdapter()).getBrief(0);
        assertTrue(UnlockStore.get(activity).isLocked(today));
        // Here the tap goes on the row's preview image, not on the row itself.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_preview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertUnlockedAndOpened(activity, today);
    }

    /** ModuleEventColorNextActivity: the reward runs ModuleEventUnlockTask, which unlocks and opens. */
    @Test
    public void moduleEventNextUnlocksAndOpens() throws Exception {
        // The activity is built on its own for task_07 through the companion's createIntent,
        // without the list screen.
        ModuleEventColorNextActivity activity = Robolectric.buildActivity(ModuleEventColorNextActivity.class,
                ModuleEventColorNextActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "task_07")).setup().get();
        activity.findViewById(R.id.tv_module_event_unlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The unlock is checked through the activity's own isUnlocked, not through UnlockStore.
        assertTrue(ModuleEventColorNextActivity.isUnlocked(activity, "task_07"));
        GalleryPageTest.assertOpened(activity, "task_07");
    }

    /** TaskFinishedWithRecommendListActivity: FinishedActivityCallback hides loading once the list is in. */
    @Test
    public void recommendListHidesLoadingWhenLoaded() throws Exception {
        ContentServer.start();
        // ContentServer is started before setup, as open does for the list screen.
        TaskFinishedWithRecommendListActivity activity = Robolectric.buildActivity(TaskFinishedWithRecommendListActivity.class).setup().get();
        // Waits up to about 3 s for the loading view to be GONE, and the line after asserts it
        // because await does not fail on timeout.
        GalleryPageTest.await(() -> activity.loadingView.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        // itemList is a static field of the activity, and it must hold the loaded items.
        assertFalse(TaskFinishedWithRecommendListActivity.itemList.isEmpty());
    }
}
