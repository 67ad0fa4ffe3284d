/*
 * Shows the tasks of one module or theme in a grid and decides, for each tap, whether a task opens
 * directly, costs diamonds, needs a rewarded ad or shows its finished detail. onCreate reads the
 * launch extras, picks a layout and an adapter by module type, then wires view models whose
 * LiveData observers feed the adapter, the diamond count and the purchase state. Taps arrive
 * through taskClickListener, which checks execute status, diamond price, unlock records and ad
 * flags before reaching openTask, showDiamondConfirm or one of the ad paths. The ad paths share
 * countDownTimer and isActivityResumed: a timer polls for ad readiness, and onDestroy cancels it.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.bumptech.glide.Glide
import com.ixvonix.lib.AdConfig
import com.ixvonix.lib.AdType
import com.ixvonix.lib.AdTypeParser
import com.ixvonix.lib.AdSdkManager
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.AnalyticsTracker
import com.ixvonix.lib.AnalyticsHolder
import com.ixvonix.lib.AppStateObserver
import com.ixvonix.lib.SharedStateViewModel
import com.ixvonix.lib.BackClickListener
import com.ixvonix.lib.BannerObserver
import com.ixvonix.lib.MiscStateViewModel
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.BundleFactory
import com.ixvonix.lib.BuyClickListener
import com.ixvonix.lib.CollectQuery
import com.ixvonix.lib.DailyDetailAdapter
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.DelayedRunnable
import com.ixvonix.lib.DesignerDetailAdapter
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.DiamondConfirmListener
import com.ixvonix.lib.DiamondCountObserver
import com.ixvonix.lib.ToastUtils
import com.ixvonix.lib.DiamondViewModel
import com.ixvonix.lib.DiamondViewModelFactory
import com.ixvonix.lib.DimenUtils
import com.ixvonix.lib.FeatureFlags
import com.ixvonix.lib.GridSpacingItemDecoration
import com.ixvonix.lib.ModuleDetailClickListener
import com.ixvonix.lib.ModuleDetailViewModel
import com.ixvonix.lib.ModuleDetailViewModelFactory
import com.ixvonix.lib.ModuleRecordManager
import com.ixvonix.lib.ModuleTaskAdapter
import com.ixvonix.lib.PaintingTaskListAdapter
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.PurchaseObserver
import com.ixvonix.lib.RewardAdManager
import com.ixvonix.lib.UnlockReporter
import com.ixvonix.lib.SharedPrefsReader
import com.ixvonix.lib.SubscribeClickListener
import com.ixvonix.lib.TasksObserver
import com.ixvonix.lib.ThemeObserver
import com.ixvonix.lib.ThemeTasksObserver
import com.ixvonix.lib.UnlockTaskViewModel
import com.ixvonix.lib.UnlockTaskViewModelFactory
import com.ixvonix.lib.InterstitialUnlockTimer
import com.ixvonix.lib.UnlockRewardListener
import com.ixvonix.lib.UrlClickListener
import com.norsalix.art.activity.fragment.DiamondConfirmDialog
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.activity.fragment.TaskPreviewDialog
import com.norsalix.art.activity.fragment.PromotionStoreDialog
import com.norsalix.art.activity.fragment.TaskDetailDialog
import com.norsalix.art.activity.fragment.UnlockRewardLoadingDialog
import com.norsalix.art.ad.AdManager
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.Module
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ItemClickCollectView
import com.norsalix.art.view.LoadingView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger

/**
 * Besides the lifecycle methods, the public fields and methods are used by the listener and
 * observer objects built in onCreate, and by the nested callbacks, which take this activity as an
 * argument.
 */
class ModuleDetailActivity : BaseActivity() {

    lateinit var clContainer: ViewGroup
    lateinit var longClickContainer: ViewGroup
    /**
     * Nullable because every use goes through a safe call or is passed on as a nullable argument,
     * so a layout chosen in onCreate may lack these views.
     */
    var notHighlightArea: View? = null
    var notHighlightAreaBody: View? = null
    var vTitleDivider: View? = null
    var tvModuleDate: AppCompatTextView? = null
    var ivDesignerImage: AppCompatImageView? = null
    var tvDesignerName: AppCompatTextView? = null
    var tvDesignerInfo: AppCompatTextView? = null
    var clFollowButton: ConstraintLayout? = null
    lateinit var rvTaskList: RecyclerView

    lateinit var clDiamondContainer: ConstraintLayout
    lateinit var tvDiamondCount: AppCompatTextView

    lateinit var loadingView: ProgressBar
    lateinit var emptyView: View
    lateinit var swipeLayout: SwipeRefreshLayout

    /**
     * Holds only the most recently started polling timer from showAdUnlock, showRewardedUnlock or
     * showUnlockAd; a new timer replaces the reference, and onDestroy cancels whichever one is
     * stored.
     */
    var countDownTimer: CountDownTimer? = null

    lateinit var paintingTaskAdapter: PaintingTaskListAdapter

    lateinit var loadingAdView: LoadingView
    lateinit var collectAnimation: ItemClickCollectView

    /**
     * Set true in onResume and false in onPause; the polling timers read it so that an ad or a
     * failure toast is not shown when the timeout ends while the activity is in the background.
     */
    var isActivityResumed: Boolean = false

    lateinit var mBillingViewModel: BillingViewModel
    lateinit var clBuySubscribe: ConstraintLayout
    lateinit var clBuyNonSubscribe: ConstraintLayout
    lateinit var clBuyNonSubscribeGetPremium: ConstraintLayout
    lateinit var clBuyNonSubscribeBuy: ConstraintLayout
    lateinit var tvSubscribePrice: AppCompatTextView
    lateinit var tvSubscribeOriginalPrice: AppCompatTextView
    lateinit var tvNonSubscribePremiumPrice: AppCompatTextView
    lateinit var tvNonSubscribePrice: AppCompatTextView

    /**
     * Ids of tasks that must not be opened yet; openTask and showTaskDetail only log and return
     * when the id is present. Nothing in this class adds to it.
     */
    val processingTaskIds = LinkedHashSet<String>()

    /**
     * When true, every onResume calls loadThemeData again.
     */
    var needsThemeReload = false

    lateinit var unlockTaskViewModel: UnlockTaskViewModel
    lateinit var model: ModuleDetailViewModel
    var diamondViewModel: DiamondViewModel? = null
    lateinit var adTicketViewModel: AdTicketViewModel

    /**
     * Unlock records compared by taskId; a task whose id appears here skips the diamond charge in
     * both click handlers and is left out of the sum in updateDiamondPrices.
     */
    var unlockTaskInfos: List<UnlockTaskInfo> = ArrayList()
    /**
     * Pairs of task id and diamond price; updateDiamondPrices adds up the prices of the pairs
     * whose id has no unlock record.
     */
    var pricedTasks: ArrayList<Pair<String, Int>> = ArrayList()
    /**
     * When true, diamond prices are halved with integer division in the click handlers and the
     * subscriber purchase bar is shown in updateDiamondPrices.
     */
    var hasSubscription: Boolean = false
    /**
     * Task waiting for the result with request code 104; onActivityResult clears it before
     * opening, so a second result with the same code does nothing.
     */
    var lastTask: PaintingTaskBrief? = null
    var currentTask: PaintingTaskBrief? = null
    /**
     * Last sum computed by updateDiamondPrices, before any subscription discount.
     */
    var totalDiamondPrice: Int = 0
    var hasLoaded: Boolean = false

    /**
     * 下拉刷新进行中时不再显示加载圈。
     */
    var isRefreshing: Boolean = false

    /**
     * Always true, so the preview branches in openTask and onDownloadClick depend only on
     * FeatureFlags.isPreviewUnlockFlavor().
     */
    val useNewUnlockFlow: Boolean = true

    /**
     * 等待解锁广告就绪的超时时间（毫秒）。
     */
    val unlockTimeoutMs: Long = 7_000L

    /**
     * 任务点击/交互回调适配器。
     */
    val taskClickListener: PaintingTaskListAdapter.AdapterCallback = object : PaintingTaskListAdapter.AdapterCallback {
        // Lets TaskPreviewDialog dim or restore the list around the pressed item; the body overlay
        // is visible only while the highlight is on.
        override fun onPreviewOpen(highlight: Boolean, view: View?, item: View?) {
            TaskPreviewDialog
                .updateHighlight(highlight, view, item, rvTaskList, notHighlightArea, longClickContainer)
            notHighlightAreaBody?.visibility =
                if (highlight) View.VISIBLE else View.GONE
        }

        override fun onHide() {
        }

        // Moves the collect animation so it is centred on the touch point and shifted by a further
        // 13 dp. If dpToPx gives 156 for 52 and 39 for 13, a touch at x 500 puts the view at 500 −
        // 78 + 39 = 461.
        override fun onScroll(x: Float, y: Float) {
            val collectSize = DimenUtils.dpToPx(52F).toInt()
            // The LayoutParams class has to match the parent's layout type, so the parent is
            // checked before assigning new params.
            collectAnimation.layoutParams = when (collectAnimation.parent) {
                is ConstraintLayout -> ConstraintLayout.LayoutParams(collectSize, collectSize)
                is CoordinatorLayout -> CoordinatorLayout.LayoutParams(collectSize, collectSize)
                else -> ViewGroup.LayoutParams(collectSize, collectSize)
            }
            collectAnimation.x = x - collectSize / 2 + DimenUtils.dpToPx(13F).toInt()
            collectAnimation.y = y - collectSize / 2 + DimenUtils.dpToPx(13F).toInt()
            collectAnimation.visibility = View.VISIBLE
            // Cancelling first restarts the animation from the beginning when taps come quickly.
            collectAnimation.cancelAnimation()
            collectAnimation.playAnimation()
            // Handler() with no argument posts to the looper of the calling thread; the runnable
            // runs about 500 ms after the animation starts.
            Handler().postDelayed(DelayedRunnable(this@ModuleDetailActivity, 8), 500L)
        }

        // Opens a TaskPreviewDialog anchored at the tapped item's screen location, with the cover,
        // diamond effect and thumbnail bitmap passed in, and routes its callbacks back to this
        // listener.
        override fun onShareImage(
            location: IntArray,
            task: PaintingTaskBrief,
            coverBackground: Int,
            hasDiamondEffect: Boolean,
            bitmap: Bitmap,
            addParticle: Boolean
        ) {
            val fm = supportFragmentManager
            TaskPreviewDialog
                .newInstance(addParticle)
                .apply {
                    anchorLocation = location
                    setTask(task, coverBackground, hasDiamondEffect)
                    listener = taskClickListener
                    setThumbnail(bitmap)
                    // The observer reacts to the dialog's own ON_DESTROY, so the highlight is
                    // reset however the dialog goes away.
                    lifecycle.addObserver(object : LifecycleObserver {
                        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                        fun onDestroy() {
                            onPreviewOpen(false, null, null)
                        }
                    })
                }
                .show(fm, "")
        }

        override fun onLoadMore() {
        }

        // Only a collected task is marked as used here; openTask marks the others when they are
        // actually started.
        override fun onTaskOpen(task: PaintingTaskBrief, collected: Boolean) {
            if (collected) {
                model.markTaskUsed(task.id)
            }
        }

        override fun onEmptyClick() {
        }

        override fun onRefresh() {
        }

        // The checks run in this order: a finished task shows its detail; a Halloween task opens
        // when the pack is owned; a priced task opens if already unlocked, otherwise asks for
        // diamonds or reports too few; a free task may need an enter ad; anything else opens. The
        // analytics events below are logged whichever branch ran.
        override fun onCollectChanged(position: Int, task: PaintingTaskBrief) {
            if (task.executeStatus == ExecuteStatus.Done) {
                showTaskDetail(task.id)
            } else if (task.isCertainTask("Halloween") && mBillingViewModel.hasHalloweenPack()) {
                openTask(task, true)
            } else if (task.diamondPrice > 0) {
                val alreadyUnlocked = unlockTaskInfos.any { it.taskId == task.id }
                if (alreadyUnlocked) {
                    openTask(task, true)
                } else {
                    // Subscribers pay half, rounded down: a price of 15 becomes 7, and a price of
                    // 1 becomes 0.
                    val price = if (hasSubscription) task.diamondPrice / 2 else task.diamondPrice
                    // Comparing with true means a null diamondViewModel counts as not enough
                    // diamonds.
                    if (diamondViewModel?.hasEnoughDiamonds(price) == true) {
                        showDiamondConfirm(price, task)
                    } else {
                        // The promotion store dialog shows only when
                        // PromotionStoreDialog.shouldShow allows it, but the insufficient-diamond
                        // toast shows every time.
                        if (PromotionStoreDialog.shouldShow(this@ModuleDetailActivity)) {
                            val fm = supportFragmentManager
                            PromotionStoreDialog.newInstance("purchase").show(fm, "promotion_store_dialog")
                        }
                        ToastUtils.makeText(
                            this@ModuleDetailActivity, R.string.diamond_insufficient, Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } else if (AdConfig.adsEnabled && !hasShownEnterAd(task.id, false)) {
                // This branch and the ones below run only for a free task when ads are on and no
                // enter ad is recorded for it, a check that returns false whenever
                // FeatureFlags.recordShownEnterAd is off.
                if (task.subScript == 6 && AdConfig.adsEnabled && !FeatureFlags.isVipUser) {
                    val intent = ChristmasPromotionActivity.IntentFactory.createIntent(this@ModuleDetailActivity, false, "4.99usd_week", null, "vip", 48)
                    startActivitySafely(this@ModuleDetailActivity, intent)
                } else if (FirebaseRemoteConfigManager.getInstance(this@ModuleDetailActivity).isContinueAdEnabled()
                    && hasShownEnterAd(task.id, true)
                ) {
                    // The continue ad is offered only when remote config enables it and the id is
                    // in the shown-enter-ad set, which force = true reads regardless of the flag.
                    // If the ad is not ready yet, the task opens without waiting.
                    if (RewardAdManager.isAdReady("continue")) {
                        RewardAdManager.showWithListener(ContinueAdListener(this@ModuleDetailActivity, task), "continue", false)
                    } else {
                        openTask(task, true)
                    }
                } else if (!AnalyticsTracker.shouldShowUnlockAd(this@ModuleDetailActivity, getUnlockAdKey(task), true)) {
                    // When AnalyticsTracker says no unlock ad is due for this task's key, the task
                    // opens without an ad.
                    openTask(task, true)
                } else if (!UnlockRewardLoadingDialog.isShowing && isUnlockAdReady()
                    && !adTicketViewModel.hasTicket()
                ) {
                    // The ad is shown at once only when it is ready, no loading dialog is already
                    // up and the user holds no ad ticket; the reward path then depends on which
                    // controller AdManager reports for "unlock".
                    recordTaskClick(task.id)
                    if (AdManager.useRewardController("unlock")) {
                        showRewardedUnlock(this@ModuleDetailActivity, task)
                    } else {
                        showAdUnlock(this@ModuleDetailActivity, task)
                    }
                } else {
                    // In every other case the loading dialog takes over, and WatchAdDialogListener
                    // decides what happens when it closes.
                    recordTaskClick(task.id)
                    val fm = supportFragmentManager
                    val dialog = UnlockRewardLoadingDialog.UnlockDialogHelper.newInstance("unlock_pics")
                    dialog.listener = WatchAdDialogListener(this@ModuleDetailActivity, task, fm)
                    dialog.show(fm, "watch_ad_to_unlock")
                }
            } else {
                openTask(task, true)
            }

            // Either extra may be absent and give null; Bundle.putString stores the null key value
            // without failing.
            val moduleId = intent.getStringExtra("extra_module_id")
            val themeId = intent.getStringExtra("extra_module_theme_id")
            AnalyticsHolder.logEvent(
                Bundle().apply {
                    putString("cardName", task.id)
                    putString("moduleName", moduleId)
                    putString("themeName", themeId)
                }, "Explorer_Image_onClick"
            )

            AnalyticsHolder.logEvent(
                Bundle().apply {
                    putString("from", "module")
                }, "Image_onClick"
            )
            AnalyticsHolder.logTaskClick(task.id)
        }

        override fun onDismiss() {
        }

        // Differs from onCollectChanged in that a priced task whose status is Processing opens
        // without a charge, and free tasks go through showUnlockAdFlow or openTaskPlaceholder
        // instead of the ad chain inline.
        override fun onDownloadClick(position: Int, task: PaintingTaskBrief) {
            if (task.executeStatus == ExecuteStatus.Done) {
                showTaskDetail(task.id)
            } else if (task.diamondPrice > 0) {
                val alreadyUnlocked = unlockTaskInfos.any { it.taskId == task.id }
                if (alreadyUnlocked || task.executeStatus == ExecuteStatus.Processing) {
                    openTask(task, true)
                } else {
                    val price = if (hasSubscription) task.diamondPrice / 2 else task.diamondPrice
                    if (diamondViewModel?.hasEnoughDiamonds(price) == true) {
                        showDiamondConfirm(price, task)
                    } else {
                        if (PromotionStoreDialog.shouldShow(this@ModuleDetailActivity)) {
                            val fm = supportFragmentManager
                            PromotionStoreDialog.newInstance("purchase").show(fm, "promotion_store_dialog")
                        }
                        ToastUtils.makeText(
                            this@ModuleDetailActivity, R.string.diamond_insufficient, Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } else {
                // The ad path is entered only when ads are on and no enter ad has been recorded
                // for this task.
                if (AdConfig.adsEnabled && !hasShownEnterAd(task.id, false)) {
                    if (FeatureFlags.isPreviewUnlockFlavor() && useNewUnlockFlow) {
                        if (hasShownEnterAd(task.id, false)) {
                            if (task.executeStatus == ExecuteStatus.Processing) {
                                openTask(task, false)
                            } else {
                                openTaskPlaceholder(task)
                            }
                        } else {
                            showUnlockAdFlow(task)
                        }
                    } else {
                        // Outside the preview flavor, a task already in Processing still goes
                        // through the unlock ad flow.
                        if (task.executeStatus == ExecuteStatus.Processing) {
                            showUnlockAdFlow(task)
                        } else {
                            openTaskPlaceholder(task)
                        }
                    }
                } else {
                    // With ads off or an enter ad already recorded, a Processing task opens and
                    // any other task goes to openTaskPlaceholder.
                    if (task.executeStatus == ExecuteStatus.Processing) {
                        openTask(task, true)
                    } else {
                        openTaskPlaceholder(task)
                    }
                }
            }

            val moduleId = intent.getStringExtra("extra_module_id")
            val themeId = intent.getStringExtra("extra_module_theme_id")
            AnalyticsHolder.logEvent(
                Bundle().apply {
                    putString("cardName", task.id)
                    putString("moduleName", moduleId)
                    putString("themeName", themeId)
                }, "Explorer_Image_onClick"
            )

            AnalyticsHolder.logEvent(
                Bundle().apply {
                    putString("from", "module")
                }, "Image_onClick"
            )
            AnalyticsHolder.logTaskClick(task.id)
        }

        // A non-cancelable detail dialog is shown only for tasks not in processingTaskIds; tasks
        // in that set only log.
        private fun showTaskDetail(taskId: String) {
            if (processingTaskIds.contains(taskId)) {
                Log.d("ModuleDetailActivity", "Task $taskId is in processing.")
                return
            }
            // Arguments are passed as they stand: the task id, no second value and the number 6.
            val detailDialog = TaskDetailDialog.newInstance(taskId, null, 6)
            detailDialog.isCancelable = false
            val fm = supportFragmentManager
            detailDialog.show(fm, "task_detail_dialog")
        }

    }

    companion object {
        /**
         * Parsed once, when the class is first loaded, and reused by every showRewarded call in
         * this class.
         */
        @JvmField
        val unlockAdLocations: List<AdType> = AdTypeParser.parse("ad_location_unlock")

        // 启动前先交给 SafeDK 记录广告点击
        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent makes the call a no-op rather than failing in startActivity.
            if (intent == null) {
                return
            }
            // detectAdClick receives the intent before the activity starts, so it is recorded even
            // if startActivity throws.
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }

    /**
     * Two ways to launch this screen. createIntent sends the task's id as the theme id, which
     * onCreate prefers as the module id and which selects the theme task list;
     * createIntentFromModule sends no theme id, so the module id and the plain task list are used.
     */
    object ModuleDetailIntents {
        @JvmStatic
        fun createIntent(context: FragmentActivity, playableModuleType: Int, moduleKey: String, task: PaintingTaskBrief): Intent {
            return Intent(context, ModuleDetailActivity::class.java).apply {
                putExtra("extra_module_type", playableModuleType)
                putExtra("extra_module_id", moduleKey)
                putExtra("extra_module_title", task.title)
                putExtra("extra_module_description", task.description)
                putExtra("extra_module_image", task.preview)
                putExtra("extra_module_theme_id", task.id)
                // Designer fields are null when the task has no designer; getStringExtra then
                // returns null and the views show empty text.
                putExtra("extra_designer_name", task.designer?.name)
                putExtra("extra_designer_image", task.designer?.avatar)
                putExtra("extra_designer_info", task.designer?.info)
                putExtra("extra_designer_url", task.socialUrl)
                putExtra("extra_task_type", task.taskType)
            }
        }

        @JvmStatic
        fun createIntentFromModule(context: FragmentActivity, module: Module): Intent {
            return Intent(context, ModuleDetailActivity::class.java).apply {
                putExtra("extra_module_type", module.moduleType)
                putExtra("extra_module_id", module.id)
                putExtra("extra_module_title", module.title)
                putExtra("extra_module_image", module.moduleImage)
            }
        }
    }

    /**
     * Marks each item of the paged list as collected when its id is in the set returned by the
     * query, then submits the list and shows content. On error the list is submitted with the
     * flags left as they were, so the screen still leaves the loading state.
     */
    class ModuleDetailPagedListCallback(
        private val activity: ModuleDetailActivity,
        private val list: PagedList<PaintingTaskBrief>
    ) : CollectQuery.Callback {

        override fun onSuccess(result: Any) {
            // A non-Set result throws ClassCastException here, before the destroyed check; element
            // types are not checked.
            result as Set<*>
            // After the activity is destroyed, its adapter and views must not be touched, so the
            // result is dropped.
            if (activity.isDestroyed) return
            for (item in list) {
                if (result.contains(item.id)) {
                    item.setCollect(1)
                } else {
                    item.setCollect(0)
                }
            }
            activity.paintingTaskAdapter.submitList(list)
            activity.showContentState()
        }

        override fun onError(throwable: Throwable) {
            if (activity.isDestroyed) return
            activity.paintingTaskAdapter.submitList(list)
            activity.showContentState()
        }
    }

    /**
     * Full-width rows depend on the module type: type 4 widens the first item (a header) and type
     * 9 the last one. With spanCount 2 and 10 items in mode 9, position 9 gets span 2 and
     * positions 0 to 8 get span 1.
     */
    class ModuleDetailSpanSizeLookup(
        private val spanMode: Int,
        private val spanCount: Int,
        private val activity: ModuleDetailActivity
    ) : GridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            return when (spanMode) {
                4 -> {
                    if (position == 0) spanCount else 1
                }
                9 -> {
                    // Reads the activity's adapter at layout time, so it must be assigned before
                    // the grid lays out; onCreate sets it right after the layout manager.
                    if (position == activity.paintingTaskAdapter.itemCount - 1) spanCount else 1
                }
                else -> 1
            }
        }
    }

    /**
     * Same as ModuleDetailPagedListCallback, except the list is handed over with updateTaskList
     * instead of submitList.
     */
    class ModuleDetailCollectCallback(
        private val activity: ModuleDetailActivity,
        private val list: PagedList<PaintingTaskBrief>
    ) : CollectQuery.Callback {

        override fun onSuccess(result: Any) {
            result as Set<*>
            if (activity.isDestroyed) return
            for (item in list) {
                if (result.contains(item.id)) {
                    item.setCollect(1)
                } else {
                    item.setCollect(0)
                }
            }
            activity.paintingTaskAdapter.updateTaskList(list)
            activity.showContentState()
        }

        override fun onError(throwable: Throwable) {
            if (activity.isDestroyed) return
            activity.paintingTaskAdapter.updateTaskList(list)
            activity.showContentState()
        }
    }

    /**
     * Same steps as the inline ad branch of onCollectChanged, but always uses showUnlockAd when
     * the ad is ready and UnlockAdDialogListener for the loading dialog.
     */
    fun showUnlockAdFlow(task: PaintingTaskBrief) {
        if (!AnalyticsTracker.shouldShowUnlockAd(this, getUnlockAdKey(task), true)) {
            openTask(task, true)
        } else {
            // The click is recorded before the ad or the dialog in both paths, so it counts even
            // if the ad never completes.
            if (!UnlockRewardLoadingDialog.isShowing && isUnlockAdReady() && !adTicketViewModel.hasTicket()) {
                recordTaskClick(task.id)
                showUnlockAd(task)
                return
            }
            recordTaskClick(task.id)
            val fm = supportFragmentManager
            val dialog = UnlockRewardLoadingDialog.UnlockDialogHelper.newInstance("unlock_pics")
            dialog.listener = UnlockAdDialogListener(this, task, fm)
            dialog.show(fm, "watch_ad_to_unlock")
        }
    }

    /**
     * The listener receives the cost already adjusted for subscription, together with the task.
     */
    fun showDiamondConfirm(cost: Int, task: PaintingTaskBrief) {
        val dialog = DiamondConfirmDialog.newInstance(cost)
        dialog.listener = DiamondConfirmListener(this, cost, task)
        val fm = supportFragmentManager
        dialog.show(fm, "diamond_confirm")
    }

    /**
     * The key is picked in a fixed order: an animated task always uses the animation key, even
     * when the interstitial flag is on. The same key decides whether an ad is due and records the
     * unlock afterwards.
     */
    fun getUnlockAdKey(task: PaintingTaskBrief): String {
        if (task.isAnimTask) {
            return "ad_unlock_anim"
        }
        if (FirebaseRemoteConfigManager.getInstance().isUnlockInterstitialEnabled()) {
            return "ad_unlock_inter"
        }
        return "ad_special_card"
    }

    /**
     * With checkPreview true, the preview flavor sends any task not in Processing to
     * openTaskPlaceholder; callers pass false to skip that diversion.
     */
    fun openTask(task: PaintingTaskBrief, checkPreview: Boolean) {
        if (FeatureFlags.isPreviewUnlockFlavor() && useNewUnlockFlow && checkPreview && task.executeStatus != ExecuteStatus.Processing) {
            openTaskPlaceholder(task)
            return
        }
        val taskId = task.id
        // A task in processingTaskIds is not started and is not marked used; the call just logs.
        if (processingTaskIds.contains(taskId)) {
            Log.d("ModuleDetailActivity", "Task $taskId is in processing.")
        } else {
            // Marked used before the launch, so the mark stays even if the new activity fails to
            // start.
            model.markTaskUsed(task.id)
            if (task.isJigsaw) {
                task.jigsawIsLandscape
                throw RuntimeException("Should not be here")
            }
            if (FeatureFlags.isAltPaintingFlavor()) {
                throw RuntimeException("Should not be here")
            }
            // The tasks reload on return, so the picture finished there shows.
            ViewModelProvider(this).get(SharedStateViewModel::class.java).state.value = true
            startActivitySafely(
                this,
                PaintingTaskActivity.createIntent(this, task.id, "module_detail")
            )
        }
    }

    // 是否已为该任务展示过进入广告
    fun hasShownEnterAd(taskId: String, force: Boolean): Boolean {
        // With the recording flag off, the answer is false unless force is set, which makes the ad
        // branches treat every task as never having shown an enter ad.
        if (!FeatureFlags.recordShownEnterAd && !force) {
            return false
        }
        val sharedPreferences = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        val ids = SharedPrefsReader.getStringSet(sharedPreferences, "prefTaskIdSetShownEnterAd")
        // The stored set is copied into a HashSet before the lookup; a missing id gives false.
        return HashSet(ids).contains(taskId)
    }

    /**
     * Readiness is checked on the same controller that will show the ad, so this agrees with
     * showUnlockAd and the inline ad branch.
     */
    fun isUnlockAdReady(): Boolean {
        return if (AdManager.useRewardController("unlock")) {
            RewardAdManager.isAdReady("unlock")
        } else {
            AdManager.isRewardedReady(this, PaintingTaskListFragment.unlockAdTypes)
        }
    }

    /**
     * Three paths: with the reward controller and the interstitial flag, show now or load and poll
     * with InterstitialUnlockTimer; with the controller and no flag, use showRewardedUnlock;
     * without the controller, show through AdManager directly.
     */
    fun showUnlockAd(task: PaintingTaskBrief) {
        if (AdManager.useRewardController("unlock")) {
            if (FirebaseRemoteConfigManager.getInstance(this).isUnlockInterstitialEnabled()) {
                val listener = UnlockRewardListener(this, task, this)
                if (RewardAdManager.isAdReady("unlock")) {
                    RewardAdManager.showWithListener(listener, "unlock", false)
                } else {
                    UnlockReporter.load(this, "unlock", false, 12)
                    // Timeout 7000 ms with a tick every 7000 / 10 = 700 ms; the timer is stored so
                    // onDestroy can cancel it.
                    val timer = InterstitialUnlockTimer(this, listener, this, unlockTimeoutMs, unlockTimeoutMs / 10)
                    countDownTimer = timer
                    timer.start()
                    setLoadingAdVisible(true)
                }
            } else {
                showRewardedUnlock(this, task)
            }
        } else {
            // The reward and the close arrive as separate callbacks; the flag carries the reward
            // over to onAdClosed, so the task opens only after the ad is closed and only if the
            // reward was granted.
            AdManager.showRewarded(this, "unlock", unlockAdLocations, object : AdSdkManager.RewardedListener {
                var rewarded = false

                override fun onAdClosed() {
                    setLoadingAdVisible(false)
                    if (rewarded) {
                        AnalyticsTracker.recordAdUnlock(getUnlockAdKey(task))
                        openTask(task, true)
                    }
                }

                override fun onRewarded(coins: Int, unitId: String?) {
                    rewarded = true
                    markTaskShownEnterAd(task.id, false)
                }
            })
        }
    }

    /**
     * Keyed by the view model's module id, which onCreate derived from the theme id when present.
     */
    fun recordTaskClick(taskId: String) {
        ModuleRecordManager.recordTaskClick(model.moduleId, taskId)
    }

    /**
     * Steps run in order: read extras, record the title, pick a layout, bind views, build the
     * adapter and grid, create view models and observers, then bind the purchase bars and preload
     * ads. Observers registered here can fire once the activity starts, so the views they use are
     * bound in this method first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val moduleType = intent.getIntExtra("extra_module_type", -1)
        // The theme id wins over the module id; an intent from createIntent carries both and uses
        // the task id. If neither is present, an empty string is used.
        val moduleId = if (intent.hasExtra("extra_module_theme_id")) {
            intent.getStringExtra("extra_module_theme_id")
        } else {
            intent.getStringExtra("extra_module_id")
        } ?: ""
        val moduleTitle = intent.getStringExtra("extra_module_title") ?: "Theme"
        val moduleDescription = intent.getStringExtra("extra_module_description")
        val moduleImage = intent.getStringExtra("extra_module_image")
        val themeId = intent.getStringExtra("extra_module_theme_id")
        val taskType = intent.getIntExtra("extra_task_type", 0)

        // Titles are stored by module id, so two screens with the same id share one entry and the
        // later one replaces it.
        ModuleRecordManager.moduleTitles[moduleId] = moduleTitle

        // Types 1 and 9 use the designer layout except in the preview flavor; type 4 uses the
        // daily layout; every other type uses the default layout.
        setContentView(
            when (moduleType) {
                1, 9 -> if (!FeatureFlags.isPreviewUnlockFlavor()) R.layout.activity_module_designer_datail else R.layout.activity_module_datail
                4 -> R.layout.activity_module_daily_datail
                else -> R.layout.activity_module_datail
            }
        )

        clContainer = findViewById(R.id.cl_container)
        longClickContainer = findViewById(R.id.long_click_container)
        notHighlightArea = findViewById(R.id.not_highlight_area)
        notHighlightAreaBody = findViewById(R.id.not_highlight_area_body)

        val tvTitle = findViewById<AppCompatTextView>(R.id.tv_title).apply { text = moduleTitle }
        vTitleDivider = findViewById(R.id.v_title_divider)
        tvModuleDate = findViewById(R.id.tv_module_date)

        val tvDescription = findViewById<AppCompatTextView>(R.id.tv_description)
        tvDescription?.text = moduleDescription

        val ivBanner = findViewById<AppCompatImageView>(R.id.iv_banner)
        // The banner is loaded only when DeviceUtils.isValid passes for this activity; otherwise
        // the view keeps its layout default.
        ivBanner?.let { if (DeviceUtils.isValid(this)) Glide.with(this).load(moduleImage).into(it) }

        val ivBannerMask = findViewById<AppCompatImageView>(R.id.iv_banner_mask)
        ivDesignerImage = findViewById(R.id.iv_designer_image)
        tvDesignerName = findViewById(R.id.tv_designer_name)
        tvDesignerInfo = findViewById(R.id.tv_designer_info)
        clFollowButton = findViewById(R.id.cl_follow_button)

        // For designer modules the avatar container and follow button are hidden, yet their
        // content and click listener are still filled in from the intent.
        if (moduleType == 1 || moduleType == 9) {
            findViewById<View>(R.id.cl_designer_image_container)?.apply {
                visibility = View.GONE
                tvDesignerName?.visibility = View.INVISIBLE
            }
            ivDesignerImage?.let { img ->
                val imageUrl = intent.getStringExtra("extra_designer_image")
                if (DeviceUtils.isValid(this)) {
                    Glide.with(this).load(imageUrl).fallback(R.drawable.img_account).into(img)
                }
            }
            tvDesignerName?.text = intent.getStringExtra("extra_designer_name")
            tvDesignerInfo?.text = intent.getStringExtra("extra_designer_info")

            val designerUrl = intent.getStringExtra("extra_designer_url")
            clFollowButton?.visibility = View.GONE
            clFollowButton?.setOnClickListener(UrlClickListener(1, this, designerUrl))
        }

        rvTaskList = findViewById(R.id.task_list)

        // Type 5 modules, or task type 1, are passed to the adapters as VIP.
        val isVipTask = moduleType == 5 || taskType == 1
        val hasSpanLookup = DeviceUtils.isTablet(this) && moduleType == 4
        // Only a tablet showing module type 4 gets 4 columns; every other combination gets 2.
        val spanCount = if (hasSpanLookup) 4 else 2

        // Type 4 gets the daily adapter, type 9 the designer adapter with designer details from
        // the intent, and all other types the plain task adapter, which receives the application
        // context.
        paintingTaskAdapter = when (moduleType) {
            4 -> DailyDetailAdapter(this, spanCount)
            9 -> {
                val imageUrl = intent.getStringExtra("extra_designer_image")
                val name = intent.getStringExtra("extra_designer_name")
                val info = intent.getStringExtra("extra_designer_info")
                val url = intent.getStringExtra("extra_designer_url")
                DesignerDetailAdapter(this, imageUrl, name, info, url, isVipTask)
            }
            else -> ModuleTaskAdapter(this.applicationContext, isVipTask, moduleType)
        }.apply {
            callback = taskClickListener
        }

        // The span lookup needs the module type and column count so its full-width rows match the
        // adapter chosen above.
        rvTaskList.layoutManager = GridLayoutManager(this, spanCount).apply {
            orientation = RecyclerView.VERTICAL
            spanSizeLookup = ModuleDetailSpanSizeLookup(moduleType, spanCount, this@ModuleDetailActivity)
        }
        rvTaskList.adapter = paintingTaskAdapter

        val margin = resources.getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin)
        // Spacing uses the same column count as the layout manager, so the item margins line up
        // with the grid.
        rvTaskList.addItemDecoration(GridSpacingItemDecoration(spanCount, 0, margin))
        rvTaskList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Only when scrolling stops is the range of fully visible items passed on;
            // NO_POSITION, for example when no item is fully visible, skips the update.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstPos = (rvTaskList.layoutManager as GridLayoutManager).findFirstCompletelyVisibleItemPosition()
                    val lastPos = (rvTaskList.layoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition()
                    if (firstPos != RecyclerView.NO_POSITION && lastPos != RecyclerView.NO_POSITION) {
                        (rvTaskList.adapter as? PaintingTaskListAdapter)?.updateVideoPreviewRange(firstPos, lastPos)
                    }
                }
            }
        })

        // The factory keys the model to this module id and type; a theme id selects the theme task
        // list, otherwise the general task list.
        model = ViewModelProvider(viewModelStore, ModuleDetailViewModelFactory(application, moduleId, moduleType))
            .get(ModuleDetailViewModel::class.java)
        if (!TextUtils.isEmpty(themeId)) {
            model.themeTasks.observe(this, ThemeTasksObserver(0, this, moduleId))
        } else {
            model.getTasks().observe(this, TasksObserver(this, 3))
        }

        unlockTaskViewModel = ViewModelProvider(viewModelStore, UnlockTaskViewModelFactory(application)).get(UnlockTaskViewModel::class.java)
        unlockTaskViewModel.getData().observe(this, ThemeObserver(this, 3))

        clDiamondContainer = findViewById(R.id.cl_diamond_add_container)
        tvDiamondCount = findViewById(R.id.tv_diamond_count)

        diamondViewModel = ViewModelProvider(this, DiamondViewModelFactory(application)).get(DiamondViewModel::class.java)
        // The diamond counter is shown and observed only when diamond purchases are enabled and
        // the module type is 6, 9 or 10.
        if (FeatureFlags.iabDiamond && (moduleType == 6 || moduleType == 9 || moduleType == 10)) {
            clDiamondContainer.visibility = View.VISIBLE
            clDiamondContainer.setOnClickListener(ModuleDetailClickListener(this, 1))
            diamondViewModel?.diamondCount?.observe(this, DiamondCountObserver(this, 1))
        } else {
            clDiamondContainer.visibility = View.GONE
        }
        adTicketViewModel = ViewModelProvider(this, AdTicketViewModelFactory(application)).get(AdTicketViewModel::class.java)

        ViewModelProvider(this).get(SharedStateViewModel::class.java).state.observe(this, AppStateObserver(this, 0))

        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener(BackClickListener(this, 18))

        loadingView = findViewById(R.id.loading)
        emptyView = findViewById(R.id.empty)

        loadingAdView = findViewById(R.id.loading_ad)
        // Starts loading an ad for the "unlock_new" placement early so it may be ready when a tap
        // needs it.
        if (AdConfig.adsEnabled) {
            AdManager.loadRewarded(this, "unlock_new", PaintingTaskListFragment.unlockNewAdTypes, false)
        }
        collectAnimation = findViewById(R.id.collect_view)

        swipeLayout = findViewById(R.id.refresh_layout)
        // isRefreshing is set before loading so showLoadingState does not show the spinner over
        // the pull-to-refresh indicator.
        swipeLayout.setOnRefreshListener { isRefreshing = true; loadThemeData() }
        swipeLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))

        clBuySubscribe = findViewById(R.id.cl_buy_subscribe)
        clBuySubscribe.setOnClickListener(SubscribeClickListener(this, 13))
        tvSubscribePrice = clBuySubscribe.findViewById(R.id.tv_price)
        // The strike-through flag is added to the existing paint flags, so the original price is
        // drawn crossed out.
        tvSubscribeOriginalPrice = clBuySubscribe.findViewById<AppCompatTextView>(R.id.tv_original_price).apply { paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG }

        clBuyNonSubscribe = findViewById(R.id.cl_buy_non_subscribe)
        clBuyNonSubscribeGetPremium = findViewById(R.id.cl_non_subscribe_get_premium)
        clBuyNonSubscribeGetPremium.setOnClickListener(ModuleDetailClickListener(this, 0))
        clBuyNonSubscribeBuy = findViewById(R.id.cl_non_subscribe_buy)
        clBuyNonSubscribeBuy.setOnClickListener(BuyClickListener(this, 9))
        tvNonSubscribePremiumPrice = clBuyNonSubscribeGetPremium.findViewById(R.id.tv_premium_price)
        tvNonSubscribePrice = clBuyNonSubscribeBuy.findViewById(R.id.tv_price)

        mBillingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        // The observer gets the module type along with purchase updates.
        mBillingViewModel.purchases.observe(this, PurchaseObserver(this, moduleType))

        ViewModelProvider(this).get(MiscStateViewModel::class.java).getState().observe(this, BannerObserver(this, 1))

        // Preloads the continue ad only when remote config enables it, matching the check in
        // onCollectChanged.
        if (FirebaseRemoteConfigManager.getInstance(this).isContinueAdEnabled()) {
            UnlockReporter.load(this, "continue", false, 12)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Code 104 resumes the task saved in lastTask; any other code, or a result other
                // than RESULT_OK, leaves lastTask in place.
                104 -> {
                    val task = lastTask ?: return
                    lastTask = null
                    openTask(task, true)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending timer from showing an ad or a toast for a destroyed activity.
        countDownTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        isActivityResumed = false
    }

    override fun onResume() {
        super.onResume()
        // The immersive flags are added to the current ones on every resume, because the system
        // may clear them while the activity is away.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        isActivityResumed = true
        // The reload runs after isActivityResumed is set, so any timer callbacks it causes see the
        // activity as resumed.
        if (needsThemeReload) {
            loadThemeData()
        }
    }

    fun showEmptyState() {
        rvTaskList.visibility = View.GONE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        // Pull-to-refresh stays enabled on the empty screen, so the user can retry from there.
        swipeLayout.isRefreshing = false
        swipeLayout.isEnabled = true
        isRefreshing = false
    }

    fun showLoadingState() {
        rvTaskList.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        // During a pull-to-refresh only the swipe indicator shows, not the loading spinner.
        if (!isRefreshing) {
            loadingView.visibility = View.VISIBLE
        }
    }

    fun showContentState() {
        rvTaskList.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.GONE
        swipeLayout.isRefreshing = false
        // 已有内容时禁止下拉刷新
        swipeLayout.isEnabled = false
        isRefreshing = false
    }

    /**
     * The write is skipped only when all three are false: the recording flag, the unlock argument
     * and the continue-ad config. Passing unlock = true always records the id.
     */
    fun markTaskShownEnterAd(taskId: String, unlock: Boolean) {
        if (!FeatureFlags.recordShownEnterAd && !unlock && !FirebaseRemoteConfigManager.getInstance(this).isContinueAdEnabled()) {
            return
        }
        // The id is added to the stored set and written back, and the shared preference type is
        // then marked changed for DataSyncManager; a duplicate id leaves the set unchanged.
        val ids = PreferenceUtils.getStringSet(this, "prefTaskIdSetShownEnterAd").apply { add(taskId) }
        PreferenceUtils.putStringSet(this, "prefTaskIdSetShownEnterAd", ids)
        DataSyncManager.markChanged(this, "type_shared_preference")
    }

    fun loadThemeData() {
        val themeId = intent.getStringExtra("extra_module_theme_id")
        // Passes whether a theme id exists, matching the choice of list observed in onCreate.
        model.loadTasks(!TextUtils.isEmpty(themeId))
    }

    // 汇总尚未解锁任务的钻石价格，订阅用户半价
    fun updateDiamondPrices() {
        // Sums the prices of priced tasks with no unlock record. With (a, 10), (b, 15) and (c, 7)
        // and b unlocked, the sum is 17 and half is 8. Only one purchase bar shows, picked by
        // hasSubscription; both hide when the sum is 0.
        var sum = 0
        pricedTasks.forEach { (taskId, price) ->
            val alreadyUnlocked = unlockTaskInfos.any { it.taskId == taskId }
            if (!alreadyUnlocked) sum += price
        }
        totalDiamondPrice = sum
        if (sum > 0) {
            val halfPrice = sum / 2
            tvSubscribePrice.text = halfPrice.toString()
            tvSubscribeOriginalPrice.text = getString(R.string.diamond_original_price, sum)
            tvNonSubscribePrice.text = sum.toString()
            tvNonSubscribePremiumPrice.text = halfPrice.toString()
            clBuySubscribe.visibility = if (hasSubscription) View.VISIBLE else View.GONE
            clBuyNonSubscribe.visibility = if (hasSubscription) View.GONE else View.VISIBLE
        } else {
            clBuySubscribe.visibility = View.GONE
            clBuyNonSubscribe.visibility = View.GONE
        }
    }

    fun setLoadingAdVisible(visible: Boolean) {
        // The loading overlay over the list while an ad is awaited; every ad path hides it when
        // the ad shows, the ad closes or the wait ends.
        loadingAdView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun openTaskPlaceholder(task: PaintingTaskBrief) {
        if (supportFragmentManager != null) {
            throw RuntimeException("Should not be here")
        }
    }

    /**
     * 通过 AdManager 展示激励广告解锁任务；广告未就绪时轮询等待，超时提示解锁失败。
     */
    fun showAdUnlock(activity: Activity, task: PaintingTaskBrief) {
        // Captured by the callback object, so onRewarded can pass the result to onAdClosed for
        // this one ad.
        var rewarded = false
        val adCallback = object : AdSdkManager.RewardedListener {
            override fun onRewarded(coins: Int, unitId: String?) {
                rewarded = true
                markTaskShownEnterAd(task.id, false)
                AnalyticsTracker.recordAdUnlock(getUnlockAdKey(task))
                AnalyticsHolder.logEvent(BundleFactory.create("adType", "admob"), "RV_SpecialCard_Finish")
            }

            override fun onAdClosed() {
                setLoadingAdVisible(false)
                // The next unlock ad is requested as soon as this one closes, whether or not it
                // rewarded.
                AdManager.reloadRewarded(activity, "unlock", PaintingTaskListFragment.unlockAdTypes)
                if (rewarded) {
                    openTask(task, true)
                    AnalyticsHolder.logEvent(BundleFactory.create("adType", "admob"), "RV_SpecialCard_Close_Rewarded")
                } else {
                    AnalyticsHolder.logEvent(BundleFactory.create("adType", "admob"), "RV_SpecialCard_Close_No_Rewarded")
                }
            }

            override fun onAdFailedToLoad(errorTip: String?) {
                AnalyticsHolder.logEvent(BundleFactory.bundleOf("result", "fail", "adType", "admob"), "RV_SpecialCard_Request")
            }

            override fun onAdLoaded(ad: Any?) {
                AnalyticsHolder.logEvent(BundleFactory.bundleOf("result", "success", "adType", "admob"), "RV_SpecialCard_Request")
            }

            override fun onAdShown() {
                AnalyticsHolder.logEvent(BundleFactory.create("adType", "admob"), "RV_SpecialCard_Show")
                AnalyticsHolder.logRewardedShow("theme_pic")
            }
        }
        // A ready ad is shown at once; otherwise a load starts and a timer polls every 700 ms for
        // up to 7000 ms.
        if (AdManager.isRewardedReady(this, PaintingTaskListFragment.unlockAdTypes)) {
            AdManager.showRewarded(activity, "unlock", unlockAdLocations, adCallback)
            AnalyticsHolder.logSimpleEvent("RewardVideo_SpecialCard_show")
        } else {
            // 广告尚未就绪：启动轮询等待广告准备完成
            AdManager.loadRewarded(activity, "unlock", PaintingTaskListFragment.unlockAdTypes, false)
            // A native ad for the special-card detail is requested alongside the rewarded load.
            AdSdkManager.instance.loadNative(activity, AdManager.getAdUnitId("admob_native_ad_enter_detail_sepcial"), false)
            countDownTimer = object : CountDownTimer(unlockTimeoutMs, unlockTimeoutMs / 10) {
                override fun onTick(millisUntilFinished: Long) {
                    if (isActivityResumed && AdManager.isRewardedReady(activity, PaintingTaskListFragment.unlockAdTypes)) {
                        cancel()
                    }
                    if (AdManager.isRewardedReady(activity, PaintingTaskListFragment.unlockAdTypes)) {
                        AdManager.showRewarded(activity, "unlock", unlockAdLocations, adCallback)
                        AnalyticsHolder.logSimpleEvent("RewardVideo_SpecialCard_show")
                        // On the first tick that finds the ad ready it is shown and the overlay
                        // hidden, and the timer is cancelled so it does not show again.
                        setLoadingAdVisible(false)
                        cancel()
                    }
                }

                override fun onFinish() {
                    setLoadingAdVisible(false)
                    // If the activity is not resumed when the time runs out, neither the ad nor
                    // the failure toast appears; the overlay is still hidden.
                    if (!isActivityResumed) return
                    if (AdManager.isRewardedReady(activity, PaintingTaskListFragment.unlockAdTypes)) {
                        AdManager.showRewarded(activity, "unlock", unlockAdLocations, adCallback)
                        AnalyticsHolder.logSimpleEvent("RewardVideo_SpecialCard_show")
                    } else {
                        // The failure is shown to the user and logged as an error event with the
                        // reason text.
                        ToastUtils.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                        val bundle = BundleFactory.create("type", "Ad is not ready")
                        AnalyticsHolder.logEvent(bundle, "ErrorMessage_onCreate")
                    }
                    cancel()
                }
            }.start()
            setLoadingAdVisible(true)
        }
    }

    /**
     * 通过 RewardAdManager 展示激励广告解锁任务；广告未就绪时轮询等待。
     */
    fun showRewardedUnlock(activity: Activity, task: PaintingTaskBrief) {
        // Captured by the callback, so onAdClosed opens the task only after onRewarded ran for
        // this ad.
        var rewarded = false
        val adCallback = object : AdSdkManager.RewardedListener {
            override fun onAdShown() {
                AnalyticsHolder.logRewardedShow("theme_pic")
            }

            override fun onRewarded(coins: Int, unitId: String?) {
                rewarded = true
                markTaskShownEnterAd(task.id, false)
                AnalyticsTracker.recordAdUnlock(getUnlockAdKey(task))
            }

            override fun onAdClosed() {
                setLoadingAdVisible(false)
                // A new unlock ad load is requested on every close, rewarded or not.
                UnlockReporter.load(activity, "unlock", false, 12)
                if (rewarded) {
                    openTask(task, true)
                }
            }
        }

        if (RewardAdManager.isAdReady("unlock")) {
            // The listener is registered before the ad is shown, so it receives the shown, reward
            // and close events.
            RewardAdManager.registerListener(adCallback, "unlock", true)
            UnlockReporter.show("unlock", false, null, 6)
            AnalyticsHolder.logSimpleEvent("RewardVideo_SpecialCard_show")
        } else {
            UnlockReporter.load(activity, "unlock", false, 12)
            RewardAdManager.registerListener(adCallback, "unlock", true)
            // The timer polls every 700ms for up to 7000ms, like showAdUnlock, but checks
            // RewardAdManager readiness.
            countDownTimer = object : CountDownTimer(unlockTimeoutMs, unlockTimeoutMs / 10) {
                override fun onTick(millisUntilFinished: Long) {
                    if (isActivityResumed && RewardAdManager.isAdReady("unlock")) {
                        cancel()
                    }
                    if (RewardAdManager.isAdReady("unlock")) {
                        UnlockReporter.show("unlock", false, null, 6)
                        AnalyticsHolder.logSimpleEvent("RewardVideo_SpecialCard_show")
                        setLoadingAdVisible(false)
                        cancel()
                    }
                }

                override fun onFinish() {
                    setLoadingAdVisible(false)
                    // As in showAdUnlock, a timeout while paused hides the overlay and does
                    // nothing else.
                    if (!isActivityResumed) return
                    if (RewardAdManager.isAdReady("unlock")) {
                        UnlockReporter.show("unlock", false, null, 6)
                        AnalyticsHolder.logSimpleEvent("RewardVideo_SpecialCard_show")
                    } else {
                        ToastUtils.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                        val bundle = BundleFactory.create("type", "Ad is not ready")
                        AnalyticsHolder.logEvent(bundle, "ErrorMessage_onCreate")
                    }
                    cancel()
                }
            }.start()
            setLoadingAdVisible(true)
        }
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        // Every touch is passed to DetectTouchUtils first; normal dispatch then runs unchanged and
        // its result is returned.
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }

}
