package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.ixvonix.lib.DailyTaskBook;
import com.ixvonix.lib.PlaySelectAnimationsSuspendKt;
import com.ixvonix.lib.PrefUtils;
import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.PrincessEventActions;
import com.ixvonix.lib.TaskViewModel;
import com.ixvonix.lib.ViewModelHelper;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.ad.AdNetwork;
import com.norsalix.art.database.TaskDatabase;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.ConstellationInfo;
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

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


@RunWith(RobolectricTestRunner.class)
public class EventDialogsTest {

    /**
     * The event infos keep their loaded progress in static fields, and the view-model factory
     * singleton the application it first saw: start and leave as a new user of this application.
     */
    @Before
    @After
    public void newUser() throws Exception {
        AdNetwork.setReady(true);
        for (java.lang.reflect.Field f : List.of(ConstellationInfo.class.getDeclaredField("info"), PrincessEventInfo.class.getDeclaredField("info"),
                androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance"))) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private PaintingTaskListActivity launcher() {
        ContentServer.start();
        return Robolectric.buildActivity(PaintingTaskListActivity.class).setup().get();
    }

    /** Lets the content server answer and the main looper deliver it. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Taps the gallery banner of event {@code kind} and returns the dialog it shows. */
    private static <T> T tapEventBanner(PaintingTaskListActivity activity, String kind) throws InterruptedException {
        PaintingTaskListContainerFragment gallery = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof PaintingTaskListContainerFragment) gallery = (PaintingTaskListContainerFragment) f;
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
        assertEquals(List.of(dialog.getTaskView(1).getTaskBrief().getId()), info.getUnlockedTaskIdList());
        assertTrue(dialog.getChildFragmentManager().getFragments().get(0) instanceof PrincessEventUnlockDialog);
    }

    @Test
    public void constellationsDrawRevealsACardAndShareWaitsForAllDone() throws Exception {
        PaintingTaskListActivity activity = launcher();
        ConstellationsFragment dialog = tapEventBanner(activity, "constellations");
        assertEquals("12/1 - 12/31", dialog.dateTextView.getText().toString());
        assertFalse(dialog.shareTextView.isEnabled());
        ConstellationInfo info = ConstellationInfo.getConstellationInfo();
        info.setStarCount(400);
        dialog.constellationsStarView.getDrawView().performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, info.getStarCount());
        assertEquals(1, info.getRedeemed().size());
        int drawn = info.getRedeemed().iterator().next();
        assertEquals(View.GONE, dialog.getConstellationTaskView(drawn).getLockView().getVisibility());
        assertEquals(11, List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11).stream()
                .filter(i -> dialog.getConstellationTaskView(i).getLockView().getVisibility() == View.VISIBLE).count());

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
        assertEquals("12 / 1 - 12 / 31", dialog.eventTime.getText().toString());
        assertEquals(9, dialog.getCardHolders().size());
        assertEquals(View.VISIBLE, dialog.getSwimCard(0).findViewById(R.id.iv_lock).getVisibility());
        dialog.requireView().findViewById(R.id.tv_get_more).performClick();
        settle();
        assertEquals(View.GONE, dialog.getSwimCard(0).findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.VISIBLE, dialog.getSwimCard(1).findViewById(R.id.iv_lock).getVisibility());

        // No unlock ad ready: the unlock dialog's video (the dialog's own reward ad) unlocks the next one.
        AdNetwork.setReady(com.norsalix.art.ad.AdManager.PLACEMENT, false);
        dialog.requireView().findViewById(R.id.tv_get_more).performClick();
        settle();
        UnlockDialogFragment unlock = (UnlockDialogFragment) dialog.getChildFragmentManager().findFragmentByTag("swim_unlock");
        unlock.requireView().findViewById(R.id.tv_watch).performClick();
        settle();
        assertEquals(View.GONE, dialog.getSwimCard(1).findViewById(R.id.iv_lock).getVisibility());

        // After the select animations' five seconds, the unlock ad of the chosen card.
        AdNetwork.setReady(true);
        View animation = new View(activity);
        UnlockDialogFragment shown = new UnlockDialogFragment();
        shown.show(dialog.getChildFragmentManager(), "select");
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(dialog), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> PlaySelectAnimationsSuspendKt.playSelectAnimationsSuspend(dialog, dialog.getCardHolders().get(0).first, animation, shown, c));
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        settle();
        assertEquals(View.GONE, dialog.getSwimCard(2).findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.GONE, animation.getVisibility());
        assertFalse(shown.isAdded());
        assertEquals(6, dialog.getCardHolders().size());
    }

    @Test
    public void taskListSignsOnceADayAndSavesRemindMe() {
        PaintingTaskListActivity activity = launcher();
        DailyTaskBook.sign(activity);
        activity.findViewById(R.id.btn_daily_tasks).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TaskListDialogFragment dialog = (TaskListDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("task_list_dialog");
        List<ItemSignInfo> days = ((TaskViewModel) ViewModelHelper.getViewModel(TaskViewModel.class, dialog)).getSignInfoList().getValue();
        assertEquals(SignStatusEnum.SIGN_STATUS_SIGNED.getValue(), days.get(0).getStatus());
        // Signed today already: tomorrow's day is not yet open.
        assertEquals(SignStatusEnum.SIGN_STATUS_DISABLE.getValue(), days.get(1).getStatus());
        SwitchCompat remind = dialog.requireView().findViewById(R.id.switch_remind_me);
        remind.setChecked(!remind.isChecked());
        assertEquals(remind.isChecked(), PreferenceUtils.getBoolean("prefTaskRemindMeOn", !remind.isChecked()));
    }

    @Test
    public void checkInRewardLayoutByKeyAndClaimGivesHints() {
        PaintingTaskListActivity activity = launcher();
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
