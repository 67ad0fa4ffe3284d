/*
 * Robolectric tests open event and daily-task dialogs from PaintingTaskListActivity and check
 * their state changes: princess hearts and purchases, constellation stars and redeemed cards, swim
 * card unlocks, and check-in signing and rewards. newUser() runs before and after every test and
 * clears static event state, so each test loads its event data afresh. Event dialogs are reached
 * through tapEventBanner(), which calls the gallery container's onEventClick and finds the dialog
 * by tag in that container's child fragment manager. The daily-task tests open task_list_dialog
 * from btn_daily_tasks, seed preference values relative to DateUtil.getToday(), and read rows
 * through row().
 */
package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.ixvonix.lib.DailyTaskBook;
import com.ixvonix.lib.DateUtil;
import com.ixvonix.lib.PaintingTaskRepository;
import com.ixvonix.lib.PrefUtils;
import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.PrincessEventActions;
import com.ixvonix.lib.PurchaseManager;
import com.ixvonix.lib.SkuPurchase;
import com.ixvonix.lib.TaskViewModel;
import com.ixvonix.lib.ViewModelHelper;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.ad.AdNetwork;
import com.norsalix.art.database.TaskDatabase;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.ConstellationInfo;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.ItemSignInfo;
import com.norsalix.art.model.PrincessEventInfo;
import com.norsalix.art.model.SignStatusEnum;
import com.norsalix.art.stubs.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;



@RunWith(RobolectricTestRunner.class)
public class EventDialogsTest {

    /**
     * The event infos keep their loaded progress in static fields, and the view-model factory
     * singleton the application it first saw: start and leave as a new user of this application.
     */
    @Before
    @After
    public void newUser() throws Exception {
        // Tests switch ads off entirely or for one placement. Restoring readiness here keeps that
        // from reaching the next test.
        AdNetwork.setReady(true);
        // The three static fields are set to null through reflection: the two event info
        // singletons and the AndroidX view-model factory instance. setAccessible is needed because
        // they are not public.
        for (java.lang.reflect.Field f : List.of(ConstellationInfo.class.getDeclaredField("info"), PrincessEventInfo.class.getDeclaredField("info"),
                androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance"))) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private PaintingTaskListActivity launcher() {
        // The content server starts before the activity is built, because the launcher screen
        // loads its content on setup.
        ContentServer.start();
        return Robolectric.buildActivity(PaintingTaskListActivity.class).setup().get();
    }

    /** Lets the content server answer and the main looper deliver it. */
    private static void settle() throws InterruptedException {
        // 80 rounds of idling, each followed by a 25 ms sleep, give about 2 s of real time for the
        // server's replies to be posted and run.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Taps the gallery banner of event {@code kind} and returns the dialog it shows. */
    private static <T> T tapEventBanner(PaintingTaskListActivity activity, String kind) throws InterruptedException {
        PaintingTaskListContainerFragment gallery = null;
        // Keeps the last PaintingTaskListContainerFragment found. If none is found, gallery stays
        // null and the next line throws.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof PaintingTaskListContainerFragment) gallery = (PaintingTaskListContainerFragment) f;
        // The kind string is passed in three of the argument positions, with empty strings for the
        // other two.
        gallery.onEventClick(kind, kind, "", "", kind);
        settle();
        @SuppressWarnings("unchecked")
        T dialog = (T) gallery.getChildFragmentManager().findFragmentByTag(kind.equals("swim") ? SwimEventFragment.Companion.getTAG() : kind);
        return dialog;
    }

    @Test
    public void princessStartNeeds300HeartsFromGetMore() throws Exception {
        PaintingTaskListActivity activity = launcher();
        PrincessEventFragment dialog = tapEventBanner(activity, "princess");
        assertEquals("12/1 - 12/31", dialog.dateText.getText().toString());
        PrincessEventInfo info = PrincessEventInfo.getPrincessEventInfo();
        // Each round checks that Start does not unlock anything while hearts are short. Get More
        // then adds hearts. Three rounds bring the count to exactly START_COST.
        for (int ad = 0; ad < 3; ad++) {
            dialog.startContainer.performClick();
            settle();
            assertTrue(info.getUnlockedTaskIdList().isEmpty());
            dialog.getMoreContainer.performClick();
            settle();
        }
        assertEquals(PrincessEventActions.START_COST, info.getHeartCount());
        dialog.startContainer.performClick();
        settle();
        assertEquals(0, info.getHeartCount());
        // Start spends every heart and unlocks the task of the view at index 1, then shows
        // PrincessEventUnlockDialog as the dialog's first child fragment.
        assertEquals(List.of(dialog.getTaskView(1).getTaskBrief().getId()), info.getUnlockedTaskIdList());
        assertTrue(dialog.getChildFragmentManager().getFragments().get(0) instanceof PrincessEventUnlockDialog);
    }

    @Test
    public void princessUnlockAllShowsItsPriceAndABoughtPurchaseUnlocksTheSeven() throws Exception {
        PaintingTaskListActivity activity = launcher();
        PrincessEventFragment dialog = tapEventBanner(activity, "princess");
        assertEquals("$1.99", dialog.priceText.getText().toString());
        dialog.purchaseContainer.performClick();
        settle();
        assertTrue(PrincessEventInfo.getPrincessEventInfo().getUnlockedTaskIdList().isEmpty()); // unpaid

        // The next purchase flow is set to return SKU_UNLOCK_ALL. Without it, the first click
        // above left nothing unlocked.
        BillingClient.setNextPurchase(PrincessEventActions.SKU_UNLOCK_ALL);
        dialog.purchaseContainer.performClick();
        settle();
        assertEquals(7, PrincessEventInfo.getPrincessEventInfo().getUnlockedTaskIdList().size());
        // All seven task views hide their locks, and the purchase button is disabled once the pack
        // is owned.
        for (int i = 0; i < 7; i++) assertEquals(View.GONE, dialog.getTaskView(i).getLockView().getVisibility());
        assertFalse(dialog.purchaseContainer.isEnabled());
        for (SkuPurchase bought : PurchaseManager.ownedPurchases()) PurchaseManager.consume(bought.getPurchaseToken()); // nothing stays owned
    }

    @Test
    public void constellationsDrawRevealsACardAndShareWaitsForAllDone() throws Exception {
        PaintingTaskListActivity activity = launcher();
        ConstellationsFragment dialog = tapEventBanner(activity, "constellations");
        assertEquals("12/1 - 12/31", dialog.dateTextView.getText().toString());
        assertFalse(dialog.shareTextView.isEnabled());
        ConstellationInfo info = ConstellationInfo.getConstellationInfo();
        // With 400 stars, one draw spends all of them, leaving 0, and redeems exactly one card.
        info.setStarCount(400);
        dialog.constellationsStarView.getDrawView().performClick();
        // Advancing the looper 2 s lets the draw's delayed work finish before its effects are
        // read.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, info.getStarCount());
        assertEquals(1, info.getRedeemed().size());
        int drawn = info.getRedeemed().iterator().next();
        assertEquals(View.GONE, dialog.getConstellationTaskView(drawn).getLockView().getVisibility());
        // Of the twelve constellation views, only the drawn one is unlocked, so 11 still show
        // their lock.
        assertEquals(11, List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11).stream()
                .filter(i -> dialog.getConstellationTaskView(i).getLockView().getVisibility() == View.VISIBLE).count());

        // All twelve tasks are stored as Done, and the dialog is dismissed and reopened. The new
        // dialog reads the stored states and enables sharing.
        for (int i = 0; i < 12; i++)
            TaskDatabase.get(activity).putExecuteState(new ExecuteState(dialog.getConstellationTaskView(i).getTaskBrief().getId(), "Done", 100, null));
        dialog.dismiss();
        ConstellationsFragment again = tapEventBanner(activity, "constellations");
        assertTrue(again.shareTextView.isEnabled());
        again.downloadTextView.performClick();
        settle();
        assertEquals(activity.getString(R.string.toast_message_download_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swimGetMoreUnlocksTheNextCardAfterTheAd() throws Exception {
        PaintingTaskListActivity activity = launcher();
        SwimEventFragment dialog = tapEventBanner(activity, "swim");
        // This date string has spaces around the slashes, unlike the princess and constellation
        // dialogs.
        assertEquals("12 / 1 - 12 / 31", dialog.eventTime.getText().toString());
        assertEquals(9, dialog.getCardHolders().size());
        assertEquals(View.VISIBLE, dialog.getSwimCard(0).findViewById(R.id.iv_lock).getVisibility());
        // Get More with the ad ready unlocks the first card. The second card stays locked.
        dialog.requireView().findViewById(R.id.tv_get_more).performClick();
        settle();
        assertEquals(View.GONE, dialog.getSwimCard(0).findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.VISIBLE, dialog.getSwimCard(1).findViewById(R.id.iv_lock).getVisibility());

        // No unlock ad ready: the unlock dialog's video (the dialog's own reward ad) unlocks the next one.
        AdNetwork.setReady(com.norsalix.art.ad.AdManager.PLACEMENT, false);
        dialog.requireView().findViewById(R.id.tv_get_more).performClick();
        settle();
        UnlockDialogFragment unlock = (UnlockDialogFragment) dialog.getChildFragmentManager().findFragmentByTag("swim_unlock");
        // The watch button of the swim_unlock dialog unlocks the second card, with no other ad
        // needed.
        unlock.requireView().findViewById(R.id.tv_watch).performClick();
        settle();
        assertEquals(View.GONE, dialog.getSwimCard(1).findViewById(R.id.iv_lock).getVisibility());

        // A card tap plays the select animation for five seconds: a locked card then offers its
        // unlock ad, an unlocked one opens.
        AdNetwork.setReady(true);
        View third = dialog.getSwimCard(2);
        third.performClick();
        // The select view is checked right after the click, before the looper runs the 5 s
        // animation.
        assertEquals(View.VISIBLE, third.findViewById(R.id.v_select).getVisibility());
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        settle();
        assertEquals(View.GONE, third.findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.GONE, third.findViewById(R.id.v_select).getVisibility());
        assertEquals(null, dialog.getChildFragmentManager().findFragmentByTag("swim_select"));
        // The holder count drops from 9 to 6 after the third card is unlocked, and no screen has
        // started.
        assertEquals(6, dialog.getCardHolders().size());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        dialog.getSwimCard(0).performClick();
        // Card 0 was unlocked earlier. After 4 s nothing has started, and after the fifth second
        // task_01 does, so the start waits for the whole animation.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        settle();
        assertEquals("task_01", shadowOf(activity).getNextStartedActivity().getStringExtra("extra_task_id"));
    }

    @Test
    public void taskListSignsOnceADayAndSavesRemindMe() {
        PaintingTaskListActivity activity = launcher();
        // Signing before the dialog opens makes day one show signed and day two show disabled.
        DailyTaskBook.sign(activity);
        activity.findViewById(R.id.btn_daily_tasks).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TaskListDialogFragment dialog = (TaskListDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("task_list_dialog");
        // The day list is read from the dialog's TaskViewModel LiveData rather than from the
        // views.
        List<ItemSignInfo> days = ((TaskViewModel) ViewModelHelper.getViewModel(TaskViewModel.class, dialog)).getSignInfoList().getValue();
        assertEquals(SignStatusEnum.SIGN_STATUS_SIGNED.getValue(), days.get(0).getStatus());
        // Signed today already: tomorrow's day is not yet open.
        assertEquals(SignStatusEnum.SIGN_STATUS_DISABLE.getValue(), days.get(1).getStatus());
        SwitchCompat remind = dialog.requireView().findViewById(R.id.switch_remind_me);
        remind.setChecked(!remind.isChecked());
        // The stored value is read with the opposite of the switch's state as the default. The
        // check passes only if the toggle wrote the preference.
        assertEquals(remind.isChecked(), PreferenceUtils.getBoolean("prefTaskRemindMeOn", !remind.isChecked()));
    }

    /** Taps the daily-tasks entry and returns the task list dialog, its lists laid out. */
    private static TaskListDialogFragment openTaskList(PaintingTaskListActivity activity) throws InterruptedException {
        activity.findViewById(R.id.btn_daily_tasks).performClick();
        // settle() gives the dialog's lists time to lay out their rows for row().
        settle();
        return (TaskListDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("task_list_dialog");
    }

    private static View row(TaskListDialogFragment dialog, int list, int position) {
        // findViewByPosition returns null for a position that has not been laid out, so callers
        // must open the dialog and settle first.
        return ((RecyclerView) dialog.requireView().findViewById(list)).getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void aNoHintCheckInDayCreditsItsRewardAfterTheVideo() throws Exception {
        PaintingTaskListActivity activity = launcher();
        // One day signed, with the last sign 86,400,000 ms (24 h) before today. Today is therefore
        // day 2 and can be signed, and the count goes from 1 to 2.
        PrefUtils.prefs(activity).edit().putInt("prefSignedCount", 1).putLong("prefLastSignDate", DateUtil.getToday() - 86_400_000L).commit();
        TaskListDialogFragment dialog = openTaskList(activity);
        row(dialog, R.id.rv_sign, 1).performClick(); // day 2: no hints, the ad icon
        settle();
        assertEquals(2, DailyTaskBook.getSignRecord(activity).getSignedCount());
        CheckInRewardDialog reward = (CheckInRewardDialog) dialog.getChildFragmentManager().findFragmentByTag("check_in_reward");
        // Claiming through the underlined button after the reward video adds 1 hint.
        reward.requireView().findViewById(R.id.tv_claim_underline).performClick();
        assertEquals(1, PrefUtils.prefs(activity).getInt("prefHintCount", 0));
    }

    @Test
    public void dailyTasksBecomeClaimableAfterTheirAction() throws Exception {
        PaintingTaskListActivity activity = launcher();
        settle();
        // The video task was done and claimed yesterday: today it starts afresh.
        PrefUtils.prefs(activity).edit().putLong("prefDailyTaskDay", DateUtil.getToday() - 86_400_000L)
                .putInt("prefDailyTaskProgress_watch_video", 1).putBoolean("prefDailyTaskClaimed_watch_video", true).commit();
        TaskListDialogFragment dialog = openTaskList(activity);
        TextView video = row(dialog, R.id.rv_task, 1).findViewById(R.id.tv_operator); // "Watch a video"
        assertEquals(activity.getString(R.string.task_go), video.getText().toString());
        // Go on the video task does its action, and after settling the same row's button reads
        // Claim. Claiming adds 1 ad ticket.
        video.performClick();
        settle();
        video = row(dialog, R.id.rv_task, 1).findViewById(R.id.tv_operator);
        assertEquals(activity.getString(R.string.daily_rewards_claim), video.getText().toString());
        video.performClick();
        settle();
        assertEquals(1, PrefUtils.prefs(activity).getInt("prefAdTicketCount", 0));

        // A picture stored finished counts for "Color 1 picture"; its Go leads to the gallery.
        row(dialog, R.id.rv_task, 0).findViewById(R.id.tv_operator).performClick();
        settle();
        // Go on the coloring task dismisses the task list dialog.
        assertFalse(dialog.isAdded());
        PaintingTaskBrief brief = PaintingTaskRepository.getTaskBrief("task_01");
        brief.setExecuteStatus(ExecuteStatus.Done);
        // Storing task_01 as Done in the repository, then opening a new task list, makes the
        // coloring task claimable.
        PaintingTaskRepository.updateTask(0, brief);
        TextView color = row(openTaskList(activity), R.id.rv_task, 0).findViewById(R.id.tv_operator);
        assertEquals(activity.getString(R.string.daily_rewards_claim), color.getText().toString());
    }

    @Test
    public void checkInRewardLayoutByKeyAndClaimGivesHints() {
        PaintingTaskListActivity activity = launcher();
        // With key 5 and a null second argument, the dialog shows the preview card and hides the
        // week layout. Its only claim button is the underlined one, which adds 3 hints and
        // dismisses the dialog.
        CheckInRewardDialog dialog = CheckInRewardDialog.Factory.newInstance(5, null);
        dialog.show(activity.getSupportFragmentManager(), "reward");
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.requireView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.card_preview_container).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.cl_reward_week).getVisibility());

        assertEquals(View.GONE, root.findViewById(R.id.tv_claim).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_claim_underline).getVisibility());

        root.findViewById(R.id.tv_claim_underline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, PrefUtils.prefs(activity).getInt("prefHintCount", 0));
        assertFalse(dialog.isAdded());
    }
}
