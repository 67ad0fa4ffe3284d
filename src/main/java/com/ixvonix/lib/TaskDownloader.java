package com.ixvonix.lib;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.norsalix.art.model.PaintingTaskBrief;

import java.util.List;

/**
 * Fetches a tapped task's content from the content server before it is opened (the served task
 * is kept where the painting screen reads it). A failed fetch, or a task the server does not
 * serve, fails. The listener hears onError (on failure), then onFinish, on the main thread.
 */
public final class TaskDownloader {
    private TaskDownloader() {
    }

    public abstract static class Listener {
        public void onFinish() {
        }

        public void onError(int code, String message) {
        }
    }

    public static void download(final PaintingTaskBrief brief, final Listener listener) {
        final LiveData<Resource<List<PaintingTaskBrief>>> tasks = TaskRepository.loadTasks(null);
        tasks.observeForever(new Observer<Resource<List<PaintingTaskBrief>>>() {
            @Override
            public void onChanged(Resource<List<PaintingTaskBrief>> result) {
                if (result.status == ResourceStatus.LOADING) return;
                tasks.removeObserver(this);
                boolean served = false;
                if (result.data != null) {
                    for (PaintingTaskBrief task : result.data) served |= task.getId().equals(brief.getId());
                }
                if (!served) listener.onError(-1, "no content for task " + brief.getId());
                listener.onFinish();
            }
        });
    }
}
