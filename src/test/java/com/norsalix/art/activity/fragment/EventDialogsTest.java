package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.ixvonix.lib.PrefUtils;
import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.PrincessEventActions;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.model.PrincessEventInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class EventDialogsTest {

    private PaintingTaskListActivity launcher() {
        return Robolectric.buildActivity(PaintingTaskListActivity.class).setup().get();
    }

    @Test
    public void princessUnlockNeeds300Hearts() {
        PrincessEventInfo info = PrincessEventInfo.getPrincessEventInfo();
        info.addHearts(PrincessEventActions.START_COST - 1);
        assertFalse(info.unlock("p1", PrincessEventActions.START_COST));
        info.addHearts(1);
        assertTrue(info.unlock("p1", PrincessEventActions.START_COST));
        assertEquals(0, info.getHeartCount());
        assertTrue(info.getUnlockedTaskIdList().contains("p1"));
    }

    @Test
    public void taskListSavesRemindMe() {
        PaintingTaskListActivity activity = launcher();
        activity.findViewById(R.id.btn_daily_tasks).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TaskListDialogFragment dialog = (TaskListDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("task_list_dialog");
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
