/*
 * Shows one badge event: the launching intent supplies the event id, the repository LiveData for
 * that id is observed, and on success the activity binds its views, loads background images
 * through Glide and fills up to six task views from the event's task list. The view fields stay
 * unset until that success branch runs, so each method that reads them depends on the event having
 * loaded. refreshButtons chooses the share, download and badge images from whether all tasks are
 * finished; it runs after binding and on each resume. The unlock runner is active between resume
 * and pause and is released on destroy.
 */
package com.norsalix.art.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixvonix.lib.UnlockRunner;
import com.ixvonix.lib.UnlockRunners;
import com.ixvonix.lib.AnalyticsHolder;
import com.ixvonix.lib.BackgroundTarget;
import com.ixvonix.lib.BadgeEventRepository;
import com.ixvonix.lib.BadgeStateViewModel;
import com.ixvonix.lib.EventListViewModelFactory;
import com.ixvonix.lib.EventLoader;
import com.ixvonix.lib.BundleFactory;
import com.ixvonix.lib.CloseClickListener;
import com.ixvonix.lib.CollectionsUtil;
import com.ixvonix.lib.IterableUtils;
import com.ixvonix.lib.ColorizeClickListener;
import com.ixvonix.lib.Coroutines;
import com.ixvonix.lib.DeviceUtils;
import com.ixvonix.lib.DownloadClickListener;
import com.ixvonix.lib.EventListViewModel;
import com.ixvonix.lib.FeatureFlags;
import com.ixvonix.lib.GlideHelper;
import com.ixvonix.lib.Resource;
import com.ixvonix.lib.ResourceStatus;

import com.ixvonix.lib.StateCallback;
import com.ixvonix.lib.TaskClickListener;
import com.ixvonix.lib.TaskLog;
import com.ixvonix.lib.ToastUtils;
import com.ixvonix.lib.UnlockCallback;
import com.ixvonix.lib.UnlockTaskViewModel;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.BadgeEventInfo;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.BadgeEventTaskView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BadgeEventActivity extends BaseActivity {
    public static final int defaultIndex;
    @Nullable
    public BadgeEventInfo badgeEventInfo;
    /**
     * These view fields are assigned only in the success branch of the load handler in onCreate.
     * Each read checks for null and throws UninitializedPropertyAccessException naming the field,
     * so code that touches them before the event has loaded fails at once instead of quietly doing
     * nothing.
     */
    public ConstraintLayout clContainer;
    public View vBanner;
    public View vBadge;
    public View vShare;
    public View vDownload;
    public ConstraintLayout clTasks;
    /**
     * The six slots are filled by position: the first item of the event's resource list goes to
     * taskView1 and the sixth to taskView6.
     */
    public BadgeEventTaskView taskView1;
    public BadgeEventTaskView taskView2;
    public BadgeEventTaskView taskView3;
    public BadgeEventTaskView taskView4;
    public BadgeEventTaskView taskView5;
    public BadgeEventTaskView taskView6;
    public View vClose;
    public View loadingView;
    /**
     * Created in onCreate before the load starts; in the shown code only the error branch of the
     * load handler reads it, and only to check that it is set.
     */
    public EventListViewModel eventListViewModel;
    /**
     * Assigned in the success branch in the same expression that fetches its LiveData, which is
     * then observed with UnlockCallback.
     */
    public UnlockTaskViewModel taskViewModel;
    @NotNull
    public final LinkedHashSet processingIds = new LinkedHashSet<>();
    @NotNull
    public List<UnlockTaskInfo> unlockTasks = new ArrayList<>();
    @NotNull
    public UnlockRunner unlockRunner = UnlockRunners.create();
    @NotNull
    public final TaskClickListener taskClickListener = new TaskClickListener(this, 1);

    static {
        defaultIndex = 0;
        new Companion();
    }

    public static final class Companion {
        /**
         * Inflates the poster layout with no parent and without attaching it. The view and the
         * onReady and onFailed callbacks go into a PosterLoadTarget, which receives Glide's bitmap
         * result.
         */
        public static final void renderPoster(Activity activity, String url, Function1 onReady, Function0 onFailed) {
            View view = LayoutInflater.from(activity)
                    .inflate(com.board.free.number.match.puzzle.game.emoji.match.R.layout.layout_badge_event_poster,
                    null, false);
            PosterLoadTarget target = new PosterLoadTarget(view, onReady, onFailed);
            // override asks Glide for a 600 by 800 pixel bitmap; the result is delivered to the
            // custom target rather than to an on-screen view, because the inflated poster has no
            // parent here.
            Glide.with((Context) activity).asBitmap().load(url).override(600, 800).into(target);
        }

        @NotNull
        public static Intent createIntent(@NotNull FragmentActivity context, @NotNull EventItem event, @NotNull String from) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(event, "event");
            Intent intent = new Intent(context, BadgeEventActivity.class);
            intent.putExtra("id", event.getId());
            intent.putExtra("extra_from", from);
            return intent;
        }

        // Shares the badge poster in the background; shows a failure toast when that is not possible.
        @Nullable
        public static Object shareBadge(@NotNull FragmentActivity activity, @Nullable String url, @NotNull Continuation continuation) {
            // Follows the suspend calling convention: the caller passes its continuation, and when
            // the IO-dispatched ShareBadgeTask suspends, the COROUTINE_SUSPENDED marker is
            // returned unchanged so the caller suspends too and is resumed later; Unit means the
            // work has completed. An activity that is not an AppCompatActivity and a null url both
            // take the toast path below.
            if (activity instanceof AppCompatActivity && url != null) {
                Object result = Coroutines.withContext(continuation, Dispatchers.getIO(), new ShareBadgeTask(activity, url, null));
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                return Unit.INSTANCE;
            }
            ToastUtils.makeText(activity, com.board.free.number.match.puzzle.game.emoji.match.R.string.toast_message_share_fail, Toast.LENGTH_SHORT)
                    .show();
            return Unit.INSTANCE;
        }
    }

    /**
     * Static so the load handler can call it with the activity. It throws if loadingView is
     * unbound, so it must run only after the success branch has looked up the views.
     */
    public static final void hideLoading(BadgeEventActivity activity) {
        View loadingView = activity.loadingView;
        if (loadingView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
            throw null;
        }
        loadingView.setVisibility(View.GONE);
    }

    /**
     * A task already in processingIds is skipped. Otherwise the task's preview details are stored
     * on the application companion before PaintingTaskActivity is started with "badge_event" as
     * its source, so they are already set when that screen is launched. The last setPreviewInfo
     * argument is true only for task type 1.
     */
    public final void openTaskPainting(PaintingTaskBrief brief) {
        String id = brief.getId();
        if (processingIds.contains(id)) {
            TaskLog.logWarning("Task ", id, " is in processing.", "BadgeEventActivity");
            return;
        }
        String gifPreview = brief.getGifPreview();
        // A null GIF preview is stored as an empty string, and so is a null designer name on the
        // next call.
        String gifUrl = gifPreview == null ? "" : gifPreview;
        String preview = brief.getPreview(false, false);
        String designerName = brief.getDesignerName();
        PaintingApplication.Companion.setPreviewInfo(gifUrl, preview, designerName == null ? "" : designerName, brief.getTaskType() == 1);
        // When FeatureFlags.isEnabled() returns true, no screen is opened: the id is null-checked
        // and a RuntimeException is thrown.
        if (FeatureFlags.isEnabled()) {
            Intrinsics.checkNotNullParameter(id, "id");
            throw new RuntimeException("Should not be here");
        }
        // Launches through safeStartActivity, which returns without starting anything if the
        // intent is null.
        safeStartActivity(this,
                PaintingTaskActivity.Companion.createIntent(this, id, "badge_event"));
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view has to be set before the load handler runs, because that handler looks
        // up every view by id in this layout.
        super.onCreate(savedInstanceState);
        setContentView(com.board.free.number.match.puzzle.game.emoji.match.R.layout.fragment_badge_event);
        Intent intent = getIntent();
        String stringExtra;
        // A null intent or a missing "id" extra ends the activity at once, without starting a
        // load.
        if (intent != null) {
            stringExtra = intent.getStringExtra("id");
        } else {
            stringExtra = null;
        }
        if (stringExtra != null) {
            Application application = getApplication();
            Intrinsics.checkNotNullExpressionValue(application, "application");
            EventListViewModelFactory factory = new EventListViewModelFactory(application);
            // ViewModelProvider scopes the instance to this activity, so a recreated activity gets
            // the same view model back.
            eventListViewModel = new ViewModelProvider(this, factory).get(EventListViewModel.class);
            // The id is the repository key. The handler below uses the same value to look up the
            // event on success and the loader on failure. With this activity as lifecycle owner,
            // the handler is called only while the activity is at least started, and the observer
            // is removed when the activity is destroyed.
            LiveData data = BadgeEventRepository.repository.load(stringExtra);
            String eventKey = stringExtra;
            // Builds the screen once the event has loaded; closes it when loading fails.
            final class EventLoadHandler extends Lambda implements Function1 {
                @Override
                public final Object invoke(Object result) {
                    // Any status other than SUCCESS and ERROR leaves the screen unchanged until
                    // the next update arrives.
                    ResourceStatus status = ((Resource) result).status;
                    if (status != ResourceStatus.SUCCESS) {
                        if (status == ResourceStatus.ERROR) {
                            ToastUtils.makeText(BadgeEventActivity.this,
                                    com.board.free.number.match.puzzle.game.emoji.match.R.string.toast_message_failed_to_fetch_picture,
                                    Toast.LENGTH_LONG).show();
                            if (BadgeEventActivity.this.eventListViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("eventListViewModel");
                                throw null;
                            }
                            String key = eventKey;
                            Intrinsics.checkNotNullParameter(key, "key");
                            // On failure the toast is shown first. Then, if the repository still
                            // holds a loader for this key, it is flagged failed (a flag nothing
                            // reads yet), and only after that does the screen close.
                            EventLoader handle = BadgeEventRepository.activeTasks.get(key);
                            if (handle != null) {
                                handle.setFailed(true);
                            }
                            BadgeEventActivity.this.finish();
                        }
                    } else {
                        // The event comes from BadgeEventInfo.Companion.getEvent for the key, not
                        // from the Resource payload. A null result closes the screen without any
                        // toast.
                        BadgeEventActivity.this.badgeEventInfo = BadgeEventInfo.Companion.getEvent(eventKey);
                        BadgeEventActivity activity = BadgeEventActivity.this;
                        if (activity.badgeEventInfo == null) {
                            activity.finish();
                        } else {
                            Intent intent1 = activity.getIntent();
                            if (intent1 != null) {
                                String stringExtra1 = intent1.getStringExtra("extra_from");
                                if (stringExtra1 != null) {
                                    String key = eventKey;
                                    Bundle bundle1 = BundleFactory.bundleOf("eventKey", key, "from", stringExtra1);
                                    // Logged on every SUCCESS delivery that finds the event,
                                    // before any view is bound, and only when the launching intent
                                    // carries a source.
                                    AnalyticsHolder.logEvent(bundle1, "BadgeEvent_show");
                                }
                            }
                            BadgeEventActivity activity1 = BadgeEventActivity.this;
                            BadgeEventInfo info = activity1.badgeEventInfo;
                            int index = 0;
                            if (info != null) {
                                // badgeEventInfo is assigned and the views are bound within this
                                // one call, so onResume, which only checks badgeEventInfo, never
                                // sees the event without its views. The button and badge images
                                // are set by refreshButtons once the tasks are bound below.
                                info.recordShownGuideDialog();
                                // Each lookup is null-checked and then cast to the type its field
                                // expects. A layout that lacks one of these ids fails here with an
                                // exception naming that id, before any image or listener is set.
                                View view = activity1.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.cl_container);
                                Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.cl_container)");
                                activity1.clContainer = (ConstraintLayout) view;
                                View view1 = activity1.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.v_banner);
                                Intrinsics.checkNotNullExpressionValue(view1, "findViewById(R.id.v_banner)");
                                activity1.vBanner = view1;
                                View view2 = activity1.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.v_badge);
                                Intrinsics.checkNotNullExpressionValue(view2, "findViewById(R.id.v_badge)");
                                activity1.vBadge = view2;
                                View view3 = activity1.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.v_share);
                                Intrinsics.checkNotNullExpressionValue(view3, "findViewById(R.id.v_share)");
                                activity1.vShare = view3;
                                View view4 = activity1.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.v_download);
                                Intrinsics.checkNotNullExpressionValue(view4, "findViewById(R.id.v_download)");
                                activity1.vDownload = view4;
                                View view5 = activity1.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.cl_tasks);
                                Intrinsics.checkNotNullExpressionValue(view5, "findViewById(R.id.cl_tasks)");
                                activity1.clTasks = (ConstraintLayout) view5;
                                View view6 = activity1.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.badge_event_task_1);
                                Intrinsics.checkNotNullExpressionValue(view6, "findViewById(R.id.badge_event_task_1)");
                                activity1.taskView1 = (BadgeEventTaskView) view6;
                                View view7 = activity1.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.badge_event_task_2);
                                Intrinsics.checkNotNullExpressionValue(view7, "findViewById(R.id.badge_event_task_2)");
                                activity1.taskView2 = (BadgeEventTaskView) view7;
                                View view8 = activity1.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.badge_event_task_3);
                                Intrinsics.checkNotNullExpressionValue(view8, "findViewById(R.id.badge_event_task_3)");
                                activity1.taskView3 = (BadgeEventTaskView) view8;
                                View view9 = activity1.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.badge_event_task_4);
                                Intrinsics.checkNotNullExpressionValue(view9, "findViewById(R.id.badge_event_task_4)");
                                activity1.taskView4 = (BadgeEventTaskView) view9;
                                View view10 = activity1.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.badge_event_task_5);
                                Intrinsics.checkNotNullExpressionValue(view10, "findViewById(R.id.badge_event_task_5)");
                                activity1.taskView5 = (BadgeEventTaskView) view10;
                                View view11 = activity1.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.badge_event_task_6);
                                Intrinsics.checkNotNullExpressionValue(view11, "findViewById(R.id.badge_event_task_6)");
                                activity1.taskView6 = (BadgeEventTaskView) view11;
                                View view12 = activity1.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.v_close);
                                Intrinsics.checkNotNullExpressionValue(view12, "findViewById(R.id.v_close)");
                                activity1.vClose = view12;
                                View view13 = activity1.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.loading);
                                Intrinsics.checkNotNullExpressionValue(view13, "findViewById(R.id.loading)");
                                activity1.loadingView = view13;
                                // The three optional backgrounds load the same way: the container
                                // from getBadgeBg, the banner from getBadgeTopBg and the task area
                                // from getBadgeBgArea. A null URL leaves that view's background
                                // unchanged, and a load starts only when
                                // DeviceUtils.isValidContext accepts the view's context.
                                // DiskCacheStrategy.ALL lets Glide keep both the downloaded data
                                // and the decoded result on disk.
                                String badgeBg = info.getBadgeBg();
                                if (badgeBg != null) {
                                    View clContainer = activity1.clContainer;
                                    if (clContainer == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("clContainer");
                                        throw null;
                                    }
                                    if (DeviceUtils.isValidContext(clContainer.getContext())) {
                                        BackgroundTarget target = new BackgroundTarget(clContainer);
                                        GlideHelper.applyDefaultOptions(Glide.with(clContainer.getContext()).asDrawable().load(badgeBg))
                                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
                                    }
                                }
                                String badgeTopBg = info.getBadgeTopBg();
                                if (badgeTopBg != null) {
                                    View vBanner = activity1.vBanner;
                                    if (vBanner == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("vBanner");
                                        throw null;
                                    }
                                    if (DeviceUtils.isValidContext(vBanner.getContext())) {
                                        BackgroundTarget target = new BackgroundTarget(vBanner);
                                        GlideHelper.applyDefaultOptions(Glide.with(vBanner.getContext()).asDrawable().load(badgeTopBg))
                                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
                                    }
                                }
                                String badgeBgArea = info.getBadgeBgArea();
                                if (badgeBgArea != null) {
                                    View clTasks = activity1.clTasks;
                                    if (clTasks == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("clTasks");
                                        throw null;
                                    }
                                    if (DeviceUtils.isValidContext(clTasks.getContext())) {
                                        BackgroundTarget target = new BackgroundTarget(clTasks);
                                        GlideHelper.applyDefaultOptions(Glide.with(clTasks.getContext()).asDrawable().load(badgeBgArea))
                                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
                                    }
                                }
                                View vShare = activity1.vShare;
                                if (vShare == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("vShare");
                                    throw null;
                                }
                                // The share and download listeners are installed even while those
                                // buttons are disabled. refreshButtons switches their enabled
                                // state.
                                vShare.setOnClickListener(new ColorizeClickListener(0, activity1, info));
                                View vDownload = activity1.vDownload;
                                if (vDownload == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("vDownload");
                                    throw null;
                                }
                                vDownload.setOnClickListener(new DownloadClickListener(1, activity1, info));
                                View vClose = activity1.vClose;
                                if (vClose == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("vClose");
                                    throw null;
                                }
                                vClose.setOnClickListener(new CloseClickListener(activity1, 5));
                                // BadgeStateViewModel uses the default ViewModelProvider factory,
                                // unlike the event list view model. Both it and the unlock task
                                // view model are observed through CallbackObserver with this
                                // activity as owner, so their callbacks follow its lifecycle. If
                                // the repository LiveData delivers SUCCESS again, this whole
                                // branch runs again, repeating the lookups, listener setup and
                                // observe calls.
                                LiveData stateLiveData = new ViewModelProvider(activity1).get(BadgeStateViewModel.class).liveData;
                                StateCallback stateCallback = new StateCallback(activity1);
                                stateLiveData.observe(activity1, new CallbackObserver(stateCallback));
                                // taskViewModel is assigned inside the expression that fetches its
                                // LiveData, so the field is already set before UnlockCallback can
                                // receive any value.
                                LiveData data1 = (activity1.taskViewModel = new ViewModelProvider(activity1).get(UnlockTaskViewModel.class)).liveData();
                                UnlockCallback unlockCallback = new UnlockCallback(activity1);
                                data1.observe(activity1, new CallbackObserver(unlockCallback));
                            }
                            // Must come after the view lookups above, because hideLoading reads
                            // loadingView.
                            BadgeEventActivity.hideLoading(BadgeEventActivity.this);
                            BadgeEventActivity activity2 = BadgeEventActivity.this;
                            BadgeEventInfo info1 = activity2.badgeEventInfo;
                            if (info1 != null) {
                                // Walks the event's task list with a manual position counter that
                                // starts at 0.
                                for (Object item : info1.getResList()) {
                                    int next = index + 1;
                                    // The counter can only become negative if it wraps past
                                    // Integer.MAX_VALUE, and the loop stops with an exception if
                                    // it does.
                                    if (index < 0) {
                                        CollectionsUtil.throwCountOverflow();
                                        throw null;
                                    }
                                    PaintingTaskBrief brief = (PaintingTaskBrief) item;
                                    // An item whose status is Done but whose id is missing from
                                    // the saved finished set is recorded as done here. This
                                    // happens before refreshButtons runs at the end of the branch.
                                    if (brief.getExecuteStatus() == ExecuteStatus.Done && !info1.getBadgeEventSaveInfo()
                                            .getFinishedTaskIdSet().contains(brief.getId())) {
                                        info1.recordTaskDone(brief.getId());
                                    }
                                    BadgeEventTaskView view;
                                    // Positions 0 to 5 pick taskView1 to taskView6; from position
                                    // 6 on the view is null. For example, with seven items the
                                    // seventh is still checked for completion and its id still
                                    // goes into the list below, but it gets no view. With fewer
                                    // than six items, the remaining views are left as the layout
                                    // defines them.
                                    if (index != 0) {
                                        if (index != 1) {
                                            if (index != 2) {
                                                if (index != 3) {
                                                    if (index != 4) {
                                                        if (index != 5) {
                                                            view = null;
                                                        } else {
                                                            view = activity2.taskView6;
                                                            if (view == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("taskView6");
                                                                throw null;
                                                            }
                                                        }
                                                    } else {
                                                        view = activity2.taskView5;
                                                        if (view == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("taskView5");
                                                            throw null;
                                                        }
                                                    }
                                                } else {
                                                    view = activity2.taskView4;
                                                    if (view == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("taskView4");
                                                        throw null;
                                                    }
                                                }
                                            } else {
                                                view = activity2.taskView3;
                                                if (view == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("taskView3");
                                                    throw null;
                                                }
                                            }
                                        } else {
                                            view = activity2.taskView2;
                                            if (view == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("taskView2");
                                                throw null;
                                            }
                                        }
                                    } else {
                                        view = activity2.taskView1;
                                        if (view == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("taskView1");
                                            throw null;
                                        }
                                    }
                                    // Each bound view gets its task, the event and the shared
                                    // taskClickListener, so every slot reacts to taps through the
                                    // same listener.
                                    if (view != null) {
                                        view.setTask(brief);
                                        view.setBadgeEvent(info1);
                                        view.setOnClickListener(activity2.taskClickListener);
                                    }
                                    index = next;
                                }
                                // Ids are collected in list order, which matches the slot
                                // positions used above. The initial capacity comes from
                                // collectionSizeOrDefault, with 10 as the fallback value.
                                Iterable resList = info1.getResList();
                                ArrayList<String> list = new ArrayList<>(IterableUtils.collectionSizeOrDefault(resList, 10));
                                for (PaintingTaskBrief brief : (Iterable<PaintingTaskBrief>) resList) {
                                    list.add(brief.getId());
                                }
                                info1.updateTaskIdList(list);
                                // Runs after the tasks are bound and recorded, so the first button
                                // state reflects them.
                                activity2.refreshButtons();
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }

                public EventLoadHandler() {
                    super(1);
                }
            }
            EventLoadHandler handler = new EventLoadHandler();
            data.observe(this, new CallbackObserver(handler));
        } else {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The runner is only released here. Pause and resume just switch active.
        unlockRunner.release();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared before the activity leaves the foreground; onResume sets it again.
        unlockRunner.active = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        unlockRunner.active = true;
        // Re-reads completion each time the screen returns, for example after PaintingTaskActivity
        // closes. Before the event has loaded, badgeEventInfo is null and this call does nothing.
        refreshButtons();
    }

    /**
     * Enables share and download only when every task is done and loads the matching button and
     * badge images. Runs on every resume and once the event has loaded.
     */
    public final void refreshButtons() {
        BadgeEventInfo info = badgeEventInfo;
        if (info != null) {
            // This one value sets the enabled state of both buttons and picks which image URL each
            // of the three views loads.
            boolean finishedAllTasks = info.isFinishedAllTasks();
            View vShare = this.vShare;
            if (vShare == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vShare");
                throw null;
            }
            vShare.setEnabled(finishedAllTasks);
            View vDownload = this.vDownload;
            if (vDownload == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vDownload");
                throw null;
            }
            vDownload.setEnabled(finishedAllTasks);
            String badgeStartButton;
            // Example: while tasks remain, share loads getBadgeStartButtonUnable, download loads
            // getBadgeDownloadButtonUnable and the badge loads getBadgeTopImgGray. Once all tasks
            // are finished, they load getBadgeStartButton, getBadgeDownloadButton and
            // getBadgeTopImgBright.
            if (finishedAllTasks) {
                badgeStartButton = info.getBadgeStartButton();
            } else {
                if (finishedAllTasks) {
                    throw new NoWhenBranchMatchedException();
                }
                badgeStartButton = info.getBadgeStartButtonUnable();
            }
            // A null URL for the chosen state starts no load, so the view keeps its current
            // background, which may still be the image from the other state.
            if (badgeStartButton != null) {
                View vShare1 = this.vShare;
                if (vShare1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vShare");
                    throw null;
                }
                // Each image is set as the view's background through a BackgroundTarget, and
                // nothing loads when the view's context fails DeviceUtils.isValidContext.
                if (DeviceUtils.isValidContext(vShare1.getContext())) {
                    BackgroundTarget target = new BackgroundTarget(vShare1);
                    GlideHelper.applyDefaultOptions(Glide.with(vShare1.getContext()).asDrawable().load(badgeStartButton))
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
                }
            }
            String badgeDownloadButton;
            if (finishedAllTasks) {
                badgeDownloadButton = info.getBadgeDownloadButton();
            } else {
                if (finishedAllTasks) {
                    throw new NoWhenBranchMatchedException();
                }
                badgeDownloadButton = info.getBadgeDownloadButtonUnable();
            }
            if (badgeDownloadButton != null) {
                View vDownload1 = this.vDownload;
                if (vDownload1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vDownload");
                    throw null;
                }
                if (DeviceUtils.isValidContext(vDownload1.getContext())) {
                    BackgroundTarget target = new BackgroundTarget(vDownload1);
                    GlideHelper.applyDefaultOptions(Glide.with(vDownload1.getContext()).asDrawable().load(badgeDownloadButton))
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
                }
            }
            String badgeTopImgBright;
            if (finishedAllTasks) {
                badgeTopImgBright = info.getBadgeTopImgBright();
            } else {
                if (finishedAllTasks) {
                    throw new NoWhenBranchMatchedException();
                }
                badgeTopImgBright = info.getBadgeTopImgGray();
            }
            if (badgeTopImgBright != null) {
                View vBadge = this.vBadge;
                if (vBadge == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vBadge");
                    throw null;
                }
                if (DeviceUtils.isValidContext(vBadge.getContext())) {
                    BackgroundTarget target = new BackgroundTarget(vBadge);
                    GlideHelper.applyDefaultOptions(Glide.with(vBadge.getContext()).asDrawable().load(badgeTopImgBright))
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
                }
            }
        }
    }

    /**
     * Static wrapper used by openTaskPainting. It logs the call and returns without doing anything
     * for a null intent. Otherwise it passes the intent to BrandSafetyUtils.detectAdClick under
     * the "bolts" tag, and only then starts the activity from the given context.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch is reported to DetectTouchUtils before normal dispatch. The return value is
        // the superclass's, so touch handling itself is unchanged.
        DetectTouchUtils.activityOnTouch("bolts", event);
        return super.dispatchTouchEvent(event);
    }
}
