// Stand-in for BidMachine's copy of media3 MediaMetadata: only the type is named.
package io.bidmachine.media3.common;

public class MediaMetadata {
}
