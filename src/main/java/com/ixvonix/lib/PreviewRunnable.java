package com.ixvonix.lib;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a task preview into an image view once posted. Wallpapers (task type 1) fill the view
 * cropped, square pictures fit inside it. The kind is the caller's number (1: the puzzle poster).
 */
public final class PreviewRunnable implements Runnable {
    private final ImageView view;
    private final int taskType;
    private final String path;
    private final int kind;

    public PreviewRunnable(ImageView view, int taskType, String path, int kind) {
        this.view = view;
        this.taskType = taskType;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.setScaleType(taskType == 1 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        if (path != null && !path.isEmpty() && DeviceUtils.isValidContext(view.getContext())) {
            Glide.with(view).load(path).into(view);
        }
    }
}
