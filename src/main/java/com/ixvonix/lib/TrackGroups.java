package com.ixvonix.lib;

/** The track groups a prepared period exposes (only their count is kept here). */
public final class TrackGroups {
    public final int length;

    public TrackGroups(int length) {
        this.length = length;
    }
}
