package com.norsalix.art.activity.fragment;

import android.view.View;

import com.ixvonix.lib.LuckyFlopBinding;

/**
 * Runs at the midpoint of the flip. It hides the placeholder cover and shows the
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
        binding.coverView.setVisibility(View.GONE);
        binding.coverLoadFinishView.setVisibility(View.VISIBLE);
        binding.shadowBorderView.setVisibility(View.VISIBLE);
    }
}
