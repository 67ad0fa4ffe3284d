/*
 * Starts the gallery screen with the base URL system property pointing at a local port. It checks
 * that the state text moves from the loading string to the load-failed string.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.norsalix.art.activity.PaintingTaskListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskRepositoryTest {

    /** No categories either: the gallery's first tab is the daily list, which says so. */
    @Test
    public void unreachableServerShowsTheGalleryCouldNotLoad() throws Exception {
        System.setProperty("norsalix.baseUrl", "http://127.0.0.1:9/");
        try {
            Context context = RuntimeEnvironment.getApplication();
            TextView state = Robolectric.buildActivity(PaintingTaskListActivity.class,
                    PaintingTaskListActivity.createIntent(context, "test", null)).setup().get().findViewById(R.id.tv_state);
            // Polls up to 100 times, 50 ms apart (about 5 seconds), and stops early once the text
            // leaves the loading string. It idles the main looper each round so a result posted
            // from a background thread reaches tv_state.
            for (int i = 0; i < 100 && state.getText().toString().equals(context.getString(R.string.gallery_loading)); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(context.getString(R.string.gallery_load_failed), state.getText().toString());
        } finally {
            // Cleared in finally, so later tests in the same JVM do not inherit the local address.
            System.clearProperty("norsalix.baseUrl");
        }
    }
}
