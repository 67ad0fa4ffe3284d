package com.ixvonix.lib;

/** A selection of tracks within one track group. */
public interface TrackSelection {
    int length();
}
