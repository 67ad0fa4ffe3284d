/*
 * Holds views from the discover layout as final public fields for a ViewBinding. All seven views
 * are set once through the constructor and then handed out unchanged. getRoot returns the
 * FrameLayout field, which is the view the host shows.
 */
package com.ixvonix.lib;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norsalix.art.view.GalleryRecyclerView;
import com.norsalix.art.view.LoadingView;
import com.norsalix.art.view.RobotoBlackTextView;

/** The views of fragment_discover_layout that the discover page keeps. */
public final class FragmentDiscoverLayoutBinding implements ViewBinding {
    /**
     * Typed as FrameLayout rather than View, so getRoot can return the narrower type.
     */
    public final FrameLayout rootView;
    public final LoadingView loading;
    public final GalleryRecyclerView rvExhibition;
    public final RecyclerView rvLuckyFlop;
    public final NestedScrollView scrollView;
    public final RobotoBlackTextView tvCount;
    public final AppCompatTextView tvCountTips;

    /**
     * Takes every view already resolved. Nothing is looked up or checked here, so each argument is
     * stored exactly as passed, null included.
     */
    public FragmentDiscoverLayoutBinding(FrameLayout rootView, LoadingView loading, GalleryRecyclerView rvExhibition,
                                         RecyclerView rvLuckyFlop, NestedScrollView scrollView, RobotoBlackTextView tvCount,
                                         AppCompatTextView tvCountTips) {
        this.rootView = rootView;
        this.loading = loading;
        this.rvExhibition = rvExhibition;
        this.rvLuckyFlop = rvLuckyFlop;
        this.scrollView = scrollView;
        this.tvCount = tvCount;
        this.tvCountTips = tvCountTips;
    }

    /**
     * Overrides ViewBinding.getRoot with a covariant FrameLayout return type, so callers get the
     * root without a cast.
     */
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
