/*
 * Shows the princess event as a non-cancelable full-screen dialog: a hidden task and six visible
 * painting tasks, the event's month/day range, and three floating buttons for getting more,
 * starting, and purchasing. The factory stores the start date, end date and source in the
 * arguments. onCreate attaches the purchase manager, subscribes to billing data and logs the show
 * event. onViewCreated binds every view, formats the date range, sets the click listeners and
 * subscribes to content, activity state and event data. onResume and refreshButtons derive button
 * states and task locks from the shared PrincessEventInfo. A tap on a locked task ends in
 * showUnlockDialog, and confirming it calls startPaintingTask.
 */
package com.norsalix.art.activity.fragment;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.ixvonix.lib.ActivityStateViewModel;
import com.ixvonix.lib.AnalyticsHolder;
import com.ixvonix.lib.BillingViewModel;
import com.ixvonix.lib.BundleFactory;
import com.ixvonix.lib.ColorizeClickListener;
import com.ixvonix.lib.ContentViewModel;
import com.ixvonix.lib.ContentViewModelFactory;
import com.ixvonix.lib.EventCountDownTimer;
import com.ixvonix.lib.EventViewModel;
import com.ixvonix.lib.FeatureFlags;
import com.ixvonix.lib.FragmentCallback;
import com.ixvonix.lib.FragmentClickListener;
import com.ixvonix.lib.IndexedClickListener;
import com.ixvonix.lib.IndexedObserver;
import com.ixvonix.lib.IndexedUpdateListener;
import com.ixvonix.lib.LogHelper;
import com.ixvonix.lib.OnEventDataChanged;
import com.ixvonix.lib.OnProductDataChanged;
import com.ixvonix.lib.OnPurchaseDataChanged;
import com.ixvonix.lib.OnStateChanged;
import com.ixvonix.lib.PurchaseManager;
import com.ixvonix.lib.PurchaseManagerFactory;
import com.ixvonix.lib.SwitchClickListener;
import com.ixvonix.lib.StringsKt;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PrincessEventInfo;
import com.norsalix.art.view.ConstellationsRewardTaskAnimationView;
import com.norsalix.art.view.PrincessEventTaskView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every view field is null until onViewCreated binds it, so each accessor here throws an
 * uninitialized-property exception if it runs before binding or if binding was skipped because
 * there was no activity.
 */
public final class PrincessEventFragment extends BaseDialogFragment {
    /**
     * newInstance is the only construction path shown that fills the arguments that onCreate and
     * onViewCreated read back.
     */
    public static final class PrincessEventFactory {
        @NotNull
        public static PrincessEventFragment newInstance(@NotNull EventItem event, @NotNull String from) {
            Intrinsics.checkNotNullParameter(event, "event");
            Intrinsics.checkNotNullParameter(from, "from");

            PrincessEventFragment fragment = new PrincessEventFragment();
            // Set on the fragment before it is shown, so back presses and outside taps cannot
            // dismiss the dialog; only the close button's listener can.
            fragment.setCancelable(false);
            Bundle bundle = new Bundle();
            // The dates are stored as raw strings and are only parsed in onViewCreated, so a
            // malformed value fails when the view is built, not here.
            bundle.putString("extra_start_date", event.getStartDate());
            bundle.putString("extra_end_date", event.getEndDate());
            bundle.putString("extra_from", from);
            fragment.setArguments(bundle);

            return fragment;
        }
    }

    /**
     * Used as the log tag when a repeated start of a task in progress is ignored.
     */
    public static final String TAG = PrincessEventFragment.class.getSimpleName();

    /**
     * Held lazily so that every refreshButtons call that can start reuses one animator instead of
     * building a new one each time.
     */
    @NotNull
    public final Lazy startButtonAnimator;
    /**
     * Task ids that startPaintingTask must not start again; an id present here makes a second
     * start a logged no-op. Insertion order is kept, and duplicates collapse.
     */
    @NotNull
    public final LinkedHashSet<String> processingTaskIds = new LinkedHashSet<>();

    public AppCompatTextView dateText;

    /**
     * The seven task views are reached through getTaskView, which maps index 0 to hiddenTaskView
     * and 1 to 6 to these fields in order.
     */
    public PrincessEventTaskView princessTaskView1;
    public PrincessEventTaskView princessTaskView2;
    public PrincessEventTaskView princessTaskView3;
    public PrincessEventTaskView princessTaskView4;
    public PrincessEventTaskView princessTaskView5;
    public PrincessEventTaskView princessTaskView6;
    public PrincessEventTaskView hiddenTaskView;

    public AppCompatImageView closeButton;

    /**
     * The left, center and right floating buttons each pair a container, which gets the click
     * listener and enabled or activated state, with text views that mirror that state.
     */
    public ViewGroup getMoreContainer;
    public AppCompatTextView getMoreText;

    public ViewGroup startContainer;
    public AppCompatTextView startText;
    public AppCompatTextView xText;
    public AppCompatTextView startCountText;

    public ViewGroup purchaseContainer;
    public AppCompatTextView priceText;

    public ConstellationsRewardTaskAnimationView rewardAnimationView;
    public View loadingView;

    @NotNull
    public List<UnlockTaskInfo> unlockedTasks = new ArrayList<>();

    /**
     * Cancelled and flagged as stopped in onPause; it stays null until something assigns it, and
     * onPause tolerates that.
     */
    @Nullable
    public EventCountDownTimer countDownTimer;
    public boolean timerRunning;

    /**
     * Attached to the activity in onCreate and detached in onDestroyView; its active flag follows
     * the resume state, set true at the end of onResume and false in onPause.
     */
    @NotNull
    public PurchaseManager purchaseManager = PurchaseManagerFactory.create();

    @NotNull
    public final FragmentCallback unlockListener;

    /**
     * billingViewModel is scoped to this fragment and created in onCreate; eventViewModel is
     * scoped to the activity and created in onViewCreated, so it is shared with the host activity.
     */
    public BillingViewModel billingViewModel;
    public EventViewModel eventViewModel;

    /**
     * True between onResume and onPause, giving other callbacks a way to tell whether the dialog
     * is in the foreground.
     */
    public boolean resumed;

    public PrincessEventFragment() {
        // Pulsing scale animation for the start button, built on first use.
        final class StartAnimatorProvider extends Lambda implements Function0 {
            public StartAnimatorProvider() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // The scale goes from 1.0 down to 0.9 and back three times, which gives three
                // pulses in one run.
                ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.9F, 1.0F, 0.9F, 1.0F, 0.9F, 1.0F);
                PrincessEventFragment fragment = PrincessEventFragment.this;
                animator.addUpdateListener(new IndexedUpdateListener(fragment, 3));
                animator.addListener(new StartButtonAnimatorListener(fragment));
                // The animator plays once per start() call after a 500 ms delay, and the whole
                // three-pulse run lasts 1000 ms, so each pulse takes about 333 ms.
                animator.setRepeatCount(0);
                animator.setStartDelay(500L);
                animator.setDuration(1000L);
                return animator;
            }
        }
        // The provider runs on the first getValue() in refreshButtons, by which time the view
        // fields it animates through its listeners are bound.
        startButtonAnimator = LazyKt.lazy(new StartAnimatorProvider());
        unlockListener = new FragmentCallback(this, 27);
    }

    // Index 0 is the hidden task, 1 to 6 are the visible ones.
    public final PrincessEventTaskView getTaskView(int index) {
        // Callers loop i from 0 to 6, so the seven cases cover every slot. Any other index returns
        // null rather than throwing, and the loops skip it through their null checks.
        switch (index) {
            case 0:
                if (hiddenTaskView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("princessTaskViewHidden");
                    throw null;
                }
                return hiddenTaskView;
            case 1:
                if (princessTaskView1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("princessTaskView1");
                    throw null;
                }
                return princessTaskView1;
            case 2:
                if (princessTaskView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("princessTaskView2");
                    throw null;
                }
                return princessTaskView2;
            case 3:
                if (princessTaskView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("princessTaskView3");
                    throw null;
                }
                return princessTaskView3;
            case 4:
                if (princessTaskView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("princessTaskView4");
                    throw null;
                }
                return princessTaskView4;
            case 5:
                if (princessTaskView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("princessTaskView5");
                    throw null;
                }
                return princessTaskView5;
            case 6:
                if (princessTaskView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("princessTaskView6");
                    throw null;
                }
                return princessTaskView6;
            // Out-of-range indexes yield null.
            default:
                return null;
        }
    }

    /**
     * Records preview data in the application, then opens the painting screen for the task with
     * the source "princess_event" and hides the reward animation. It does nothing when the
     * fragment is detached, because there is no activity to start from.
     */
    public final void startPaintingTask(PaintingTaskBrief task) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        String taskId = task.getId();
        // This guard runs before any preview data is written, so an ignored repeat leaves the
        // application's stored preview unchanged.
        if (this.processingTaskIds.contains(taskId)) {
            LogHelper.logJoined("Task ", taskId, " is in processing.", TAG);
            return;
        }
        String gifPreview = task.getGifPreview();
        String preview = task.getPreview(false, false);
        String designerName = task.getDesignerName();
        // Missing gif preview and designer name become empty strings, so setPreviewInfo always
        // gets non-null text.
        PaintingApplication.setPreviewInfo(gifPreview == null ? "" : gifPreview, preview, designerName == null ? "" : designerName, task.getTaskType() == 1);

        if (FeatureFlags.isEnabled()) {
            Intrinsics.checkNotNullParameter(taskId, "id");
            throw new RuntimeException("Should not be here");
        }
        // Goes through safeStartActivity, which passes the intent to the analytics hook before
        // starting it.
        PrincessEventFragment.safeStartActivity(activity,
                PaintingTaskActivity.Companion.createIntent(activity, taskId, "princess_event"));
        // The reward animation is hidden only after the painting screen has been requested.
        View view = this.rewardAnimationView;
        if (view != null) {
            view.setVisibility(View.GONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rewardTaskAnimationView");
            throw null;
        }
    }

    /**
     * Throws if called before onViewCreated has bound loadingView.
     */
    public final void hideLoading() {
        View view = this.loadingView;
        if (view != null) {
            view.setVisibility(View.GONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
            throw null;
        }
    }

    /**
     * Finds the task view whose brief id equals str and shows the unlock dialog with that task's
     * preview and type. When no view matches, nothing is shown and the highlights stay as they
     * were.
     */
    public final void showUnlockDialog(final String str) {
        String previewUrl = null;
        int taskType = 1;
        // The loop does not break on a match, so if two views carried the same id, the later index
        // (for example view 6 over view 2) would supply the preview and type.
        for (int i = 0; i < 7; i++) {
            PrincessEventTaskView taskView = getTaskView(i);
            if (taskView != null) {
                PaintingTaskBrief taskBrief = taskView.getTaskBrief();
                if (Intrinsics.areEqual(taskBrief != null ? taskBrief.getId() : null, str)) {
                    PaintingTaskBrief taskBrief2 = taskView.getTaskBrief();
                    previewUrl = taskBrief2 != null ? taskBrief2.getPreview(false, false) : null;
                    PaintingTaskBrief taskBrief3 = taskView.getTaskBrief();
                    taskType = taskBrief3 != null ? taskBrief3.getTaskType() : 1;
                }
            }
        }

        // previewUrl stays null both when no id matched and when the matched brief gives a null
        // preview, and either case skips the dialog.
        if (previewUrl != null) {
            PrincessEventUnlockDialog unlockDialog = new PrincessEventUnlockDialog();
            unlockDialog.setCancelable(false);

            // The dialog receives the preview, the id, and the task type, which defaults to 1 when
            // no brief was found.
            Bundle bundle = BundleFactory.bundleOf("preview_url", previewUrl, "task_id", str);
            bundle.putInt("task_type", taskType);
            unlockDialog.setArguments(bundle);

            final class UnlockConfirmCallback extends Lambda implements Function1 {
                public UnlockConfirmCallback() {
                    super(1);
                }

                @Override
                public final Object invoke(Object obj) {
                    // On confirm, the id is looked up again across all seven views, so a view
                    // whose brief changed while the dialog was open is matched by its current
                    // content; each view still carrying the id calls startPaintingTask, whose
                    // processing guard stops repeat starts.
                    Intrinsics.checkNotNullParameter((String) obj, "it");
                    for (int i = 0; i < 7; i++) {
                        PrincessEventFragment fragment = PrincessEventFragment.this;
                        PrincessEventTaskView taskView = fragment.getTaskView(i);
                        if (taskView != null) {
                            String str3 = str;
                            PrincessEventFragment fragment2 = PrincessEventFragment.this;
                            PaintingTaskBrief taskBrief = taskView.getTaskBrief();
                            if (Intrinsics.areEqual(taskBrief != null ? taskBrief.getId() : null, str3)) {
                                fragment2.startPaintingTask(taskBrief);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            }

            // Passed as a field, so the callback is lost if the dialog is recreated from saved
            // state, because no arguments carry it.
            unlockDialog.onConfirm = new UnlockConfirmCallback();

            FragmentManager childFragmentManager = getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            // Shown with the child fragment manager, so the dialog's lifetime is tied to this
            // fragment.
            unlockDialog.show(childFragmentManager, "princess_event_unlock");

            // A null id clears every highlight once the dialog is up.
            highlightTask(null);
        }
    }

    /**
     * Derives the three floating buttons' state from the shared PrincessEventInfo. Getting more
     * and purchasing are enabled while any task is still locked. Start is activated only when
     * hearts reach 300 and something is left to unlock. When all are unlocked, the start labels
     * are replaced by the all-unlocked text.
     */
    public final void refreshButtons() {
        PrincessEventInfo.Companion companion = PrincessEventInfo.Companion;
        // PrincessEventInfo is read again at each step instead of once, so every check sees the
        // current shared state.
        boolean enabled = !companion.getPrincessEventInfo().isAllUnlocked();
        ViewGroup viewGroup = this.getMoreContainer;
        if (viewGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vgGetMore");
            throw null;
        }
        viewGroup.setEnabled(enabled);
        AppCompatTextView appCompatTextView = this.getMoreText;
        if (appCompatTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvGetMore");
            throw null;
        }
        appCompatTextView.setEnabled(enabled);

        boolean allUnlocked = companion.getPrincessEventInfo().isAllUnlocked();
        // For example, 299 hearts gives canStart false, while 300 hearts with tasks still locked
        // gives true; once all tasks are unlocked, canStart is false whatever the count.
        boolean canStart = companion.getPrincessEventInfo().getHeartCount() >= 300 && !allUnlocked;
        ViewGroup viewGroup2 = this.startContainer;
        if (viewGroup2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vgStart");
            throw null;
        }
        viewGroup2.setActivated(canStart);
        // The pulse restarts on every refresh that can start, including each onResume, so
        // returning to the screen replays it.
        if (canStart) {
            Object value = this.startButtonAnimator.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "<get-startButtonAnimator>(...)");
            ((ValueAnimator) value).start();
        }
        // With everything unlocked, the start label and count are hidden and the remaining text
        // view shows the all-unlocked message.
        if (allUnlocked) {
            AppCompatTextView appCompatTextView2 = this.startText;
            if (appCompatTextView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvStart");
                throw null;
            }
            appCompatTextView2.setVisibility(View.GONE);
            AppCompatTextView appCompatTextView3 = this.startCountText;
            if (appCompatTextView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvStartCount");
                throw null;
            }
            appCompatTextView3.setVisibility(View.GONE);
            AppCompatTextView appCompatTextView4 = this.xText;
            if (appCompatTextView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvX");
                throw null;
            }
            appCompatTextView4.setText(getString(R.string.princess_event_unlocked_all));
        } else {
            // Otherwise the count shows the raw heart total and is enabled only when the 300
            // threshold is met.
            AppCompatTextView appCompatTextView5 = this.startCountText;
            if (appCompatTextView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvStartCount");
                throw null;
            }
            appCompatTextView5.setEnabled(canStart);
            AppCompatTextView appCompatTextView6 = this.startCountText;
            if (appCompatTextView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvStartCount");
                throw null;
            }
            appCompatTextView6.setText(String.valueOf(companion.getPrincessEventInfo().getHeartCount()));
        }

        // The purchase button follows the same all-unlocked rule as the get-more button.
        boolean z2 = !companion.getPrincessEventInfo().isAllUnlocked();
        ViewGroup viewGroup3 = this.purchaseContainer;
        if (viewGroup3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vgPurchase");
            throw null;
        }
        viewGroup3.setEnabled(z2);
        AppCompatTextView appCompatTextView7 = this.priceText;
        if (appCompatTextView7 != null) {
            appCompatTextView7.setEnabled(z2);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvPrice");
            throw null;
        }
    }

    /**
     * Highlights only the views whose brief id equals str. A null str turns every highlight off,
     * and so does an id that no view carries. A view without a brief is never highlighted.
     */
    public final void highlightTask(String str) {
        for (int i = 0; i < 7; i++) {
            PrincessEventTaskView taskView = getTaskView(i);
            if (taskView != null) {
                PaintingTaskBrief taskBrief = taskView.getTaskBrief();
                String id = taskBrief != null ? taskBrief.getId() : null;
                taskView.setHighlight(str != null ? Intrinsics.areEqual(id, str) : false);
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // The super call comes first so the dialog machinery exists before setStyle and initDialog
        // adjust it.
        super.onCreate(savedInstanceState);
        // The transparent theme lets the layout draw its
        // own frame.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme);
        initDialog();
        FragmentActivity activity = getActivity();
        // Attaching needs an activity; when the fragment has none yet, the manager stays
        // unattached but onDestroyView still detaches it.
        if (activity != null) {
            this.purchaseManager.attach(activity, null);
        }
        // Billing observers use the fragment itself as lifecycle owner, so they stay active across
        // view recreation until the fragment is destroyed.
        BillingViewModel maintask = new ViewModelProvider(this).get(BillingViewModel.class);
        this.billingViewModel = maintask;
        maintask.purchaseLiveData.observe(this, new FunctionObserver(new OnPurchaseDataChanged(this)));
        BillingViewModel maintask2 = this.billingViewModel;
        if (maintask2 != null) {
            maintask2.productLiveData.observe(this, new FunctionObserver(new OnProductDataChanged(this)));
            Bundle arguments = getArguments();
            // The show event is logged only when the caller supplied a source; without one, no
            // analytics event is sent.
            String from = arguments != null ? arguments.getString("extra_from") : null;
            if (from != null) {
                AnalyticsHolder.logEvent(BundleFactory.ofString("from", from), "PrincessEvent_show");
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("billingViewModel");
        throw null;
    }

    @Override
    @Nullable
    public final View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is not attached to the container here; the dialog machinery adds it.
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_princess_event, container, false);
    }

    @Override
    public final void onDestroyView() {
        // Pairs with the attach in onCreate, though it runs on view teardown rather than fragment
        // teardown.
        super.onDestroyView();
        this.purchaseManager.detach();
    }

    @Override
    public final void onPause() {
        // Stopping the countdown here keeps it from ticking while hidden; timerRunning lets later
        // code know it must be started again.
        super.onPause();
        this.resumed = false;
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.timerRunning = false;
        this.purchaseManager.active = false;
    }

    @Override
    public final void onResume() {
        // Refreshes the buttons, then recomputes each task view's lock from the unlocked id list,
        // and only then marks the purchase manager active.
        super.onResume();
        this.resumed = true;

        refreshButtons();

        // A view is locked unless its brief id is in the unlocked list; a view without a brief is
        // checked with a null id.
        for (int i = 0; i < 7; i++) {
            PrincessEventTaskView taskView = getTaskView(i);
            if (taskView != null) {
                List unlockedTaskIdList = PrincessEventInfo.Companion.getPrincessEventInfo().getUnlockedTaskIdList();
                PaintingTaskBrief taskBrief = taskView.getTaskBrief();
                taskView.setLock(!kotlin.collections.CollectionsKt.contains(unlockedTaskIdList, taskBrief != null ? taskBrief.getId() : null));
            }
        }
        this.purchaseManager.active = true;
    }

    @Override
    public final void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Binding, listeners and subscriptions all depend on the activity, so a detached fragment
        // leaves every view field null and later accessors throw.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Every lookup must find a view of the cast type, or findViewById's null check or the
            // cast fails at this point.
            View findViewById = view.findViewById(R.id.tv_date);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.tv_date)");
            this.dateText = (AppCompatTextView) findViewById;
            View findViewById2 = view.findViewById(R.id.princess_task_1);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.princess_task_1)");
            this.princessTaskView1 = (PrincessEventTaskView) findViewById2;
            View findViewById3 = view.findViewById(R.id.princess_task_2);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.princess_task_2)");
            this.princessTaskView2 = (PrincessEventTaskView) findViewById3;
            View findViewById4 = view.findViewById(R.id.princess_task_3);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.princess_task_3)");
            this.princessTaskView3 = (PrincessEventTaskView) findViewById4;
            View findViewById5 = view.findViewById(R.id.princess_task_4);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.princess_task_4)");
            this.princessTaskView4 = (PrincessEventTaskView) findViewById5;
            View findViewById6 = view.findViewById(R.id.princess_task_5);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.princess_task_5)");
            this.princessTaskView5 = (PrincessEventTaskView) findViewById6;
            View findViewById7 = view.findViewById(R.id.princess_task_6);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById(R.id.princess_task_6)");
            this.princessTaskView6 = (PrincessEventTaskView) findViewById7;
            View findViewById8 = view.findViewById(R.id.princess_task_hidden);
            Intrinsics.checkNotNullExpressionValue(findViewById8, "view.findViewById(R.id.princess_task_hidden)");
            this.hiddenTaskView = (PrincessEventTaskView) findViewById8;
            View findViewById9 = view.findViewById(R.id.cl_floating_button_left);
            Intrinsics.checkNotNullExpressionValue(findViewById9, "view.findViewById(R.id.cl_floating_button_left)");
            this.getMoreContainer = (ViewGroup) findViewById9;
            View findViewById10 = view.findViewById(R.id.tv_get_more);
            Intrinsics.checkNotNullExpressionValue(findViewById10, "view.findViewById(R.id.tv_get_more)");
            this.getMoreText = (AppCompatTextView) findViewById10;
            View findViewById11 = view.findViewById(R.id.cl_floating_button_center);
            Intrinsics.checkNotNullExpressionValue(findViewById11, "view.findViewById(R.id.cl_floating_button_center)");
            this.startContainer = (ViewGroup) findViewById11;
            View findViewById12 = view.findViewById(R.id.tv_start);
            Intrinsics.checkNotNullExpressionValue(findViewById12, "view.findViewById(R.id.tv_start)");
            this.startText = (AppCompatTextView) findViewById12;
            View findViewById13 = view.findViewById(R.id.tv_x);
            Intrinsics.checkNotNullExpressionValue(findViewById13, "view.findViewById(R.id.tv_x)");
            this.xText = (AppCompatTextView) findViewById13;
            View findViewById14 = view.findViewById(R.id.tv_start_count);
            Intrinsics.checkNotNullExpressionValue(findViewById14, "view.findViewById(R.id.tv_start_count)");
            this.startCountText = (AppCompatTextView) findViewById14;
            View findViewById15 = view.findViewById(R.id.ll_floating_button_right);
            Intrinsics.checkNotNullExpressionValue(findViewById15, "view.findViewById(R.id.ll_floating_button_right)");
            this.purchaseContainer = (ViewGroup) findViewById15;
            View findViewById16 = view.findViewById(R.id.tv_price);
            Intrinsics.checkNotNullExpressionValue(findViewById16, "view.findViewById(R.id.tv_price)");
            this.priceText = (AppCompatTextView) findViewById16;
            View findViewById17 = view.findViewById(R.id.iv_close);
            Intrinsics.checkNotNullExpressionValue(findViewById17, "view.findViewById(R.id.iv_close)");
            this.closeButton = (AppCompatImageView) findViewById17;
            View findViewById18 = view.findViewById(R.id.reward_animation_view);
            Intrinsics.checkNotNullExpressionValue(findViewById18, "view.findViewById(R.id.reward_animation_view)");
            this.rewardAnimationView = (ConstellationsRewardTaskAnimationView) findViewById18;
            View findViewById19 = view.findViewById(R.id.loading);
            Intrinsics.checkNotNullExpressionValue(findViewById19, "view.findViewById(R.id.loading)");
            this.loadingView = findViewById19;
            // Missing date arguments fall back to fixed strings, so the date line always has four
            // numbers to show.
            Bundle arguments = getArguments();
            String string = arguments != null ? arguments.getString("extra_start_date") : null;
            if (string == null) {
                string = "2023/4/28";
            }
            Bundle arguments2 = getArguments();
            String string2 = arguments2 != null ? arguments2.getString("extra_end_date") : null;
            if (string2 == null) {
                string2 = "2023/5/5";
            }

            // Each date is split on "/" and every part parsed as an integer. Elements 1 and 2 are
            // used as month and day, and element 0 is ignored. A non-numeric part throws
            // NumberFormatException, and fewer than three parts throws IndexOutOfBoundsException.
            Iterable iterable = StringsKt.split(string, new String[]{"/"});
            ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (String part : (Iterable<String>) iterable) {
                arrayList.add(Integer.valueOf(Integer.parseInt(part)));
            }
            int startMonth = ((Number) arrayList.get(1)).intValue();
            int startDay = ((Number) arrayList.get(2)).intValue();
            Iterable iterable2 = StringsKt.split(string2, new String[]{"/"});
            ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable2, 10));
            for (String part : (Iterable<String>) iterable2) {
                arrayList2.add(Integer.valueOf(Integer.parseInt(part)));
            }
            int endMonth = ((Number) arrayList2.get(1)).intValue();
            int endDay = ((Number) arrayList2.get(2)).intValue();

            AppCompatTextView appCompatTextView = this.dateText;
            if (appCompatTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDate");
                throw null;
            }
            // The string resource takes four integers in the order start month, start day, end
            // month, end day.
            appCompatTextView.setText(getString(R.string.easter_date, Integer.valueOf(startMonth), Integer.valueOf(startDay), Integer.valueOf(endMonth), Integer.valueOf(endDay)));

            ViewGroup viewGroup = this.getMoreContainer;
            if (viewGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vgGetMore");
                throw null;
            }
            // Each listener receives the fragment and the activity captured above, so clicks act
            // through that activity even if it has since changed.
            viewGroup.setOnClickListener(new SwitchClickListener(5, this, activity));

            ViewGroup viewGroup2 = this.startContainer;
            if (viewGroup2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vgStart");
                throw null;
            }
            viewGroup2.setOnClickListener(new ColorizeClickListener(5, this, activity));

            ViewGroup viewGroup3 = this.purchaseContainer;
            if (viewGroup3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vgPurchase");
                throw null;
            }
            viewGroup3.setOnClickListener(new IndexedClickListener(7, this, activity));

            AppCompatImageView appCompatImageView = this.closeButton;
            if (appCompatImageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivClose");
                throw null;
            }
            appCompatImageView.setOnClickListener(new FragmentClickListener(this, 6));

            FragmentActivity activity2 = getActivity();
            if (activity2 != null) {
                Application application = activity2.getApplication();
                Intrinsics.checkNotNullExpressionValue(application, "parentActivity.application");
                // The content view model is scoped to this fragment and built with the application
                // and a fixed content key through the factory.
                ContentViewModelFactory config = new ContentViewModelFactory(application, "5iKwYwQcOQ");

                new ViewModelProvider(this, config).get(ContentViewModel.class).getContentData().observe(this, new IndexedObserver(5, this, activity2));
                // The activity-state and event view models come from the activity's provider, so
                // their data is shared with the host activity and other fragments, while the
                // observers here stop with this fragment.
                new ViewModelProvider(activity2).get(ActivityStateViewModel.class).stateLiveData.observe(this, new FunctionObserver(new OnStateChanged(this)));

                EventViewModel event = new ViewModelProvider(activity2).get(EventViewModel.class);
                this.eventViewModel = event;
                event.getEventData().observe(this, new FunctionObserver(new OnEventDataChanged(this)));
            }
        }
    }

    /**
     * Does nothing for a null intent; otherwise it logs the call, passes the intent to the
     * ad-click detection hook, and starts it through the given context.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }
}
