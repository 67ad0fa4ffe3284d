/*
 * Robolectric tests of DailyDetailAdapter built with a column count of 3. They cover how a change
 * of month pads positions with empty cells, how a future day is dropped when today is present, and
 * that binding one row twice leaves a single collector on the adapter's image state flow. Each
 * brief's id is its date string, so getBrief(..).getId() reads the date back.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.art.model.PaintingTaskBrief;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DailyDetailAdapterTest {
    private static PaintingTaskBrief day(String date) {
        PaintingTaskBrief brief = new PaintingTaskBrief();
        brief.setId(date);
        brief.setDate(date);
        return brief;
    }

    @Test
    public void aNewMonthStartsOnANewRow() {
        DailyDetailAdapter adapter = new DailyDetailAdapter(RuntimeEnvironment.getApplication(), 3);
        List<PaintingTaskBrief> days = new ArrayList<>();
        days.add(day("2025-12-20"));
        days.add(day("2025-12-18"));
        days.add(day("2025-11-28"));
        days.add(day("2025-11-25"));
        adapter.updateTaskList(days);
        // Dec 20, Dec 18, then 3 - (2 - 1) % 3 = 2 empty cells before November.
        assertEquals(6, adapter.getItemCount());
        // Positions 2 and 3 are padding: they have no brief and EMPTY_VIEW_TYPE. November resumes
        // at position 4 as a normal date item.
        assertNull(adapter.getBrief(2));
        assertEquals(DailyDetailAdapter.EMPTY_VIEW_TYPE, adapter.getItemViewType(3));
        assertEquals("2025-11-28", adapter.getBrief(4).getId());
        assertEquals(DailyDetailAdapter.DATE_ITEM_VIEW_TYPE, adapter.getItemViewType(4));
    }

    @Test
    public void todayStaysFirstAfterFutureDaysOfNextMonth() {
        DailyDetailAdapter adapter = new DailyDetailAdapter(RuntimeEnvironment.getApplication(), 3);
        // Uses the same yyyy-MM-dd shape as the fixed dates above, with Locale.US so the output
        // does not depend on the default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar date = Calendar.getInstance();
        String today = format.format(date.getTime());
        // Forty days ahead always lands in a later month, since no month has more than 31 days.
        date.add(Calendar.DAY_OF_MONTH, 40);
        List<PaintingTaskBrief> days = new ArrayList<>();
        days.add(day(format.format(date.getTime())));
        days.add(day(today));
        adapter.updateTaskList(days);
        // Two briefs go in and one cell comes out: today, at position 0. The future day is not
        // listed.
        assertEquals(1, adapter.getItemCount());
        assertEquals(DailyDetailAdapter.TODAY_VIEW_TYPE, adapter.getItemViewType(0));
    }

    @Test
    public void aRowBoundAgainWatchesTheImageStateOnce() {
        DailyDetailAdapter adapter = new DailyDetailAdapter(RuntimeEnvironment.getApplication(), 3);
        PaintingTaskBrief blind = day("2025-12-20");
        blind.setBlind(true);
        adapter.updateTaskList(Collections.singletonList(blind));
        // A bare FrameLayout serves as the parent the holder's view is inflated against.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 0);
        // Collectors started by binding run only once queued main-looper work is run. A count of 1
        // after two binds shows that the second bind did not add a collector beside the first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, (int) adapter.getImageStateFlow().getSubscriptionCount().getValue());
    }
}
