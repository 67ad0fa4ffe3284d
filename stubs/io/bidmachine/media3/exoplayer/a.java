// Stand-in for BidMachine's copy of media3 ExoPlayer internals: the events passed to player listeners.
package io.bidmachine.media3.exoplayer;

import com.ixvonix.lib.PlayerStateInfo;

import io.bidmachine.media3.common.MediaMetadata;
import io.bidmachine.media3.common.Player;

public class a {
    public static void A(PlayerStateInfo info, Player.Listener listener) {
        listener.onMediaMetadataChanged(info.mediaMetadata);
    }

    public static void v(MediaMetadata metadata, Player.Listener listener) {
        listener.onMediaMetadataChanged(metadata);
    }
}
