/*
 * Handles a tap on a ranking-list task: the task id is marked as loading, the fragment's loading
 * cover is shown and the brief goes to TaskDownloader with a TaskRequestCallback. openTask then
 * clears the id's mark and starts PaintingTaskActivity with the ranking source. A locked task is
 * unlocked first, by diamonds or through UnlockTaskManager with a RankingUnlockAction.
 */
package com.norsalix.art.activity.fragment;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.TaskDownloader;
import com.ixvonix.lib.UnlockTaskManager;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.HashSet;
import java.util.Set;

/**
 * The ranking list's task click: the task is downloaded ({@link TaskRequestCallback}), then opened;
 * a locked task is first unlocked through {@link UnlockTaskManager} ({@link RankingUnlockAction}).
 */
public final class RankingTaskClickListener {
    public final RankingFragment fragment;
    /**
     * Ids of tasks between the tap and openTask; a second tap on the same task in that time is
     * dropped.
     */
    private final Set<String> loadingIds = new HashSet<>();

    public RankingTaskClickListener(RankingFragment fragment) {
        this.fragment = fragment;
    }

    public void onTaskClick(PaintingTaskBrief brief) {
        if (loadingIds.contains(brief.getId())) return;
        setTaskLoading(brief.getId(), true);
        fragment.showLoading(true);
        TaskDownloader.download(brief, new TaskRequestCallback(fragment, this, brief));
    }

    public void setTaskLoading(String id, boolean loading) {
        if (loading) loadingIds.add(id);
        else loadingIds.remove(id);
    }

    public void setLocked(String id, boolean locked) {
        UnlockStore.get(fragment.requireContext()).setLocked(id, locked);
    }

    public String getUnlockKey(PaintingTaskBrief brief) {
        return UnlockStore.getUnlockKey(brief);
    }

    public String getEventName(PaintingTaskBrief brief) {
        return "ranking_task_open";
    }

    /** Opens a downloaded task; a locked one is unlocked first and opened when that completes. */
    public static void openTask(RankingTaskClickListener listener, PaintingTaskBrief brief) {
        RankingFragment fragment = listener.fragment;
        // The mark is cleared before the activity check, so a task whose fragment has lost its
        // activity can still be tapped again.
        listener.setTaskLoading(brief.getId(), false);
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return;
        if (UnlockStore.get(activity).isLocked(brief)) {
            // payDiamonds returns true for any diamond price above zero, whether it showed the
            // confirm dialog or the store offer, so only tasks without a price reach the ad
            // unlock.
            if (TaskUnlockController.payDiamonds(activity, brief, () -> activity.startActivity(
                    PaintingTaskActivity.createIntent(activity, brief.getId(), RankingFragment.FROM)))) return;
            fragment.setLoading(true);
            // A false return means no unlock was started, so the loading cover is hidden again
            // straight away.
            if (!UnlockTaskManager.unlock(true, PaintingTaskListFragment.UNLOCK_AD_PLACEMENT,
                    new RankingUnlockAction(listener, brief, fragment, activity))) {
                fragment.setLoading(false);
            }
            return;
        }
        activity.startActivity(PaintingTaskActivity.createIntent(activity, brief.getId(), RankingFragment.FROM));
    }
}
