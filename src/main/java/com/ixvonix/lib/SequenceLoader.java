package com.ixvonix.lib;

/** A source that loads media in sequence; positions are in microseconds. */
public interface SequenceLoader {
    interface Callback<T extends SequenceLoader> {
        void onContinueLoadingRequested(T source);
    }

    long getBufferedPositionUs();

    long getNextLoadPositionUs();

    boolean isLoading();

    void reevaluateBuffer(long positionUs);

    boolean continueLoading(long positionUs);
}
