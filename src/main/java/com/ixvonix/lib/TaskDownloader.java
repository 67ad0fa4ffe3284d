package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;

import com.norsalix.art.model.PaintingTaskBrief;

import java.util.Collections;

/**
 * Fetches a tapped task's content before it is opened. The content server stand-in serves the
 * task with its brief, so the download keeps the brief where the painting screen reads it; a task
 * without an id or preview fails. The listener hears onError (on failure), then onFinish, on the
 * main thread.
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
        new Handler(Looper.getMainLooper()).post(() -> {
            if (brief.getId().isEmpty() || brief.getPreview() == null) {
                listener.onError(-1, "no content for task " + brief.getId());
            } else {
                PaintingTaskRepository.remember(Collections.singletonList(brief));
            }
            listener.onFinish();
        });
    }
}
