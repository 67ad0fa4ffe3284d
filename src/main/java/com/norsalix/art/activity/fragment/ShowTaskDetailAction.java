/*
 * Delays showing a task's detail until an unlock task completes, then calls the list fragment's
 * showTaskDetail with the stored position, brief and source.
 */
package com.norsalix.art.activity.fragment;

import com.ixvonix.lib.UnlockTaskManager;
import com.norsalix.art.model.PaintingTaskBrief;

public final class ShowTaskDetailAction extends UnlockTaskManager.BaseTask {
    public final PaintingTaskListFragment fragment;
    public final String source;
    public final PaintingTaskBrief brief;
    public final int position;

    public ShowTaskDetailAction(PaintingTaskListFragment fragment, PaintingTaskBrief brief, String source, int position) {
        super();
        this.fragment = fragment;
        this.brief = brief;
        this.source = source;
        this.position = position;
    }

    @Override
    public final void onComplete() {
        // The argument order differs from the constructor's: position comes first here.
        this.fragment.showTaskDetail(this.position, this.brief, this.source);
    }
}
