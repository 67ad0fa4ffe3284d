/*
 * Robolectric tests of the launcher path. The package's launch intent resolves to
 * PaintingTaskListActivity, which opens showing the page bar with the paintings tab selected. It
 * moves to the page whose TaskListPage ordinal is given in key_move_to_page. It starts
 * HalloweenPromotionActivity on the first launch only.
 */
package com.norsalix.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.ixvonix.lib.TaskListPage;
import com.norsalix.art.activity.HalloweenPromotionActivity;
import com.norsalix.art.activity.PaintingTaskListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherOpensWithPageBarAndPicksPage() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolved through the package manager, so this follows the manifest's launcher entry
        // rather than a fixed class.
        assertEquals(PaintingTaskListActivity.class.getName(), launch.getComponent().getClassName());
        PaintingTaskListActivity activity = Robolectric.buildActivity(PaintingTaskListActivity.class, launch).setup().get();
        assertTrue(activity.findViewById(R.id.page_bar).isShown());
        assertTrue(activity.findViewById(R.id.tab_paintings).isSelected());

        // The page travels as an int ordinal, so its meaning follows the declaration order of
        // TaskListPage.
        Intent toDiscover = new Intent(launch).putExtra("key_move_to_page", TaskListPage.DISCOVER.ordinal());
        activity = Robolectric.buildActivity(PaintingTaskListActivity.class, toDiscover).setup().get();
        assertEquals(TaskListPage.DISCOVER.ordinal(), activity.getCurrentPage());
        assertTrue(activity.findViewById(R.id.tab_discover).isSelected());
    }

    @Test
    public void launchPromotionShownOnce() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        PaintingTaskListActivity activity = Robolectric.buildActivity(PaintingTaskListActivity.class, launch).setup().get();
        Intent promotion = shadowOf(activity).getNextStartedActivity();
        assertEquals(HalloweenPromotionActivity.class.getName(), promotion.getComponent().getClassName());
        // Runs the promotion screen through create, start and resume before the second launch.
        Robolectric.buildActivity(HalloweenPromotionActivity.class, promotion).setup();

        activity = Robolectric.buildActivity(PaintingTaskListActivity.class, launch).setup().get();
        // Nothing is started on the second launch, so the promotion is not offered again.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
