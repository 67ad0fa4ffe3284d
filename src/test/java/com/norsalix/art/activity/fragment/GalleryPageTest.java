/*
 * Robolectric tests of the gallery page of the painting task list screen: paid tasks, the task
 * preview, coming back from a paid task, and the banner strip. Each test opens the screen through
 * open and then polls with await or awaitRow until the rows or banners it needs are laid out,
 * because loading finishes only after the main looper has been idled many times. After each click
 * the main looper is idled so posted work runs before the assertions, and assertOpened checks
 * which painting screen intent was queued. The diamond balance is kept in the misc_prefs shared
 * preferences under prefDiamondCount, and the tests write it there directly.
 */
package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.ixvonix.lib.BannerItem;
import com.ixvonix.lib.TaskItem;
import com.norsalix.art.banner.BannerInfo;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.stubs.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The screen size and density are fixed so the layout, and so which rows get laid out, is the same
 * on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryPageTest {

    /**
     * Polls done up to 100 times, sleeping 30 ms and then running queued main-looper work each
     * round, so it waits about 3 s at most. On timeout it returns quietly, and the caller's next
     * step fails instead.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // The sleep gives work on other threads time to move on before the looper is idled.
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The list {@code id} once its row at {@code position} is laid out. */
    static RecyclerView awaitRow(PaintingTaskListActivity activity, int id, int position) throws InterruptedException {
        // This is ready only when the list exists, has a layout manager and has a view for the
        // position, because findViewByPosition gives null for a row that is not laid out.
        await(() -> {
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(position) != null;
        });
        // The list is looked up again here, and it may still lack the row if the wait timed out.
        return activity.findViewById(id);
    }

    /**
     * ContentServer is started before the activity is built so that the screen's first load finds
     * it running. setup takes the activity through create, start and resume and makes it visible.
     * The tests pass null for the gallery, or a fragment's key to open that fragment's page.
     */
    static PaintingTaskListActivity open(String subPage) throws InterruptedException {
        ContentServer.start();
        Intent intent = PaintingTaskListActivity.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), "test", subPage);
        return Robolectric.buildActivity(PaintingTaskListActivity.class, intent).setup().get();
    }

    @Test
    public void pricedTaskIsNotUnlockedByAnAdAndItsPreviewAsksForItsDiamonds() throws Exception {
        PaintingTaskListActivity activity = open(null);
        RecyclerView tasks = awaitRow(activity, R.id.rv_tasks, 2);

        // Row 2 is the task this test expects to cost 10 diamonds, and it is opened as task_03
        // below.
        View lighthouse = tasks.getLayoutManager().findViewByPosition(2);
        assertEquals("10", ((TextView) lighthouse.findViewById(R.id.tv_diamond_count)).getText().toString());
        // No balance has been written yet, so the tap must not start the painting screen and must
        // toast diamond_insufficient instead.
        lighthouse.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.diamond_insufficient), ShadowToast.getTextOfLatestToast());

        // commit writes synchronously, so the 100-diamond balance is in place before the long
        // press reads it.
        activity.getSharedPreferences("misc_prefs", 0).edit().putInt("prefDiamondCount", 100).commit();
        lighthouse.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The long press shows the preview dialog, which is found by also searching the nested
        // fragment managers.
        TaskPreviewDialog preview = preview(activity.getSupportFragmentManager());
        preview.requireView().findViewById(R.id.btn_task_preview_open).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The preview's open button only asks for confirmation, and nothing starts until the
        // diamond_confirm dialog is confirmed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("diamond_confirm")).requireView()
                .findViewById(R.id.btn_diamond_confirm).performClick();
        assertOpened(activity, "task_03");
        // The price is charged once: 100 − 10 = 90.
        assertEquals(90, activity.getSharedPreferences("misc_prefs", 0).getInt("prefDiamondCount", 0));
    }

    @Test
    public void paidCellShowsNoPriceOnReturn() throws Exception {
        ContentServer.start();
        // Here the balance is set before the activity is built, so a plain tap goes straight to
        // the diamond_confirm dialog and not to the insufficient toast.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("misc_prefs", 0).edit().putInt("prefDiamondCount", 100).commit();
        ActivityController<PaintingTaskListActivity> controller = Robolectric.buildActivity(PaintingTaskListActivity.class,
                PaintingTaskListActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), "test", null)).setup();
        PaintingTaskListActivity activity = controller.get();
        RecyclerView tasks = awaitRow(activity, R.id.rv_tasks, 2);
        tasks.getLayoutManager().findViewByPosition(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("diamond_confirm")).requireView()
                .findViewById(R.id.btn_diamond_confirm).performClick();
        assertOpened(activity, "task_03");
        // This takes the same activity out of the foreground and back again, as when returning
        // from the painting screen, so tasks still refers to its list.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the task is paid for, row 2's price view must not be visible after the return.
        assertFalse(tasks.getLayoutManager().findViewByPosition(2).findViewById(R.id.tv_diamond_count).isShown());
    }

    /**
     * Searches depth-first through the manager's fragments and each one's child manager. It gives
     * the first TaskPreviewDialog it finds, or null if there is none.
     */
    private static TaskPreviewDialog preview(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            TaskPreviewDialog found = fragment instanceof TaskPreviewDialog ? (TaskPreviewDialog) fragment : preview(fragment.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }

    /** The painting screen was started for task {@code id}, waiting for it a while. */
    static void assertOpened(FragmentActivity activity, String id) throws InterruptedException {
        // Robolectric hands out each started intent only once, so an intent consumed earlier is
        // not seen here. This polls up to 100 times at 50 ms, about 5 s.
        Intent next = shadowOf(activity).getNextStartedActivity();
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        // The screen is compared by its class name string.
        assertEquals("com.norsalix.art.activity.PaintingTaskActivity", next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("extra_task_id"));
    }

    @Test
    public void themeBannerTapOpensTheThemeDetail() throws Exception {
        PaintingTaskListActivity activity = open(null);
        RecyclerView banners = activity.findViewById(R.id.rv_banner);
        // Waits until the banner list has bound at least one item.
        await(() -> banners.getChildCount() > 0);

        // The first of the loaded banners is expected to be the animals theme.
        banners.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.norsalix.art.activity.ThemeDetailActivity", next.getComponent().getClassName());
        assertEquals("theme_animals", next.getStringExtra("extra_theme_id"));
    }

    @Test
    public void eachTaskBannerShowsItsOwnTask() throws Exception {
        PaintingTaskListActivity activity = open(null);
        RecyclerView banners = activity.findViewById(R.id.rv_banner);
        await(() -> banners.getChildCount() > 0);
        // The gallery container fragment is looked up among the activity's top-level fragments so
        // the test can reach its banner adapter.
        PaintingTaskListContainerFragment gallery = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof PaintingTaskListContainerFragment) gallery = (PaintingTaskListContainerFragment) f;
        ArrayList<BannerItem> items = new ArrayList<>();
        // Two task banners, of type 0 and keyed by task id, replace whatever banners were loaded.
        for (String id : new String[]{"task_05", "task_06"}) {
            BannerInfo info = new BannerInfo();
            info.setType(0);
            info.setKey(id);
            items.add(new TaskItem(info));
        }
        gallery.bannerAdapter.setItems(items);
        // Scrolling to position 1 binds the second banner, which must load its own task's image.
        banners.scrollToPosition(1);
        // This is true only once position 1 has a view holder and its reference image has a
        // drawable.
        BooleanSupplier shown = () -> {
            RecyclerView.ViewHolder second = banners.findViewHolderForAdapterPosition(1);
            return second != null && ((ImageView) second.itemView.findViewById(R.id.iv_reference_img)).getDrawable() != null;
        };
        await(shown);
        // The check is repeated because await does not fail on timeout.
        assertTrue(shown.getAsBoolean());
    }
}
