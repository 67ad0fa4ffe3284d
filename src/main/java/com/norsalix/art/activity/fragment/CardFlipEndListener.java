/*
 * Turns the card into a result screen once the rotation animator that CardFlipRunnable attaches
 * has ended. onAnimationEnd shows the close button and the text group, plus the rare extras for a
 * rare task. It asks the parent TaskViewModel to run CollectTaskSuspend with the task id and logs
 * either an ordinary-card or a rare-card event. For a rare card it also pulses the shadow border,
 * and it finally subscribes a SwitchObservable chain for the task. Every view it touches comes
 * from the dialog's shared binding, so onCreateView must already have set that binding.
 */
package com.norsalix.art.activity.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelKt;

import com.ixvonix.lib.AnalyticsHolder;
import com.ixvonix.lib.AndroidSchedulers;
import com.ixvonix.lib.CollectTaskSuspend;
import com.ixvonix.lib.CoroutineLauncher;
import com.ixvonix.lib.EmptyObserver;
import com.ixvonix.lib.LuckyFlopBinding;
import com.ixvonix.lib.ObserveOnObservable;
import com.ixvonix.lib.Observable;
import com.ixvonix.lib.RareAnimationListener;
import com.ixvonix.lib.Scheduler;
import com.ixvonix.lib.Schedulers;
import com.ixvonix.lib.SwitchDelegate;
import com.ixvonix.lib.SwitchObservable;
import com.ixvonix.lib.TaskViewModel;
import com.norsalix.art.model.PaintingTaskBrief;

import org.jetbrains.annotations.NotNull;

public final class CardFlipEndListener implements Animator.AnimatorListener {
    public final LuckyFlopDialog dialog;
    /**
     * May be null; each use below checks for null, except the rare branch, which is only reached
     * when the task is non-null and rare.
     */
    public final PaintingTaskBrief task;

    public CardFlipEndListener(LuckyFlopDialog luckyFlopDialog, PaintingTaskBrief paintingTaskBrief) {
        this.dialog = luckyFlopDialog;
        this.task = paintingTaskBrief;
    }

    /**
     * Start, repeat and cancel need no work; a cancelled running flip still reaches
     * onAnimationEnd, since Animator calls end listeners after cancel listeners.
     */
    @Override
    public void onAnimationStart(@NotNull Animator animator) {
    }

    @Override
    public void onAnimationRepeat(@NotNull Animator animator) {
    }

    @Override
    public void onAnimationCancel(@NotNull Animator animator) {
    }

    @Override
    public void onAnimationEnd(@NotNull Animator animator) {
        LuckyFlopBinding luckyFlopBinding = this.dialog.binding;
        ImageView imageView = luckyFlopBinding.closeView;
        // The rare tip and rare tag are shown only for a rare task.
        imageView.setVisibility(View.VISIBLE);
        luckyFlopBinding.textGroup.setVisibility(View.VISIBLE);
        if (this.task != null && this.task.isRare()) {
            luckyFlopBinding.rareTipView.setVisibility(View.VISIBLE);
            luckyFlopBinding.rareTagView.setVisibility(View.VISIBLE);
        }
        // getValue runs the lazy lookup on first use; it is null when the dialog has no parent
        // fragment, and then no collect coroutine is launched.
        TaskViewModel taskViewModel = (TaskViewModel) this.dialog.parentViewModel.getValue();
        if (taskViewModel != null) {
            String str = "";
            PaintingTaskBrief paintingTaskBrief = this.task;
            // A missing task or a missing id falls back to the empty string, so the launch still
            // goes ahead with that value.
            if (paintingTaskBrief != null && paintingTaskBrief.getId() != null) {
                str = paintingTaskBrief.getId();
            }
            CoroutineLauncher.launch(ViewModelKt.getViewModelScope(taskViewModel), null, 0,
                    new CollectTaskSuspend(taskViewModel, str, null), 3);
        }
        // A null task counts as ordinary, so its event is logged with a null cardName.
        if (!(this.task != null && this.task.isRare())) {
            Bundle bundle = new Bundle();
            PaintingTaskBrief paintingTaskBrief2 = this.task;
            bundle.putString("cardName", paintingTaskBrief2 != null ? paintingTaskBrief2.getId() : null);
            AnalyticsHolder.logEvent(bundle, "Discover_Flop_OrdinaryCard_onCreate");
        } else {
            LuckyFlopDialog luckyFlopDialog = this.dialog;
            PaintingTaskBrief paintingTaskBrief3 = this.task;
            // Alpha runs from 1.0 to 0.3 over 1000 ms and repeats 3 times in REVERSE mode: four
            // passes going down, up, down, up, ending fully opaque after 4000 ms.
            AlphaAnimation fadeShadowAnimation = new AlphaAnimation(1.0f, 0.3f);
            fadeShadowAnimation.setRepeatCount(3);
            fadeShadowAnimation.setRepeatMode(Animation.REVERSE);
            fadeShadowAnimation.setDuration(1000L);
            fadeShadowAnimation.setAnimationListener(new RareAnimationListener());
            LuckyFlopBinding luckyFlopBinding2 = luckyFlopDialog.binding;
            luckyFlopBinding2.shadowBorderView.startAnimation(fadeShadowAnimation);
            Bundle bundle2 = new Bundle();
            bundle2.putString("cardName", paintingTaskBrief3.getId());
            AnalyticsHolder.logEvent(bundle2, "Discover_Flop_Result_RareCard_onCreate");
        }
        PaintingTaskBrief paintingTaskBrief4 = this.task;
        if (paintingTaskBrief4 != null) {
            // Work for the task runs on the io scheduler, its result is observed on the main thread
            SwitchDelegate delegate = new SwitchDelegate(paintingTaskBrief4, 11);
            Observable observable = new SwitchObservable(delegate).subscribeOn(Schedulers.IO);
            Scheduler scheduler = AndroidSchedulers.mainThread();
            new ObserveOnObservable(observable, scheduler).subscribe(new EmptyObserver());
        }
    }
}
