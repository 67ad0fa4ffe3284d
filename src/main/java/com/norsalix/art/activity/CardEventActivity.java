/*
 * Shows one card event as a grid of up to ten painting tasks with three floating buttons, and
 * drives unlocking, buying and opening those tasks. onCreate reads the event id from the intent
 * and observes the event's loading result. Only on success does it bind the views, load remote
 * images, wire click listeners and start observing reward, progress, billing and purchase state.
 * Most view fields are filled only in that success path, so methods that reach them earlier throw
 * an uninitialized-property exception. updateButtons recomputes every button from the loaded
 * CardEventInfo and the props count, and onResume reruns it together with each task's lock state;
 * all task loops walk slots 0 to 9 through getTaskView.
 */
package com.norsalix.art.activity;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixvonix.lib.AnalyticsHolder;
import com.ixvonix.lib.AnimatorUpdateListener;
import com.ixvonix.lib.BillingStateCallback;
import com.ixvonix.lib.BillingViewModel;
import com.ixvonix.lib.BundleFactory;
import com.ixvonix.lib.CloseClickListener;
import com.ixvonix.lib.CollectionsUtil;
import com.ixvonix.lib.DeviceUtils;
import com.ixvonix.lib.EventCountDownTimer;
import com.ixvonix.lib.EventListViewModel;
import com.ixvonix.lib.EventListViewModelFactory;
import com.ixvonix.lib.EventRepository;
import com.ixvonix.lib.FeatureFlags;
import com.ixvonix.lib.GetMoreClickListener;
import com.ixvonix.lib.GlideHelper;
import com.ixvonix.lib.ImageLoader;
import com.ixvonix.lib.IterableUtils;
import com.ixvonix.lib.ListUtils;
import com.ixvonix.lib.LogHelper;
import com.ixvonix.lib.PrefsHelper;
import com.ixvonix.lib.ProgressStateCallback;
import com.ixvonix.lib.ProgressViewModel;
import com.ixvonix.lib.PurchaseClickListener;
import com.ixvonix.lib.PurchaseStateCallback;
import com.ixvonix.lib.RemoteFlags;
import com.ixvonix.lib.Resource;
import com.ixvonix.lib.ResourceStatus;
import com.ixvonix.lib.UnlockRunner;
import com.ixvonix.lib.UnlockRunners;
import com.ixvonix.lib.RewardStateCallback;
import com.ixvonix.lib.RewardViewModel;
import com.ixvonix.lib.StartClickListener;
import com.ixvonix.lib.TaskClickListener;
import com.ixvonix.lib.ToastUtils;
import com.ixvonix.lib.BackgroundTarget;
import com.ixvonix.lib.EventLoader;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.fragment.CardEventUnlockDialog;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.CardEventTaskView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CardEventActivity extends BaseActivity {

    /**
     * Static, so one value is shared by every instance of this screen. buyEvent sets it to the
     * requested key before it checks that the event exists, and it stays set even when the failure
     * toast is shown instead of a purchase.
     */
    @Nullable
    public static String purchasingEventKey;
    /**
     * This and the following lateinit-style view fields stay null until the load callback in
     * onCreate binds them; reading one before that throws through Intrinsics instead of yielding
     * null.
     */
    public ViewGroup vgStart;
    public AppCompatTextView tvStart;
    public AppCompatTextView tvX;
    public AppCompatTextView tvStartCount;
    public ViewGroup vgPurchase;
    public AppCompatTextView tvPrice;
    public AppCompatTextView tvUnlockAll;
    public AppCompatImageView eventIcon;
    public AppCompatImageView eventStartIcon;
    public View loadingView;

    /**
     * Null until the load result arrives with SUCCESS and non-null data. buyEvent,
     * showUnlockDialog, updateButtons, bindTasks and onResume all return early while it is null.
     */
    @Nullable
    public CardEventInfo cardEventInfo;
    /**
     * Created in onCreate before the load is observed; the failure branch of the load callback
     * only checks that it has been set.
     */
    public EventListViewModel eventListViewModel;
    /**
     * Assigned when the progress observer is registered in the success path of the load callback.
     */
    public ProgressViewModel progressViewModel;
    /**
     * True between onResume and onPause, false otherwise, including before the first resume.
     */
    public boolean isActivityResumed;
    /**
     * Assigned only when the event loads, inside the billing-observer setup; buyEvent throws if it
     * is reached before that.
     */
    public BillingViewModel billingViewModel;

    /**
     * Cancelled in onPause; it is not restarted anywhere in this class.
     */
    @Nullable
    public EventCountDownTimer countDownTimer;
    /**
     * While true, onBackPressed swallows the back press. The unlock dialog's onDismissed callback
     * and onPause both reset it to false.
     */
    public boolean isUnlockDialogShowing;
    /**
     * Read from the "misc_prefs" file in the load callback. In new-tab mode it makes the start
     * button active whenever some task is still locked, and the start count shows an infinity sign
     * instead of a number.
     */
    public boolean isUnlimitedPropsCount;

    /**
     * Optional view, looked up by resource name only when the new event tab flag is off; it stays
     * null when that flag is on or the layout has no such id, so every use null-checks it.
     */
    @Nullable
    public AppCompatImageView ivVideoIcon;

    /**
     * Optional like ivVideoIcon; updateButtons sets the props image on it only when it exists.
     */
    @Nullable
    public AppCompatImageView ivPropsIcon;

    /**
     * Optional like ivVideoIcon; when present it shows the ad-free props count as "x" followed by
     * the number.
     */
    @Nullable
    public AppCompatTextView tvFreeCount;
    public ConstraintLayout clContainer;
    public AppCompatImageView ivTitle;
    public AppCompatImageView ivDescription;
    public AppCompatImageView ivDate;
    public ConstraintLayout clTasks;
    /**
     * Task slots 1 to 9; every loop reaches them through getTaskView rather than by field name.
     */
    public CardEventTaskView taskView1;
    public CardEventTaskView taskView2;
    public CardEventTaskView taskView3;
    public CardEventTaskView taskView4;
    public CardEventTaskView taskView5;
    public CardEventTaskView taskView6;
    public CardEventTaskView taskView7;
    public CardEventTaskView taskView8;
    public CardEventTaskView taskView9;
    /**
     * Reached through getTaskView index 0, so the first entry of a bound task list lands here, not
     * in taskView1.
     */
    public CardEventTaskView taskViewHidden;
    public AppCompatImageView ivClose;
    public ViewGroup vgGetMore;
    public AppCompatTextView tvGetMore;

    /**
     * openTask refuses any task id contained here, logging the id instead of launching.
     */
    @NotNull
    public final LinkedHashSet processingTaskIds = new LinkedHashSet<>();

    @NotNull
    public List<UnlockTaskInfo> unlockTaskInfoList = new ArrayList<>();

    /**
     * Its active flag is set true in onResume and false in onPause, and it is released in
     * onDestroy.
     */
    @NotNull
    public UnlockRunner primaryTask = UnlockRunners.createPrimary();

    /**
     * Follows the same resume, pause and destroy handling as primaryTask.
     */
    @NotNull
    public UnlockRunner secondaryTask = UnlockRunners.createSecondary();

    /**
     * Holds the pulsing start-button animator; it is built on the first getValue call in
     * updateButtons and that same instance is reused on every later call.
     */
    @NotNull
    public final Lazy startButtonAnimator;

    /**
     * A single listener instance is shared by every task view that bindTasks binds.
     */
    @NotNull
    public final TaskClickListener taskClickListener;

    /**
     * Only builds the lazy animator holder and the shared task listener; no view or view model is
     * touched until onCreate.
     */
    public CardEventActivity() {
        // Builds the pulsing animation of the start button on first use
        final class StartButtonAnimatorFactory extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                // Seven evenly spaced keyframes give three dips from scale 1.0 to 0.9 and back.
                // Over the 1000 ms duration each keyframe step lasts about 167 ms, so one full dip
                // and return takes about 333 ms.
                ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.9f, 1.0f, 0.9f, 1.0f, 0.9f, 1.0f);
                CardEventActivity cardEventActivity = CardEventActivity.this;
                animator.addUpdateListener(new AnimatorUpdateListener(cardEventActivity, 1));
                animator.addListener(new StartButtonAnimatorListener(cardEventActivity));
                // A repeat count of 0 plays one pass per start() call, and each start waits 500 ms
                // before the first frame, so every updateButtons call that starts it replays the
                // pulse after that delay.
                animator.setRepeatCount(0);
                animator.setStartDelay(500L);
                animator.setDuration(1000L);
                return animator;
            }

            public StartButtonAnimatorFactory() {
                super(0);
            }
        }
        // Deferred so the animator is only created once updateButtons first finds the start button
        // active with animations enabled.
        this.startButtonAnimator = LazyKt.lazy(new StartButtonAnimatorFactory());
        this.taskClickListener = new TaskClickListener(this, 6);
    }

    /**
     * Static and takes the activity explicitly. It throws if called before the load callback has
     * bound loadingView.
     */
    public static final void hideLoading(CardEventActivity cardEventActivity) {
        View view = cardEventActivity.loadingView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
            throw null;
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Maps 0 to the hidden slot and 1 to 9 to the numbered slots, throwing if the matching field
     * is not yet bound. Any other index returns null, and every caller skips null.
     */
    public final CardEventTaskView getTaskView(int i) {
        CardEventTaskView cardEventTaskView = null;
        switch (i) {
            case 0:
                cardEventTaskView = this.taskViewHidden;
                if (cardEventTaskView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("taskViewHidden");
                    throw null;
                }
                break;
            case 1:
                cardEventTaskView = this.taskView1;
                if (cardEventTaskView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("taskView1");
                    throw null;
                }
                break;
            case 2:
                cardEventTaskView = this.taskView2;
                if (cardEventTaskView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("taskView2");
                    throw null;
                }
                break;
            case 3:
                cardEventTaskView = this.taskView3;
                if (cardEventTaskView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("taskView3");
                    throw null;
                }
                break;
            case 4:
                cardEventTaskView = this.taskView4;
                if (cardEventTaskView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("taskView4");
                    throw null;
                }
                break;
            case 5:
                cardEventTaskView = this.taskView5;
                if (cardEventTaskView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("taskView5");
                    throw null;
                }
                break;
            case 6:
                cardEventTaskView = this.taskView6;
                if (cardEventTaskView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("taskView6");
                    throw null;
                }
                break;
            case 7:
                cardEventTaskView = this.taskView7;
                if (cardEventTaskView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("taskView7");
                    throw null;
                }
                break;
            case 8:
                cardEventTaskView = this.taskView8;
                if (cardEventTaskView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("taskView8");
                    throw null;
                }
                break;
            case 9:
                cardEventTaskView = this.taskView9;
                if (cardEventTaskView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("taskView9");
                    throw null;
                }
                break;
            // An index outside 0 to 9 yields null; for example, an eleventh entry in the list
            // passed to bindTasks (index 10) is simply not shown.
            default:
                break;
        }
        return cardEventTaskView;
    }

    /**
     * Launches the painting screen for one task after publishing its preview data to the
     * application companion. Ids in processingTaskIds are refused with a log line and nothing else
     * happens.
     */
    public final void openTask(PaintingTaskBrief paintingTaskBrief) {
        String id = paintingTaskBrief.getId();
        if (this.processingTaskIds.contains(id)) {
            LogHelper.logJoined("Task ", id, " is in processing.", "CardEventActivity");
            return;
        }
        // A null gif preview or designer name is replaced by an empty string, so setPreviewInfo
        // always gets non-null text.
        String gifPreview = paintingTaskBrief.getGifPreview();
        if (gifPreview == null) {
            gifPreview = "";
        }
        String preview = paintingTaskBrief.getPreview(false, false);
        String designerName = paintingTaskBrief.getDesignerName();
        if (designerName == null) {
            designerName = "";
        }
        // The last argument is true only for task type 1 and false for any other type.
        PaintingApplication.Companion.setPreviewInfo(gifPreview, preview, designerName, paintingTaskBrief.getTaskType() == 1);
        // When this flag is set, the call ends in a RuntimeException instead of a launch, after
        // the preview info above has already been stored.
        if (FeatureFlags.isTaskLaunchDisabled()) {
            Intrinsics.checkNotNullParameter(id, "id");
            throw new RuntimeException("Should not be here");
        }
        // The source tag "card_event" is passed to the intent factory alongside the task id.
        Intent intent = PaintingTaskActivity.Companion.createIntent(this, id, "card_event");
        // The remote flag is a boxed Boolean; the check throws a NullPointerException if it is
        // null, before the unboxing in the if below.
        Boolean enableNewEventTab = RemoteFlags.enableNewEventTab;
        Intrinsics.checkNotNullExpressionValue(enableNewEventTab, "enableNewEventTab");
        if (enableNewEventTab) {
            intent.putExtra("is_card_task", true);
        }
        // Goes through the static wrapper, which reports the intent to the brand-safety utility
        // before starting it.
        startActivityWithSafeDk(this, intent);
    }

    /**
     * Starts the in-app purchase that unlocks the event. It does nothing while the event is not
     * loaded, and it shows a retry toast when CardEventInfo has no event registered for the key.
     */
    public final void buyEvent(String eventKey) {
        CardEventInfo cardEventInfo = this.cardEventInfo;
        if (cardEventInfo == null) {
            return;
        }
        purchasingEventKey = eventKey;
        if (CardEventInfo.Companion.getEvent(eventKey) != null) {
            BillingViewModel billingViewModel = this.billingViewModel;
            if (billingViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("billingViewModel");
                throw null;
            }
            // The product id and the "inapp" type are fixed here. The analytics bundle records the
            // loaded event's own id, which may differ from the eventKey argument.
            billingViewModel.launchPurchase(this, "1.99_unlock_card_event_pics", "inapp");
            Bundle bundle = new Bundle();
            bundle.putString("eventKey", cardEventInfo.getId());
            AnalyticsHolder.logEvent(bundle, "CardEvent_BuyButton_onClick");
        } else {
            ToastUtils.makeText(this, R.string.toast_message_fail_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the unlock dialog for one task, taking its preview and type from whichever task view
     * holds that id.
     */
    public final void showUnlockDialog(String taskId) {
        CardEventInfo cardEventInfo = this.cardEventInfo;
        if (cardEventInfo == null) {
            return;
        }
        String previewUrl = null;
        int taskType = 1;
        // Scans all ten slots, and a later match overwrites an earlier one. taskType stays 1 when
        // no view matches or when the matching view has no brief.
        for (int i = 0; i < 10; i++) {
            CardEventTaskView taskView = getTaskView(i);
            if (taskView != null) {
                PaintingTaskBrief paintingTaskBrief = taskView.getTaskBrief();
                if (Intrinsics.areEqual(paintingTaskBrief != null ? paintingTaskBrief.getId() : null, taskId)) {
                    PaintingTaskBrief paintingTaskBrief2 = taskView.getTaskBrief();
                    if (paintingTaskBrief2 != null) {
                        previewUrl = paintingTaskBrief2.getPreview(false, false);
                    } else {
                        previewUrl = null;
                    }
                    PaintingTaskBrief paintingTaskBrief3 = taskView.getTaskBrief();
                    taskType = paintingTaskBrief3 != null ? paintingTaskBrief3.getTaskType() : 1;
                }
            }
        }
        // No dialog is shown when no slot holds the task id or the matching brief gives no
        // preview, and likewise when the event has no id.
        if (previewUrl != null) {
            String id = cardEventInfo.getId();
            if (id == null) {
                return;
            }
            // Made non-cancelable, so dismissal only happens from inside the dialog, which then
            // reports back through the listener below.
            CardEventUnlockDialog fragment = new CardEventUnlockDialog();
            fragment.setCancelable(false);
            // The dialog receives the event id, preview URL, task id and task type as arguments
            // under fixed keys.
            Bundle bundle = BundleFactory.bundleOf("id", id, "preview_url", previewUrl);
            bundle.putString("task_id", taskId);
            bundle.putInt("task_type", taskType);
            fragment.setArguments(bundle);
            fragment.listener = new CardEventUnlockDialog.Listener() {
                @Override
                public final void onDismissed() {
                    CardEventActivity.this.isUnlockDialogShowing = false;
                }

                @Override
                public final void onUnlockTask(@NotNull String unlockedTaskId) {
                    // Every slot whose brief has the unlocked id is opened; openTask's processing
                    // guard is the only thing stopping a repeated launch.
                    for (int i = 0; i < 10; i++) {
                        CardEventTaskView taskView = getTaskView(i);
                        if (taskView != null) {
                            PaintingTaskBrief paintingTaskBrief = taskView.getTaskBrief();
                            if (Intrinsics.areEqual(paintingTaskBrief != null ? paintingTaskBrief.getId() : null, unlockedTaskId)) {
                                openTask(paintingTaskBrief);
                            }
                        }
                    }
                }
            };
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
            fragment.show(supportFragmentManager, "card_event_unlock");
            // Clears the highlight from every slot once the dialog is on screen.
            highlightTask(null);
        }
    }

    /**
     * Recomputes the get-more, start and purchase buttons: their enabled or activated state,
     * background images, props icons, count text and the start pulse. It returns early while no
     * event is loaded.
     */
    public final void updateButtons() {
        CardEventInfo cardEventInfo = this.cardEventInfo;
        if (cardEventInfo == null) {
            return;
        }
        // Get-more stays usable until every task is unlocked; the same condition later gates the
        // purchase button.
        boolean canGetMore = !cardEventInfo.isAllUnlocked();
        View getMoreGroup = this.vgGetMore;
        if (getMoreGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vgGetMore");
            throw null;
        }
        getMoreGroup.setEnabled(canGetMore);
        View getMoreText = this.tvGetMore;
        if (getMoreText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvGetMore");
            throw null;
        }
        getMoreText.setEnabled(canGetMore);
        // Each image pair below follows one pattern: the normal URL when the button is usable, the
        // "Unable" URL otherwise.
        String imgGetMore;
        if (canGetMore) {
            imgGetMore = cardEventInfo.getImgGetMore();
        } else {
            if (canGetMore) {
                throw new NoWhenBranchMatchedException();
            }
            imgGetMore = cardEventInfo.getImgGetMoreUnable();
        }
        // A null URL leaves the current background in place. The Glide load is skipped when the
        // view's context is not valid, and the result is applied as the view background through
        // BackgroundTarget.
        if (imgGetMore != null) {
            View getMoreBackground = this.vgGetMore;
            if (getMoreBackground == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vgGetMore");
                throw null;
            }
            if (DeviceUtils.isContextValid(getMoreBackground.getContext())) {
                BackgroundTarget target = new BackgroundTarget(getMoreBackground);
                GlideHelper.applyDefaultOptions(Glide.with(getMoreBackground.getContext()).asDrawable().load(imgGetMore))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
            }
        }
        String imgStartProps;
        if (canGetMore) {
            imgStartProps = cardEventInfo.getImgStartProps();
        } else {
            if (canGetMore) {
                throw new NoWhenBranchMatchedException();
            }
            imgStartProps = cardEventInfo.getImgStartPropsUnable();
        }
        // Inside the event interval, with the entry not hidden, the props image goes on eventIcon
        // and the view is made visible. Otherwise it goes on the optional ivPropsIcon, and nothing
        // is shown if that view is absent.
        if (imgStartProps != null) {
            if (cardEventInfo.isInInterval() && !FeatureFlags.isEventEntryHidden()) {
                View eventIconView = this.eventIcon;
                if (eventIconView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("eventIcon");
                    throw null;
                }
                eventIconView.setVisibility(View.VISIBLE);
                Boolean newEventTab = RemoteFlags.enableNewEventTab;
                Intrinsics.checkNotNullExpressionValue(newEventTab, "enableNewEventTab");
                // In new-tab mode a bundled drawable replaces the remote props image in both
                // places.
                if (newEventTab) {
                    AppCompatImageView appCompatImageView = this.eventIcon;
                    if (appCompatImageView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("eventIcon");
                        throw null;
                    }
                    appCompatImageView.setImageResource(R.drawable.top_gather_props_icon);
                } else {
                    AppCompatImageView appCompatImageView = this.eventIcon;
                    if (appCompatImageView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("eventIcon");
                        throw null;
                    }
                    ImageLoader.load(appCompatImageView, imgStartProps, null);
                }
            } else {
                AppCompatImageView propsIcon = this.ivPropsIcon;
                if (propsIcon != null) {
                    Boolean newEventTab = RemoteFlags.enableNewEventTab;
                    Intrinsics.checkNotNullExpressionValue(newEventTab, "enableNewEventTab");
                    if (newEventTab) {
                        propsIcon.setImageResource(R.drawable.top_gather_props_icon);
                    } else {
                        ImageLoader.load(propsIcon, imgStartProps, null);
                    }
                }
            }
        }
        cardEventInfo.getImgGetMore();
        cardEventInfo.getImgGetMoreUnable();
        // The start button can be pressed only when the player has at least lotteryPropsNum props
        // and some task is still locked.
        boolean isAllUnlocked = cardEventInfo.isAllUnlocked();
        Boolean enableNewEventTab = RemoteFlags.enableNewEventTab;
        boolean canStart;
        // Old mode counts props saved in the event's save info. For example, with lotteryPropsNum
        // 3, an item count of 2 leaves the button inactive and 3 makes it active.
        if (!enableNewEventTab) {
            if (cardEventInfo.getCardEventSaveInfo().getItemCount() >= cardEventInfo.getLotteryPropsNum() && !isAllUnlocked) {
                canStart = true;
            } else {
                canStart = false;
            }
        } else {
            // New mode reads a shared props counter from the default preferences, 0 when absent,
            // rather than the event's own save info.
            int propsCount = PrefsHelper.getDefaultPrefs().getInt("prefEventsPropsCount", 0);
            // Unlimited props make the button active as long as some task is still locked.
            if ((this.isUnlimitedPropsCount || propsCount >= cardEventInfo.getLotteryPropsNum()) && !isAllUnlocked) {
                canStart = true;
            } else {
                canStart = false;
            }
        }
        View startGroup = this.vgStart;
        if (startGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vgStart");
            throw null;
        }
        // Activated rather than enabled, so the start button keeps receiving clicks while
        // inactive.
        startGroup.setActivated(canStart);
        String imgStartButton;
        if (canStart) {
            imgStartButton = cardEventInfo.getImgStartButton();
        } else {
            if (canStart) {
                throw new NoWhenBranchMatchedException();
            }
            imgStartButton = cardEventInfo.getImgStartButtonUnable();
        }
        if (imgStartButton != null) {
            View startBackground = this.vgStart;
            if (startBackground == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vgStart");
                throw null;
            }
            if (DeviceUtils.isContextValid(startBackground.getContext())) {
                BackgroundTarget target = new BackgroundTarget(startBackground);
                GlideHelper.applyDefaultOptions(Glide.with(startBackground.getContext()).asDrawable().load(imgStartButton))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
            }
        }
        String imgStartButtonProps;
        // The start icon uses the same props image pair as the event icon above, picked by
        // canStart instead of canGetMore.
        if (canStart) {
            imgStartButtonProps = cardEventInfo.getImgStartProps();
        } else {
            if (canStart) {
                throw new NoWhenBranchMatchedException();
            }
            imgStartButtonProps = cardEventInfo.getImgStartPropsUnable();
        }
        if (imgStartButtonProps != null) {
            if (enableNewEventTab) {
                AppCompatImageView appCompatImageView = this.eventStartIcon;
                if (appCompatImageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("eventStartIcon");
                    throw null;
                }
                appCompatImageView.setImageResource(R.drawable.top_gather_props_icon);
            } else {
                AppCompatImageView appCompatImageView = this.eventStartIcon;
                if (appCompatImageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("eventStartIcon");
                    throw null;
                }
                ImageLoader.load(appCompatImageView, imgStartButtonProps, null);
            }
        }
        // Each call while the button is active restarts the shared pulse; the global animation
        // switch suppresses it entirely.
        if (canStart && !PaintingApplication.disableAnimations) {
            Object value = this.startButtonAnimator.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "<get-startButtonAnimator>(...)");
            ((ValueAnimator) value).start();
        }
        // With everything unlocked, the start label, count and icon are hidden and tvX carries the
        // unlocked-all text instead.
        if (isAllUnlocked) {
            View startText = this.tvStart;
            if (startText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvStart");
                throw null;
            }
            startText.setVisibility(View.GONE);
            View startCountText = this.tvStartCount;
            if (startCountText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvStartCount");
                throw null;
            }
            startCountText.setVisibility(View.GONE);
            TextView xText = this.tvX;
            if (xText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvX");
                throw null;
            }
            xText.setText(getString(R.string.princess_event_unlocked_all));
            View startIcon = this.eventStartIcon;
            if (startIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("eventStartIcon");
                throw null;
            }
            startIcon.setVisibility(View.GONE);
        } else {
            View startCountView = this.tvStartCount;
            if (startCountView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvStartCount");
                throw null;
            }
            // The count text is enabled or disabled in step with the start button's activated
            // state.
            startCountView.setEnabled(canStart);
            TextView startCountText = this.tvStartCount;
            if (startCountText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvStartCount");
                throw null;
            }
            // New-tab mode shows the infinity sign when props are unlimited and the preferences
            // counter otherwise; old mode shows the saved item count.
            startCountText.setText(enableNewEventTab.booleanValue()
                    ? this.isUnlimitedPropsCount ? "\u221e" : String.valueOf(PrefsHelper.getDefaultPrefs().getInt("prefEventsPropsCount", 0))
                    : String.valueOf(cardEventInfo.getCardEventSaveInfo().getItemCount()));
        }
        // Purchase stays usable until every task is unlocked, the same condition as get-more.
        boolean canPurchase = !cardEventInfo.isAllUnlocked();
        String imgBuyButton;
        if (canPurchase) {
            imgBuyButton = cardEventInfo.getImgBuyButton();
        } else {
            if (canPurchase) {
                throw new NoWhenBranchMatchedException();
            }
            imgBuyButton = cardEventInfo.getImgBuyButtonUnable();
        }
        if (imgBuyButton != null) {
            View purchaseBackground = this.vgPurchase;
            if (purchaseBackground == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vgPurchase");
                throw null;
            }
            if (DeviceUtils.isContextValid(purchaseBackground.getContext())) {
                BackgroundTarget target = new BackgroundTarget(purchaseBackground);
                GlideHelper.applyDefaultOptions(Glide.with(purchaseBackground.getContext()).asDrawable().load(imgBuyButton))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
            }
        }
        View purchaseGroup = this.vgPurchase;
        if (purchaseGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vgPurchase");
            throw null;
        }
        purchaseGroup.setEnabled(canPurchase);
        View priceText = this.tvPrice;
        if (priceText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvPrice");
            throw null;
        }
        priceText.setEnabled(canPurchase);
    }

    /**
     * Highlights exactly the slots whose task id equals the argument. A null argument clears all
     * highlights, and slots without a brief are never highlighted.
     */
    public final void highlightTask(String str) {
        for (int i = 0; i < 10; i++) {
            CardEventTaskView taskView = getTaskView(i);
            if (taskView != null) {
                PaintingTaskBrief paintingTaskBrief = taskView.getTaskBrief();
                String taskId = paintingTaskBrief != null ? paintingTaskBrief.getId() : null;
                taskView.setHighlight(str != null && Intrinsics.areEqual(taskId, str));
            }
        }
    }

    /**
     * Fills slots in list order: entry 0 goes to the hidden slot, entries 1 to 9 to taskView1 to
     * taskView9, and later entries are dropped. A null list binds nothing, and slots beyond the
     * list keep their old binding.
     */
    public final void bindTasks(List<PaintingTaskBrief> list) {
        CardEventInfo cardEventInfo = this.cardEventInfo;
        if (cardEventInfo == null) {
            return;
        }
        if (list != null) {
            int i = 0;
            for (Object obj : list) {
                int i2 = i + 1;
                // The index can only turn negative through int overflow, and that case throws
                // instead of binding a wrong slot.
                if (i < 0) {
                    CollectionsUtil.throwIndexOverflow();
                    throw null;
                }
                PaintingTaskBrief paintingTaskBrief = (PaintingTaskBrief) obj;
                // For example, a list of seven briefs fills the hidden slot and taskView1 to
                // taskView6, leaving taskView7 to taskView9 untouched.
                CardEventTaskView taskView = getTaskView(i);
                if (taskView != null) {
                    taskView.setCardEvent(cardEventInfo);
                    taskView.setTask(paintingTaskBrief);
                    taskView.setOnClickListener(this.taskClickListener);
                    // A slot is locked unless its task id appears in the event's saved list of
                    // unlocked ids.
                    taskView.setLock(!cardEventInfo.getCardEventSaveInfo().getUnlockedTaskIdList().contains(paintingTaskBrief.getId()));
                }
                i = i2;
            }
        }
    }

    /**
     * Back is ignored while the unlock dialog flag is set and handled normally otherwise.
     */
    @Override
    public final void onBackPressed() {
        if (this.isUnlockDialogShowing) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Everything past setting the layout depends on the "extra_id" string extra. Without it the
     * screen finishes at once; with it the event load is observed, and all binding happens in the
     * callback.
     */
    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        String str;
        super.onCreate(bundle);
        setContentView(R.layout.activity_card_event);
        Intent intent = getIntent();
        if (intent == null) {
            str = null;
        } else {
            str = intent.getStringExtra("extra_id");
        }
        if (str != null) {
            Application application = getApplication();
            Intrinsics.checkNotNullExpressionValue(application, "application");
            // The view model is obtained through its factory so it is built with the Application
            // instance.
            EventListViewModelFactory factory = new EventListViewModelFactory(application);
            this.eventListViewModel = new ViewModelProvider(this, factory).get(EventListViewModel.class);
            // Loading is keyed by the event id; the same key is used on failure to find and flag
            // that event's loader.
            LiveData cardEventData = EventRepository.Companion.loadCardEvent(str);
            final String eventKey = str;
            // Reacts to the loading result of the card event
            final class CardEventLoadedCallback extends Lambda implements Function1 {
                @Override
                public final Object invoke(Object obj) {
                    Resource resource = (Resource) obj;
                    // SUCCESS carries the loaded event and ERROR is a failure. Any other
                    // status is ignored, and the screen waits for the next update.
                    ResourceStatus status = resource.status;
                    if (status != ResourceStatus.SUCCESS) {
                        if (status == ResourceStatus.ERROR) {
                            // A failed load shows a long toast and closes the screen, so the user
                            // never sees a half-bound layout.
                            ToastUtils.makeText(CardEventActivity.this, R.string.toast_message_failed_to_fetch_picture, Toast.LENGTH_LONG).show();
                            if (CardEventActivity.this.eventListViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("eventListViewModel");
                                throw null;
                            }
                            String pendingKey = eventKey;
                            Intrinsics.checkNotNullParameter(pendingKey, "key");
                            // On failure, the loader for this event key is flagged failed (a flag
                            // nothing reads yet) before the screen closes.
                            EventLoader pendingTask = EventRepository.loaders.get(pendingKey);
                            if (pendingTask != null) {
                                pendingTask.setFailed(true);
                            }
                            CardEventActivity.this.finish();
                        }
                    } else {
                        CardEventActivity activity = CardEventActivity.this;
                        CardEventInfo loadedInfo = (CardEventInfo) resource.data;
                        // The loaded data is stored before the null check, so a SUCCESS without
                        // data leaves cardEventInfo null and closes the screen.
                        activity.cardEventInfo = loadedInfo;
                        if (loadedInfo == null) {
                            activity.finish();
                        } else {
                            // The guide dialog is only recorded as shown here, and only once, on
                            // the first successful load when the save info says it has not been
                            // shown.
                            if (!loadedInfo.getCardEventSaveInfo().getShownGuideDialog()) {
                                loadedInfo.recordShownGuideDialog();
                            }
                            CardEventInfo info = activity.cardEventInfo;
                            if (info != null) {
                                // Binding and listener setup below run only while the intent still
                                // carries "extra_id", and that same id is later handed to the
                                // purchase click listener.
                                Intent activityIntent = activity.getIntent();
                                String extraId;
                                if (activityIntent != null) {
                                    extraId = activityIntent.getStringExtra("extra_id");
                                } else {
                                    extraId = null;
                                }
                                if (extraId != null) {
                                    // The unlimited-props flag comes from the "misc_prefs" file,
                                    // while updateButtons reads the props count from the default
                                    // preferences.
                                    SharedPreferences sharedPreferences = activity.getApplicationContext()
                                            .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
                                    Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.applicationConte\u2026ME, Context.MODE_PRIVATE)");
                                    activity.isUnlimitedPropsCount = sharedPreferences.getBoolean("prefIsUnlimitedPropsCount", false);
                                    // Each lookup is checked for null, so a layout missing any of
                                    // these ids fails here with a NullPointerException that names
                                    // the id.
                                    View containerView = activity.findViewById(R.id.cl_container);
                                    Intrinsics.checkNotNullExpressionValue(containerView, "findViewById(R.id.cl_container)");
                                    activity.clContainer = (ConstraintLayout) containerView;
                                    View titleView = activity.findViewById(R.id.iv_title);
                                    Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(R.id.iv_title)");
                                    activity.ivTitle = (AppCompatImageView) titleView;
                                    View descriptionView = activity.findViewById(R.id.iv_description);
                                    Intrinsics.checkNotNullExpressionValue(descriptionView, "findViewById(R.id.iv_description)");
                                    activity.ivDescription = (AppCompatImageView) descriptionView;
                                    View dateView = activity.findViewById(R.id.iv_date);
                                    Intrinsics.checkNotNullExpressionValue(dateView, "findViewById(R.id.iv_date)");
                                    activity.ivDate = (AppCompatImageView) dateView;
                                    View tasksView = activity.findViewById(R.id.cl_tasks);
                                    Intrinsics.checkNotNullExpressionValue(tasksView, "findViewById(R.id.cl_tasks)");
                                    activity.clTasks = (ConstraintLayout) tasksView;
                                    View task1View = activity.findViewById(R.id.task_1);
                                    Intrinsics.checkNotNullExpressionValue(task1View, "findViewById(R.id.task_1)");
                                    activity.taskView1 = (CardEventTaskView) task1View;
                                    View task2View = activity.findViewById(R.id.task_2);
                                    Intrinsics.checkNotNullExpressionValue(task2View, "findViewById(R.id.task_2)");
                                    activity.taskView2 = (CardEventTaskView) task2View;
                                    View task3View = activity.findViewById(R.id.task_3);
                                    Intrinsics.checkNotNullExpressionValue(task3View, "findViewById(R.id.task_3)");
                                    activity.taskView3 = (CardEventTaskView) task3View;
                                    View task4View = activity.findViewById(R.id.task_4);
                                    Intrinsics.checkNotNullExpressionValue(task4View, "findViewById(R.id.task_4)");
                                    activity.taskView4 = (CardEventTaskView) task4View;
                                    View task5View = activity.findViewById(R.id.task_5);
                                    Intrinsics.checkNotNullExpressionValue(task5View, "findViewById(R.id.task_5)");
                                    activity.taskView5 = (CardEventTaskView) task5View;
                                    View task6View = activity.findViewById(R.id.task_6);
                                    Intrinsics.checkNotNullExpressionValue(task6View, "findViewById(R.id.task_6)");
                                    activity.taskView6 = (CardEventTaskView) task6View;
                                    View task7View = activity.findViewById(R.id.task_7);
                                    Intrinsics.checkNotNullExpressionValue(task7View, "findViewById(R.id.task_7)");
                                    activity.taskView7 = (CardEventTaskView) task7View;
                                    View task8View = activity.findViewById(R.id.task_8);
                                    Intrinsics.checkNotNullExpressionValue(task8View, "findViewById(R.id.task_8)");
                                    activity.taskView8 = (CardEventTaskView) task8View;
                                    View task9View = activity.findViewById(R.id.task_9);
                                    Intrinsics.checkNotNullExpressionValue(task9View, "findViewById(R.id.task_9)");
                                    activity.taskView9 = (CardEventTaskView) task9View;
                                    View taskHiddenView = activity.findViewById(R.id.task_hidden);
                                    Intrinsics.checkNotNullExpressionValue(taskHiddenView, "findViewById(R.id.task_hidden)");
                                    activity.taskViewHidden = (CardEventTaskView) taskHiddenView;
                                    // The left floating button is get-more, the center one is
                                    // start and the right one is purchase; their labels and price
                                    // text are bound alongside.
                                    View leftButtonView = activity.findViewById(R.id.cl_floating_button_left);
                                    Intrinsics.checkNotNullExpressionValue(leftButtonView, "findViewById(R.id.cl_floating_button_left)");
                                    activity.vgGetMore = (ViewGroup) leftButtonView;
                                    View getMoreView = activity.findViewById(R.id.tv_get_more);
                                    Intrinsics.checkNotNullExpressionValue(getMoreView, "findViewById(R.id.tv_get_more)");
                                    activity.tvGetMore = (AppCompatTextView) getMoreView;
                                    View centerButtonView = activity.findViewById(R.id.cl_floating_button_center);
                                    Intrinsics.checkNotNullExpressionValue(centerButtonView, "findViewById(R.id.cl_floating_button_center)");
                                    activity.vgStart = (ViewGroup) centerButtonView;
                                    View startView = activity.findViewById(R.id.tv_start);
                                    Intrinsics.checkNotNullExpressionValue(startView, "findViewById(R.id.tv_start)");
                                    activity.tvStart = (AppCompatTextView) startView;
                                    View xView = activity.findViewById(R.id.tv_x);
                                    Intrinsics.checkNotNullExpressionValue(xView, "findViewById(R.id.tv_x)");
                                    activity.tvX = (AppCompatTextView) xView;
                                    View startCountView = activity.findViewById(R.id.tv_start_count);
                                    Intrinsics.checkNotNullExpressionValue(startCountView, "findViewById(R.id.tv_start_count)");
                                    activity.tvStartCount = (AppCompatTextView) startCountView;
                                    View rightButtonView = activity.findViewById(R.id.ll_floating_button_right);
                                    Intrinsics.checkNotNullExpressionValue(rightButtonView, "findViewById(R.id.ll_floating_button_right)");
                                    activity.vgPurchase = (ViewGroup) rightButtonView;
                                    View priceView = activity.findViewById(R.id.tv_price);
                                    Intrinsics.checkNotNullExpressionValue(priceView, "findViewById(R.id.tv_price)");
                                    activity.tvPrice = (AppCompatTextView) priceView;
                                    View unlockAllView = activity.findViewById(R.id.tv_unlock_all);
                                    Intrinsics.checkNotNullExpressionValue(unlockAllView, "findViewById(R.id.tv_unlock_all)");
                                    activity.tvUnlockAll = (AppCompatTextView) unlockAllView;
                                    View closeView = activity.findViewById(R.id.iv_close);
                                    Intrinsics.checkNotNullExpressionValue(closeView, "findViewById(R.id.iv_close)");
                                    activity.ivClose = (AppCompatImageView) closeView;
                                    View loadingView = activity.findViewById(R.id.loading);
                                    Intrinsics.checkNotNullExpressionValue(loadingView, "findViewById(R.id.loading)");
                                    activity.loadingView = loadingView;
                                    View validIconView = activity.findViewById(R.id.iv_valid_icon);
                                    Intrinsics.checkNotNullExpressionValue(validIconView, "findViewById(R.id.iv_valid_icon)");
                                    activity.eventIcon = (AppCompatImageView) validIconView;
                                    View startIconView = activity.findViewById(R.id.iv_start_icon);
                                    Intrinsics.checkNotNullExpressionValue(startIconView, "findViewById(R.id.iv_start_icon)");
                                    activity.eventStartIcon = (AppCompatImageView) startIconView;
                                    // Looked up by name so a layout without these ids still works;
                                    // getIdentifier returns 0 for a missing id, which leaves the
                                    // field null.
                                    if (!RemoteFlags.enableNewEventTab) {
                                        // These views only exist in some layout variants, so they are looked up by name
                                        int videoIconId = activity.getResources()
                                                .getIdentifier("iv_video_icon", "id", activity.getPackageName());
                                        int propsIconId = activity.getResources()
                                                .getIdentifier("iv_props_icon", "id", activity.getPackageName());
                                        int freeCountId = activity.getResources()
                                                .getIdentifier("tv_free_count", "id", activity.getPackageName());
                                        if (videoIconId != 0) {
                                            activity.ivVideoIcon = (AppCompatImageView) activity.findViewById(videoIconId);
                                        }
                                        if (propsIconId != 0) {
                                            activity.ivPropsIcon = (AppCompatImageView) activity.findViewById(propsIconId);
                                        }
                                        if (freeCountId != 0) {
                                            activity.tvFreeCount = (AppCompatTextView) activity.findViewById(freeCountId);
                                        }
                                    }
                                    // Slots 7 to 9 are shown only for events with at least seven
                                    // wallpapers. For example, 6 wallpapers hides them, while 9
                                    // shows all three.
                                    int index = 7;
                                    while (true) {
                                        int visibility = View.GONE;
                                        if (index >= 10) {
                                            break;
                                        }
                                        View extraTaskView = activity.getTaskView(index);
                                        if (extraTaskView != null) {
                                            if (info.getWallpaperNum() >= 7) {
                                                visibility = View.VISIBLE;
                                            }
                                            extraTaskView.setVisibility(visibility);
                                        }
                                        index++;
                                    }
                                    // Wallpaper counts 0 to 6 choose the six-slot background and
                                    // any other value, including a negative one, chooses the
                                    // nine-slot background, matching the slot visibility above.
                                    int wallpaperNum = info.getWallpaperNum();
                                    String background;
                                    if (wallpaperNum >= 0 && wallpaperNum < 7) {
                                        background = info.getBackgroundSix();
                                    } else {
                                        background = info.getBackgroundNine();
                                    }
                                    if (background != null) {
                                        View container = activity.clContainer;
                                        if (container == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("clContainer");
                                            throw null;
                                        }
                                        if (DeviceUtils.isContextValid(container.getContext())) {
                                            BackgroundTarget target = new BackgroundTarget(container);
                                            GlideHelper.applyDefaultOptions(Glide.with(container.getContext()).asDrawable()
                                                    .load(background)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(target);
                                        }
                                    }
                                    // The lottery area behind the task grid follows the same
                                    // six-or-nine rule as the screen background.
                                    int lotteryWallpaperNum = info.getWallpaperNum();
                                    String bgLotteryArea;
                                    if (lotteryWallpaperNum >= 0 && lotteryWallpaperNum < 7) {
                                        bgLotteryArea = info.getBgLotteryAreaSix();
                                    } else {
                                        bgLotteryArea = info.getBgLotteryAreaNine();
                                    }
                                    if (bgLotteryArea != null) {
                                        View tasks = activity.clTasks;
                                        if (tasks == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("clTasks");
                                            throw null;
                                        }
                                        if (DeviceUtils.isContextValid(tasks.getContext())) {
                                            BackgroundTarget target = new BackgroundTarget(tasks);
                                            GlideHelper.applyDefaultOptions(Glide.with(tasks.getContext()).asDrawable()
                                                    .load(bgLotteryArea)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(target);
                                        }
                                    }
                                    String imgTitle = info.getImgTitle();
                                    if (imgTitle != null) {
                                        AppCompatImageView title = activity.ivTitle;
                                        if (title == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("ivTitle");
                                            throw null;
                                        }
                                        ImageLoader.load(title, imgTitle, null);
                                    }
                                    // In new-tab mode the description and date images are hidden
                                    // instead of loaded.
                                    Boolean enableNewEventTab = RemoteFlags.enableNewEventTab;
                                    if (!enableNewEventTab) {
                                        String imgDesc = info.getImgDesc();
                                        if (imgDesc != null) {
                                            AppCompatImageView description = activity.ivDescription;
                                            if (description == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("ivDescription");
                                                throw null;
                                            }
                                            ImageLoader.load(description, imgDesc, null);
                                        }
                                    } else {
                                        View description = activity.ivDescription;
                                        if (description == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("ivDescription");
                                            throw null;
                                        }
                                        description.setVisibility(View.GONE);
                                    }
                                    if (!enableNewEventTab) {
                                        String imgTime = info.getImgTime();
                                        if (imgTime != null) {
                                            AppCompatImageView date = activity.ivDate;
                                            if (date == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("ivDate");
                                                throw null;
                                            }
                                            ImageLoader.load(date, imgTime, null);
                                        }
                                    } else {
                                        View date = activity.ivDate;
                                        if (date == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("ivDate");
                                            throw null;
                                        }
                                        date.setVisibility(View.GONE);
                                    }
                                    // One remote color is applied to all five floating-button
                                    // labels, and outside the interval also to the free-count
                                    // label and video icon tint.
                                    String floatButtonTextColor = info.getFloatButtonTextColor();
                                    if (floatButtonTextColor != null) {
                                        // Color.parseColor throws IllegalArgumentException for
                                        // text it cannot parse, which would stop the rest of the
                                        // setup.
                                        int parseColor = Color.parseColor(floatButtonTextColor);
                                        TextView getMoreText = activity.tvGetMore;
                                        if (getMoreText == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("tvGetMore");
                                            throw null;
                                        }
                                        getMoreText.setTextColor(parseColor);
                                        TextView startText = activity.tvStart;
                                        if (startText == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("tvStart");
                                            throw null;
                                        }
                                        startText.setTextColor(parseColor);
                                        TextView xText = activity.tvX;
                                        if (xText == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("tvX");
                                            throw null;
                                        }
                                        xText.setTextColor(parseColor);
                                        TextView startCountText = activity.tvStartCount;
                                        if (startCountText == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("tvStartCount");
                                            throw null;
                                        }
                                        startCountText.setTextColor(parseColor);
                                        TextView unlockAllText = activity.tvUnlockAll;
                                        if (unlockAllText == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("tvUnlockAll");
                                            throw null;
                                        }
                                        unlockAllText.setTextColor(parseColor);
                                        // Outside the event interval, or with the entry hidden,
                                        // the get-more button offers free props: its label becomes
                                        // the "get" string and the optional free-count views are
                                        // shown.
                                        if (!info.isInInterval() || FeatureFlags.isEventEntryHidden()) {
                                            ImageView videoIcon = activity.ivVideoIcon;
                                            if (videoIcon != null) {
                                                videoIcon.setImageTintList(ColorStateList.valueOf(parseColor));
                                            }
                                            TextView freeCountText = activity.tvFreeCount;
                                            if (freeCountText != null) {
                                                freeCountText.setTextColor(parseColor);
                                            }
                                            // The label is "x" followed by the ad-free props
                                            // number, for example "x2" when that number is 2.
                                            StringBuilder builder = BundleFactory.createBuilder("x").append(info.getAdFreePropsNum());
                                            TextView freeCountLabel = activity.tvFreeCount;
                                            if (freeCountLabel != null) {
                                                freeCountLabel.setText(builder);
                                            }
                                            TextView getMoreLabel = activity.tvGetMore;
                                            if (getMoreLabel == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("tvGetMore");
                                                throw null;
                                            }
                                            getMoreLabel.setText(activity.getResources().getString(R.string.get));
                                            View freeCountView = activity.tvFreeCount;
                                            if (freeCountView != null) {
                                                freeCountView.setVisibility(View.VISIBLE);
                                            }
                                            View videoIconView = activity.ivVideoIcon;
                                            if (videoIconView != null) {
                                                videoIconView.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    // The first binding uses the stored event's task list; the
                                    // task ids are recorded further down and the same list is
                                    // bound again afterwards.
                                    CardEventInfo currentInfo = activity.cardEventInfo;
                                    activity.bindTasks(currentInfo != null ? currentInfo.getResList() : null);
                                    View getMoreGroup = activity.vgGetMore;
                                    if (getMoreGroup == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("vgGetMore");
                                        throw null;
                                    }
                                    // Each listener receives the activity and the loaded info; the
                                    // purchase listener gets the event id from the intent.
                                    getMoreGroup.setOnClickListener(new GetMoreClickListener(0, activity, info));
                                    View startGroup = activity.vgStart;
                                    if (startGroup == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("vgStart");
                                        throw null;
                                    }
                                    startGroup.setOnClickListener(new StartClickListener(1, activity, info));
                                    View purchaseGroup = activity.vgPurchase;
                                    if (purchaseGroup == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("vgPurchase");
                                        throw null;
                                    }
                                    purchaseGroup.setOnClickListener(new PurchaseClickListener(0, activity, extraId));
                                    View close = activity.ivClose;
                                    if (close == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("ivClose");
                                        throw null;
                                    }
                                    close.setOnClickListener(new CloseClickListener(activity, 3));
                                    // Runs once all button views are bound, since updateButtons
                                    // reads every one of them.
                                    activity.updateButtons();
                                    // Both observers follow this activity's lifecycle, so they
                                    // only deliver while it is at least started and are removed
                                    // when it is destroyed.
                                    LiveData rewardState = new ViewModelProvider(activity).get(RewardViewModel.class).rewardState;
                                    RewardStateCallback rewardStateCallback = new RewardStateCallback(activity);
                                    rewardState.observe(activity, new CallbackObserver(rewardStateCallback));
                                    LiveData progressData = (activity.progressViewModel = new ViewModelProvider(activity).get(ProgressViewModel.class)).getProgress();
                                    ProgressStateCallback progressStateCallback = new ProgressStateCallback(activity);
                                    progressData.observe(activity, new CallbackObserver(progressStateCallback));
                                }
                            }
                            // Billing and purchase observation is set up whenever the event
                            // loaded, and billingViewModel is assigned here, which buyEvent
                            // depends on.
                            CardEventInfo billingInfo = activity.cardEventInfo;
                            if (billingInfo != null) {
                                LiveData billingState = (activity.billingViewModel = new ViewModelProvider(activity).get(BillingViewModel.class)).billingState;
                                BillingStateCallback billingStateCallback = new BillingStateCallback(activity);
                                billingState.observe(activity, new CallbackObserver(billingStateCallback));
                                LiveData purchaseLiveData = billingInfo.getPurchaseLiveData();
                                PurchaseStateCallback purchaseStateCallback = new PurchaseStateCallback(activity, billingInfo);
                                purchaseLiveData.observe(activity, new CallbackObserver(purchaseStateCallback));
                            }
                            // The task ids in list order are passed to the loaded info, then the
                            // same list is bound to the slots.
                            List<PaintingTaskBrief> resList = loadedInfo.getResList();
                            // The list's size is used as capacity when it is a Collection, with 10
                            // only as the fallback.
                            ArrayList<String> taskIds = new ArrayList<>(IterableUtils.collectionSizeOrDefault(resList, 10));
                            Iterator<PaintingTaskBrief> iterator = resList.iterator();
                            while (iterator.hasNext()) {
                                taskIds.add(iterator.next().getId());
                            }
                            loadedInfo.updateTaskIdList(taskIds);
                            activity.bindTasks(resList);
                            // The show event is logged only when the opener supplied "extra_from",
                            // tagged with the loaded event id.
                            String from = CardEventActivity.this.getIntent().getStringExtra("extra_from");
                            if (from != null) {
                                Bundle showBundle = BundleFactory.of("from", from);
                                showBundle.putString("eventKey", loadedInfo.getId());
                                AnalyticsHolder.logEvent(showBundle, "CardEvent_show");
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }

                public CardEventLoadedCallback() {
                    super(1);
                }
            }
            CardEventLoadedCallback callback = new CardEventLoadedCallback();
            // Observing with this activity as owner ties delivery of the load result to the
            // screen's lifecycle.
            cardEventData.observe(this, new CallbackObserver(callback));
            return;
        }
        // Reached only without an "extra_id" extra; the screen closes before any view model is
        // created.
        finish();
    }

    /**
     * Releases both unlock runners after the base teardown.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.primaryTask.release();
        this.secondaryTask.release();
    }

    /**
     * Marks the screen paused, stops the countdown, clears the dialog flag so back works again,
     * and deactivates both unlock runners.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.isActivityResumed = false;
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        this.isUnlockDialogShowing = false;
        this.primaryTask.active = false;
        this.secondaryTask.active = false;
    }

    /**
     * The runners are reactivated before the null check, so they are active even while the event
     * is still loading. With an event loaded, the buttons and every slot's lock are then
     * recomputed from the saved info, so changes made while paused are shown.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.isActivityResumed = true;
        this.primaryTask.active = true;
        this.secondaryTask.active = true;
        CardEventInfo cardEventInfo = this.cardEventInfo;
        if (cardEventInfo == null) {
            return;
        }
        updateButtons();
        // Unlike bindTasks, this covers all ten slots and tolerates a slot without a brief by
        // passing a null id to the contains check.
        for (int i = 0; i < 10; i++) {
            CardEventTaskView taskView = getTaskView(i);
            if (taskView != null) {
                List unlockedTaskIdList = cardEventInfo.getCardEventSaveInfo().getUnlockedTaskIdList();
                PaintingTaskBrief paintingTaskBrief = taskView.getTaskBrief();
                taskView.setLock(!ListUtils.contains(unlockedTaskIdList, paintingTaskBrief != null ? paintingTaskBrief.getId() : null));
            }
        }
    }

    /**
     * A null intent is ignored. Otherwise the call is logged, the intent is reported to the
     * brand-safety utility, and the activity is started from the given context.
     */
    public static void startActivityWithSafeDk(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }

    /**
     * Every touch is reported to the brand-safety utility before normal dispatch, and the return
     * value comes from the normal dispatch unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }

    /**
     * Builds the intent this screen expects: "extra_id" drives the load in onCreate, and
     * "extra_from" is only used to tag the show analytics event. A null event id makes onCreate
     * finish at once.
     */
    public static final class Companion {
        @NotNull
        public static Intent createIntent(@NotNull FragmentActivity context, @NotNull EventItem event, @NotNull String from) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(event, "event");
            Intent intent = new Intent(context, CardEventActivity.class);
            intent.putExtra("extra_id", event.getId());
            intent.putExtra("extra_from", from);
            return intent;
        }
    }
}
