package com.ixvonix.lib;

import android.os.Handler;

/** A scheduler that runs work on a handler's thread. */
public final class HandlerWrapper extends Scheduler {
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void schedule(Runnable run) {
        handler.post(run);
    }
}
