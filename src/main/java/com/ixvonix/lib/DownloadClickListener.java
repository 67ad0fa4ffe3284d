/*
 * Saves a badge event's poster image to the device when its download button is tapped. A click
 * sets a shared state to SAVING and hands rendering to BadgeEventActivity with two local
 * callbacks. One callback saves the bitmap, the other reports failure, and each writes the final
 * state into BadgeStateViewModel.
 */
package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.norsalix.art.activity.BadgeEventActivity;
import com.norsalix.art.activity.PosterFiles;
import com.norsalix.art.model.BadgeEventInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The badge event's download button (type 1): renders the event's poster at 600x800 and saves it to
 * the pictures, reporting the state through {@link BadgeStateViewModel}.
 */
public final class DownloadClickListener implements View.OnClickListener {
    private final int type;
    private final BadgeEventActivity activity;
    private final BadgeEventInfo info;

    public DownloadClickListener(int type, BadgeEventActivity activity, BadgeEventInfo info) {
        this.type = type;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // Scoped to the activity, so every reader using the same activity's provider shares this
        // state value.
        BadgeStateViewModel state = new ViewModelProvider(activity).get(BadgeStateViewModel.class);
        // Set before rendering starts, so the state shows work under way until one of the two
        // callbacks replaces it.
        state.liveData.setValue(BadgeStateViewModel.SAVING);
        final class PosterReady extends Lambda<Unit> implements Function1<Object, Unit> {
            PosterReady() {
                super(1);
            }

            @Override
            public Unit invoke(Object bitmap) {
                // A non-null result from PosterFiles.save counts as saved. The name is "badge_"
                // followed by the event id.
                boolean saved = PosterFiles.save(activity, (Bitmap) bitmap, "badge_" + info.getId()) != null;
                state.liveData.setValue(saved ? BadgeStateViewModel.SAVED : BadgeStateViewModel.FAILED);
                return Unit.INSTANCE;
            }
        }
        final class PosterFailed extends Lambda<Unit> implements Function0<Unit> {
            PosterFailed() {
                super(0);
            }

            @Override
            public Unit invoke() {
                // Any rendering failure ends in FAILED, so the state never stays at SAVING on this
                // path.
                state.liveData.setValue(BadgeStateViewModel.FAILED);
                return Unit.INSTANCE;
            }
        }
        // Each callback writes a final state, so whichever one renderPoster invokes replaces
        // SAVING.
        BadgeEventActivity.Companion.renderPoster(activity, info.getBadgePoster(), new PosterReady(), new PosterFailed());
    }
}
