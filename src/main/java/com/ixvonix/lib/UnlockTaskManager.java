package com.ixvonix.lib;

/**
 * Runs the unlock step of a locked task: the unlock rewarded ad of the placement is shown, and the
 * task's {@link BaseTask#onComplete()} runs once it rewards. An unlocked task completes at once.
 */
public final class UnlockTaskManager {
    private UnlockTaskManager() {
    }

    /** What to do once the unlock step completes. */
    public abstract static class BaseTask {
        public abstract void onComplete();
    }

    /** Returns false when a locked task's ad was not ready (nothing runs then). */
    public static boolean unlock(boolean locked, String placement, final BaseTask task) {
        if (!locked) {
            task.onComplete();
            return true;
        }
        return RewardAdManager.showWithListener(new NativeAdManager.AdListener() {
            @Override
            public void onRewarded(int amount, String type) {
                task.onComplete();
            }
        }, placement, true);
    }
}
