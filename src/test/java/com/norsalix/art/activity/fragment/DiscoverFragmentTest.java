/*
 * Robolectric tests open PaintingTaskListActivity on its discover page and drive
 * DiscoverFragment's two lists. A lucky-flop card tap must open the flop dialog. It flips the
 * card, lowers the remaining count and marks the task as processing in PaintingTaskRepository. An
 * exhibition tap must start the painting screen for that task, and once the task is done there,
 * the same tap shows its detail dialog. open() keeps the controller in a static field, so a test
 * can pause and resume the list screen after another screen has run.
 */
package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixvonix.lib.PaintingTaskRepository;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.stubs.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    /**
     * Each round sleeps 30 ms of real time for background loading, then advances the main looper
     * clock by 100 ms. With 30 rounds that gives about 0.9 s of sleep and 3 s of looper time.
     */
    static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Set by each open() so the exhibition test can pause and resume the list screen after the
     * painting screen.
     */
    private static ActivityController<PaintingTaskListActivity> controller;

    private static DiscoverFragment open() throws InterruptedException {
        ContentServer.start();
        // The extra key_move_to_page with value 1 makes the activity show the discover page. The
        // fragment in page_container is then cast to DiscoverFragment.
        controller = Robolectric.buildActivity(PaintingTaskListActivity.class,
                new Intent().putExtra("key_move_to_page", 1)).setup();
        PaintingTaskListActivity activity = controller.get();
        settle(30);
        return (DiscoverFragment) activity.getSupportFragmentManager().findFragmentById(
                com.board.free.number.match.puzzle.game.emoji.match.R.id.page_container);
    }

    @Test
    public void luckyFlopTapFlipsTheCardAndCollectKeepsIt() throws Exception {
        DiscoverFragment fragment = open();
        assertTrue(fragment.getExhibitionAdapter().getItemCount() > 0);
        // There are two flop cards and the label reads "2". After one flip it must read "1".
        assertEquals(2, fragment.getLuckyFlopAdapter().getItemCount());
        assertEquals("2", fragment.binding.tvCount.getText().toString());

        PaintingTaskBrief card = fragment.getLuckyFlopAdapter().items.get(0);
        fragment.binding.rvLuckyFlop.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(30);
        LuckyFlopDialog dialog = (LuckyFlopDialog) fragment.getChildFragmentManager().findFragmentByTag("lucky_flop_dialog");
        assertNotNull(dialog);
        // The flip reveals the picture and the controls; the card counts as turned and is started.
        assertEquals(View.VISIBLE, dialog.binding.coverLoadFinishView.getVisibility());
        assertEquals(View.VISIBLE, dialog.binding.collectTextView.getVisibility());
        // The flip is checked on the same brief object held by the adapter, and the repository's
        // copy must now be Processing.
        assertTrue(card.isFlipped());
        assertEquals("1", fragment.binding.tvCount.getText().toString());
        assertEquals(ExecuteStatus.Processing, PaintingTaskRepository.getTaskBrief(card.getId()).getExecuteStatus());

        dialog.binding.collectTextView.performClick();
        // Collect is clicked in the dialog, and the card's own flag becomes 1.
        assertEquals(1, card.isCollect());
    }

    @Test
    public void exhibitionTapOpensThePaintingAfterTheAdAndADoneTaskItsDetail() throws Exception {
        DiscoverFragment fragment = open();
        PaintingTaskBrief first = fragment.getExhibitionAdapter().getTask(0).getTaskInfo();
        fragment.binding.rvExhibition.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(5);
        Intent started = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(PaintingTaskActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(first.getId(), started.getStringExtra(PaintingTaskActivity.EXTRA_TASK_ID));

        // Finished on the painting screen, then tapped again: its detail.
        Robolectric.buildActivity(PaintingTaskActivity.class, started).setup().get()
                .findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_done).performClick();
        // Pausing and resuming the list screen after the done click lets it pick up the finished
        // state. The next tap on the same card then shows task_detail_dialog in the fragment's
        // child manager.
        controller.pause().resume();
        fragment.binding.rvExhibition.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(2);
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("task_detail_dialog"));
    }
}
