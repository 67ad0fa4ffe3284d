/*
 * Shows one theme's details and its painting tasks, and decides how a tapped task is opened:
 * directly, after spending diamonds, after a rewarded or continue ad, or through a promotion page.
 * onCreate binds the views, builds the list adapter with taskClickListener as its callback, and
 * registers observers on view models for the task list, unlock records, billing and theme info.
 * The theme observer fills the header and the reward rows through bindRewards. The ad listeners
 * defined here call openTaskDetail once a reward is granted; it starts PaintingTaskActivity and
 * stores the task in pendingTaskId. The ad wait timers share unlockTimer and read isResumed.
 */
package com.norsalix.art.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.bumptech.glide.Glide;
import com.ixvonix.lib.ActivityLiveDataObserver;
import com.ixvonix.lib.ActivityStateObserver;
import com.ixvonix.lib.ActivityUtils;
import com.ixvonix.lib.AdTicketViewModel;
import com.ixvonix.lib.AdTicketViewModelFactory;
import com.ixvonix.lib.AdType;
import com.ixvonix.lib.AdTypeParser;
import com.ixvonix.lib.AdUnlockConfig;
import com.ixvonix.lib.AnalyticsHolder;
import com.ixvonix.lib.AnalyticsTracker;
import com.ixvonix.lib.AppConfig;
import com.ixvonix.lib.ArrayHelpers;
import com.ixvonix.lib.BackClickListener;
import com.ixvonix.lib.BackupManager;
import com.ixvonix.lib.BillingObserver;
import com.ixvonix.lib.BillingViewModel;
import com.ixvonix.lib.BooleanHolder;
import com.ixvonix.lib.BundleFactory;
import com.ixvonix.lib.CollectAnimationRunnable;
import com.ixvonix.lib.CollectionHelpers;
import com.ixvonix.lib.DiamondUnlockListener;
import com.ixvonix.lib.DiamondViewModel;
import com.ixvonix.lib.DiamondViewModelFactory;
import com.ixvonix.lib.DimenUtils;
import com.ixvonix.lib.EventStateObserver;
import com.ixvonix.lib.FeatureFlags;
import com.ixvonix.lib.InterstitialUnlockListener;
import com.ixvonix.lib.InterstitialUnlockTimer;
import com.ixvonix.lib.LiveDataObserver;
import com.ixvonix.lib.LogHelper;
import com.ixvonix.lib.MiscStateViewModel;
import com.ixvonix.lib.NativeAdManager;
import com.ixvonix.lib.PaintingTaskListAdapter;
import com.ixvonix.lib.PrefsUtils;
import com.ixvonix.lib.RefreshListener;
import com.ixvonix.lib.RewardAdManager;
import com.ixvonix.lib.RewardIconTarget;
import com.ixvonix.lib.SharedPrefsReader;
import com.ixvonix.lib.SharedStateViewModel;
import com.ixvonix.lib.TaskUnlockRepository;
import com.ixvonix.lib.ThemeInfoViewModel;
import com.ixvonix.lib.ThemeInfoViewModelFactory;
import com.ixvonix.lib.ThemeTaskViewModel;
import com.ixvonix.lib.ThemeTaskViewModelFactory;
import com.ixvonix.lib.ThemeTasksObserver;
import com.ixvonix.lib.ToastUtils;
import com.ixvonix.lib.UnlockReporter;
import com.ixvonix.lib.UnlockTaskViewModel;
import com.ixvonix.lib.UnlockTaskViewModelFactory;
import com.norsalix.art.activity.fragment.DiamondConfirmDialog;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.PromotionStoreDialog;
import com.norsalix.art.activity.fragment.TaskDetailDialog;
import com.norsalix.art.activity.fragment.TaskPreviewDialog;
import com.norsalix.art.activity.fragment.UnlockRewardLoadingDialog;
import com.norsalix.art.ad.AdManager;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.Theme;
import com.norsalix.art.model.ThemeReward;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.view.ItemClickCollectView;
import com.norsalix.art.view.LoadingView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ThemeDetailActivity extends BaseActivity {

    /**
     * Parsed once when the class loads and passed as the ad locations to each
     * AdManager.showRewarded call in this class.
     */
    @NotNull
    public static final List<AdType> adLocations = AdTypeParser.parse("ad_location_unlock");
    /**
     * Flavors that show the detail page in the dark style.
     */
    public static final boolean isDarkStyle =
            FeatureFlags.isAmberFlavor() || FeatureFlags.isAzureFlavor() || FeatureFlags.isCoralFlavor()
                    || FeatureFlags.isCrimsonFlavor() || FeatureFlags.isEmeraldFlavor() || FeatureFlags.isIndigoFlavor()
                    || FeatureFlags.isIvoryFlavor() || FeatureFlags.isJadeFlavor() || FeatureFlags.isLilacFlavor()
                    || FeatureFlags.isMagentaFlavor() || FeatureFlags.isOliveFlavor() || FeatureFlags.isPearlFlavor()
                    || FeatureFlags.isRubyFlavor() || FeatureFlags.isSaffronFlavor() || FeatureFlags.isSapphireFlavor()
                    || FeatureFlags.isSilverFlavor() || FeatureFlags.isTealFlavor() || FeatureFlags.isTopazFlavor()
                    || FeatureFlags.isVioletFlavor();
    @Nullable
    public ViewGroup container;
    /**
     * Passed to TaskPreviewDialog.updateHighlight, together with the list and notHighlightArea,
     * whenever a preview opens or closes.
     */
    public ViewGroup longClickContainer;
    @Nullable
    public View notHighlightArea;
    /**
     * Optional view: onPreviewOpen shows it while a preview is open and hides it otherwise, and
     * skips it when the layout has none.
     */
    @Nullable
    public View notHighlightAreaBody;
    public AppCompatTextView tvTitle;
    public AppCompatTextView tvDescription;
    public AppCompatTextView tvDuration;
    public AppCompatImageView ivDuration;
    public RecyclerView rvTaskList;
    public AppCompatImageView ivBanner;
    public AppCompatImageView ivGift;
    public AppCompatTextView tvReward;
    public ConstraintLayout clReward1;
    public AppCompatImageView ivReward1;
    public AppCompatTextView tvReward1;
    public ConstraintLayout clReward2;
    public AppCompatImageView ivReward2;
    public AppCompatTextView tvReward2;
    public ProgressBar loadingView;
    public View emptyView;
    public LoadingView loadingAdView;
    public SwipeRefreshLayout swipeLayout;
    /**
     * Created in onCreate with taskClickListener as its callback; both collect-status callbacks
     * push their lists into it.
     */
    public PaintingTaskListAdapter paintingTaskAdapter;
    public ItemClickCollectView collectAnimation;
    public UnlockTaskViewModel unlockTaskViewModel;
    /**
     * Nullable, so the diamond checks treat a missing model as not having enough diamonds.
     */
    @Nullable
    public DiamondViewModel diamondViewModel;
    public AdTicketViewModel adTicketViewModel;
    public BillingViewModel mBillingViewModel;

    /**
     * Ids of tasks that must not be opened right now; showTaskDetailDialog and openTaskDetail only
     * log and return for any id in this set.
     */
    @NotNull
    public final LinkedHashSet<String> processingTaskIds = new LinkedHashSet<>();
    /**
     * When `true`, the data is reloaded on resume.
     */
    public boolean shouldRefresh;
    /**
     * Set to true in onResume and false in onPause. The ad wait timers show nothing at timeout
     * while it is false.
     */
    public boolean isResumed;
    /**
     * Holds only the most recently started ad wait timer; onDestroy cancels that one.
     */
    @Nullable
    public CountDownTimer unlockTimer;

    public ThemeTaskViewModel model;
    /**
     * Record the task that jump to activity painting directly.
     */
    @Nullable
    public String pendingTaskId;
    /**
     * Unlock records; a diamond-priced task whose id matches a record's taskId opens without
     * asking for diamonds.
     */
    @NotNull
    public List<UnlockTaskInfo> unlockTasks = new ArrayList<>();
    /**
     * Current painting task brief to be unlocked.
     */
    @Nullable
    public PaintingTaskBrief pendingBrief;
    /**
     * When true, a diamond price is halved with integer division: 30 becomes 15 and 25 becomes 12.
     */
    public boolean hasHalfPrice;

    /**
     * Total wait for an unlock ad. The timers tick every tenth of it, 7000 / 10 = 700 ms, which
     * gives about ten readiness checks.
     */
    public final long unlockTimeoutMillis = 7000L;

    @NotNull
    public ArrayList rewardList = new ArrayList();

    @Nullable
    public PaintingTaskBrief lastBrief;

    /**
     * True once every task of the theme is done. Passed to bindRewards as its flag, it decides
     * whether the reward rows are enabled, whether the second reward's count is shown, and whether
     * ThemeRewardActivity may be launched.
     */
    public boolean allTasksDone;
    /**
     * The last reward list built from the theme; it stays empty until the theme observer first
     * fires.
     */
    @NotNull
    public List<ThemeReward> rewardListValues = CollectionsKt.emptyList();

    public boolean isFirstLoad = false;

    /**
     * showLoadingState skips the spinner while this is true; hideLoadingState and showEmptyState
     * reset it to false.
     */
    public boolean isLoading = false;

    /**
     * Always true; it only takes part in the preview-unlock flavor checks in onDownloadClick and
     * openTaskDetail.
     */
    public final boolean isAdFlowEnabled = true;

    @NotNull
    public final ThemeDetailUnlockCallback unlockCallback = new ThemeDetailUnlockCallback();

    /**
     * Receives list item events from the adapter. It is also handed to each preview dialog, so
     * actions taken in a preview reach these same handlers.
     */
    @NotNull
    public final PaintingTaskListAdapter.AdapterCallback taskClickListener = new PaintingTaskListAdapter.AdapterCallback() {
        // Called with open true when a preview appears and false when it closes. The lifecycle
        // observer in onShareImage supplies the false call when the dialog is destroyed.
        @Override
        public final void onPreviewOpen(boolean open, @Nullable View view, @Nullable View view2) {
            RecyclerView recyclerView = rvTaskList;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rvTaskList");
                throw null;
            }
            View area = notHighlightArea;
            ViewGroup viewGroup = longClickContainer;
            if (viewGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("longClickContainer");
                throw null;
            }
            TaskPreviewDialog.Companion.updateHighlight(open, view, view2, recyclerView, area, viewGroup);
            View body = notHighlightAreaBody;
            if (body != null) {
                body.setVisibility(open ? View.VISIBLE : View.GONE);
            }
        }

        // Places the collect animation over the touch point. The view is 52 dp square, moved left
        // and up by half its size and then 13 dp right and down. If 52 dp is 104 px and 13 dp is
        // 26 px, a touch at x = 300 gives 300 - 52 + 26 = 274. The layout params match the
        // parent's type, so the size holds under a ConstraintLayout or a CoordinatorLayout.
        @Override
        public final void onScroll(float x, float y) {
            int collectSize = (int) DimenUtils.dpToPx(52.0F);
            ItemClickCollectView itemClickCollectView = collectAnimation;
            if (itemClickCollectView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("collectAnimation");
                throw null;
            }
            if (itemClickCollectView != null) {
                ViewParent parent = itemClickCollectView.getParent();
                itemClickCollectView.setLayoutParams(parent instanceof ConstraintLayout ? new ConstraintLayout.LayoutParams(collectSize, collectSize) : parent instanceof CoordinatorLayout ? new CoordinatorLayout.LayoutParams(collectSize, collectSize) : new ViewGroup.LayoutParams(collectSize, collectSize));
                View view = collectAnimation;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("collectAnimation");
                    throw null;
                }
                view.setX((x - (collectSize / 2)) + ((int) DimenUtils.dpToPx(13.0F)));
                View view2 = collectAnimation;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("collectAnimation");
                    throw null;
                }
                view2.setY((y - (collectSize / 2)) + ((int) DimenUtils.dpToPx(13.0F)));
                ItemClickCollectView itemClickCollectView2 = collectAnimation;
                if (itemClickCollectView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("collectAnimation");
                    throw null;
                }
                itemClickCollectView2.setVisibility(View.VISIBLE);
                LottieAnimationView lottieAnimationView = collectAnimation;
                if (lottieAnimationView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("collectAnimation");
                    throw null;
                }
                // Cancelling first makes the animation restart from its beginning when taps come
                // in quick succession.
                lottieAnimationView.cancelAnimation();
                LottieAnimationView lottieAnimationView2 = collectAnimation;
                if (lottieAnimationView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("collectAnimation");
                    throw null;
                }
                lottieAnimationView2.playAnimation();
                // new Handler() binds to the calling thread's looper, so this must run on a thread
                // that has one; the runnable fires 500 ms later.
                new Handler().postDelayed(new CollectAnimationRunnable(ThemeDetailActivity.this, 11), 500L);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("collectAnimation");
            throw null;
        }

        @Override
        public final void onShareImage(@NotNull int[] point, @NotNull PaintingTaskBrief task, int position, boolean isLongPressed, @NotNull Bitmap thumb, boolean collected) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
            TaskPreviewDialog preview = TaskPreviewDialog.Companion.newInstance(collected);
            preview.anchorLocation = point;
            preview.setTask(task, position, isLongPressed);
            PaintingTaskListAdapter.AdapterCallback callback = ThemeDetailActivity.this.taskClickListener;
            Intrinsics.checkNotNullParameter(callback, "taskClickListener");
            preview.listener = callback;
            preview.setThumbnail(thumb);
            // When the dialog is destroyed for any reason, onPreviewOpen(false, ...) resets the
            // highlight and hides notHighlightAreaBody.
            preview.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public final void onDestroy() {
                    onPreviewOpen(false, null, null);
                }
            });
            preview.show(fragmentManager, "");
        }

        @Override
        public final void onTaskOpen(@NotNull PaintingTaskBrief task, boolean collected) {
            Intrinsics.checkNotNullParameter(task, "task");
            if (collected) {
                ThemeTaskViewModel taskViewModel = model;
                if (taskViewModel != null) {
                    taskViewModel.refreshTask(task.getId());
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("model");
                    throw null;
                }
            }
        }

        @Override
        public final void onCollectChanged(int position, @NotNull PaintingTaskBrief task) {
            Intrinsics.checkNotNullParameter(task, "task");
            handleClick:
            {
                if (task.getExecuteStatus() == ExecuteStatus.Done) {
                    showTaskDetailDialog(task.getId());
                } else {
                    if (task.isCertainTask("Halloween")) {
                        BillingViewModel billingViewModel = mBillingViewModel;
                        if (billingViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBillingViewModel");
                            throw null;
                        }
                        if (billingViewModel.ownsHalloweenPack()) {
                            openTaskDetail(task, true);
                            break handleClick;
                        }
                    }
                    if (task.getDiamondPrice() > 0) {
                        boolean unlocked = false;
                        // Linear scan of unlockTasks; one matching record is enough to treat the
                        // task as paid for.
                        for (UnlockTaskInfo info : unlockTasks) {
                            if (Intrinsics.areEqual(info.taskId, task.getId())) {
                                unlocked = true;
                                break;
                            }
                        }
                        if (unlocked) {
                            openTaskDetail(task, true);
                        } else {
                            int price = hasHalfPrice ? task.getDiamondPrice() / 2 : task.getDiamondPrice();
                            DiamondViewModel viewModel = diamondViewModel;
                            // A null diamondViewModel counts as not enough diamonds and leads to
                            // the store offer and the toast.
                            if (viewModel != null && viewModel.hasEnoughDiamonds(price)) {
                                showDiamondConfirm(ThemeDetailActivity.this, price, task);
                            } else {
                                // The toast appears whether or not the store dialog could be
                                // shown.
                                if (PromotionStoreDialog.Companion.canShow(ThemeDetailActivity.this)) {
                                    PromotionStoreDialog.Companion.newInstance("purchase").show(getSupportFragmentManager(), "promotion_store_dialog");
                                }
                                ToastUtils.makeText(ThemeDetailActivity.this, R.string.diamond_insufficient, Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if (AdUnlockConfig.enabled && !hasShownEnterAd(task.getId(), false)) {
                        // A task with subscript 6 sends a user without VIP access to the promotion
                        // page instead of an ad; AdUnlockConfig.enabled is already known to be
                        // true here.
                        if (task.getSubScript() == 6 && AdUnlockConfig.enabled && !AppConfig.hasVipAccess) {
                            Intent intent = ChristmasPromotionActivity.IntentFactory.createIntent(ThemeDetailActivity.this, false,
                                    "4.99usd_week", null, "vip", 48);
                            safeStartActivity(ThemeDetailActivity.this, intent);
                            break handleClick;
                        }
                        // Passing true ignores the config flag. This reads the stored set of tasks
                        // that already showed an enter ad, even when the outer check skipped it.
                        if (FirebaseRemoteConfigManager.Companion.getInstance(ThemeDetailActivity.this).isContinueAdEnabled()
                                && hasShownEnterAd(task.getId(), true)) {
                            // If the continue ad is not ready, the task opens without any ad.
                            if (RewardAdManager.isAdReady("continue")) {
                                RewardAdManager.INSTANCE.showWithListener(new ContinueAdUnlockListener(ThemeDetailActivity.this, task), "continue", false);
                            } else {
                                openTaskDetail(task, true);
                            }
                        } else {
                            String placement = getUnlockAdPlacement(task);
                            // When tracking reports that no unlock ad is due for this placement,
                            // the task opens directly.
                            if (!AnalyticsTracker.shouldShowUnlockAd(ThemeDetailActivity.this, placement, true)) {
                                openTaskDetail(task, true);
                            } else {
                                // The ad plays straight away only when no loading dialog is
                                // showing, the unlock ad is ready and no ad ticket is held. Any
                                // other case falls through to the watch-ad loading dialog below.
                                if (!UnlockRewardLoadingDialog.Companion.isShowing() && isUnlockAdReady()) {
                                    AdTicketViewModel ticketViewModel = adTicketViewModel;
                                    if (ticketViewModel == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("adTicketViewModel");
                                        throw null;
                                    }
                                    if (!ticketViewModel.hasTicket()) {
                                        markTaskUnlocking(task.getId());
                                        // Chooses the reward-manager path or the AdManager path
                                        // from the unlock slot's setting; both paths open the task
                                        // only after a reward.
                                        if (AdManager.usesRewardManager("unlock")) {
                                            showRewardAdUnlock(ThemeDetailActivity.this, task);
                                            break handleClick;
                                        }
                                        showRewardAdUnlockAdmob(ThemeDetailActivity.this, task);
                                        break handleClick;
                                    }
                                }
                                // The task is marked unlocking on this path too, before the dialog
                                // is shown.
                                markTaskUnlocking(task.getId());
                                FragmentManager supportFragmentManager = getSupportFragmentManager();
                                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "this@ThemeDetailActivity.supportFragmentManager");
                                UnlockRewardLoadingDialog dialog = UnlockRewardLoadingDialog.UnlockDialogHelper.INSTANCE.newInstance("unlock_pics");
                                dialog.setListener(new ThemeDetailClickWatchAdListener(ThemeDetailActivity.this, task, supportFragmentManager));
                                dialog.show(supportFragmentManager, "watch_ad_to_unlock");
                            }
                        }
                    } else {
                        openTaskDetail(task, true);
                    }
                }
            }
            // Reached after every branch, including each break out of the labeled block.
            String themeId = getThemeId();
            Bundle bundle = BundleFactory.of("themeKey", themeId);
            bundle.putString("cardName", task.getId());
            AnalyticsHolder.logEvent(bundle, "Theme_Image_onClick");
            Bundle bundle2 = new Bundle();
            bundle2.putString("from", "module");
            AnalyticsHolder.logEvent(bundle2, "Image_onClick");
            AnalyticsHolder.logCardClick(task.getId());
        }

        @Override
        public final void onDownloadClick(int position, @NotNull PaintingTaskBrief task) {
            Intrinsics.checkNotNullParameter(task, "task");
            if (task.getExecuteStatus() == ExecuteStatus.Done) {
                showTaskDetailDialog(task.getId());
            } else if (task.getDiamondPrice() > 0) {
                boolean unlocked = false;
                for (UnlockTaskInfo info : unlockTasks) {
                    if (Intrinsics.areEqual(info.taskId, task.getId())) {
                        unlocked = true;
                        break;
                    }
                }
                // Processing status skips the diamond charge, just as an unlock record does.
                if (!unlocked && task.getExecuteStatus() != ExecuteStatus.Processing) {
                    // Same halving as in onCollectChanged: 25 diamonds become 12 when hasHalfPrice
                    // is set.
                    int price = hasHalfPrice ? task.getDiamondPrice() / 2 : task.getDiamondPrice();
                    DiamondViewModel viewModel = diamondViewModel;
                    if (viewModel != null && viewModel.hasEnoughDiamonds(price)) {
                        showDiamondConfirm(ThemeDetailActivity.this, price, task);
                    } else {
                        if (PromotionStoreDialog.Companion.canShow(ThemeDetailActivity.this)) {
                            PromotionStoreDialog.Companion.newInstance("purchase").show(getSupportFragmentManager(), "promotion_store_dialog");
                        }
                        ToastUtils.makeText(ThemeDetailActivity.this, R.string.diamond_insufficient, Toast.LENGTH_LONG).show();
                    }
                } else {
                    openTaskDetail(task, true);
                }
            } else if (AdUnlockConfig.enabled && !hasShownEnterAd(task.getId(), false)) {
                if (FeatureFlags.isPreviewUnlockFlavor() && isAdFlowEnabled) {
                    if (hasShownEnterAd(task.getId(), false)) {
                        if (task.getExecuteStatus() != ExecuteStatus.Processing) {
                            showUnsupportedUnlock(task);
                            throw null;
                        }
                        openTaskDetail(task, false);
                    } else {
                        startWatchAdUnlock(ThemeDetailActivity.this, task);
                    }
                } else {
                    if (task.getExecuteStatus() != ExecuteStatus.Processing) {
                        showUnsupportedUnlock(task);
                        throw null;
                    }
                    startWatchAdUnlock(ThemeDetailActivity.this, task);
                }
            } else {
                if (task.getExecuteStatus() != ExecuteStatus.Processing) {
                    showUnsupportedUnlock(task);
                    throw null;
                }
                openTaskDetail(task, true);
            }
            // Logged whenever the branches above return normally.
            String themeId = getThemeId();
            Bundle bundle = new Bundle();
            bundle.putString("cardName", task.getId());
            bundle.putString("moduleName", themeId);
            bundle.putString("themeName", themeId);
            AnalyticsHolder.logEvent(bundle, "Explorer_Image_onClick");
            Bundle bundle2 = new Bundle();
            bundle2.putString("from", "module");
            AnalyticsHolder.logEvent(bundle2, "Image_onClick");
            AnalyticsHolder.logCardClick(task.getId());
        }

        // Opens a non-cancelable detail dialog for a finished task, unless its id is in
        // processingTaskIds, in which case it only logs.
        public final void showTaskDetailDialog(String taskId) {
            if (processingTaskIds.contains(taskId)) {
                LogHelper.logJoined("Task ", taskId, " is in processing.", "ThemeDetailActivity");
                return;
            }
            TaskDetailDialog dialog = TaskDetailDialog.Companion.newInstance(taskId, null, 6);
            dialog.setCancelable(false);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
            dialog.show(supportFragmentManager, "task_detail_dialog");
        }

        @Override
        public final void onEmptyClick() {
        }

        @Override
        public final void onRefresh() {
        }

        @Override
        public final void onLoadMore() {
        }

        @Override
        public final void onDismiss() {
        }

        @Override
        public final void onHide() {
        }
    };

    /**
     * Helper used by onDownloadClick for free tasks. It opens the task when no unlock ad is due.
     * It plays the ad through unlockWithRewardAd when no loading dialog is up, the ad is ready and
     * no ticket is held. Otherwise it shows the watch-ad loading dialog with a
     * ThemeDetailWatchAdListener. The task is marked unlocking before either ad path.
     */
    public static final void startWatchAdUnlock(ThemeDetailActivity activity, PaintingTaskBrief paintingTaskBrief) {
        String placement = activity.getUnlockAdPlacement(paintingTaskBrief);
        if (!AnalyticsTracker.shouldShowUnlockAd(activity, placement, true)) {
            activity.openTaskDetail(paintingTaskBrief, true);
            return;
        }
        if (!UnlockRewardLoadingDialog.Companion.isShowing() && activity.isUnlockAdReady()) {
            AdTicketViewModel ticketViewModel = activity.adTicketViewModel;
            if (ticketViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adTicketViewModel");
                throw null;
            }
            if (!ticketViewModel.hasTicket()) {
                activity.markTaskUnlocking(paintingTaskBrief.getId());
                activity.unlockWithRewardAd(paintingTaskBrief);
                return;
            }
        }
        activity.markTaskUnlocking(paintingTaskBrief.getId());
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        UnlockRewardLoadingDialog dialog = UnlockRewardLoadingDialog.UnlockDialogHelper.INSTANCE.newInstance("unlock_pics");
        dialog.setListener(new ThemeDetailWatchAdListener(activity, paintingTaskBrief, supportFragmentManager));
        dialog.show(supportFragmentManager, "watch_ad_to_unlock");
    }

    /**
     * Finds the fully visible item range and passes it to the adapter's video preview. For a
     * staggered grid it takes the lowest first position and the highest last position over all
     * spans, so spans with firsts [4, 3] and lasts [9, 10] give 3 to 10. Empty arrays and other
     * layout managers give -1. The adapter is left alone if either end is -1 or the list's adapter
     * is not a PaintingTaskListAdapter.
     */
    public static final void refreshVisibleItems(ThemeDetailActivity themeDetailActivity) {
        int first;
        int last;
        RecyclerView recyclerView = themeDetailActivity.rvTaskList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvTaskList");
            throw null;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] firstPositions = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
            Intrinsics.checkNotNullExpressionValue(firstPositions, "intArray");
            Integer min = ArrayHelpers.minOrNull(firstPositions);
            first = min != null ? min : -1;
            int[] lastPositions = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
            Intrinsics.checkNotNullExpressionValue(lastPositions, "intArray");
            Integer max = ArrayHelpers.maxOrNull(lastPositions);
            last = max != null ? max : -1;
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            first = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
            last = gridLayoutManager.findLastCompletelyVisibleItemPosition();
        } else {
            last = -1;
            first = -1;
        }
        if (first != -1 && last != -1) {
            RecyclerView recyclerView2 = themeDetailActivity.rvTaskList;
            if (recyclerView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rvTaskList");
                throw null;
            }
            RecyclerView.Adapter adapter = recyclerView2.getAdapter();
            PaintingTaskListAdapter paintingTaskListAdapter = adapter instanceof PaintingTaskListAdapter ? (PaintingTaskListAdapter) adapter : null;
            if (paintingTaskListAdapter != null) {
                paintingTaskListAdapter.updateVideoPreviewRange(first, last);
            }
        }
    }

    /**
     * Shows the diamond confirm dialog; its listener gets the same price and task, so an already
     * halved price is the one confirmed.
     */
    public static final void showDiamondConfirm(ThemeDetailActivity themeDetailActivity, int price, PaintingTaskBrief paintingTaskBrief) {
        DiamondConfirmDialog dialog = DiamondConfirmDialog.Companion.newInstance(price);
        dialog.listener = new DiamondUnlockListener(themeDetailActivity, price, paintingTaskBrief);
        FragmentManager supportFragmentManager = themeDetailActivity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        dialog.show(supportFragmentManager, "diamond_confirm");
    }

    /**
     * An animated task always uses the anim placement, checked first. Otherwise remote config
     * chooses between the interstitial placement and the special card placement.
     */
    public final String getUnlockAdPlacement(PaintingTaskBrief paintingTaskBrief) {
        if (paintingTaskBrief.isAnimTask()) {
            return "ad_unlock_anim";
        }
        if (FirebaseRemoteConfigManager.Companion.getInstance().isInterstitialUnlockEnabled()) {
            return "ad_unlock_inter";
        }
        return "ad_special_card";
    }

    /**
     * Returns null when the intent has no theme id. onCreate finishes in that case, so code
     * running after setup sees a value.
     */
    public final String getThemeId() {
        return getIntent().getStringExtra("extra_theme_id");
    }

    /**
     * Refreshes the task in the model, then starts PaintingTaskActivity with source theme_detail
     * and the theme id, using an empty string when there is none. A task in processingTaskIds is
     * only logged. pendingTaskId is set after the start, so PagedCollectStatusCallback can match
     * it against the reloaded list. Passing checkPreview as false skips the preview-flavor check.
     */
    public final void openTaskDetail(@NotNull PaintingTaskBrief task, boolean checkPreview) {
        Intrinsics.checkNotNullParameter(task, "task");
        if (FeatureFlags.isPreviewUnlockFlavor() && isAdFlowEnabled && checkPreview && task.getExecuteStatus() != ExecuteStatus.Processing) {
            showUnsupportedUnlock(task);
            throw null;
        }
        String taskId = task.getId();
        if (processingTaskIds.contains(taskId)) {
            LogHelper.logJoined("Task ", taskId, " is in processing.", "ThemeDetailActivity");
            return;
        }
        ThemeTaskViewModel taskViewModel = model;
        if (taskViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
        // model must already be set; this throws if called before onCreate has created it.
        taskViewModel.refreshTask(task.getId());
        if (task.isJigsaw()) {
            String id = task.getId();
            task.getJigsawIsLandscape();
            Intrinsics.checkNotNullParameter(id, "id");
            throw new RuntimeException("Should not be here");
        }
        if (FeatureFlags.isAltPaintingFlavor()) {
            String id = task.getId();
            getThemeId();
            Intrinsics.checkNotNullParameter(id, "id");
            throw new RuntimeException("Should not be here");
        }
        String id = task.getId();
        String themeId = getThemeId();
        // The list reloads on return, so the picture finished there shows.
        new ViewModelProvider(this).get(SharedStateViewModel.class).state.setValue(true);
        // Goes through safeStartActivity, which also does nothing for a null intent.
        safeStartActivity(this,
                PaintingTaskActivity.Companion.createIntent(this, id, "theme_detail", themeId == null ? "" : themeId, null, null, null, null,
                        null));
        pendingTaskId = taskId;
    }

    /**
     * Returns false without reading storage when the config check is off and ignoreConfig is
     * false. Otherwise it copies the stored id set and tests membership, so a task that was never
     * recorded gives false.
     */
    public final boolean hasShownEnterAd(@NotNull String taskId, boolean ignoreConfig) {
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        if (!AppConfig.checkShownEnterAd && !ignoreConfig) {
            return false;
        }
        SharedPreferences sp = getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sp, "context.applicationConte\u2026ME, Context.MODE_PRIVATE)");
        Set set = SharedPrefsReader.getStringSet(sp, "prefTaskIdSetShownEnterAd");
        return new HashSet<>(set).contains(taskId);
    }

    /**
     * The ready check follows the same slot switch as the show paths: RewardAdManager for the
     * unlock slot when it is used, otherwise AdManager with the fragment's unlock ad types.
     */
    public final boolean isUnlockAdReady() {
        return AdManager.usesRewardManager("unlock") ? RewardAdManager.isAdReady("unlock")
                : AdManager.isRewardedReady(this, PaintingTaskListFragment.unlockAdTypes);
    }

    /**
     * With the reward manager and interstitial unlock both on, an InterstitialUnlockListener is
     * shown at once if ready. If not, the ad is loaded and an InterstitialUnlockTimer waits up to
     * 7000 ms in 700 ms ticks while the loading view is shown. With the reward manager but no
     * interstitial unlock, it defers to showRewardAdUnlock. Without the reward manager, it shows
     * the ad through AdManager directly.
     */
    public final void unlockWithRewardAd(final PaintingTaskBrief task) {
        if (AdManager.usesRewardManager("unlock")) {
            if (FirebaseRemoteConfigManager.Companion.getInstance(this).isInterstitialUnlockEnabled()) {
                Intrinsics.checkNotNullParameter(task, "task");
                InterstitialUnlockListener unlockListener = new InterstitialUnlockListener(this, task, this);
                if (RewardAdManager.isAdReady("unlock")) {
                    RewardAdManager.INSTANCE.showWithListener(unlockListener, "unlock", false);
                } else {
                    // Loading starts before the timer, so the timer has an ad to poll for.
                    UnlockReporter.load(this, "unlock", false, 12);
                    long total = unlockTimeoutMillis;
                    long interval = total / 10;
                    (unlockTimer = new InterstitialUnlockTimer(this, unlockListener, this, total, interval)).start();
                    setLoadingAdVisible(true);
                }
            } else {
                showRewardAdUnlock(this, task);
            }
        } else {
            AdManager.showRewarded(this, "unlock", adLocations, new NativeAdManager.AdListener() {
                // Set by onRewarded. onAdClosed opens the task only when it is true, so closing
                // the ad before the reward opens nothing.
                public boolean rewarded;

                @Override
                public final void onAdClosed() {
                    setLoadingAdVisible(false);
                    if (rewarded) {
                        AnalyticsTracker.recordAdUnlock(getUnlockAdPlacement(task));
                        openTaskDetail(task, true);
                    }
                }

                @Override
                public final void onRewarded(int amount, @Nullable String type) {
                    rewarded = true;
                    // Recorded at reward time; markEnterAdShown writes only when the config flag
                    // or the continue ad is on.
                    markEnterAdShown(task.getId(), false);
                }
            });
        }
    }

    /**
     * Records the task as unlocking under the model's theme key. model must be set, so this only
     * works after onCreate.
     */
    public final void markTaskUnlocking(@NotNull String taskId) {
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        ThemeTaskViewModel taskViewModel = model;
        if (taskViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
        TaskUnlockRepository.Companion.markUnlocking(taskViewModel.themeKey, taskId);
    }

    /**
     * Reloads the task model; the argument is true only for a non-empty theme id.
     */
    public final void refreshModel() {
        String themeId = getThemeId();
        ThemeTaskViewModel taskViewModel = model;
        if (taskViewModel != null) {
            taskViewModel.reload(!TextUtils.isEmpty(themeId));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 104) {
            PaintingTaskBrief paintingTaskBrief = pendingBrief;
            if (paintingTaskBrief == null) {
                return;
            }
            pendingBrief = null;
            openTaskDetail(paintingTaskBrief, true);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        String themeId = getThemeId();
        // Only a null id ends the page here, before any view is bound. An empty id carries on and
        // takes the getTaskList path below.
        if (themeId == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_theme_datail);
        container = (ViewGroup) findViewById(R.id.cl_container);
        View findViewById2 = findViewById(R.id.long_click_container);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.long_click_container)");
        longClickContainer = (ViewGroup) findViewById2;
        notHighlightArea = findViewById(R.id.not_highlight_area);
        notHighlightAreaBody = findViewById(R.id.not_highlight_area_body);
        View findViewById3 = findViewById(R.id.tv_title);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.tv_title)");
        tvTitle = (AppCompatTextView) findViewById3;
        View findViewById4 = findViewById(R.id.tv_description);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.tv_description)");
        tvDescription = (AppCompatTextView) findViewById4;
        View findViewById5 = findViewById(R.id.tv_duration);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.tv_duration)");
        tvDuration = (AppCompatTextView) findViewById5;
        View findViewById6 = findViewById(R.id.iv_duration);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(R.id.iv_duration)");
        ivDuration = (AppCompatImageView) findViewById6;
        View findViewById7 = findViewById(R.id.iv_banner);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(R.id.iv_banner)");
        ivBanner = (AppCompatImageView) findViewById7;
        View findViewById8 = findViewById(R.id.iv_gift);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(R.id.iv_gift)");
        ivGift = (AppCompatImageView) findViewById8;
        View findViewById9 = findViewById(R.id.tv_reward);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(R.id.tv_reward)");
        tvReward = (AppCompatTextView) findViewById9;
        View findViewById10 = findViewById(R.id.cl_reward_1);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(R.id.cl_reward_1)");
        clReward1 = (ConstraintLayout) findViewById10;
        View findViewById11 = findViewById(R.id.iv_reward_1);
        Intrinsics.checkNotNullExpressionValue(findViewById11, "findViewById(R.id.iv_reward_1)");
        ivReward1 = (AppCompatImageView) findViewById11;
        View findViewById12 = findViewById(R.id.tv_reward_count_1);
        Intrinsics.checkNotNullExpressionValue(findViewById12, "findViewById(R.id.tv_reward_count_1)");
        tvReward1 = (AppCompatTextView) findViewById12;
        View findViewById13 = findViewById(R.id.cl_reward_2);
        Intrinsics.checkNotNullExpressionValue(findViewById13, "findViewById(R.id.cl_reward_2)");
        clReward2 = (ConstraintLayout) findViewById13;
        View findViewById14 = findViewById(R.id.iv_reward_2);
        Intrinsics.checkNotNullExpressionValue(findViewById14, "findViewById(R.id.iv_reward_2)");
        ivReward2 = (AppCompatImageView) findViewById14;
        View findViewById15 = findViewById(R.id.tv_reward_count_2);
        Intrinsics.checkNotNullExpressionValue(findViewById15, "findViewById(R.id.tv_reward_count_2)");
        tvReward2 = (AppCompatTextView) findViewById15;
        // isDarkStyle picks white text on dark reward backgrounds, or black text on light ones;
        // the reward count colors use matching color state lists.
        if (isDarkStyle) {
            TextView textView = tvTitle;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                throw null;
            }
            // The description uses 0x99 alpha, about 60% (153 / 255).
            textView.setTextColor(Color.WHITE);
            TextView textView2 = tvDescription;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDescription");
                throw null;
            }
            textView2.setTextColor(Color.parseColor("#99FFFFFF"));
            TextView textView3 = tvDuration;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDuration");
                throw null;
            }
            textView3.setTextColor(Color.WHITE);
            AppCompatImageView imageView = ivDuration;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivDuration");
                throw null;
            }
            imageView.setImageResource(R.drawable.ic_theme_clock_dark);
            View view = clReward1;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clReward1");
                throw null;
            }
            view.setBackgroundResource(R.drawable.bg_theme_reward_dark);
            View view2 = clReward2;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clReward2");
                throw null;
            }
            view2.setBackgroundResource(R.drawable.bg_theme_reward_dark);
            TextView textView4 = tvReward1;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvReward1");
                throw null;
            }
            textView4.setTextColor(getColorStateList(R.color.theme_reward_test_color_dark));
            TextView textView5 = tvReward2;
            if (textView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvReward2");
                throw null;
            }
            textView5.setTextColor(getColorStateList(R.color.theme_reward_test_color_dark));
        } else {
            TextView textView6 = tvTitle;
            if (textView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                throw null;
            }
            // Opaque black for the light style.
            textView6.setTextColor(Color.BLACK);
            TextView textView7 = tvDescription;
            if (textView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDescription");
                throw null;
            }
            textView7.setTextColor(Color.parseColor("#99000000"));
            TextView textView8 = tvDuration;
            if (textView8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDuration");
                throw null;
            }
            textView8.setTextColor(Color.BLACK);
            AppCompatImageView imageView2 = ivDuration;
            if (imageView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivDuration");
                throw null;
            }
            imageView2.setImageResource(R.drawable.ic_theme_clock_light);
            View view3 = clReward1;
            if (view3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clReward1");
                throw null;
            }
            view3.setBackgroundResource(R.drawable.bg_theme_reward_light);
            View view4 = clReward2;
            if (view4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clReward2");
                throw null;
            }
            view4.setBackgroundResource(R.drawable.bg_theme_reward_light);
            TextView textView9 = tvReward1;
            if (textView9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvReward1");
                throw null;
            }
            textView9.setTextColor(getColorStateList(R.color.theme_reward_test_color_light));
            TextView textView10 = tvReward2;
            if (textView10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvReward2");
                throw null;
            }
            textView10.setTextColor(getColorStateList(R.color.theme_reward_test_color_light));
        }
        View findViewById16 = findViewById(R.id.task_list);
        Intrinsics.checkNotNullExpressionValue(findViewById16, "findViewById(R.id.task_list)");
        rvTaskList = (RecyclerView) findViewById16;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        getThemeId();
        Boolean enableCollect = AppConfig.enableCollect;
        Intrinsics.checkNotNullExpressionValue(enableCollect, "enableCollect");
        // The AppConfig flags are boxed Booleans, checked as non-null above, because unboxing a
        // null would throw.
        boolean collectEnabled = enableCollect;
        Boolean enableModule = AppConfig.enableModule;
        Intrinsics.checkNotNullExpressionValue(enableModule, "enableModule");
        boolean moduleEnabled = enableModule;
        PaintingTaskListAdapter adapter = new PaintingTaskListAdapter(applicationContext, false, true, true, true, collectEnabled, 0, false, 0, this, moduleEnabled, false, false, false);
        this.paintingTaskAdapter = adapter;
        // The callback is set before the adapter is attached to the list.
        adapter.setCallback(this.taskClickListener);
        // The adapter builds its own layout manager; refreshVisibleItems handles only staggered
        // and grid managers and ignores any other.
        RecyclerView.LayoutManager layoutManager = adapter.createLayoutManager(adapter, true, false);
        RecyclerView recyclerView = rvTaskList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvTaskList");
            throw null;
        }
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView recyclerView2 = rvTaskList;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvTaskList");
            throw null;
        }
        PaintingTaskListAdapter paintingTaskListAdapter = this.paintingTaskAdapter;
        if (paintingTaskListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paintingTaskAdapter");
            throw null;
        }
        recyclerView2.setAdapter(paintingTaskListAdapter);
        RecyclerView recyclerView3 = rvTaskList;
        if (recyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvTaskList");
            throw null;
        }
        PaintingTaskListAdapter paintingTaskListAdapter2 = this.paintingTaskAdapter;
        if (paintingTaskListAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paintingTaskAdapter");
            throw null;
        }
        Resources resources = getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        // Item spacing also comes from the adapter and is sized from this activity's resources.
        recyclerView3.addItemDecoration(paintingTaskListAdapter2.createItemSpacing(resources));
        RecyclerView recyclerView4 = rvTaskList;
        if (recyclerView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvTaskList");
            throw null;
        }
        recyclerView4.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(@NotNull RecyclerView recyclerView5, int newState) {
                Intrinsics.checkNotNullParameter(recyclerView5, "recyclerView");
                // The preview range is recomputed only once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ThemeDetailActivity.refreshVisibleItems(ThemeDetailActivity.this);
                }
            }
        });
        Application application = getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "application");
        ThemeTaskViewModelFactory taskViewModelFactory = new ThemeTaskViewModelFactory(application, themeId, 1);
        // The view model lives in this activity's store, so it and its loaded tasks survive
        // configuration changes.
        model = new ViewModelProvider(getViewModelStore(), taskViewModelFactory).get(ThemeTaskViewModel.class);
        // A non-empty theme id observes that theme's task data; an empty id observes the general
        // task list instead.
        if (!TextUtils.isEmpty(themeId)) {
            ThemeTaskViewModel taskViewModel = model;
            if (taskViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("model");
                throw null;
            }
            // The current value of tasksLiveData is itself a live data, and that is what gets
            // observed; a null value would throw here.
            taskViewModel.tasksLiveData.getValue().observe(this, new ThemeTasksObserver(1, this, themeId));
        } else {
            ThemeTaskViewModel taskViewModel2 = model;
            if (taskViewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("model");
                throw null;
            }
            taskViewModel2.getTaskList().observe(this, new LiveDataObserver(this, 3));
        }
        Application application2 = getApplication();
        Intrinsics.checkNotNullExpressionValue(application2, "this.application");
        UnlockTaskViewModelFactory unlockTaskFactory = new UnlockTaskViewModelFactory(application2);
        (unlockTaskViewModel = new ViewModelProvider(getViewModelStore(), unlockTaskFactory).get(UnlockTaskViewModel.class)).getData().observe(this, new ActivityLiveDataObserver(this, 3));
        Application application3 = getApplication();
        Intrinsics.checkNotNullExpressionValue(application3, "application");
        DiamondViewModelFactory factory = new DiamondViewModelFactory(application3);
        // The diamond and ad ticket models are scoped to this activity; only diamondViewModel is
        // nullable, and the click handlers check it.
        this.diamondViewModel = new ViewModelProvider(this, factory).get(DiamondViewModel.class);
        Application application4 = getApplication();
        Intrinsics.checkNotNullExpressionValue(application4, "application");
        AdTicketViewModelFactory factory2 = new AdTicketViewModelFactory(application4);
        this.adTicketViewModel = new ViewModelProvider(this, factory2).get(AdTicketViewModel.class);
        // Observes the shared state that openTaskDetail sets to true before it starts the painting
        // page.
        new ViewModelProvider(this).get(SharedStateViewModel.class).state.observe(this, new ActivityStateObserver(this, 4));
        View findViewById17 = findViewById(R.id.iv_back);
        Intrinsics.checkNotNullExpressionValue(findViewById17, "findViewById(R.id.iv_back)");
        findViewById17.setOnClickListener(new BackClickListener(this, 17));
        View findViewById18 = findViewById(R.id.loading);
        Intrinsics.checkNotNullExpressionValue(findViewById18, "findViewById(R.id.loading)");
        loadingView = (ProgressBar) findViewById18;
        View findViewById19 = findViewById(R.id.empty);
        Intrinsics.checkNotNullExpressionValue(findViewById19, "findViewById(R.id.empty)");
        emptyView = findViewById19;
        View findViewById20 = findViewById(R.id.loading_ad);
        Intrinsics.checkNotNullExpressionValue(findViewById20, "findViewById(R.id.loading_ad)");
        loadingAdView = (LoadingView) findViewById20;
        // The unlock_new rewarded ad is preloaded only while ad unlock is enabled.
        if (AdUnlockConfig.enabled) {
            AdManager.loadRewarded(this, "unlock_new", PaintingTaskListFragment.unlockNewAdTypes, false);
        }
        View findViewById21 = findViewById(R.id.collect_view);
        Intrinsics.checkNotNullExpressionValue(findViewById21, "findViewById(R.id.collect_view)");
        collectAnimation = (ItemClickCollectView) findViewById21;
        View findViewById23 = findViewById(R.id.refresh_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById23, "findViewById(R.id.refresh_layout)");
        (swipeLayout = (SwipeRefreshLayout) findViewById23).setOnRefreshListener(new RefreshListener(this, 12));
        SwipeRefreshLayout swipeRefreshLayout2 = swipeLayout;
        if (swipeRefreshLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
            throw null;
        }
        swipeRefreshLayout2.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        ThemeLoadedHandler themeLoadedHandler = new ThemeLoadedHandler();
        String themeId2 = getThemeId();
        if (themeId2 != null) {
            Application application5 = getApplication();
            Intrinsics.checkNotNullExpressionValue(application5, "application");
            ThemeInfoViewModelFactory themeInfoFactory = new ThemeInfoViewModelFactory(application5, themeId2);
            // Each theme emission runs ThemeLoadedHandler, which fills the header and binds the
            // rewards.
            new ViewModelProvider(this, themeInfoFactory).get(ThemeInfoViewModel.class).theme.observe(this, new LiveDataObserver(themeLoadedHandler, 4));
        }
        (mBillingViewModel = new ViewModelProvider(this).get(BillingViewModel.class)).purchaseState.observe(this, new BillingObserver(this, 4));
        new ViewModelProvider(this).get(MiscStateViewModel.class).getState().observe(this, new EventStateObserver(this, 3));
        // The continue ad is loaded ahead of time only when remote config enables it, the same
        // check onCollectChanged makes before using it.
        if (FirebaseRemoteConfigManager.Companion.getInstance(this).isContinueAdEnabled()) {
            UnlockReporter.load(this, "continue", false, 12);
        }
        Bundle bundle3 = new Bundle();
        String themeKey = getThemeId();
        // A null theme key is logged as an empty string.
        bundle3.putString("themeKey", themeKey == null ? "" : themeKey);
        AnalyticsHolder.logEvent(bundle3, "Theme_DetailPage_show");
    }

    @Override
    public final void onDestroy() {
        // Stops the held wait timer, so its callbacks do not run after the page is destroyed.
        super.onDestroy();
        CountDownTimer countDownTimer = unlockTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared here so that a wait timer finishing while the page is in the background skips
        // showing the ad.
        isResumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flags are ORed in again on every resume.
        int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Sets sticky immersive full screen with hidden navigation while keeping any bits that
        // were already set.
        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        isResumed = true;
        // Reloads the model whenever shouldRefresh is set; the flag is not cleared here, so every
        // resume reloads while it stays true.
        if (shouldRefresh) {
            refreshModel();
        }
    }

    /**
     * loadingAdView must be bound by onCreate. The ad flows call this with true when they start
     * waiting and with false when the wait ends or the ad closes.
     */
    public final void setLoadingAdVisible(boolean visible) {
        View view = loadingAdView;
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("loadingAdView");
            throw null;
        }
    }

    public final void showUnsupportedUnlock(PaintingTaskBrief paintingTaskBrief) {
        Intrinsics.checkNotNullExpressionValue(getSupportFragmentManager(), "supportFragmentManager");
        Intrinsics.checkNotNullParameter(paintingTaskBrief, "task");
        throw new RuntimeException("Should not be here");
    }

    /**
     * Hides the list and the spinner, shows the empty view, stops any refresh animation and
     * enables pull-to-refresh. Of the three state methods, only this one leaves pull-to-refresh
     * enabled.
     */
    public final void showEmptyState() {
        View view = rvTaskList;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvTaskList");
            throw null;
        }
        view.setVisibility(View.GONE);
        View view2 = loadingView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
            throw null;
        }
        view2.setVisibility(View.GONE);
        View view3 = emptyView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyView");
            throw null;
        }
        view3.setVisibility(View.VISIBLE);
        SwipeRefreshLayout swipeRefreshLayout = swipeLayout;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
            throw null;
        }
        swipeRefreshLayout.setRefreshing(false);
        SwipeRefreshLayout swipeRefreshLayout2 = swipeLayout;
        if (swipeRefreshLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
            throw null;
        }
        swipeRefreshLayout2.setEnabled(true);
        isLoading = false;
    }

    /**
     * Shows the list and hides the empty view. The spinner appears only when isLoading is false.
     * The refresh layout is left as it was.
     */
    public final void showLoadingState() {
        View view = rvTaskList;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvTaskList");
            throw null;
        }
        view.setVisibility(View.VISIBLE);
        View view2 = emptyView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyView");
            throw null;
        }
        view2.setVisibility(View.GONE);
        if (isLoading) {
            return;
        }
        View view3 = loadingView;
        if (view3 != null) {
            view3.setVisibility(View.VISIBLE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
            throw null;
        }
    }

    /**
     * Shows the list, hides the spinner and the empty view, stops refreshing, and disables
     * pull-to-refresh until showEmptyState enables it again.
     */
    public final void hideLoadingState() {
        View view = rvTaskList;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvTaskList");
            throw null;
        }
        view.setVisibility(View.VISIBLE);
        View view2 = loadingView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
            throw null;
        }
        view2.setVisibility(View.GONE);
        View view3 = emptyView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyView");
            throw null;
        }
        view3.setVisibility(View.GONE);
        SwipeRefreshLayout swipeRefreshLayout = swipeLayout;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
            throw null;
        }
        swipeRefreshLayout.setRefreshing(false);
        SwipeRefreshLayout swipeRefreshLayout2 = swipeLayout;
        if (swipeRefreshLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
            throw null;
        }
        swipeRefreshLayout2.setEnabled(false);
        isLoading = false;
    }

    /**
     * Adds the task id to the stored set of tasks that showed an enter ad. The write is skipped
     * only when the config check is off, ignoreConfig is false and the continue ad is disabled. So
     * with the continue ad on, the set grows even though hasShownEnterAd(id, false) ignores it.
     * After writing, the shared preferences are marked for backup.
     */
    public final void markEnterAdShown(@NotNull String taskId, boolean ignoreConfig) {
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        if (!AppConfig.checkShownEnterAd && !ignoreConfig) {
            if (!FirebaseRemoteConfigManager.Companion.getInstance(this).isContinueAdEnabled()) {
                return;
            }
        }
        HashSet set = PrefsUtils.getStringSet(this, "prefTaskIdSetShownEnterAd");
        set.add(taskId);
        PrefsUtils.putStringSet(this, "prefTaskIdSetShownEnterAd", set);
        BackupManager.markDirty(this, "type_shared_preference");
    }

    /**
     * Shows up to two reward rows from the list; an empty list hides the gift icon, the label and
     * both rows. The first row always shows its real icon and count. The second shows a gift icon
     * and an unknown count until allTasksDone is true. Each row's views are enabled only when
     * allTasksDone is true.
     */
    public final void bindRewards(List<ThemeReward> rewards, boolean allTasksDone) {
        int iconRes;
        if (rewards.isEmpty()) {
            View view = ivGift;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivGift");
                throw null;
            }
            view.setVisibility(View.GONE);
            View view2 = tvReward;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvReward");
                throw null;
            }
            view2.setVisibility(View.GONE);
            View view3 = clReward1;
            if (view3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clReward1");
                throw null;
            }
            view3.setVisibility(View.GONE);
            View view4 = clReward2;
            if (view4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clReward2");
                throw null;
            }
            view4.setVisibility(View.GONE);
        } else {
            View view5 = ivGift;
            if (view5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivGift");
                throw null;
            }
            view5.setVisibility(View.VISIBLE);
            View view6 = tvReward;
            if (view6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvReward");
                throw null;
            }
            view6.setVisibility(View.VISIBLE);
            // getOrNull leaves the second row untouched for a one-item list; entries past index 1
            // are never shown.
            ThemeReward themeReward = (ThemeReward) CollectionHelpers.getOrNull(0, rewards);
            if (themeReward != null) {
                View view7 = clReward1;
                if (view7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("clReward1");
                    throw null;
                }
                view7.setVisibility(View.VISIBLE);
                // Type 2 takes its icon from the active card event, loaded with Glide only while
                // the activity is alive. With no event or no icon, the image keeps whatever it
                // showed before.
                if (themeReward.getRewardType() == 2) {
                    CardEventInfo activateEvent = CardEventInfo.Companion.getActivateEvent();
                    if (activateEvent != null) {
                        String topGatherPropsIcon = activateEvent.getTopGatherPropsIcon();
                        if (topGatherPropsIcon != null) {
                            AppCompatImageView imageView = ivReward1;
                            if (imageView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("ivReward1");
                                throw null;
                            }
                            if (ActivityUtils.isAlive(this)) {
                                Glide.with(this).asBitmap().load(topGatherPropsIcon).into(new RewardIconTarget(imageView, allTasksDone));
                            }
                        }
                    }
                } else {
                    AppCompatImageView imageView2 = ivReward1;
                    if (imageView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ivReward1");
                        throw null;
                    }
                    int rewardType = themeReward.getRewardType();
                    // Type 0 maps to the hint icon, type 1 to the ad ticket icon, and any other
                    // type to resource 0.
                    imageView2.setImageResource(rewardType != 0 ? rewardType != 1 ? 0 : R.drawable.ic_ad_ticket_select : R.drawable.ic_hint_select);
                }
                TextView textView = tvReward1;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReward1");
                    throw null;
                }
                textView.setText(getString(R.string.multiply_n, Integer.valueOf(themeReward.getRewardCount())));
                View view8 = clReward1;
                if (view8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("clReward1");
                    throw null;
                }
                view8.setEnabled(allTasksDone);
                View view9 = ivReward1;
                if (view9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivReward1");
                    throw null;
                }
                view9.setEnabled(allTasksDone);
                View view10 = tvReward1;
                if (view10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReward1");
                    throw null;
                }
                view10.setEnabled(allTasksDone);
            }
            ThemeReward themeReward2 = (ThemeReward) CollectionHelpers.getOrNull(1, rewards);
            if (themeReward2 != null) {
                View view11 = clReward2;
                if (view11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("clReward2");
                    throw null;
                }
                view11.setVisibility(View.VISIBLE);
                // Before all tasks are done, the second reward stays hidden behind the gift icon
                // whatever its type.
                if (!allTasksDone) {
                    AppCompatImageView imageView3 = ivReward2;
                    if (imageView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ivReward2");
                        throw null;
                    }
                    imageView3.setImageResource(R.drawable.ic_theme_reward_gift);
                } else if (themeReward2.getRewardType() == 2) {
                    CardEventInfo activateEvent2 = CardEventInfo.Companion.getActivateEvent();
                    if (activateEvent2 != null) {
                        String topGatherPropsIcon2 = activateEvent2.getTopGatherPropsIcon();
                        if (topGatherPropsIcon2 != null) {
                            AppCompatImageView imageView4 = ivReward2;
                            if (imageView4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("ivReward2");
                                throw null;
                            }
                            if (ActivityUtils.isAlive(this)) {
                                Glide.with(this).asBitmap().load(topGatherPropsIcon2).into(new RewardIconTarget(imageView4, allTasksDone));
                            }
                        }
                    }
                } else {
                    AppCompatImageView imageView5 = ivReward2;
                    if (imageView5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ivReward2");
                        throw null;
                    }
                    int rewardType2 = themeReward2.getRewardType();
                    if (rewardType2 != 0) {
                        iconRes = rewardType2 != 1 ? 0 : R.drawable.ic_ad_ticket_select;
                    } else {
                        iconRes = R.drawable.ic_hint_select;
                    }
                    imageView5.setImageResource(iconRes);
                }
                TextView textView2 = tvReward2;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReward2");
                    throw null;
                }
                // An unfinished theme shows the unknown-count string in place of the real count,
                // for example an unknown mark instead of x3.
                textView2.setText(allTasksDone ? getString(R.string.multiply_n, Integer.valueOf(themeReward2.getRewardCount())) : getString(R.string.multiply_unknown));
                View view12 = clReward2;
                if (view12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("clReward2");
                    throw null;
                }
                view12.setEnabled(allTasksDone);
                View view13 = ivReward2;
                if (view13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivReward2");
                    throw null;
                }
                view13.setEnabled(allTasksDone);
                View view14 = tvReward2;
                if (view14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReward2");
                    throw null;
                }
                view14.setEnabled(allTasksDone);
            }
        }
        // Once all tasks are done and the theme id is not in the stored rewarded set,
        // ThemeRewardActivity opens with the reward counts. This method does not write that set,
        // so each call opens the reward page again until the id is added.
        if (allTasksDone) {
            SharedPreferences sp = getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sp, "context.applicationConte\u2026ME, Context.MODE_PRIVATE)");
            Set set = SharedPrefsReader.getStringSet(sp, "prefThemeRewardIdSet");
            HashSet hashSet = new HashSet<>(set);
            String themeId = getThemeId();
            if (themeId != null && !hashSet.contains(themeId)) {
                Intent intent = new Intent(this, ThemeRewardActivity.class);
                intent.putExtra("extra_theme_id", themeId);
                intent.putExtra(ThemeRewardActivity.EXTRA_REWARD_COUNTS, ThemeRewardActivity.counts(rewards));
                safeStartActivity(this, intent);
            }
        }
    }

    /**
     * Plays the unlock ad through RewardAdManager, with a listener registered for the unlock slot
     * before any show. If the ad is ready it is shown now. Otherwise the ad is loaded and a 7000
     * ms timer with 700 ms ticks polls for it while the loading view is up. The task opens in
     * onAdClosed only after onRewarded has set the shared flag.
     */
    public final void showRewardAdUnlock(@NotNull final Activity activity, @NotNull final PaintingTaskBrief task) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(task, "task");
        // A holder is used rather than a local boolean, because the anonymous listener must both
        // read and set the value.
        final BooleanHolder rewarded = new BooleanHolder();
        NativeAdManager.AdListener listener = new NativeAdManager.AdListener() {
            @Override
            public final void onAdClosed() {
                setLoadingAdVisible(false);
                // A fresh unlock ad is loaded on every close, rewarded or not.
                UnlockReporter.load(activity, "unlock", false, 12);
                if (rewarded.value) {
                    openTaskDetail(task, true);
                }
            }

            @Override
            public final void onRewarded(int amount, @Nullable String type) {
                rewarded.value = true;
                markEnterAdShown(task.getId(), false);
                AnalyticsTracker.recordAdUnlock(getUnlockAdPlacement(task));
            }

            @Override
            public final void onAdShown() {
                AnalyticsHolder.logRewardShown("theme_pic");
            }
        };
        if (RewardAdManager.isAdReady("unlock")) {
            // Registered before showing, so the show's events reach this listener.
            RewardAdManager.registerListener(listener, "unlock", true);
            UnlockReporter.show("unlock", false, null, 6);
            AnalyticsHolder.logSimpleEvent("RewardVideo_SpecialCard_show");
        } else {
            UnlockReporter.load(activity, "unlock", false, 12);
            RewardAdManager.registerListener(listener, "unlock", true);
            long total = unlockTimeoutMillis;
            long interval = total / 10;
            (unlockTimer = new CountDownTimer(total, interval) {
                @Override
                public final void onFinish() {
                    setLoadingAdVisible(false);
                    // If the page has left the foreground, the timeout only hides the spinner; no
                    // ad and no toast are shown.
                    if (!isResumed) {
                        return;
                    }
                    if (RewardAdManager.isAdReady("unlock")) {
                        UnlockReporter.show("unlock", false, null, 6);
                        AnalyticsHolder.logSimpleEvent("RewardVideo_SpecialCard_show");
                    } else {
                        // A failed wait shows a short toast and logs an error event of type Ad is
                        // not ready.
                        ToastUtils.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show();
                        Bundle bundle = BundleFactory.of("type", "Ad is not ready");
                        AnalyticsHolder.logEvent(bundle, "ErrorMessage_onCreate");
                    }
                    cancel();
                }

                @Override
                public final void onTick(long millisUntilFinished) {
                    // Each tick shows the ad at the first check that finds it ready, hides the
                    // loading view and stops the timer. If the ad never becomes ready, onFinish
                    // makes one last check after 7000 ms.
                    if (isResumed && RewardAdManager.isAdReady("unlock")) {
                        cancel();
                    }
                    if (RewardAdManager.isAdReady("unlock")) {
                        UnlockReporter.show("unlock", false, null, 6);
                        AnalyticsHolder.logSimpleEvent("RewardVideo_SpecialCard_show");
                        setLoadingAdVisible(false);
                        cancel();
                    }
                }
            }).start();
            setLoadingAdVisible(true);
        }
    }

    /**
     * The AdManager counterpart of showRewardAdUnlock, with the same wait and open-on-reward flow,
     * plus request, show, finish and close events tagged with the admob ad type. activity must be
     * a ThemeDetailActivity, because it is cast to one at once. While waiting, it also preloads a
     * native ad for the detail page.
     */
    public final void showRewardAdUnlockAdmob(@NotNull final Activity activity, @NotNull final PaintingTaskBrief task) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(task, "task");
        final BooleanHolder rewarded = new BooleanHolder();
        final ThemeDetailActivity hostActivity = (ThemeDetailActivity) activity;
        // Declared final so the timer below can pass this same listener to showRewarded.
        final NativeAdManager.AdListener listener = new NativeAdManager.AdListener() {
            @Override
            public final void onAdClosed() {
                setLoadingAdVisible(false);
                // The rewarded ad is reloaded on close, so the next unlock can find one ready.
                AdManager.reloadRewarded(hostActivity, "unlock", PaintingTaskListFragment.unlockAdTypes);
                if (rewarded.value) {
                    openTaskDetail(task, true);
                    Bundle bundle = BundleFactory.of("adType", "admob");
                    AnalyticsHolder.logEvent(bundle, "RV_SpecialCard_Close_Rewarded");
                } else {
                    Bundle bundle = BundleFactory.of("adType", "admob");
                    AnalyticsHolder.logEvent(bundle, "RV_SpecialCard_Close_No_Rewarded");
                }
            }

            @Override
            public final void onAdFailedToLoad(@Nullable String error) {
                Bundle bundle = BundleFactory.bundleOf("result", "fail", "adType", "admob");
                AnalyticsHolder.logEvent(bundle, "RV_SpecialCard_Request");
            }

            @Override
            public final void onAdLoaded(@Nullable Object ad) {
                Bundle bundle = BundleFactory.bundleOf("result", "success", "adType", "admob");
                AnalyticsHolder.logEvent(bundle, "RV_SpecialCard_Request");
            }

            @Override
            public final void onRewarded(int amount, @Nullable String type) {
                rewarded.value = true;
                markEnterAdShown(task.getId(), false);
                AnalyticsTracker.recordAdUnlock(getUnlockAdPlacement(task));
                Bundle bundle = BundleFactory.of("adType", "admob");
                AnalyticsHolder.logEvent(bundle, "RV_SpecialCard_Finish");
            }

            @Override
            public final void onAdShown() {
                Bundle bundle = BundleFactory.of("adType", "admob");
                AnalyticsHolder.logEvent(bundle, "RV_SpecialCard_Show");
                AnalyticsHolder.logRewardShown("theme_pic");
            }
        };
        List<AdType> adTypes = PaintingTaskListFragment.unlockAdTypes;
        // Readiness is checked against this activity, while the show uses the activity that was
        // passed in.
        if (AdManager.isRewardedReady(this, adTypes)) {
            AdManager.showRewarded(activity, "unlock", adLocations, listener);
            AnalyticsHolder.logSimpleEvent("RewardVideo_SpecialCard_show");
        } else {
            AdManager.loadRewarded(activity, "unlock", adTypes, false);
            NativeAdManager.instance.loader.preload(activity, AdManager.adUnitId("admob_native_ad_enter_detail_sepcial"), false);
            long total = unlockTimeoutMillis;
            long interval = total / 10;
            (unlockTimer = new CountDownTimer(total, interval) {
                @Override
                public final void onFinish() {
                    setLoadingAdVisible(false);
                    if (!isResumed) {
                        return;
                    }
                    if (AdManager.isRewardedReady(hostActivity, PaintingTaskListFragment.unlockAdTypes)) {
                        AdManager.showRewarded(hostActivity, "unlock", adLocations, listener);
                        AnalyticsHolder.logSimpleEvent("RewardVideo_SpecialCard_show");
                    } else {
                        ToastUtils.makeText(hostActivity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show();
                        Bundle bundle = BundleFactory.of("type", "Ad is not ready");
                        AnalyticsHolder.logEvent(bundle, "ErrorMessage_onCreate");
                    }
                    cancel();
                }

                @Override
                public final void onTick(long millisUntilFinished) {
                    // Same polling as in showRewardAdUnlock, but readiness and show both go
                    // through AdManager with the fragment's unlock ad types.
                    if (isResumed && AdManager.isRewardedReady(hostActivity, PaintingTaskListFragment.unlockAdTypes)) {
                        cancel();
                    }
                    if (AdManager.isRewardedReady(hostActivity, PaintingTaskListFragment.unlockAdTypes)) {
                        AdManager.showRewarded(hostActivity, "unlock", adLocations, listener);
                        AnalyticsHolder.logSimpleEvent("RewardVideo_SpecialCard_show");
                        setLoadingAdVisible(false);
                        cancel();
                    }
                }
            }).start();
            setLoadingAdVisible(true);
        }
    }

    /**
     * Logs the call, passes the intent to BrandSafetyUtils.detectAdClick, then starts it from
     * context; a null intent does nothing.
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
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        DetectTouchUtils.activityOnTouch("bolts", motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Runs for each Theme from ThemeInfoViewModel. It fills the title, description and duration,
     * builds the reward list and binds it, then loads the banner while the activity is alive.
     * getRewardList receives negated flags: not premium, no ad ticket, plus whether the active
     * event is collecting. A null ticket state counts as no ticket. The rewards are bound with
     * allTasksDone as it stands at this emission.
     */
    private final class ThemeLoadedHandler extends Lambda implements Function1 {
        public ThemeLoadedHandler() {
            super(1);
        }

        @Override
        public final Object invoke(Object obj) {
            Theme theme = (Theme) obj;
            Intrinsics.checkNotNullParameter(theme, "it");
            TextView textView = tvTitle;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                throw null;
            }
            textView.setText(theme.getTitle());
            TextView textView2 = tvDescription;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDescription");
                throw null;
            }
            textView2.setText(theme.getDescription());
            TextView textView3 = tvDuration;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDuration");
                throw null;
            }
            textView3.setText(theme.getDisplayDuration());
            BillingViewModel billingViewModel = mBillingViewModel;
            if (billingViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBillingViewModel");
                throw null;
            }
            boolean premium = billingViewModel.isPremium();
            AdTicketViewModel ticketViewModel = adTicketViewModel;
            if (ticketViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adTicketViewModel");
                throw null;
            }
            Boolean bool = ticketViewModel.ticketState.getValue();
            boolean hasTicket = bool == null ? Boolean.FALSE : bool;
            CardEventInfo activateEvent = CardEventInfo.Companion.getActivateEvent();
            boolean collecting = activateEvent != null ? activateEvent.isEnableCollecting() : false;
            rewardListValues = theme.getRewardList(!premium, !hasTicket, collecting);
            bindRewards(rewardListValues, allTasksDone);
            if (ActivityUtils.isAlive(ThemeDetailActivity.this)) {
                Glide.with(ThemeDetailActivity.this).asBitmap().load(theme.getBannerImage()).into(new ThemeBannerLoadTarget(ThemeDetailActivity.this));
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Builds the intent for this page, putting the theme id under the same extra key that
     * getThemeId reads.
     */
    public static final class ThemeDetailIntentFactory {
        @NotNull
        public static Intent createIntent(@NotNull Context context, @NotNull String themeId) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(themeId, "themeId");
            Intent intent = new Intent(context, ThemeDetailActivity.class);
            intent.putExtra("extra_theme_id", themeId);
            return intent;
        }
    }
}
