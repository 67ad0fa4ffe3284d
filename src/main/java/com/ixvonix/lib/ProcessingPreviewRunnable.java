package com.ixvonix.lib;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

/**
 * Loads the local preview file of a task being coloured. The file changes as the user paints, so
 * while the task is processing its modification time keys the cache and a stale copy is not shown.
 */
public final class ProcessingPreviewRunnable implements Runnable {
    private final ImageView view;
    private final int taskType;
    private final String path;
    private final boolean processing;
    private final int kind;

    public ProcessingPreviewRunnable(ImageView view, int taskType, String path, boolean processing, int kind) {
        this.view = view;
        this.taskType = taskType;
        this.path = path;
        this.processing = processing;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.setScaleType(taskType == 1 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        if (!DeviceUtils.isValidContext(view.getContext())) {
            return;
        }
        File file = new File(path);
        if (processing) {
            Glide.with(view).load(file).signature(new ObjectKey(file.lastModified())).into(view);
        } else {
            Glide.with(view).load(file).into(view);
        }
    }
}
