/*
 * Robolectric tests open the daily task pages of PaintingTaskListActivity through
 * GalleryPageTest's helpers. They check the rows' texts and view types, then that tapping a month
 * header or month row folds its day rows. The current daily page is also checked so that tapping
 * today's card ends in task_01 starting.
 */
package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.ixvonix.lib.PaintingTaskListAdapter;
import com.norsalix.art.activity.PaintingTaskListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DailyTaskListTest {

    private static String text(View row, int id) {
        // The cast assumes the id belongs to a TextView; any other view type throws
        // ClassCastException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void todayMonthHeaderAndDaysAndAHeaderTapFoldsTheMonth() throws Exception {
        PaintingTaskListActivity activity = GalleryPageTest.open(DailyTaskListFragment.KEY_DAILY);
        RecyclerView list = GalleryPageTest.awaitRow(activity, R.id.rv_tasks, 2);
        PaintingTaskListAdapter adapter = (PaintingTaskListAdapter) list.getAdapter();
        // The count is captured before folding so the fold can be checked as a difference.
        int rows = adapter.getItemCount();

        View today = list.getLayoutManager().findViewByPosition(0);
        assertEquals("December", text(today, R.id.tv_month));
        assertEquals("20", text(today, R.id.tv_date));
        View header = list.getLayoutManager().findViewByPosition(1);
        // The month header at position 1 and the first day row at position 2 report different view
        // types, and the header's count text ends in "/6".
        assertEquals(3, adapter.getItemViewType(1));
        assertEquals(13, rows);
        assertTrue(text(header, R.id.tv_count).endsWith("/6"));
        assertEquals(2, adapter.getItemViewType(2));

        header.performClick();
        // Folding takes 5 rows away, so 13 becomes 8.
        assertEquals(rows - 5, adapter.getItemCount());
        // After the fold, position 0 is still today's card. Its preview tap goes through the
        // unlock ad before starting the task.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_preview).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the unlock ad, then the task
        assertEquals("task_01", shadowOf(activity).getNextStartedActivity().getStringExtra("extra_task_id"));
    }

    @Test
    public void legacyMonthRowShowsCountsAndATapFoldsIt() throws Exception {
        PaintingTaskListActivity activity = GalleryPageTest.open(DailyTaskListFragment.KEY_DAILY_LEGACY);
        RecyclerView list = GalleryPageTest.awaitRow(activity, R.id.rv_tasks, 1);
        PaintingTaskListAdapter adapter = (PaintingTaskListAdapter) list.getAdapter();

        View month = list.getLayoutManager().findViewByPosition(0);
        assertEquals("December", text(month, R.id.tv_month));
        assertEquals(View.VISIBLE, month.findViewById(R.id.tv_year).getVisibility());
        assertEquals("/31", text(month, R.id.tv_day_count));
        assertEquals(View.VISIBLE, month.findViewById(R.id.tv_progress_done).getVisibility());

        month.performClick();
        // Folding the legacy month removes 6 of the 13 rows, leaving 7.
        assertEquals(13 - 6, adapter.getItemCount());
    }
}
