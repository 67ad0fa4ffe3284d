// Stand-in for BidMachine's copy of media3 ListenerSet: an event is run on each listener.
package io.bidmachine.media3.common.util;

public class ListenerSet {
    public interface Event<T> {
        void invoke(T listener);
    }
}
