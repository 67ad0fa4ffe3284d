package com.norsalix.art.activity.fragment;

import android.widget.ImageView;

import com.ixvonix.lib.LuckyFlopBinding;

/**
 * Runs at the midpoint of the flip. It hides the placeholder cover (8 is View.GONE) and shows the
 * loaded cover with its shadow border.
 */
public final class CoverHideRunnable implements Runnable {
    public final LuckyFlopDialog dialog;

    public CoverHideRunnable(LuckyFlopDialog luckyFlopDialog) {
        this.dialog = luckyFlopDialog;
    }

    @Override
    public final void run() {
        LuckyFlopBinding binding = dialog.binding;
        ImageView imageView = binding.coverView;
        imageView.setVisibility(8);
        ImageView imageView2 = binding.coverLoadFinishView;
        imageView2.setVisibility(0);
        ImageView imageView3 = binding.shadowBorderView;
        imageView3.setVisibility(0);
    }
}
