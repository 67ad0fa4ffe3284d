package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norsalix.art.model.PaintingTaskBrief;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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
        assertNull(adapter.getBrief(2));
        assertEquals(DailyDetailAdapter.EMPTY_VIEW_TYPE, adapter.getItemViewType(3));
        assertEquals("2025-11-28", adapter.getBrief(4).getId());
        assertEquals(DailyDetailAdapter.DATE_ITEM_VIEW_TYPE, adapter.getItemViewType(4));
    }
}
