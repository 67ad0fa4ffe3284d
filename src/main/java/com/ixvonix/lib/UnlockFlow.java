package com.ixvonix.lib;

/** The unlock flow of the module event screens: its step runs once the unlock is granted. */
public final class UnlockFlow {
    private UnlockFlow() {
    }

    public abstract static class BaseTask implements Runnable {
        @Override
        public abstract void run();
    }
}
