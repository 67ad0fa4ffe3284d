package com.norsalix.art.activity.fragment;

import com.ixvonix.lib.AnalyticsTracker;
import com.ixvonix.lib.TaskDownloader;
import com.norsalix.art.model.PaintingTaskBrief;

import org.jetbrains.annotations.Nullable;

/**
 * Download listener for a task tapped in the ranking list. onFinish always hides loading; the
 * task is logged and opened only when onError did not run before it.
 */
public final class TaskRequestCallback extends TaskDownloader.Listener {
    /**
     * This flag is never cleared, so a reused instance keeps treating later finishes as failed.
     */
    public boolean hasError;
    public final RankingFragment fragment;
    public final RankingTaskClickListener taskClickListener;
    public final PaintingTaskBrief task;

    public TaskRequestCallback(RankingFragment rankingFragment, RankingTaskClickListener listener, PaintingTaskBrief paintingTaskBrief) {
        super();
        this.fragment = rankingFragment;
        this.taskClickListener = listener;
        this.task = paintingTaskBrief;
    }

    @Override
    public final void onFinish() {
        this.fragment.showLoading(false);
        if (!this.hasError) {
            AnalyticsTracker.track(this.taskClickListener.getEventName(this.task));
            RankingTaskClickListener.openTask(this.taskClickListener, this.task);
        }
    }

    @Override
    public final void onError(int i, @Nullable String str) {
        this.hasError = true;
        // Requires a non-null task. Only the loading mark for this task's id is cleared.
        this.taskClickListener.setTaskLoading(this.task.getId(), false);
    }
}
