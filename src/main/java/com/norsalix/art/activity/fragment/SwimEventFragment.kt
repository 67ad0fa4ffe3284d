/*
 * Shows a full-screen dialog for a nine-card painting event and keeps its cards, unlock flow and
 * purchase buttons in step with stored progress. onViewCreated binds every view and then wires the
 * data. A fragment-scoped paged task list feeds TaskListUpdater, which fills the cards and refills
 * cardHolders with the cards still locked. The event view model's finished signal unlocks a card
 * in place. The get-more button unlocks the first locked card, through an unlock reward ad or else
 * through UnlockDialogFragment and this dialog's own rewardAd. When onResume finds nine finished
 * task ids stored, it sets allUnlocked, which enables the three purchase buttons that lead to
 * onSkuPurchased and the activity-scoped BillingViewModel.
 */
package com.norsalix.art.activity.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.AdShownFlag
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.AppConfig
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.BundleFactory
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.DateMonthItem
import com.ixvonix.lib.DimenUtils
import com.ixvonix.lib.FeatureFlags
import com.ixvonix.lib.FragmentReference
import com.ixvonix.lib.LogUtil
import com.ixvonix.lib.PaintingTaskViewModel
import com.ixvonix.lib.ToastUtils
import com.ixvonix.lib.ReferenceDialogActionBus
import com.ixvonix.lib.RewardAd
import com.ixvonix.lib.RewardAdFactory
import com.ixvonix.lib.SceneRewardAd
import com.ixvonix.lib.SharedPreferenceManager
import com.ixvonix.lib.SkuDetailsUtil
import com.ixvonix.lib.SkuPurchase
import com.ixvonix.lib.Statistics
import com.ixvonix.lib.SwimEventViewModel
import com.ixvonix.lib.SwimEventViewModelFactory
import com.ixvonix.lib.SystemUtils
import com.ixvonix.lib.SubscriptionPlan
import com.ixvonix.lib.UnlockAdCallback
import com.ixvonix.lib.UnlockAdLoadListener
import com.ixvonix.lib.UnlockAdShowListener
import com.ixvonix.lib.UnlockReporter
import com.ixvonix.lib.ViewModelFactory
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.ad.AdManager
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date

/**
 * Every lateinit view is bound in onViewCreated, so no method that touches the cards or buttons
 * may run before it.
 */
class SwimEventFragment : BaseDialogFragment() {

    lateinit var mBillingViewModel: BillingViewModel
    lateinit var eventViewModel: SwimEventViewModel
    lateinit var card1: View
    lateinit var card2: View
    lateinit var card3: View
    lateinit var card4: View
    lateinit var card5: View
    lateinit var card6: View
    lateinit var card7: View
    lateinit var card8: View
    lateinit var card9: View
    lateinit var scrollView: ScrollView
    lateinit var btnClose: ImageView
    lateinit var loadingView: View
    lateinit var tvShellCount: TextView
    lateinit var tvGetMore: TextView
    lateinit var tvUnlimitedPrice: TextView
    lateinit var tvUnlimitedPriceOrigin: TextView
    lateinit var tvYearPrice: TextView
    lateinit var tvYearPriceOrigin: TextView
    lateinit var tvMonthPrice: TextView
    lateinit var tvMonthPriceOrigin: TextView
    lateinit var tvStart: TextView
    lateinit var tvCongrats: TextView
    lateinit var clStart: View
    lateinit var clGetMore: View
    lateinit var buyUnlimited: TextView
    lateinit var buyYear: TextView
    lateinit var buyMonth: TextView
    lateinit var eventTime: TextView
    var hasLoaded = false
    /**
     * Set once, in onResume, when nine finished ids are stored, and never cleared here. It gates
     * the three purchase clicks and chooses the enabled background for those buttons.
     */
    var allUnlocked = false
    /**
     * buttonAnimation reads this to pick which panel shakes: below 300 it is clGetMore, otherwise
     * clStart. It starts at 0.
     */
    var scrollY = 0
    var hasPendingResume = false
    /**
     * Pairs of task and card for the cards still locked, in list order. TaskListUpdater rebuilds
     * it while holding this list's lock, and the finished observer and the get-more click read it
     * under the same lock. The first entry is the next card that get-more unlocks.
     */
    var cardHolders = ArrayList<DateMonthItem<PaintingTaskBrief, View>>()
    /**
     * True while TaskListUpdater rebuilds the cards. It starts true and turns false after each
     * successful rebuild.
     */
    var isReloading = true
    /**
     * Loaded in onViewCreated, active only between onResume and onPause, destroyed with the view,
     * and shown by UnlockRewardAction.
     */
    val rewardAd: RewardAd = RewardAdFactory.create()
    val purchaseObserver = Observer<SkuPurchase> { onSkuPurchased(it) }
    /**
     * Repaints the three purchase buttons with the small template on each billing change, enabled
     * only once allUnlocked is true.
     */
    val billingStateObserver = Observer<Any?> {
        setButtonBackground(buyUnlimited, allUnlocked, false)
        setButtonBackground(buyYear, allUnlocked, false)
        setButtonBackground(buyMonth, allUnlocked, false)
    }

    /**
     * Sets the transparent no-title style before the dialog is built. It then registers a
     * Statistics handler with the action bus. The bus gets the fragment only through a
     * WeakReference, so that reference does not keep the fragment alive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        initDialog()
        val handlerList = ArrayList<Statistics>()
        if (activity != null) {
            handlerList.add(Statistics())
            ReferenceDialogActionBus.addHandlers(FragmentReference(WeakReference(this)), handlerList)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_swim, container, false)
    }

    /**
     * The ad goes with the view. If the view is created again, onViewCreated loads a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        rewardAd.destroy()
    }

    override fun onPause() {
        super.onPause()
        rewardAd.isActive = false
    }

    /**
     * While allUnlocked is false, each resume checks the stored finished ids. For example, a set
     * of 9 ids enables all three buttons, and a set of 8 changes nothing.
     */
    override fun onResume() {
        super.onResume()
        val customContext = activity ?: return
        rewardAd.isActive = true
        if (!allUnlocked) {
            val finishedList = SharedPreferenceManager.getStringSet(customContext, "prefSwimTaskFinishedIdSet")
            val hasGetReward = SharedPreferenceManager.getBoolean(customContext, "prefKeySwimGetReward", false)
            // Exactly nine ids, one per card, count as complete.
            if (finishedList.size == 9) {
                allUnlocked = true
                setButtonBackground(buyUnlimited, true, false)
                setButtonBackground(buyYear, allUnlocked, false)
                setButtonBackground(buyMonth, allUnlocked, false)
                // The scroll to the rewards at the bottom happens only the first time, because the
                // flag is then stored. post delays the scroll until the scroll view has been laid
                // out.
                if (!hasGetReward) {
                    scrollView.post {
                        scrollView.fullScroll(View.FOCUS_DOWN)
                    }
                    SharedPreferenceManager.putBoolean(customContext, "prefKeySwimGetReward", true)
                }
                // Sent once per dialog instance, when that instance first finds the set complete,
                // whether or not the reward flag was already stored.
                Analytics.sendDialogEvent(Bundle(), "BikiniEvent_RewardsPart_Unlock")
            }
        }
    }

    /**
     * If the fragment is detached, it returns before binding, which leaves every lateinit view
     * unset.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val customContext = activity ?: return
        btnClose = view.findViewById(R.id.btn_back)
        loadingView = view.findViewById(R.id.loading)
        tvShellCount = view.findViewById(R.id.tv_shell_count)
        tvGetMore = view.findViewById(R.id.tv_get_more)
        tvStart = view.findViewById(R.id.tv_start)
        tvCongrats = view.findViewById(R.id.tv_congrats)
        clStart = view.findViewById(R.id.cl_start)
        clGetMore = view.findViewById(R.id.cl_get_more)
        scrollView = view.findViewById(R.id.scroll_view)
        buyUnlimited = view.findViewById(R.id.buy_unlimited)
        buyYear = view.findViewById(R.id.buy_year)
        buyMonth = view.findViewById(R.id.buy_month)
        eventTime = view.findViewById(R.id.event_time)
        tvYearPrice = view.findViewById(R.id.year_price)
        tvYearPriceOrigin = view.findViewById(R.id.year_price_origin)
        tvMonthPrice = view.findViewById(R.id.month_price)
        tvMonthPriceOrigin = view.findViewById(R.id.month_price_origin)
        tvUnlimitedPrice = view.findViewById(R.id.unlimited_price)
        tvUnlimitedPriceOrigin = view.findViewById(R.id.unlimited_price_origin)
        // Strike-through marks the original prices as crossed out beside the current prices.
        tvYearPriceOrigin.paintFlags = (tvYearPriceOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
        tvMonthPriceOrigin.paintFlags = (tvMonthPriceOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
        tvUnlimitedPriceOrigin.paintFlags = (tvUnlimitedPriceOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
        // Loads this dialog's own reward ad early, so UnlockRewardAction can find it loaded when
        // the unlock dialog asks.
        activity?.let { rewardAd.load(it, null) }
        // The stored values are seconds, and Calendar needs milliseconds: a stored 1700000000
        // becomes 1700000000000. A stored 0 stays 0 and selects the fallback below.
        val start = SharedPreferenceManager.getLong("prefSwimEventStartAt") * 1000
        val end = SharedPreferenceManager.getLong("prefSwimEventEndAt") * 1000
        val startCalendar = Calendar.getInstance()
        // The fallback changes only the fields set here. The year is the current one, and the
        // millisecond field keeps its current value. Calendar months start at 0, so month 5 is
        // June.
        if (start == 0L) {
            startCalendar.set(Calendar.MONTH, 5)
            startCalendar.set(Calendar.DAY_OF_MONTH, 1)
            startCalendar.set(Calendar.HOUR, 0)
            startCalendar.set(Calendar.MINUTE, 0)
            startCalendar.set(Calendar.SECOND, 0)
        } else {
            startCalendar.timeInMillis = start
        }
        val endCalendar = Calendar.getInstance()
        if (end == 0L) {
            endCalendar.set(Calendar.MONTH, 5)
            endCalendar.set(Calendar.DAY_OF_MONTH, 13)
            endCalendar.set(Calendar.HOUR, 0)
            endCalendar.set(Calendar.MINUTE, 0)
            endCalendar.set(Calendar.SECOND, 0)
        } else {
            endCalendar.timeInMillis = end
        }
        // Adding 1 turns the zero-based month into a display month. For example, the fallback
        // prints "6 / 1 - 6 / 13", the fallback window isEventActive uses.
        eventTime.text = "${startCalendar.get(Calendar.MONTH) + 1} / ${startCalendar.get(Calendar.DAY_OF_MONTH)} - ${endCalendar.get(Calendar.MONTH) + 1} / ${endCalendar.get(Calendar.DAY_OF_MONTH)}"
        card1 = view.findViewById<View>(R.id.swim_card_item_1)
        card2 = view.findViewById<View>(R.id.swim_card_item_2)
        card3 = view.findViewById<View>(R.id.swim_card_item_3)
        card4 = view.findViewById<View>(R.id.swim_card_item_4)
        card5 = view.findViewById<View>(R.id.swim_card_item_5)
        card6 = view.findViewById<View>(R.id.swim_card_item_6)
        card7 = view.findViewById<View>(R.id.swim_card_item_7)
        card8 = view.findViewById<View>(R.id.swim_card_item_8)
        card9 = view.findViewById<View>(R.id.swim_card_item_9)
        // Read only to choose the get-more background once the event is over.
        val cachedTaskIdSet = SharedPreferenceManager.getStringSet(customContext, "prefSwimTaskUnlockIdSet")
        // While the event runs, the call-to-action panel shakes. post waits until clGetMore is
        // laid out. After the event ends, nine or more unlocked ids paint get-more with the big
        // not-enabled template, because the condition passed is false.
        if (isEventActive()) {
            clGetMore.post {
                buttonAnimation()
            }
        } else if (cachedTaskIdSet.size >= 9) {
            setButtonBackground(tvGetMore, false, true)
        }
        // The rewards part sells these once every card is done (the buttons show it by their background).
        buyUnlimited.setOnClickListener { if (allUnlocked) onSkuPurchased(SkuPurchase("29.99usd_unlimitedhints", "inapp")) }
        buyYear.setOnClickListener { if (allUnlocked) onSkuPurchased(SkuPurchase(SubscriptionPlan.YEARLY.sku, "subs")) }
        buyMonth.setOnClickListener { if (allUnlocked) onSkuPurchased(SkuPurchase(SubscriptionPlan.MONTHLY.sku, "subs")) }
        // Scoped to this fragment. The paged list is observed with viewLifecycleOwner, so updates
        // stop when the view is destroyed.
        val taskListData = ViewModelProvider(this, ViewModelFactory(customContext.application, "ovHt2bYTjV", ""))
            .get(PaintingTaskViewModel::class.java).getPagedList()
        // Each Resource goes through CallbackObserver to TaskListUpdater, which rebuilds the cards
        // and cardHolders.
        taskListData.observe(viewLifecycleOwner, CallbackObserver(TaskListUpdater(this, customContext)))
        // Uses this fragment's own store, unlike the BillingViewModel, which is tied to the
        // activity.
        eventViewModel = ViewModelProvider(viewModelStore, SwimEventViewModelFactory(customContext.application))
            .get(SwimEventViewModel::class.java)
        // Observed with the fragment as owner rather than its view. Each emitted id unlocks the
        // first locked card whose task has that id: the border shows, the lock hides and the card
        // is enabled. The entry stays in cardHolders until the next rebuild. An id that matches no
        // locked card changes nothing.
        eventViewModel.swimTaskFinished.observe(this, Observer {
            synchronized(cardHolders) {
                for (item in cardHolders) {
                    if (item.first.id == it) {
                        item.second.findViewById<ImageView>(R.id.iv_border).visibility = View.VISIBLE
                        item.second.findViewById<ImageView>(R.id.iv_lock).visibility = View.GONE
                        item.second.isEnabled = true
                        return@Observer
                    }
                }
            }
        })
        // The start button and the close button both dismiss. dismissAllowingStateLoss does not
        // throw if the state has already been saved.
        tvStart.setOnClickListener { dismissAllowingStateLoss() }
        tvGetMore.setOnClickListener {
            // Takes the first locked card, or does nothing if none is left. The lock on the list
            // is released before any ad or dialog is shown.
            val holder = synchronized(cardHolders) { cardHolders.firstOrNull() } ?: return@setOnClickListener
            if (canShowUnlockAd()) {
                showUnlockAd(holder.first)
            } else {
                // No unlock ad is ready: the unlock dialog offers this dialog's own reward ad.
                UnlockDialogFragment().also { it.onUnlock = UnlockRewardAction(this, it, customContext) }
                    .show(childFragmentManager, "swim_unlock")
            }
        }
        btnClose.setOnClickListener { dismissAllowingStateLoss() }
        // Observed with the activity as owner, so these observers stay registered for the
        // activity's lifetime, not only for this dialog's view.
        activity?.let {
            mBillingViewModel = ViewModelProvider(it).get(BillingViewModel::class.java)
            mBillingViewModel.billingStateDetails.observe(it, billingStateObserver)
            mBillingViewModel.purchaseEvent.observe(it, purchaseObserver)
        }
        // Sends the caller's "from" argument with the show event, or an empty string if there is
        // none.
        val from = arguments?.getString("from") ?: ""
        Analytics.sendDialogEvent(BundleFactory.create("from", from), "BikiniEvent_show")
    }

    /**
     * 按钮抖动动画，结束后延迟500毫秒再次执行
     */
    fun buttonAnimation() {
        // The target is chosen again on each restart, so it follows the current scrollY.
        val target = if (scrollY < 300) clGetMore else clStart
        // Thirteen keyframes swing the panel 6 dp up and down three times each and end at 0, so it
        // comes to rest in place. With 1300 ms and a linear interpolator, each of the 12 steps
        // takes about 108 ms.
        val animator = ObjectAnimator.ofFloat(target, "translationY",
            0.0f, DimenUtils.dpToPx(-6.0f), 0.0f, DimenUtils.dpToPx(6.0f), 0.0f, DimenUtils.dpToPx(-6.0f), 0.0f,
            DimenUtils.dpToPx(6.0f), 0.0f, DimenUtils.dpToPx(-6.0f), 0.0f, DimenUtils.dpToPx(6.0f), 0.0f)
        animator.duration = 1300L
        animator.interpolator = LinearInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Restarts itself 500 ms after each end, until the dialog is destroyed and its
                // lifecycleScope cancelled. The restart runs on the main thread, where animators
                // must start.
                lifecycleScope.launch {
                    delay(500L)
                    withContext(Dispatchers.Main) {
                        buttonAnimation()
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
        animator.start()
    }

    /**
     * 开启任务
     */
    fun openTask(task: PaintingTaskBrief) {
        val taskId = task.id
        // A fast repeat click on the same task id returns without doing anything.
        if (SystemUtils.isFastClick(taskId)) return
        activity?.let {
            // Stores the preview details the painting screen reads. A missing gif preview or
            // designer name becomes an empty string, and the last argument is true only for
            // taskType 1.
            PaintingApplication.setPreviewInfo(
                task.gifPreview ?: "",
                task.getPreview(false, false),
                task.designerName ?: "",
                task.taskType == 1)
            if (!FeatureFlags.isRestrictedMode()) {
                // The source is passed as "swim_event", along with the task's theme and module
                // fields.
                val intent = PaintingTaskActivity.newIntent(
                    it, taskId, "swim_event", task.themeKey, task.themeName,
                    task.themeBrief, task.themePreview, task.moduleKey)
                // Goes through startActivitySafely, which drops a null intent.
                startActivitySafely(it, intent)
            } else {
                throw RuntimeException("Should not be here")
            }
        }
    }

    /**
     * 根据索引获取卡片视图，索引越界时返回第一张卡片
     * @param rank 索引
     * @return 卡片视图
     */
    fun getSwimCard(rank: Int): View {
        // TaskListUpdater calls this with each task's index. Rank 0 gives card1 and rank 8 gives
        // card9, while rank 9 or -1 falls back to card1. The list is built again on each call.
        val indexList = arrayListOf(card1, card2, card3, card4, card5,
            card6, card7, card8, card9)
        return if (rank in 0..indexList.lastIndex) {
            indexList[rank]
        } else {
            card1
        }
    }

    /**
     * Reports whether the unlock path in use can show an ad now. With the "unlock" scene enabled,
     * that is the scene reward ad; otherwise it is the shared reward-ad placement. Returns false
     * when detached.
     */
    fun canShowUnlockAd(): Boolean {
        val parentActivity = activity ?: return false
        return if (AdManager.isSceneAdEnabled("unlock")) {
            SceneRewardAd.isReady("unlock")
        } else {
            AdManager.isRewardAdReady(parentActivity, PaintingTaskListFragment.UNLOCK_AD_PLACEMENT)
        }
    }

    /**
     * Uses the same branch choice as canShowUnlockAd, so a true result from that method matches
     * the ad shown here. The listener or callback in each branch gets this fragment and the task.
     */
    fun showUnlockAd(task: PaintingTaskBrief) {
        val parentActivity = activity ?: return
        // An unlocked card needs no ad: it opens.
        if (task.id in SharedPreferenceManager.getStringSet(parentActivity, "prefSwimTaskUnlockIdSet")) return openTask(task)
        if (AdManager.isSceneAdEnabled("unlock")) {
            // With preloading enabled, the scene ad is shown directly. Otherwise showWithLoading
            // loads it first, and the AdShownFlag is shared with the load listener before the show
            // is reported.
            if (FirebaseRemoteConfigManager.getInstance(parentActivity).isUnlockAdPreloadEnabled()) {
                SceneRewardAd.show(UnlockAdShowListener(this, task, parentActivity), "unlock", false)
            } else {
                val adShownFlag = AdShownFlag()
                SceneRewardAd.showWithLoading(UnlockAdLoadListener(parentActivity, adShownFlag, this, task), "unlock", true)
                UnlockReporter.report("unlock")
                Analytics.sendEvent("RewardVideo_SpecialCard_show")
            }
        } else {
            AdManager.showRewardAd(this, "unlock", PaintingTaskListFragment.UNLOCK_AD_PLACEMENT, UnlockAdCallback(this, task))
        }
    }

    /**
     * Runs only when attached and when the enter ad is enabled. It adds the id to the stored set,
     * writes the set back and marks shared preferences as changed for sync. A duplicate id leaves
     * the set as it was, but the write and the mark still happen.
     */
    fun markEnterAdShown(taskId: String) {
        val parentActivity = activity
        if (parentActivity != null && AppConfig.enterAdEnabled) {
            val shownSet = SharedPreferenceManager.getStringSet(parentActivity, "prefTaskIdSetShownEnterAd")
            shownSet.add(taskId)
            SharedPreferenceManager.putStringSet(parentActivity, "prefTaskIdSetShownEnterAd", shownSet)
            DataSyncManager.markChanged(parentActivity, "type_shared_preference")
        }
    }

    /**
     * Reached both from the activity's purchaseEvent and from the three buy buttons. It needs a
     * non-empty sku and token. A subscription sku while already subscribed, or the unlimited-hints
     * product while already unlimited, shows a toast and closes the dialog. Any other sku,
     * including one in neither group, goes to launchPurchase.
     */
    fun onSkuPurchased(purchase: SkuPurchase) {
        LogUtil.warn(TAG, "notifySkuPurchased, purchase: $purchase")
        val customContext = activity ?: return
        if (!TextUtils.isEmpty(purchase.sku) && !TextUtils.isEmpty(purchase.purchaseToken)) {
            // TextUtils.isEmpty treats null as empty, so both values are non-null here.
            val sku = purchase.sku!!
            val purchaseToken = purchase.purchaseToken!!
            if (SkuDetailsUtil.getSubscriptionSkus().contains(sku)) {
                if (mBillingViewModel.isSubscribed()) {
                    ToastUtils.makeText(customContext, R.string.toast_message_already_subscribe, Toast.LENGTH_SHORT).show()
                    dismissAllowingStateLoss()
                    return
                }
            } else if (SkuDetailsUtil.isUnlimitedHintsProduct(sku)) {
                if (mBillingViewModel.isUnlimited()) {
                    ToastUtils.makeText(customContext, R.string.toast_message_already_unlimited_hints, Toast.LENGTH_SHORT).show()
                    dismissAllowingStateLoss()
                    return
                }
            }
            mBillingViewModel.launchPurchase(customContext, sku, purchaseToken)
        }
    }

    /**
     * 静态方法区域
     */
    companion object {

        val TAG: String = SwimEventFragment::class.java.simpleName

        /**
         * 不同按钮根据样式设置不同的背景
         */
        fun setButtonBackground(button: TextView, condition: Boolean, bigTemplate: Boolean) {
            // condition chooses enabled or not enabled, and bigTemplate chooses the size. (true,
            // false) gives btn_enable_small, and (false, true) gives btn_not_enable_big.
            val templateId = when {
                condition -> if (bigTemplate) R.drawable.btn_enable_big else R.drawable.btn_enable_small
                else -> if (bigTemplate) R.drawable.btn_not_enable_big else R.drawable.btn_not_enable_small
            }
            button.setBackgroundResource(templateId)
        }

        /**
         * 判断活动是否正在进行中
         */
        fun isEventActive(): Boolean {
            // Reads the same stored seconds as onViewCreated and converts them the same way. The
            // fallback sets the 24-hour field, so it starts at midnight on 1 June and ends at
            // midnight on 13 June of the current year.
            val start = SharedPreferenceManager.getLong("prefSwimEventStartAt") * 1000
            val end = SharedPreferenceManager.getLong("prefSwimEventEndAt") * 1000
            val startCalendar = Calendar.getInstance()
            if (start == 0L) {
                startCalendar.set(Calendar.MONTH, 5)
                startCalendar.set(Calendar.DAY_OF_MONTH, 1)
                startCalendar.set(Calendar.HOUR_OF_DAY, 0)
                startCalendar.set(Calendar.MINUTE, 0)
                startCalendar.set(Calendar.SECOND, 0)
            } else {
                startCalendar.timeInMillis = start
            }
            val endCalendar = Calendar.getInstance()
            if (end == 0L) {
                endCalendar.set(Calendar.MONTH, 5)
                endCalendar.set(Calendar.DAY_OF_MONTH, 13)
                endCalendar.set(Calendar.HOUR_OF_DAY, 0)
                endCalendar.set(Calendar.MINUTE, 0)
                endCalendar.set(Calendar.SECOND, 0)
            } else {
                endCalendar.timeInMillis = end
            }
            val today = Date()
            val endTime = endCalendar.time
            val startTime = startCalendar.time
            // Negates "today is at or after the end, or the start is not before today", so the
            // event is active only when start < today < end. With the fallback window, 5 June is
            // active, while 31 May and any time on 13 June are not.
            return !((endTime != null && !today.before(endTime)) || (startTime != null && !startTime.before(today)))
        }

        /**
         * A null intent is skipped. Any other intent goes through the brand-safety ad-click check
         * and is then started from the given context.
         */
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }

}
