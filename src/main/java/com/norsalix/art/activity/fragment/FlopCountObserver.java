package com.norsalix.art.activity.fragment;

import com.ixvonix.lib.Function1;
import com.ixvonix.lib.Lambda;

import kotlin.Unit;

/** The repository's count of face-down lucky-flop cards reaches the discover page's count. */
public final class FlopCountObserver extends Lambda<Object> implements Function1<Object, Object> {
    private final DiscoverFragment fragment;

    public FlopCountObserver(DiscoverFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object count) {
        if (count != null) {
            fragment.getViewModel().flopCount.setValue(((Number) count).longValue());
        }
        return Unit.INSTANCE;
    }
}
