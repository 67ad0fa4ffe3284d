/*
 * Shows a loading countdown while a rewarded ad is prepared, then lets the user claim an unlock or
 * hint by watching the ad, spending diamonds or spending an ad ticket. The string stored under
 * "task_preview" picks the layout, the analytics topics and which buttons appear, and config and
 * feature flags switch the diamond, ticket and remove-ad sections on or off. onStart asks the
 * listener for an ad and starts a ten-second timer that asks the listener every half second
 * whether an ad is ready. A ready ad enables the buttons; if none is ready when the timer ends,
 * the dialog shows a toast and closes. Diamond and ticket counts come from activity-scoped view
 * models and purchase state from a fragment-scoped billing model, all through LiveData observers,
 * and outcomes go back through RewardDialogListener.
 */
package com.norsalix.art.activity.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.AnalyticsHolder
import com.ixvonix.lib.AppConfig
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.DiamondConstants
import com.ixvonix.lib.DiamondViewModel
import com.ixvonix.lib.FeatureFlags
import com.ixvonix.lib.LogUtils
import com.ixvonix.lib.SkuPurchase
import com.ixvonix.lib.ToastUtils
import com.ixvonix.lib.ViewLookup
import com.ixvonix.lib.WindowHelper
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/**
 * Observers are registered in onCreate, before any view exists. LiveData only delivers to this
 * fragment once it is started, which is after onViewCreated has filled the view fields, so the
 * observers can safely use those fields through safe calls.
 */
class UnlockRewardLoadingDialog : BaseDialogFragment() {
    /**
     * Host callbacks. onCheckAdReady is polled by the timer; onAdRequested(false) fires on each
     * start and onAdRequested(true) once for the extra reward; onLoadingFinished means the user
     * chose the ad; onAdTicketUsed reports an unlock by ticket, diamonds or remove-ad purchase;
     * onAnimationDone follows a diamond animation that reached its target.
     */
    interface RewardDialogListener {
        fun onLoadingFinished()

        fun onCheckAdReady(isAdditionalReward: Boolean): Boolean

        fun onAdRequested(isAdditionalReward: Boolean)

        fun onDismissed()

        fun onTimerChanged(isCountDownFinished: Boolean)

        fun canShowAd(): Boolean

        fun onAnimationDone()

        fun onAdTicketUsed()
    }

    object UnlockDialogHelper {
        /**
         * A non-empty remote value wins, otherwise the registered default is used, and either
         * counts as enabled only when it equals "on" ignoring case. For example "ON" gives true,
         * and an empty value with default "off" gives false. The default must be registered as a
         * String, because the cast throws otherwise.
         */
        fun isUnlockImageDialogEnabled(context: Context): Boolean {
            val manager = FirebaseRemoteConfigManager.getInstance(context)
            val defaultValue = manager.defaultValues["show_unlockimage_dialog"] as String
            val value = manager.getString("show_unlockimage_dialog", defaultValue)
            return if (!TextUtils.isEmpty(value)) "on".equals(value, true) else "on".equals(defaultValue, true)
        }

        /**
         * Not cancelable, so back and outside touches do not close it. It only closes through its
         * own buttons, the listener paths or the timer.
         */
        fun newInstance(source: String): UnlockRewardLoadingDialog {
            val args = Bundle()
            val rewardDialog = UnlockRewardLoadingDialog()
            rewardDialog.setCancelable(false)

            args.putString("task_preview", source)
            rewardDialog.arguments = args
            return rewardDialog
        }
    }

    /**
     * Set in onCreate only when AppConfig.iabDiamond is on. It is scoped to the activity, so the
     * count is shared with other screens of that activity.
     */
    private lateinit var diamondViewModel: DiamondViewModel

    var listener: RewardDialogListener? = null

    private var unlockContainer: View? = null
    private lateinit var tvLoadingCountdown: AppCompatTextView
    private lateinit var ivLoadingProgress: AppCompatImageView
    private lateinit var ivLoadingDone: AppCompatImageView

    private var tvTitle: AppCompatTextView? = null
    private var tvAdTicketTitle: AppCompatTextView? = null
    private var clWatchAd: View? = null
    private var ivWatchAd: AppCompatImageView? = null
    private var tvWatchAd: AppCompatTextView? = null

    private var clUnlockAll: View? = null
    private var clUseDiamond: View? = null
    private var clWatch: View? = null
    private var ivWatch: AppCompatImageView? = null
    private var tvWatch: AppCompatTextView? = null
    private var tvFloatingDiamondCount: AppCompatTextView? = null
    /**
     * Readable from outside, but assigned only in onViewCreated.
     */
    var tvFloatingAdTicketCount: AppCompatTextView? = null
        private set
    private var clUseAdTicket: View? = null
    private var tvConsumeDiamondCount: AppCompatTextView? = null
    private var cardRemoveAdContainer: ViewGroup? = null
    private var clRemoveAd: ConstraintLayout? = null
    private var tvRemoveAdOriginalPrice: AppCompatTextView? = null

    private lateinit var billingViewModel: BillingViewModel

    /**
     * Sets the shared flag after the transaction is queued; onDismiss clears it again.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        isShowing = true
    }

    /**
     * Read from the arguments on every access. It is null when no arguments were given, and then
     * it matches none of the constants and falls into the else branches below.
     */
    private val source: String?
        get() = arguments?.getString("task_preview")

    private val isUnlockPicsTask: Boolean
        get() =
            (source == UNLOCK_IMAGE)

    /**
     * Needs an attached activity and a non-empty sku and token, otherwise it quietly returns. The
     * billing model handles the purchase, and its isRemoveAd observer below may then close the
     * dialog.
     */
    fun onSkuPurchased(purchase: SkuPurchase) {
        val activity = activity ?: return

        LogUtils.log(TAG, "notifySkuPurchased, purchase: $purchase")

        if (TextUtils.isEmpty(purchase.sku) || TextUtils.isEmpty(purchase.purchaseToken)) {
            return
        }

        val sku = purchase.sku ?: return
        val purchaseToken = purchase.purchaseToken ?: return

        billingViewModel.handlePurchase(activity, sku, purchaseToken)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = activity ?: return

        // Only the picture-unlock task gets the transparent, untitled style and the create event.
        if (isUnlockPicsTask) {
            setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
            AnalyticsHolder.logSimpleEvent("RewardVideo_Window_onCreate")
        }

        initDialog()

        if (AppConfig.iabDiamond) {
            diamondViewModel = ViewModelProvider(activity).get(DiamondViewModel::class.java)
            diamondViewModel.diamondCount.observe(this) { diamondCount ->
                tvFloatingDiamondCount?.text = diamondCount.toString()
            }
        }

        // Ticket state is shown only for picture unlocks. For example, 3 tickets show the
        // multiply_n text with 3 and the use-ticket button and hide the plain title, while 0
        // tickets hide both and bring the title back.
        if (AppConfig.enableAdTicket && isUnlockPicsTask) {
            val adTicketViewModel = ViewModelProvider(activity,
                    AdTicketViewModelFactory(activity.application)).get(
                    AdTicketViewModel::class.java)
            adTicketViewModel.adTicketCount.observe(this) { ticketCount ->
                if (ticketCount > 0) {
                    tvFloatingAdTicketCount?.visibility = View.VISIBLE
                    tvFloatingAdTicketCount?.text = getString(R.string.multiply_n, ticketCount)
                    clUseAdTicket?.visibility = View.VISIBLE
                    if (FeatureFlags.isAdTicketTitleEnabled()) {
                        tvAdTicketTitle?.visibility = View.VISIBLE
                        // INVISIBLE keeps the plain title's space so the ticket title can sit in
                        // its place.
                        tvTitle?.visibility = View.INVISIBLE

                    } else {
                        tvTitle?.visibility = View.GONE
                    }
                } else {
                    tvFloatingAdTicketCount?.visibility = View.GONE
                    clUseAdTicket?.visibility = View.GONE
                    tvTitle?.visibility = View.VISIBLE
                    if (FeatureFlags.isAdTicketTitleEnabled()) {
                        tvAdTicketTitle?.visibility = View.GONE
                    }
                }
            }
        }
        // Scoped to this fragment, so the model is cleared together with the dialog.
        billingViewModel = ViewModelProvider(this).get(
                BillingViewModel::class.java)
        // With the new style and an unfixed card, the remove-ad card hides once ads are removed.
        // For a picture unlock, an active remove-ad status counts as the unlock itself: the
        // listener is told and the dialog closes.
        billingViewModel.isRemoveAd.observe(this) { isValid ->
            if (FeatureFlags.isNewRewardDialogStyle() && !FeatureFlags.isRemoveAdCardFixed()) {
                cardRemoveAdContainer?.visibility = if (isValid) View.GONE else View.VISIBLE

                if (isValid && isUnlockPicsTask) {
                    listener?.onAdTicketUsed()
                    dismissAllowingStateLoss()
                }
            }
        }

        // Only the "6.99_remove_ads" entry writes a price, into the original-price label; other
        // keys leave the views unchanged.
        billingViewModel.skuDetails.observe(this) { skuDetailsMap ->
            skuDetailsMap.keys.forEach { skuId ->
                when (skuId) {
                    "5.99usd_removeads" -> {
                    }
                    "6.99_remove_ads" -> {
                        tvRemoveAdOriginalPrice?.text =
                                skuDetailsMap[skuId]?.formattedPrice()
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Example: EDGE_FIRST loads the edge-first layout, HINT_STORE and PAINTING_HINT share the
        // hint layout, and a null or unknown source falls back to the plain unlock layout.
        val layoutId = when (source) {
            UNLOCK_IMAGE -> {
                if (AppConfig.iabDiamond) {
                    R.layout.dialog_reward_loading_unlock_support_diamond
                } else {
                    R.layout.dialog_reward_loading_unlock
                }
            }
            HINT_STORE, PAINTING_HINT -> R.layout.dialog_reward_loading_hint
            EDGE_FIRST -> R.layout.dialog_reward_loading_edge_first
            else -> R.layout.dialog_reward_loading_unlock
        }

        val view = inflater.inflate(layoutId, container)
        dialog?.window?.let {
            // Uses the "background_color" argument, with transparent when it is absent;
            // newInstance does not set it, so callers must add it themselves.
            WindowHelper.setBackgroundColor(arguments?.getInt("background_color", Color.TRANSPARENT) ?: Color.TRANSPARENT, it, 1)
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
    }

    override fun onStart() {
        super.onStart()
        // Each start asks for the main ad again and restarts the countdown from the full ten
        // seconds, because CountDownTimer.start always begins anew.
        listener?.onAdRequested(false)
        countDownTimer.start()

        val rotateAnimation = RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        )
        // One full turn over ten seconds, matching the timer's length; the rotation runs once.
        rotateAnimation.duration = 10000
        rotateAnimation.interpolator = LinearInterpolator()

        ivLoadingProgress.startAnimation(rotateAnimation)
    }

    /**
     * Stopping the timer here keeps ticks and the final toast from running while the dialog is not
     * visible.
     */
    override fun onStop() {
        super.onStop()
        countDownTimer.cancel()
        ivLoadingProgress.clearAnimation()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity ?: return

        // Views found by resource name are treated as optional, and every later use goes through a
        // safe call.
        unlockContainer = ViewLookup.findViewByName(activity, resources, "cl_unlock_container", "id", view)

        // These three are non-null lateinit fields used without checks by onStart, onStop and the
        // timer, so every layout chosen above must contain them.
        tvLoadingCountdown = view.findViewById(R.id.tv_loading_countdown)
        ivLoadingProgress = view.findViewById(R.id.iv_loading_countdown_progress)
        ivLoadingDone = view.findViewById(R.id.iv_loading_done)

        tvTitle = view.findViewById(R.id.tv_title)
        tvAdTicketTitle = ViewLookup.findViewByName(activity, resources, "tv_ad_ticket_title", "id", view) as AppCompatTextView?

        val ivClose = view.findViewById<AppCompatImageView>(R.id.iv_close)
        // Closing sends no callback to the listener, so the host learns of it only through its own
        // dismissal handling.
        ivClose.setOnClickListener { dismissAllowingStateLoss() }

        clWatchAd = view.findViewById(R.id.cl_watch_ad)
        clWatchAd?.setOnClickListener {
            logClick("unlock_by_ad")
            // The user goes on: the listener shows the ad.
            listener?.onLoadingFinished()
            dialog?.dismiss()
        }

        ivWatchAd = view.findViewById(R.id.iv_watch_ad)
        tvWatchAd = view.findViewById(R.id.tv_watch_ad)

        clUnlockAll = view.findViewById(R.id.cl_unlock_all)
        clUnlockAll?.setOnClickListener { dismissAllowingStateLoss() }

        clUseDiamond = view.findViewById(R.id.cl_use_diamond)
        clUseDiamond?.setOnClickListener {
            logClick("unlock_by_diamond")
            // The cost shown is paid and the listener unlocks; when short, the store and the tip.
            if (diamondViewModel.consumeDiamonds(DiamondConstants.unlockPicCost)) {
                listener?.onAdTicketUsed()
                dialog?.dismiss()
            } else {
                PromotionStoreDialog.offerWhenShort(activity)
            }
        }

        val tvUseDiamondCount = view.findViewById<AppCompatTextView>(R.id.tv_use_diamond_count)
        // The button text and the "-N" label below both show the same unlockPicCost.
        tvUseDiamondCount?.text = getString(R.string.watch_ad_to_unlock_dialog_button_diamond_count, DiamondConstants.unlockPicCost)

        clWatch = view.findViewById(R.id.cl_watch)
        clWatch?.setOnClickListener {
            logClick("unlock_by_ad")
            // Unlocking pictures, it is "Use a ticket": one ticket is spent and the listener
            // unlocks. In the other layouts it is "Watch video": the listener shows the ad.
            if (!isUnlockPicsTask) {
                listener?.onLoadingFinished()
            } else if (ViewModelProvider(activity, AdTicketViewModelFactory(activity.application)).get(AdTicketViewModel::class.java).useTicket()) {
                listener?.onAdTicketUsed()
            }
            // Runs in every branch, so the dialog also closes when useTicket returns false.
            dialog?.dismiss()
        }

        ivWatch = view.findViewById(R.id.iv_watch)
        tvWatch = view.findViewById(R.id.tv_watch)

        tvFloatingDiamondCount = view.findViewById(R.id.tv_floating_diamond_count)
        tvConsumeDiamondCount = view.findViewById(R.id.tv_consume_diamond_count)
        // This label is the one the animator moves towards the floating diamond counter.
        tvConsumeDiamondCount?.text = "-${DiamondConstants.unlockPicCost}"

        tvFloatingAdTicketCount = ViewLookup.findViewByName(activity, resources, "tv_floating_ad_ticket_count", "id", view) as AppCompatTextView?
        clUseAdTicket = ViewLookup.findViewByName(activity, resources, "cl_use_ad_ticket", "id", view)
        // Sends the ticket button through clWatch's handler, so logging and spending a ticket stay
        // in one place; if clWatch is absent, the click does nothing.
        clUseAdTicket?.setOnClickListener {
            clWatch?.performClick()
        }

        cardRemoveAdContainer = view.findViewById(R.id.card_remove_ad_container)
        clRemoveAd = ViewLookup.findViewByName(activity, resources, "cl_remove_ad", "id", view) as ConstraintLayout?
        view.findViewById<AppCompatImageView>(R.id.iv_vip)
        (ViewLookup.findViewByName(activity, resources, "cl_remove_ad_button", "id", view) as ConstraintLayout?)?.setOnClickListener { logClick("remove_ad") }
        view.findViewById<AppCompatTextView>(R.id.tv_remove_ad_price)?.setOnClickListener { logClick("remove_ad") }
        tvRemoveAdOriginalPrice = ViewLookup.findViewByName(activity, resources, "tv_remove_ad_original_price", "id", view) as AppCompatTextView?


        if (FeatureFlags.isNewRewardDialogStyle() && AppConfig.iabDiamond) {
            if (FirebaseRemoteConfigManager.current().isNewRewardWindowEnabled()) {
                clUseDiamond?.visibility = View.GONE
                tvFloatingDiamondCount?.visibility = View.GONE

                AnalyticsHolder.logEvent(bundleOf("type" to "new"), "RewardVideo_Window_onCreate")
            } else {
                clUseDiamond?.visibility = View.VISIBLE
                tvFloatingDiamondCount?.visibility = View.VISIBLE
                AnalyticsHolder.logEvent(bundleOf("type" to "old"), "RewardVideo_Window_onCreate")
            }

        } else {
            clUseDiamond?.visibility = View.GONE
            tvFloatingDiamondCount?.visibility = View.GONE

            cardRemoveAdContainer?.run {
                visibility = if (AppConfig.disableIAB && !FeatureFlags.isAdTicketTitleEnabled()) {
                    View.GONE
                } else if (AppConfig.enableNewEventTab) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            clRemoveAd?.run {
                visibility = if (AppConfig.disableIAB && !FeatureFlags.isAdTicketTitleEnabled()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }

        // Once the diamond button is hidden, the watch-ad button stands alone and gets its
        // standalone background and text colours.
        if (clUseDiamond?.visibility == View.GONE) {
            clWatchAd?.setBackgroundResource(R.drawable.bg_unlock_reward_loading_dialog_watch_ad_button_standalone_bg)
            ivWatchAd?.setImageResource(2131232742)
            tvWatchAd?.setTextColor(
                    ContextCompat.getColorStateList(activity, R.color.reward_loading_dialog_watch_ad_standalone_text_color))
        }

        if(FeatureFlags.isAdTicketEntryEnabled()) {
            // Reads the stored ticket count straight from preferences, so the layout can be set up
            // before the ticket LiveData delivers.
            val adTicketCount = activity.applicationContext
                    .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                    .getInt("prefAdTicketCount", 0)
            if (adTicketCount > 0 && AppConfig.enableAdTicket && isUnlockPicsTask) {
                // Posting waits until the view is attached. Width 0 with a spread-inside chain
                // lets the watch-ad button share its row with the ticket button.
                clWatchAd?.post {
                    val lp = clWatchAd?.layoutParams as? ConstraintLayout.LayoutParams
                            ?: return@post

                    lp.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
                    lp.width = 0
                    clWatchAd?.layoutParams = lp
                }

                clUseAdTicket?.post {
                    clUseAdTicket?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Topic and key depend on the source, and other sources log nothing. For example,
     * PAINTING_HINT with "unlock_by_ad" logs btn_text=unlock_by_ad under
     * PaintingTaskActivity_HintWindow_onClick.
     */
    private fun logClick(type: String) {
        val topic = when (source) {
            UNLOCK_IMAGE -> "RewardVideo_Window_onClick"
            PAINTING_HINT -> "PaintingTaskActivity_HintWindow_onClick"
            else -> ""

        }

        val event = when (source) {
            UNLOCK_IMAGE -> "btn"
            PAINTING_HINT -> "btn_text"
            else -> ""
        }

        if (!TextUtils.isEmpty(topic)) {
            AnalyticsHolder.logEvent(bundleOf(event to type), topic)
        }
    }

    /**
     * Logs result=success or result=fail under a topic chosen by the source; sources without a
     * topic are skipped.
     */
    private fun logResult(success: Boolean) {
        val topic = when (source) {
            UNLOCK_IMAGE -> "RewardVideo_Window_show"
            PAINTING_HINT -> "PaintingTaskActivity_HintWindow_onCreate"
            else -> ""
        }

        if (!TextUtils.isEmpty(topic)) {
            AnalyticsHolder.logEvent(bundleOf("result" to if (success) "success" else "fail"), topic)
        }
    }

    /**
     * A ready main ad wins. Otherwise the extra ad counts only when it is enabled and the caller
     * says it was requested, so with false only the main ad is checked.
     */
    private fun isAdReady(isAdditionalReward: Boolean): Boolean {
        return if (listener?.onCheckAdReady(false) == true) {
            true
        } else isAdditionalRewardEnabled() && isAdditionalReward && listener?.onCheckAdReady(true) == true
    }

    /**
     * Only picture unlocks can use the extra ad, and its switch is read the same way as the dialog
     * switch, with "on" meaning enabled.
     */
    private fun isAdditionalRewardEnabled(): Boolean {
        return if (source == UNLOCK_IMAGE) {
            val manager = FirebaseRemoteConfigManager.getInstance(context)
            val defaultValue = manager.defaultValues["unlock_additional_admob_reward_video"] as String
            val value = manager.getString("unlock_additional_admob_reward_video", defaultValue)
            if (!TextUtils.isEmpty(value)) "on".equals(value, true) else "on".equals(defaultValue, true)
        } else false
    }

    /**
     * Called once an ad is ready. It swaps the spinner for the done icon and enables the buttons
     * that every tick before had disabled. With keepCountdownPlaceholder, INVISIBLE keeps the
     * countdown's space so the layout does not shift.
     */
    private fun updateLoadingState() {
        if (FeatureFlags.keepCountdownPlaceholder) {
            tvLoadingCountdown.visibility = View.INVISIBLE
        } else {
            tvLoadingCountdown.visibility = View.GONE
        }
        ivLoadingProgress.visibility = View.GONE
        ivLoadingProgress.clearAnimation()
        ivLoadingDone.visibility = View.VISIBLE

        if (!FeatureFlags.isNewRewardDialogStyle() && FeatureFlags.showRewardResultMessage()) {
            if (isUnlockPicsTask) {
                tvTitle?.text = getString(R.string.watch_ad_success_unlock)
            }
            // This second assignment is the one that stays. For example, EDGE_FIRST shows the
            // edge-first jigsaw message and an unknown source shows the unlock message.
            tvTitle?.text = getString(when (source) {
                UNLOCK_IMAGE -> R.string.watch_ad_success_unlock
                PAINTING_HINT -> R.string.watch_ad_message_jigsaw
                HINT_STORE -> R.string.watch_ad_message_jigsaw
                EDGE_FIRST -> R.string.watch_ad_message_jigsaw_edge_first
                else -> R.string.watch_ad_success_unlock
            })
        }

        clWatchAd?.isEnabled = true
        ivWatchAd?.isEnabled = true
        tvWatchAd?.isEnabled = true

        clWatch?.isEnabled = true
        ivWatch?.isEnabled = true
        tvWatch?.isEnabled = true
    }

    /**
     * Ten seconds in 500 ms steps; the first tick runs right after start. Ticks only act while the
     * fragment is resumed, and otherwise they take the waiting branch.
     */
    private val countDownTimer = object : CountDownTimer(10000, 500) {
        // Belongs to the single timer object and is not reset by start, so once it is set the
        // extra ad is not requested again after a restart.
        private var requested = false
        override fun onTick(millisUntilFinished: Long) {
            if (isResumed && isAdReady(requested)) {
                // Ad is ready
                updateLoadingState()
                logResult(true)
                cancel()
            } else {
                // 10000 - 5000 gives 5000, so the extra ad is requested once, at the first tick
                // with under five seconds left, and only if it is enabled.
                if (isAdditionalRewardEnabled() && !requested && millisUntilFinished < (10000 - 5000)) {
                    // Ad not ready, request another ad type
                    requested = true
                    listener?.onAdRequested(true)
                }
                // Whole seconds left, rounded down: 7400 ms left shows "7".
                tvLoadingCountdown.text = (millisUntilFinished / 1000).toInt().toString()
                tvLoadingCountdown.visibility = View.VISIBLE
                ivLoadingProgress.visibility = View.VISIBLE
                ivLoadingDone.visibility = View.INVISIBLE
                clWatchAd?.isEnabled = false
                ivWatchAd?.isEnabled = false
                tvWatchAd?.isEnabled = false

                clWatch?.isEnabled = false
                ivWatch?.isEnabled = false
                tvWatch?.isEnabled = false
            }
        }

        // When the fragment is not resumed at the end, nothing happens: no toast, no dismissal, no
        // result log.
        override fun onFinish() {
            val activity = activity ?: return
            if (isResumed) {
                // countdown is over, check the ad one last time
                if (isAdReady(requested)) {
                    updateLoadingState()
                    logResult(true)
                } else {
                    ToastUtils.makeText(
                            activity,
                            R.string.toast_message_unlock_fail_try_again,
                            Toast.LENGTH_SHORT,
                    ).show()
                    dismissAllowingStateLoss()

                    AnalyticsHolder.logEvent(bundleOf("type" to "Ad is not ready"), "ErrorMessage_onCreate")
                    logResult(false)
                }
                cancel()
            }
        }
    }

    /**
     * Moves the "-N" label over 800 ms, easing in and out, from where it sits to the floating
     * diamond counter. When it ends, the label hides, the listener hears onAnimationDone only if
     * the last frame was reached, and the dialog closes while it is still attached.
     */
    val animator: ValueAnimator
    init {
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator.repeatCount = 0
        val duration = 800L
        valueAnimator.duration = duration

        // Locals captured by the listeners below and shared across their calls for this instance's
        // animator.
        var startX: Float? = null
        var startY: Float? = null
        var targetX: Float? = null
        var targetY: Float? = null
        var positionsReady = false
        var reachedTarget = false

        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                tvConsumeDiamondCount?.visibility = View.GONE
                // Cancelling also leads to onAnimationEnd; then reachedTarget may still be false,
                // and the listener is not told.
                if (reachedTarget) {
                    listener?.onAnimationDone()
                }
                // Dismissal is only attempted while the fragment is still added to a manager.
                if (isAdded) {
                    dismissAllowingStateLoss()
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {
                tvConsumeDiamondCount?.visibility = View.VISIBLE
            }
        })

        // moves the consumed diamond label towards the floating diamond counter
        valueAnimator.addUpdateListener { animation ->
            val consumeView = tvConsumeDiamondCount ?: return@addUpdateListener
            val targetView = tvFloatingDiamondCount ?: return@addUpdateListener
            // Positions are captured on the first frame, so they reflect the layout at that
            // moment; later frames blend between these fixed points. With start x 100, target x
            // 300 and fraction 0.5, x becomes 200.
            if (!positionsReady) {
                startX = consumeView.x
                startY = consumeView.y
                targetX = targetView.x
                targetY = targetView.y
                positionsReady = true
            }
            val fraction = animation.animatedValue as Float
            val fromX = startX ?: return@addUpdateListener
            val fromY = startY ?: return@addUpdateListener
            val toX = targetX ?: return@addUpdateListener
            val toY = targetY ?: return@addUpdateListener
            consumeView.x = fromX + (toX - fromX) * fraction
            consumeView.y = fromY + (toY - fromY) * fraction
            if (fraction >= 1f) {
                reachedTarget = true
            }
        }

        animator = valueAnimator
    }

    companion object {
        /**
         * The four constants below are the values stored under "task_preview" by newInstance.
         */
        val TAG: String = UnlockRewardLoadingDialog::class.java.simpleName
        const val HINT_STORE = "hint_store"
        const val UNLOCK_IMAGE = "unlock_pics"
        const val PAINTING_HINT = "get_hint_when_painting"
        const val EDGE_FIRST = "edge_first"
        /**
         * Shared by all instances; show sets it and onDismiss clears it.
         */
        var isShowing = false
    }
}
