/*
 * Robolectric tests that open the module detail screen from a real intent and check it end to end.
 * The content server starts before each test. The helper `open` builds the screen with type and id
 * extras, then polls until it reports loaded. The tests then tap cells or buy buttons and check
 * the adapter class, view visibility, the diamond balance in misc_prefs and the rows in the task
 * database's unlock table. Types 9, 4 and 2 give the designer, daily and plain adapters, as the
 * first test checks.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.ixvonix.lib.DailyDetailAdapter;
import com.ixvonix.lib.DesignerDetailAdapter;
import com.ixvonix.lib.ModuleTaskAdapter;
import com.ixvonix.lib.PurchaseManager;
import com.norsalix.art.database.TaskDatabase;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.stubs.ContentServer;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ModuleDetailActivityTest {

    @Before
    public void startServer() {
        // Runs before every test, so the content each `open` call waits for can be fetched.
        ContentServer.start();
    }

    @After
    public void clearConfig() {
        // `getInstance` returns one shared manager, so a value a test puts here would otherwise
        // still be set in later tests.
        FirebaseRemoteConfigManager.getInstance().getRemoteValues().clear();
        // Deletes every unlock row, so a task bought in one test does not already show as unlocked
        // in the next.
        TaskDatabase.get(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("unlock_task", null, null);
    }

    /** Taps the list's cell of task {@code id}, scrolled into view. */
    private static void tap(ModuleDetailActivity activity, String id) {
        // Linear search from position 0 with no upper bound, so the id must be present in the
        // adapter.
        int position = 0;
        while (!id.equals(activity.paintingTaskAdapter.getBrief(position).getId())) position++;
        // A RecyclerView only lays out rows near the viewport. Scrolling and then idling the main
        // looper makes `findViewByPosition` return a view instead of null.
        activity.rvTaskList.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        activity.rvTaskList.getLayoutManager().findViewByPosition(position).performClick();
        // Idles again so any dialog, toast or activity start the click posts has run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ModuleDetailActivity open(int type, String id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleDetailActivity.class)
                .putExtra("extra_module_type", type).putExtra("extra_module_id", id)
                .putExtra("extra_module_title", "Module " + id)
                .putExtra("extra_designer_name", "Anna").putExtra("extra_designer_info", "Draws animals")
                .putExtra("extra_module_description", "A module");
        // `setup()` drives create, start and resume. The content arrives asynchronously, so the
        // screen is not loaded yet at this point.
        ModuleDetailActivity activity = Robolectric.buildActivity(ModuleDetailActivity.class, intent).setup().get();
        // Polls up to 100 times at 50 ms, about 5 s, and idles the main looper each round to
        // deliver results. It returns even if loading never finished, which leaves the failure to
        // the caller's asserts.
        for (int i = 0; i < 100 && !activity.getHasLoaded(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void eachModuleTypeShowsItsLayoutAndTasks() throws Exception {
        ModuleDetailActivity designer = open(9, "animals");
        assertTrue(designer.paintingTaskAdapter instanceof DesignerDetailAdapter);
        assertEquals("Draws animals", ((TextView) designer.findViewById(R.id.tv_designer_info)).getText().toString());
        assertEquals(6 + 1, designer.paintingTaskAdapter.getItemCount());

        ModuleDetailActivity daily = open(4, "daily");
        assertTrue(daily.paintingTaskAdapter instanceof DailyDetailAdapter);
        assertNotNull(daily.findViewById(R.id.tv_module_date));
        assertEquals(View.VISIBLE, daily.rvTaskList.getVisibility());
        // The daily list length is checked only as a lower bound, not as an exact count.
        assertTrue(daily.paintingTaskAdapter.getItemCount() >= 11);

        ModuleDetailActivity plain = open(2, "flowers");
        assertTrue(plain.paintingTaskAdapter instanceof ModuleTaskAdapter);
        assertEquals(2, plain.paintingTaskAdapter.getItemCount());
        // A plain module shows no buy-all bar at all.
        assertEquals(View.GONE, plain.findViewById(R.id.cl_buy_non_subscribe).getVisibility());
    }

    @Test
    public void buyAllPaysTheUnownedUnfinishedPricesAndUnlocksThose() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
        prefs.edit().putInt("prefDiamondCount", 100).commit();
        ModuleDetailActivity activity = open(9, "animals");
        assertEquals("15", activity.tvNonSubscribePrice.getText().toString()); // task_08; task_05 (20) is done
        // This is the price of the same buy-all for a subscriber. It is the amount the subscriber
        // test later expects to be charged.
        assertEquals("7", activity.tvNonSubscribePremiumPrice.getText().toString());
        assertEquals(View.VISIBLE, activity.clBuyNonSubscribe.getVisibility());
        activity.clBuyNonSubscribeBuy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 100 held minus the 15 charged leaves 85.
        assertEquals(85, prefs.getInt("prefDiamondCount", 0));
        List<UnlockTaskInfo> unlocks = TaskDatabase.get(activity).getUnlockTasks();
        // Only the one unowned, unfinished task is unlocked. The done task_05 gets no row.
        assertEquals(1, unlocks.size());
        assertEquals("task_08", unlocks.get(0).taskId);
        // Once everything is bought, the buy-all bar hides itself.
        assertEquals(View.GONE, activity.clBuyNonSubscribe.getVisibility());
    }

    @Test
    public void subscribersBuyAllPaysHalf() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
        prefs.edit().putInt("prefDiamondCount", 100).commit();
        ModuleDetailActivity activity = open(9, "animals");
        // The premium button starts a store screen; its intent is taken from the shadow below.
        activity.clBuyNonSubscribeGetPremium.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Arms the billing client so the next subscribe tap completes with the weekly plan.
        BillingClient.setNextPurchase("4.99usd_week");
        // Builds the store from the exact intent the module screen started, then taps subscribe so
        // the weekly subscription becomes owned.
        Robolectric.buildActivity(ChristmasPromotionActivity.class, store).setup().get().findViewById(R.id.cl_subscribe_button).performClick();
        try {
            // Reopens the module, so the new screen reads the subscriber state when it is created.
            activity = open(9, "animals");
            assertEquals(View.VISIBLE, activity.clBuySubscribe.getVisibility());
            activity.clBuySubscribe.performClick();
            // 100 minus the premium price of 7 shown earlier leaves 93.
            assertEquals(93, prefs.getInt("prefDiamondCount", 0));
            assertEquals("task_08", TaskDatabase.get(activity).getUnlockTasks().get(0).taskId);
        } finally {
            // Runs in `finally`, so the subscription is consumed even when an assert fails.
            // Otherwise later tests would start as subscribers.
            PurchaseManager.ownedPurchases().forEach(p -> PurchaseManager.consume(p.getPurchaseToken()));
        }
    }

    @Test
    public void designerCellTapsShowADoneTasksDetailAndTheStoreWhenShortOfDiamonds() throws Exception {
        ModuleDetailActivity activity = open(9, "animals");
        // task_05 is done, so tapping it shows its detail dialog instead of starting anything.
        tap(activity, "task_05");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("task_detail_dialog"));
        // No diamonds are set in this test, so the priced task_08 cannot be afforded.
        tap(activity, "task_08");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("promotion_store_dialog"));
        assertEquals(activity.getString(R.string.diamond_insufficient), ShadowToast.getTextOfLatestToast());
        // Being short of diamonds starts no painting screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void freeTaskOpensWithoutAdWhenTheUnlockCounterNeedsNone() throws Exception {
        // With this remote value false, tapping a free task must open painting straight away,
        // without an ad step.
        FirebaseRemoteConfigManager.getInstance().getRemoteValues().put("ad_special_card", false);
        ModuleDetailActivity activity = open(2, "flowers");
        // Takes the adapter's first brief, so the test does not depend on a fixed task id.
        PaintingTaskBrief rose = activity.paintingTaskAdapter.getBrief(0);
        tap(activity, rose.getId());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaintingTaskActivity.class.getName(), started.getComponent().getClassName());
        // The painting screen receives the tapped task's id in its task-id extra.
        assertEquals(rose.getId(), started.getStringExtra(PaintingTaskActivity.EXTRA_TASK_ID));
    }
}
