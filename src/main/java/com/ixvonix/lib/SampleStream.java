package com.ixvonix.lib;

/** A stream of media samples of one selected track. */
public interface SampleStream {
    boolean isReady();
}
