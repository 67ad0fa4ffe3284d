/*
 * Holds direct references to the lucky-flop dialog's views, so callers read fields instead of
 * looking views up. The constructor only stores what it is given, and getRoot returns the outer
 * ConstraintLayout, as ViewBinding requires.
 */
package com.ixvonix.lib;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.norsalix.art.view.LoadingView;
import com.norsalix.art.view.RobotoMediumTextView;

/** The views of dialog_lucky_flop_layout that the lucky-flop dialog keeps. */
public final class LuckyFlopBinding implements ViewBinding {
    /**
     * The fields are public and final: each is set once here and never replaced, so a binding
     * always points at the views it was built with.
     */
    public final ConstraintLayout rootView;
    public final ConstraintLayout coverLayout;
    /**
     * A ConstraintLayout Group changes the visibility of all the views it references together.
     */
    public final Group textGroup;
    public final ImageView closeView;
    public final ImageView coverView;
    public final ImageView coverLoadFinishView;
    public final ImageView rareTagView;
    public final ImageView shadowBorderView;
    public final LoadingView loadingView;
    public final RobotoMediumTextView cheerTextView;
    public final RobotoMediumTextView collectTextView;
    public final RobotoMediumTextView rareTipView;

    public LuckyFlopBinding(ConstraintLayout rootView, ConstraintLayout coverLayout, Group textGroup, ImageView closeView,
                            ImageView coverView, ImageView coverLoadFinishView, ImageView rareTagView,
                            ImageView shadowBorderView, LoadingView loadingView, RobotoMediumTextView cheerTextView,
                            RobotoMediumTextView collectTextView, RobotoMediumTextView rareTipView) {
        this.rootView = rootView;
        this.coverLayout = coverLayout;
        this.textGroup = textGroup;
        this.closeView = closeView;
        this.coverView = coverView;
        // coverLoadFinishView is separate from coverView; the dialog's runnables make it visible
        // once the turned card's picture has loaded.
        this.coverLoadFinishView = coverLoadFinishView;
        this.rareTagView = rareTagView;
        this.shadowBorderView = shadowBorderView;
        this.loadingView = loadingView;
        this.cheerTextView = cheerTextView;
        this.collectTextView = collectTextView;
        this.rareTipView = rareTipView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
