/*
 * Extends SequenceLoader with a preparation step. prepare hands over a Callback whose onPrepared
 * passes back this loader, and maybeThrowPrepareError raises a preparation failure as IOException.
 * The other methods expose track groups, track selection, discontinuities, buffering and seeking
 * by position.
 */
package com.ixvonix.lib;

import java.io.IOException;

public interface TrackedPeriodLoader extends SequenceLoader {
    public interface Callback extends SequenceLoader.Callback<TrackedPeriodLoader> {

        void onPrepared(TrackedPeriodLoader period);
    }

    @Override
    long getBufferedPositionUs();

    @Override
    long getNextLoadPositionUs();

    TrackGroups getTrackGroups();

    @Override
    boolean isLoading();

    void maybeThrowPrepareError() throws IOException;

    long readDiscontinuity();

    @Override
    void reevaluateBuffer(long positionUs);

    void prepare(Callback callback, long positionUs);

    @Override
    boolean continueLoading(long positionUs);

    void discardBuffer(long positionUs, boolean toKeyframe);

    long seekToUs(long positionUs);

    long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs);

    long seekWithParameters(long positionUs, SeekParameters seekParameters);
}
