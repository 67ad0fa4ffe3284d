/*
 * Runs a scratch-card reward screen: the scratch area view reports scratches and claims through a
 * listener, and each handler updates the stored card state in ScratchcardInfo, then redraws the
 * scratch area and the card grid through refreshRewards. Most claim handlers wrap their state
 * change in showAdThenRun or an interstitial callback, so the redeem runs only inside the ad
 * callback, or at once when ads are off. The grid adapter and the scratch area share the selected
 * reward, and onResume reloads task state and reselects it. A congratulation panel collects an
 * email, and a rule panel opens on the first visit.
 */
package com.norsalix.art.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.AdConfig
import com.ixvonix.lib.AdHelper
import com.ixvonix.lib.AdHelpers
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.EventLogger
import com.ixvonix.lib.FlavorConfig
import com.ixvonix.lib.RewardViewModel
import com.ixvonix.lib.RewardViewModelFactory
import com.ixvonix.lib.InterstitialAdCallback
import com.ixvonix.lib.PaintingTaskRepository
import com.ixvonix.lib.RewardedAdCallback
import com.ixvonix.lib.TaskListPage
import com.ixvonix.lib.TaskListViewModel
import com.ixvonix.lib.TaskListViewModelFactory
import com.ixvonix.lib.ToastUtils
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.ScratchcardInfo
import com.norsalix.art.model.ScratchcardReward
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ScratchcardScratchAreaView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.random.Random

class ScratchcardEventActivity : BaseActivity() {

    /**
     * Both helpers get isForeground set to true in onResume and false in onPause, and are
     * destroyed in onDestroy; the rewarded one serves showAdThenRun and the interstitial one
     * serves painting claims.
     */
    private var rewardedAdHelper: AdHelper = AdHelpers.rewardedAdHelper
    private var interstitialAdHelper: AdHelper = AdHelpers.interstitialAdHelper()

    private lateinit var scrollView: NestedScrollView
    private lateinit var vClose: View
    private lateinit var vTestReward: View
    private lateinit var vRuleEntrance: View
    private lateinit var vRule: View
    private lateinit var vRuleClose: View
    private lateinit var scratchAreaView: ScratchcardScratchAreaView
    private lateinit var vGetMore: View
    private lateinit var vNext: View
    private lateinit var tvYourCards: AppCompatTextView
    private lateinit var vReward: View
    private lateinit var ivReward: AppCompatImageView
    private lateinit var vCongratulationDescription: View
    private lateinit var vCongratulation: View
    private lateinit var vCongratulationClose: View
    private lateinit var etCongratulationInput: AppCompatEditText
    private lateinit var tvCongratulationButton: AppCompatTextView
    private lateinit var rvCardList: RecyclerView
    private lateinit var ivScrollToTop: AppCompatImageView
    private lateinit var loadingView: View

    private lateinit var adapter: ScratchcardRewardAdapter

    companion object {
        const val NO_EXTRA: Int = 0

        @JvmStatic
        fun safedkStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scratchcard_event)

        scrollView = findViewById(R.id.scroll_view)
        vClose = findViewById(R.id.v_close)
        vTestReward = findViewById(R.id.v_test_reward)
        vRuleEntrance = findViewById(R.id.iv_rules)
        vRule = findViewById(R.id.cl_rules)
        vRuleClose = findViewById(R.id.tv_rule_ok_button)
        scratchAreaView = findViewById(R.id.scratchcard_area_view)
        vGetMore = findViewById(R.id.v_get_more)
        vNext = findViewById(R.id.v_next)
        tvYourCards = findViewById(R.id.tv_your_cards)
        vReward = findViewById(R.id.cl_reward)
        ivReward = findViewById(R.id.iv_reward)
        vCongratulationDescription = findViewById(R.id.iv_scratchcard_congratulation_description)
        vCongratulation = findViewById(R.id.cl_congratulation)
        vCongratulationClose = findViewById(R.id.iv_congratulation_close)
        etCongratulationInput = findViewById(R.id.et_congratulation_email)
        tvCongratulationButton = findViewById(R.id.tv_congratulation_submit_button)
        rvCardList = findViewById(R.id.rv_card_list)
        ivScrollToTop = findViewById(R.id.iv_scroll_to_top)
        loadingView = findViewById(R.id.loading)

        // The scroll-to-top button appears past 200 dp of scrolling: at a density of 3.0 it stays
        // hidden below scrollY 600 px and shows from 600 px on.
        scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY < 200 * resources.displayMetrics.density) {
                ivScrollToTop.visibility = View.GONE
            } else {
                ivScrollToTop.visibility = View.VISIBLE
            }
        })
        vClose.setOnClickListener { finish() }
        vRuleEntrance.setOnClickListener {
            showRule(true)
        }
        vRuleClose.setOnClickListener {
            vRule.visibility = View.GONE
        }
        vCongratulationDescription.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("from", "icon")
            EventLogger.logEventWithParams(bundle, "HalloweenScratch_MerchDialog_show")
            showCongratulation()
        }
        vCongratulationClose.setOnClickListener {
            vCongratulation.visibility = View.GONE
        }
        // Input is checked with Patterns.EMAIL_ADDRESS first; a non-matching value only shows a
        // toast and sends no request.
        tvCongratulationButton.setOnClickListener {
            val value = etCongratulationInput.text.toString()
            if (Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                submitEmail(value)
            } else {
                ToastUtils.makeText(this, R.string.toast_message_illegal_email_address, Toast.LENGTH_SHORT).show()
            }
        }
        vGetMore.setOnClickListener {
            openPaintingTaskList()
        }
        // Set once at creation from ScratchcardInfo.isEnable(); refreshRewards does not update it.
        vGetMore.isEnabled = ScratchcardInfo.isEnable()
        vNext.setOnClickListener {
            openPaintingTaskList()
        }
        ivScrollToTop.setOnClickListener {
            scrollView.smoothScrollTo(0, 0)
        }
        scratchAreaView.setListener(object :
            ScratchcardScratchAreaView.Listener {
            // The redeem, redraw, item credit and navigation run only from the rewarded-ad path,
            // while the click event below is logged at once whether or not that path runs.
            override fun onClaimCardEventItem(reward: ScratchcardReward) {
                showAdThenRun {
                    ScratchcardInfo.redeem(reward.index)
                    scratchAreaView.setReward(reward)
                    refreshRewards(reward)

                    // Last event
                    val lastEventId = ScratchcardInfo.scratchcardSaveInfo.cardEventKeyMapping[reward.index]
                    // The event id was stored per card index by onScratch; when no id is stored,
                    // or the stored event is no longer found, the last collecting event is used
                    // instead, and if that is also null no item is added and a null id is passed
                    // on.
                    val cardEventInfo = if (lastEventId == null) {
                        CardEventInfo.getLastCollectingEvent()
                    } else {
                        CardEventInfo.getEvent(lastEventId) ?: CardEventInfo.getLastCollectingEvent()
                    }
                    cardEventInfo?.addItem(100)
                    safedkStartActivity(this@ScratchcardEventActivity,
                        PaintingTaskListActivity.createIntent(this@ScratchcardEventActivity,
                        "scratch_card_event",
                        cardEventInfo?.id))
                    // Closes this screen after starting the task list, so back does not return to
                    // a card that was already redeemed.
                    finish()
                }
                EventLogger.logEventWithParams(Bundle().apply {
                    putString("type", ScratchcardReward.getTypeForEventReport(reward.rewardType))
                }, "HalloweenScratch_GetButton_onClick")
            }

            override fun onScratch(reward: ScratchcardReward) {
                // When scratch() returns null, nothing is stored, redrawn or logged.
                val newReward = ScratchcardInfo.scratch()
                if (newReward != null) {
                    // Current event
                    val lastEvent = CardEventInfo.getLastCollectingEvent()
                    if (lastEvent != null) {
                        // The mapping is keyed by the index of the card passed in, and
                        // onClaimCardEventItem later reads it by the claimed card's index.
                        ScratchcardInfo.recordCardEventKeyMapping(reward.index, lastEvent.id)
                    }

                    scratchAreaView.setReward(newReward)
                    refreshRewards(newReward)
                    EventLogger.logEvent("HalloweenScratch_ScratchButton_onClick")
                    EventLogger.logEventWithParams(Bundle().apply {
                        putString("type", ScratchcardReward.getTypeForEventReport(newReward.rewardType))
                    }, "HalloweenScratch_ScratchReward_show")
                }
            }

            override fun onClaimSubscription(reward: ScratchcardReward) {
                // Scoped to this activity, so repeated claims get the same BillingViewModel
                // instance.
                val prVM = ViewModelProvider(this@ScratchcardEventActivity)[BillingViewModel::class.java]
                if (!prVM.isSubscribed()) {
                    // The card is redeemed only when purchaseResult emits true; a false result
                    // leaves it claimable.
                    prVM.purchaseResult.observe(this@ScratchcardEventActivity, {
                        if (it) {
                            ScratchcardInfo.redeem(reward.index)
                            scratchAreaView.setReward(reward)
                            refreshRewards(reward)
                        }
                    })
                    // Only reward types 10, 9 and 8 map to a subscription product id; any other
                    // type starts no purchase, though the click is still logged.
                    val skuDetails = when (reward.rewardType) {
                        10 -> "1.99usd_week_discount"
                        9 -> "3.99usd_month_discount"
                        8 -> "8.99usd_year_discount"
                        else -> null
                    }
                    skuDetails?.let {
                        prVM.purchase(this@ScratchcardEventActivity, it, "subs")
                    }
                } else {
                    ToastUtils.makeText(
                        this@ScratchcardEventActivity,
                        R.string.toast_message_already_subscribe,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                EventLogger.logEventWithParams(Bundle().apply {
                    putString("type", ScratchcardReward.getTypeForEventReport(reward.rewardType))
                }, "HalloweenScratch_GetButton_onClick")
            }

            override fun onClaimAdTicket(reward: ScratchcardReward) {
                showAdThenRun {
                    ScratchcardInfo.redeem(reward.index)
                    // The reward overlay is shown before the redraw so it covers the updated grid
                    // for its three seconds.
                    showRewardImage(reward)
                    scratchAreaView.setReward(reward)
                    refreshRewards(reward)
                    val ticketVM =
                        ViewModelProvider(this@ScratchcardEventActivity, AdTicketViewModelFactory(application)).get(
                            AdTicketViewModel::class.java
                        )
                    // Reward type 2 adds one ticket; every other type calls addTickets with 0.
                    if (reward.rewardType == 2) {
                        ticketVM.addTickets(1)
                    } else {
                        ticketVM.addTickets(0)
                    }
                }
                EventLogger.logEventWithParams(Bundle().apply {
                    putString("type", ScratchcardReward.getTypeForEventReport(reward.rewardType))
                }, "HalloweenScratch_GetButton_onClick")
            }

            override fun onClaimHint(reward: ScratchcardReward) {
                showAdThenRun {
                    ScratchcardInfo.redeem(reward.index)
                    showRewardImage(reward)
                    scratchAreaView.setReward(reward)
                    refreshRewards(reward)
                    val hintVM =
                        ViewModelProvider(this@ScratchcardEventActivity, RewardViewModelFactory(application)).get(
                            RewardViewModel::class.java
                        )
                    // Type 0 passes 1 to addReward, type 1 passes 2, and any other type passes 0.
                    when (reward.rewardType) {
                        0 -> {
                            hintVM.addReward(1)
                        }
                        1 -> {
                            hintVM.addReward(2)
                        }
                        else -> {
                            hintVM.addReward(0)
                        }
                    }
                }
                EventLogger.logEventWithParams(Bundle().apply {
                    putString("type", ScratchcardReward.getTypeForEventReport(reward.rewardType))
                }, "HalloweenScratch_GetButton_onClick")
            }

            override fun onClaimPainting(reward: ScratchcardReward) {
                // The redeem and redraw always happen inside this lambda, but preview info and
                // navigation need a non-null taskBrief; with none, the card is redeemed and the
                // screen stays open.
                val openPainting: () -> Unit = {
                    ScratchcardInfo.redeem(reward.index)
                    scratchAreaView.setReward(reward)
                    refreshRewards(reward)
                    reward.taskBrief?.let { taskBrief ->
                        PaintingApplication.setPreviewInfo(
                            taskBrief.gifPreview ?: "",
                            taskBrief.getPreview(false, false),
                            taskBrief.designerName ?: "",
                            taskBrief.taskType == 1
                        )
                        if (FlavorConfig.isLiteFlavor()) {
                            throw RuntimeException("Should not be here")
                        } else {
                            safedkStartActivity(this@ScratchcardEventActivity,
                                PaintingTaskActivity.createIntent(this@ScratchcardEventActivity, taskBrief.id, "scratch_card_event"))
                        }
                    }
                }
                // Shows an interstitial ad first when ads are enabled
                if (!AdConfig.enabled) {
                    openPainting()
                } else {
                    // The loading overlay stays visible until hideLoading is called.
                    loadingView.visibility = View.VISIBLE
                    interstitialAdHelper.show(
                        this@ScratchcardEventActivity,
                        InterstitialAdCallback(this@ScratchcardEventActivity, openPainting)
                    )
                }
                EventLogger.logEventWithParams(Bundle().apply {
                    putString("type", ScratchcardReward.getTypeForEventReport(reward.rewardType))
                }, "HalloweenScratch_GetButton_onClick")
            }

            override fun onGoPainting() {
                openPaintingTaskList()
                EventLogger.logEventWithParams(Bundle().apply {
                    // No reward is passed to this handler, so type 3 is reported directly.
                    putString("type", ScratchcardReward.getTypeForEventReport(3))
                }, "HalloweenScratch_GetButton_onClick")
            }

            override fun onClaimAndFinish(reward: ScratchcardReward) {
                showAdThenRun {
                    ScratchcardInfo.redeem(reward.index)
                    scratchAreaView.setReward(reward)
                    refreshRewards(reward)
                    finish()
                }
                EventLogger.logEventWithParams(Bundle().apply {
                    putString("type", ScratchcardReward.getTypeForEventReport(reward.rewardType))
                }, "HalloweenScratch_GetButton_onClick")
            }
        })
        // Both callbacks ignore taps while the scratch area is mid-scratch, so the shown card
        // cannot change under the user's finger.
        adapter = ScratchcardRewardAdapter(this).apply {
            listener = object : ScratchcardRewardAdapter.Listener {
                override fun onCardClick(reward: ScratchcardReward) {
                    if (scratchAreaView.isScratching) {
                        return
                    }
                    scratchAreaView.setReward(reward)
                }

                override fun onCardSelect(reward: ScratchcardReward) {
                    if (scratchAreaView.isScratching) {
                        return
                    }
                    scratchAreaView.setReward(reward)
                }
            }
        }
        rvCardList.adapter = adapter
        // Cards are laid out three per row, scrolling vertically.
        rvCardList.layoutManager = GridLayoutManager(this, 3).apply {
            orientation = GridLayoutManager.VERTICAL
        }

        // The flag is recorded before the panel opens, so the rule appears automatically only on
        // the first visit; passing false logs "guide" as the source.
        if (!ScratchcardInfo.scratchcardSaveInfo.shownRule) {
            ScratchcardInfo.recordShownRule()
            showRule(false)
        }

        // Request data
        val taskListViewModel =
            ViewModelProvider(this, TaskListViewModelFactory(application, "MGrfhk5e8e")).get(TaskListViewModel::class.java)
        // Only a successful result is used: its paged list snapshot replaces the stored tasks, and
        // the grid is redrawn with the current selection kept.
        taskListViewModel.getTaskList().observe(this) {
            if (it.isSuccess()) {
                it.data?.let { pagedList ->
                    ScratchcardInfo.updateTaskList(pagedList.snapshot())
                    refreshRewards(null)
                }
            }
        }

        EventLogger.logEvent("HalloweenScratchevent_show")
    }

    private fun showRewardImage(reward: ScratchcardReward) {
        vReward.visibility = View.VISIBLE
        // Consumes every touch so views under the overlay cannot be tapped while it shows.
        vReward.setOnTouchListener { _, _ -> true }
        val rewardIcon = when (reward.rewardType) {
            2 -> {
                R.drawable.img_scratch_cards_reward_ad_ticket
            }
            0 -> {
                R.drawable.img_scratch_cards_reward_hint_1
            }
            1 -> {
                R.drawable.img_scratch_cards_reward_hint_2
            }
            else -> {
                vReward.visibility = View.GONE
                0
            }
        }
        ivReward.setImageResource(rewardIcon)
        // Waits three seconds off the main thread and then hides the overlay on Main;
        // lifecycleScope cancels the wait if the activity is destroyed.
        lifecycleScope.launch(context = Dispatchers.Default) {
            delay(3000)
            withContext(Dispatchers.Main) {
                vReward.visibility = View.GONE
            }
        }
    }

    private fun refreshRewards(reward: ScratchcardReward?) {
        val rewardList = ScratchcardInfo.rewardList
        adapter.rewards = rewardList

        // A non-null reward moves the selection to its position found with indexOf, for example 2
        // when it is the third entry, or -1 when it is absent; a null reward keeps the previous
        // selection.
        adapter.selectedIndex = reward?.let { rewardList.indexOf(reward) } ?: adapter.selectedIndex

        // Redraws the whole grid, since the list, the selection, or both may have changed.
        adapter.notifyDataSetChanged()

        // When isRewarded100() is true, the entry icon is shown and its click listener set in
        // onCreate is replaced by one that logs a different event; the panel itself opens
        // automatically only the first time.
        if (ScratchcardInfo.isRewarded100()) {
            vCongratulationDescription.visibility = View.VISIBLE
            vCongratulationDescription.setOnClickListener {
                EventLogger.logEvent("HalloweenScratch_MerchEnter_show")
                showCongratulation()
            }
            EventLogger.logEvent("HalloweenScratch_MerchEnter_show")
            if (!ScratchcardInfo.scratchcardSaveInfo.shownCongratulation) {
                ScratchcardInfo.recordShownCongratulation()
                showCongratulation()
            }
        }

        // Next stays enabled only while fewer cards are scratched than rewarded: 3 scratched of 5
        // enables it, 5 of 5 disables it.
        vNext.isEnabled = ScratchcardInfo.scratchcardSaveInfo.scratchedCount <
                ScratchcardInfo.scratchcardSaveInfo.rewardedCount

        // The string resource is formatted with the card count and then parsed as HTML, so markup
        // in the resource renders as styled text.
        tvYourCards.text = HtmlCompat.fromHtml(getString(R.string.scratchcard_event_your_cards, rewardList.size), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun onResume() {
        super.onResume()
        // The event list's stored state is read again: pictures may have been finished meanwhile.
        ScratchcardInfo.updateTaskList(PaintingTaskRepository.remember(ScratchcardInfo.tasks))
        refreshRewards(null)

        // After the reload the stored selection may be -1 or beyond the list's end; getOrNull then
        // yields null and the scratch area keeps its current card.
        val reward = adapter.rewards.getOrNull(adapter.selectedIndex)
        if (reward != null) {
            scratchAreaView.setReward(reward)
        }

        rewardedAdHelper.isForeground = true
        interstitialAdHelper.isForeground = true
    }

    override fun onPause() {
        super.onPause()
        rewardedAdHelper.isForeground = false
        interstitialAdHelper.isForeground = false
    }

    // Shows a rewarded ad first when ads are enabled
    private fun showAdThenRun(action: () -> Unit) {
        // With ads disabled the action runs synchronously; otherwise it is handed to
        // RewardedAdCallback and runs only from that callback.
        if (!AdConfig.enabled) {
            action()
        } else {
            loadingView.visibility = View.VISIBLE
            rewardedAdHelper.show(
                this,
                RewardedAdCallback(
                    this,
                    action
                )
            )
        }
    }

    fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    /**
     * Opens the paintings page of the task list with CLEAR_TOP and NEW_TASK, then closes this
     * screen; the subpage key is put with a null value.
     */
    fun openPaintingTaskList() {
        safedkStartActivity(this, Intent(this, PaintingTaskListActivity::class.java).apply {
            putExtra("key_move_to_page", TaskListPage.PAINTINGS.ordinal)
            putExtra("key_from", "scratch_card_event")
            putExtra("key_move_to_subpage_key", null as String?)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        })
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardedAdHelper.destroy()
        interstitialAdHelper.destroy()
    }

    /**
     * When an email was already stored, the field shows it and both the input and the button are
     * locked with a thank-you label; a blank stored email leaves them editable.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun showCongratulation() {
        vCongratulation.visibility = View.VISIBLE
        vCongratulation.setOnTouchListener { _, _ -> true }
        val submittedEmail = ScratchcardInfo.scratchcardSaveInfo.submittedEmail
        if (!submittedEmail.isBlank()) {
            etCongratulationInput.setText(submittedEmail)
            etCongratulationInput.isEnabled = false
            tvCongratulationButton.isEnabled = false
            tvCongratulationButton.text = getString(R.string.thank_you)
        }
        EventLogger.logEvent("HalloweenScratch_MerchDialog_show")
    }

    /**
     * The argument only sets the logged source: true for the rules button, false for the automatic
     * first-visit display.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun showRule(onlyShowOnce: Boolean) {
        vRule.visibility = View.VISIBLE
        vRule.setOnTouchListener { _, _ -> true }
        EventLogger.logEventWithParams(Bundle().apply {
            putString("from", if (onlyShowOnce) "button" else "guide")
        }, "HalloweenScratch_Rule_show")
    }

    private fun submitEmail(email: String) {
        // enqueue is asynchronous, so the coroutine only starts the call; on Android, Retrofit
        // delivers these callbacks on the main thread, which the UI updates below rely on.
        lifecycleScope.launch {
            RequestManager.getService().eventEmail(ScratchcardInfo.eventItem.id, email).enqueue(object :
                Callback<ResultData<Any>> {
                override fun onFailure(call: Call<ResultData<Any>>, t: Throwable) {
                    reportNonFatalException(t)
                    ToastUtils.makeText(
                        this@ScratchcardEventActivity,
                        R.string.toast_message_fail_try_again,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onResponse(
                    call: Call<ResultData<Any>>,
                    response: Response<ResultData<Any>>
                ) {
                    // isSuccessful reflects only a 2xx HTTP status; the ResultData body is not
                    // inspected.
                    if (response.isSuccessful) {
                        // Storing the email makes later showCongratulation calls open the panel
                        // locked; here only the button is disabled and the input stays editable
                        // until the panel is reopened.
                        ScratchcardInfo.recordSubmitEmail(email)
                        tvCongratulationButton.isEnabled = false
                        tvCongratulationButton.text = getString(R.string.thank_you)
                        EventLogger.logEvent("HalloweenScratch_MerchDialog_Submit")
                    } else {
                        // Both the error body text and the HTTP message go into the reported
                        // throwable.
                        reportNonFatalException(
                            Throwable(
                                "Post email failed: " + response.errorBody()?.string() + " " + response.message()
                            )
                        )
                        ToastUtils.makeText(
                            this@ScratchcardEventActivity,
                            R.string.toast_message_fail_try_again,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
        }
    }

    // Records the exception for the percentage of users given by the remote report ratio
    private fun reportNonFatalException(t: Throwable) {
        // The ratio comes from remote config, with the local default cast to Long as the fallback.
        val manager = FirebaseRemoteConfigManager.getInstance()
        val ratio = manager.getLong(
            "non_fatal_report_ratio",
            manager.defaults["non_fatal_report_ratio"] as Long
        )
        // A ratio of 20 reports when nextInt(0, 100) returns 0 to 19, about one failure in five; a
        // ratio of 0 or below counts as 100 and always reports, as does any ratio of 100 or more.
        if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every touch is passed to activityOnTouch under the "bolts" tag before normal dispatch,
        // so the return value is the activity's own.
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }

}
