package com.norsalix.art.activity.fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.DiamondViewModel;
import com.ixvonix.lib.DiamondViewModelFactory;
import com.ixvonix.lib.UnlockTaskManager;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.database.TaskDatabase;
import com.norsalix.art.model.PaintingTaskBrief;

/**
 * Opens a task from a screen: a locked one is unlocked first, a diamond-priced one by its diamonds
 * ({@link #payDiamonds}), any other through {@link UnlockTaskManager} ({@link UnlockTaskAction}),
 * showing loading meanwhile.
 */
public final class TaskUnlockController {
    public final FragmentActivity activity;
    public final UnlockStore store;
    public final String from;
    public boolean loading;

    public TaskUnlockController(FragmentActivity activity, String from) {
        this.activity = activity;
        this.store = UnlockStore.get(activity);
        this.from = from;
    }

    public void open(PaintingTaskBrief brief) {
        if (!store.isLocked(brief)) {
            openTask(brief.getId());
            return;
        }
        if (payDiamonds(activity, brief, () -> openTask(brief.getId()))) return;
        setLoading(this, true);
        if (!UnlockTaskManager.unlock(true, PaintingTaskListFragment.UNLOCK_AD_PLACEMENT,
                new UnlockTaskAction(store, brief, this, activity))) {
            setLoading(this, false);
        }
    }

    /**
     * A diamond-priced task is paid as the theme detail pays it: with enough diamonds a confirm
     * dialog takes them, stores the unlock and runs {@code open}; when short, the store dialog and
     * the "not enough diamonds" toast. False for a task without a diamond price.
     */
    public static boolean payDiamonds(FragmentActivity activity, PaintingTaskBrief brief, Runnable open) {
        int price = brief.getDiamondPrice();
        if (price <= 0) return false;
        DiamondViewModel diamonds = new ViewModelProvider(activity, new DiamondViewModelFactory(activity.getApplication())).get(DiamondViewModel.class);
        if (diamonds.hasEnoughDiamonds(price)) {
            DiamondConfirmDialog dialog = DiamondConfirmDialog.Companion.newInstance(price);
            dialog.listener = () -> {
                if (!diamonds.consumeDiamonds(price)) return;
                TaskDatabase.get(activity).addUnlockTask(brief.getId());
                open.run();
            };
            dialog.show(activity.getSupportFragmentManager(), "diamond_confirm");
            return true;
        }
        PromotionStoreDialog.offerWhenShort(activity);
        return true;
    }

    public static void setLoading(TaskUnlockController owner, boolean loading) {
        owner.loading = loading;
    }

    public void openTask(String id) {
        activity.startActivity(PaintingTaskActivity.createIntent(activity, id, from));
    }
}
