/*
 * Robolectric tests of the search screen: recent queries and hot words, submitting a query and
 * opening a result, buying a priced result with diamonds, and the press animation on a cell. The
 * content server starts once for the whole class. Results and hot words arrive asynchronously, so
 * the helpers poll the main looper until the adapter holds the expected state. The `search` helper
 * goes through the same keyboard action a user's submit would.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.norsalix.art.stubs.ContentServer;
import com.norsalix.art.view.MultipleTextViewGroup;
import com.norsalix.art.view.SearchResultAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * The Robolectric application shared by the helpers below for preferences and the stored
     * recent queries.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 50 ms, then asserts. A wait that never completes fails here
        // instead of at a later, less clear check.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View row) {
        // Reads a row's title; the rows checked here are expected to contain `tv_title`.
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Types the query, submits it and waits for the list to show its results. */
    private static RecyclerView search(SearchActivity activity, String query) throws InterruptedException {
        EditText field = activity.findViewById(R.id.et_search);
        // Sets the text first, so the editor action submits this query.
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results arrive off the main thread. The adapter's query only changes once they are
        // applied.
        waitFor(() -> query.equals(activity.getAdapter().getQuery()));
        RecyclerView list = activity.findViewById(R.id.rv_search);
        // One more idle lets the list lay out the new rows before callers read its children.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void recentQueriesAndHotWordsShownAndCleared() throws Exception {
        // Saved before the screen is built, so it reads the saved query when it is created.
        SearchActivity.Companion.saveRecentQueries(app, Collections.singletonList("owl"));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchResultAdapter adapter = activity.getAdapter();
        // Waits until the hot words load with "cat" first.
        waitFor(() -> adapter.getHotWords().get(0).getWord().equals("cat"));
        RecyclerView list = activity.findViewById(R.id.rv_search);
        shadowOf(Looper.getMainLooper()).idle();

        // Child 1 holds the recent-query chips, and child 3 holds the hot-word chips.
        assertEquals("owl", ((TextView) ((MultipleTextViewGroup) list.getChildAt(1)).getChildAt(0)).getText().toString());
        assertEquals("cat", ((TextView) ((MultipleTextViewGroup) list.getChildAt(3)).getChildAt(0)).getText().toString());

        // The delete icon on the first row clears the recent queries.
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing also removes the stored list, not only the displayed rows.
        assertTrue(SearchActivity.Companion.loadRecentQueries(app).isEmpty());
        // With no recent queries, the first row is the hot-words title.
        assertEquals(activity.getString(R.string.search_hot), text(list.getChildAt(0)));
    }

    @Test
    public void queryShowsResultsAndTapOpensTask() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search(activity, "castle");

        // Row 0 is the results title formatted with the query, and row 1 is the first result.
        assertEquals(activity.getString(R.string.search_result_title, "castle"), text(list.getChildAt(0)));
        assertEquals("Castle", activity.getAdapter().getBriefAt(1).getName());
        // Submitting a query stores it as a recent query.
        assertEquals(Collections.singletonList("castle"), SearchActivity.Companion.loadRecentQueries(app));

        list.getChildAt(1).performClick(); // opens after the unlock ad
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaintingTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.getAdapter().getBriefAt(1).getId(), next.getStringExtra(PaintingTaskActivity.EXTRA_TASK_ID));
    }

    @Test
    public void pricedResultAsksForItsDiamondsAndShowsNoPriceOnceBought() throws Exception {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity activity = controller.get();
        // The lighthouse result is priced, and no diamonds are held yet.
        search(activity, "lighthouse").getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Being short of diamonds opens the store dialog and shows the shortage toast.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("promotion_store_dialog"));
        assertEquals(activity.getString(R.string.diamond_insufficient), ShadowToast.getTextOfLatestToast());
        // No painting screen is started while the price is unpaid.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Holding 100 diamonds, the same tap now asks for confirmation instead.
        app.getSharedPreferences("misc_prefs", 0).edit().putInt("prefDiamondCount", 100).commit();
        ((RecyclerView) activity.findViewById(R.id.rv_search)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("diamond_confirm")).requireView()
                .findViewById(R.id.btn_diamond_confirm).performClick();
        // 100 minus the 10-diamond price leaves 90.
        assertEquals(90, app.getSharedPreferences("misc_prefs", 0).getInt("prefDiamondCount", 0));
        // task_03 is the lighthouse result just bought.
        assertEquals("task_03", shadowOf(activity).getNextStartedActivity().getStringExtra(PaintingTaskActivity.EXTRA_TASK_ID));

        // Back from painting, and in a new search, the bought result shows no price.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // `isShown` is false when the price view or any of its ancestors is hidden.
        assertFalse(((RecyclerView) activity.findViewById(R.id.rv_search)).getChildAt(1).findViewById(R.id.tv_diamond_count).isShown());
        search(activity, "castle");
        // Searching another query and then lighthouse again rebuilds the result list. The bought
        // state must survive that rebuild, not just stay on the old rows.
        assertFalse(search(activity, "lighthouse").getChildAt(1).findViewById(R.id.tv_diamond_count).isShown());
    }

    @Test
    public void pressEffectScalesBack() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View cell = search(activity, "castle").getChildAt(1);
        // A one-element array, because the lambda cannot assign a captured local variable.
        float[] smallest = {1f};
        // Records the smallest horizontal scale seen on each animation frame.
        cell.animate().setUpdateListener(a -> smallest[0] = Math.min(smallest[0], cell.getScaleX()));
        long now = SystemClock.uptimeMillis();
        // Sends only ACTION_DOWN, with no up or cancel event.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
        // Advances the main looper by 700 ms, so the whole press animation runs without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // The cell shrank while pressed, then came back to full size.
        assertEquals(0.9f, smallest[0], 0.001f);
        assertEquals(1f, cell.getScaleY(), 0.001f);
    }
}
