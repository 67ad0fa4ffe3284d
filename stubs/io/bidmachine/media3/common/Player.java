// Stand-in for BidMachine's copy of the media3 Player: its listener hears the media metadata.
package io.bidmachine.media3.common;

public interface Player {
    interface Listener {
        default void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        }
    }
}
