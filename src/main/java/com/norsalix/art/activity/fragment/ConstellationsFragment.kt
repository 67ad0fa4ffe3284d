/*
 * Shows a non-cancelable event dialog in which the user draws a constellation from those not yet
 * redeemed, and each draw unlocks the painting task shown in the matching slot. newInstance stores
 * the event dates and entry source as arguments. onViewCreated binds twelve constellation views
 * and twelve task views, then wires the star view's draw and video callbacks, the buttons and
 * three ViewModel observers. A draw either hands the remaining constellations to GachaRoller or,
 * when only one is left, redeems it at once and calls unlockConstellation, which plays the reveal
 * on rewardAnimationView. Task taps go through onTaskClicked, which may request a rewarded ad
 * before startTask opens the painting screen.
 */
package com.norsalix.art.activity.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.ActivityClickListener
import com.ixvonix.lib.AdController
import com.ixvonix.lib.AdRemoveStatusHandler
import com.ixvonix.lib.AdRemoveStatusViewModel
import com.ixvonix.lib.AnalyticsHolder
import com.ixvonix.lib.BundleFactory
import com.ixvonix.lib.Constellation
import com.ixvonix.lib.EventDataHandler
import com.ixvonix.lib.EventViewModel
import com.ixvonix.lib.FeatureFlags
import com.ixvonix.lib.FragmentAction
import com.ixvonix.lib.FragmentActivityClickListener
import com.ixvonix.lib.FragmentClickListener
import com.ixvonix.lib.FragmentObserver
import com.ixvonix.lib.GachaRoller
import com.ixvonix.lib.LogHelper
import com.ixvonix.lib.RewardExposureAnimatorListener
import com.ixvonix.lib.RewardRevealAnimatorListener
import com.ixvonix.lib.RewardAdFactory
import com.ixvonix.lib.SpecialCardAdListener
import com.ixvonix.lib.TaskListViewModel
import com.ixvonix.lib.TaskListViewModelFactory
import com.ixvonix.lib.ToastUtils
import com.ixvonix.lib.DimenUtils
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ConstellationInfo
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ConstellationView
import com.norsalix.art.view.ConstellationsRewardTaskAnimationView
import com.norsalix.art.view.ConstellationsStarView
import com.norsalix.art.view.ConstellationsTaskView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.LinkedHashSet

/**
 * @description: 彩蛋：星座
 */

class ConstellationsFragment : BaseDialogFragment() {

    companion object {
        val TAG: String = ConstellationsFragment::class.java.simpleName

        /**
         * Computed once, on first access, and then kept for the life of the process. It is true
         * when any one of the eight variant checks holds, and it selects the dark layout and the
         * dark gift image.
         */
        val restrictedFlag by lazy {
            FeatureFlags.isNightVariant() || FeatureFlags.isDarkVariant() || FeatureFlags.isBlackVariant() ||
                FeatureFlags.isShadowVariant() || FeatureFlags.isMidnightVariant() || FeatureFlags.isNoirVariant() ||
                FeatureFlags.isDuskVariant() || FeatureFlags.isEclipseVariant()
        }

        /**
         * Only the two date strings and the source are stored. onViewCreated splits each date on
         * "/" and reads parts 1 and 2, so dates must follow the year/month/day shape. Setting
         * isCancelable to false keeps back presses and outside taps from dismissing the dialog.
         */
        fun newInstance(eventItem: EventItem, from: String): ConstellationsFragment {
            val fragment = ConstellationsFragment()
            fragment.isCancelable = false
            val bundle = Bundle()
            bundle.putString("extra_start_date", eventItem.startDate)
            bundle.putString("extra_end_date", eventItem.endDate)
            bundle.putString("extra_from", from)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Shows a failure toast and returns when the activity is not an AppCompatActivity.
         * Otherwise the caller suspends until ShareImageAction has run on the Default dispatcher,
         * off the main thread.
         */
        suspend fun shareImage(activity: FragmentActivity) {
            if (activity !is AppCompatActivity) {
                ToastUtils.makeText(activity, R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show()
                return
            }

            withContext(Dispatchers.Default) {
                ShareImageAction(activity).run()
            }
        }

        /**
         * Mirrors shareImage but runs DownloadFinishBannerAction and uses the download-failure
         * text in its toast.
         */
        suspend fun downloadImage(activity: FragmentActivity) {
            if (activity !is AppCompatActivity) {
                ToastUtils.makeText(
                    activity,
                    R.string.toast_message_download_fail,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            withContext(Dispatchers.Default) {
                DownloadFinishBannerAction(activity).run()
            }
        }

        /**
         * Returns the cached restrictedFlag, so the answer cannot change after its first read.
         */
        fun isEventLocked(): Boolean {
            return restrictedFlag
        }

        // Starts the activity through SafeDK's ad-click detection.
        @JvmStatic
        fun safedkStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent is logged and then ignored; no activity starts.
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }

    lateinit var dateTextView: AppCompatTextView
    lateinit var constellationView1: ConstellationView
    lateinit var constellationView2: ConstellationView
    lateinit var constellationView3: ConstellationView
    lateinit var constellationView4: ConstellationView
    lateinit var constellationView5: ConstellationView
    lateinit var constellationView6: ConstellationView
    lateinit var constellationView7: ConstellationView
    lateinit var constellationView8: ConstellationView
    lateinit var constellationView9: ConstellationView
    lateinit var constellationView10: ConstellationView
    lateinit var constellationView11: ConstellationView
    lateinit var constellationView12: ConstellationView
    lateinit var constellationsStarView: ConstellationsStarView

    lateinit var constellationsTaskView1: ConstellationsTaskView
    lateinit var constellationsTaskView2: ConstellationsTaskView
    lateinit var constellationsTaskView3: ConstellationsTaskView
    lateinit var constellationsTaskView4: ConstellationsTaskView
    lateinit var constellationsTaskView5: ConstellationsTaskView
    lateinit var constellationsTaskView6: ConstellationsTaskView
    lateinit var constellationsTaskView7: ConstellationsTaskView
    lateinit var constellationsTaskView8: ConstellationsTaskView
    lateinit var constellationsTaskView9: ConstellationsTaskView
    lateinit var constellationsTaskView10: ConstellationsTaskView
    lateinit var constellationsTaskView11: ConstellationsTaskView
    lateinit var constellationsTaskView12: ConstellationsTaskView

    lateinit var giftImageView: AppCompatImageView
    lateinit var shareTextView: AppCompatTextView
    lateinit var downloadTextView: AppCompatTextView
    lateinit var closeImageView: AppCompatImageView
    lateinit var getMoreStarsView: AppCompatTextView
    lateinit var rewardAnimationView: ConstellationsRewardTaskAnimationView
    lateinit var loadingView: View
    lateinit var eventViewModel: EventViewModel

    /**
     * Set by onResume and cleared by onPause; updateHintAnimation reads it so the hint bounces
     * only while the dialog is in the foreground.
     */
    private var isResumed = false

    /**
     * Kept so the running bounce can be cancelled before a new one is built, and again when the
     * hint is hidden.
     */
    var hintAnimator: ObjectAnimator? = null

    /**
     * startTask and onTaskClicked both skip any task whose id is in this set. The LinkedHashSet
     * holds each id at most once and keeps insertion order.
     */
    val processingTaskIds = LinkedHashSet<String>()

    /**
     * onTaskClicked skips the ad step for any task whose taskId appears in this list.
     */
    var unlockTasks: List<UnlockTaskInfo> = ArrayList()
    /**
     * One ad manager per fragment instance. It is requested in onCreate and again per task tap,
     * made active in onResume and inactive in onPause, and released in onDestroyView.
     */
    val adManager = RewardAdFactory.create()

    val clickListener = FragmentAction(this, 25)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style has to be set here in onCreate, because DialogFragment applies it when
        // it builds the dialog, which happens later.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        initDialog()

        activity?.let {
            // This first request passes no listener; onTaskClicked later requests again with a
            // SpecialCardAdListener for the tapped task.
            adManager.request(it, null)
        }

        // The show event is logged only when a source argument was supplied.
        arguments?.getString("extra_from")?.let { from ->
            AnalyticsHolder.logEvent(BundleFactory.create("from", from), "GachaEvent_show")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is chosen from isEventLocked, so the dark and light variants must both
        // declare every view id that onViewCreated looks up.
        return inflater.inflate(
            when {
                isEventLocked() -> {
                    R.layout.fragment_constellations_dark
                }
                else -> {
                    R.layout.fragment_constellations_light
                }
            },
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ad resources are released together with the view rather than in onDestroy.
        adManager.release()
    }

    override fun onPause() {
        super.onPause()
        // isResumed is cleared before updateHintAnimation so that call takes its else branch,
        // which cancels the bounce and hides the button.
        isResumed = false
        updateHintAnimation()
        adManager.isActive = false
    }

    override fun onResume() {
        super.onResume()

        isResumed = true
        // The star count, hint and share/download state are refreshed so they reflect
        // ConstellationInfo as it stands on return.
        constellationsStarView.update()
        updateHintAnimation()
        updateActionButtons()
        adManager.isActive = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an activity the method returns before any lateinit view is bound.
        val activity = activity ?: return

        dateTextView = view.findViewById(R.id.tv_date)
        constellationView1 = view.findViewById(R.id.constellation_view_1)
        constellationView2 = view.findViewById(R.id.constellation_view_2)
        constellationView3 = view.findViewById(R.id.constellation_view_3)
        constellationView4 = view.findViewById(R.id.constellation_view_4)
        constellationView5 = view.findViewById(R.id.constellation_view_5)
        constellationView6 = view.findViewById(R.id.constellation_view_6)
        constellationView7 = view.findViewById(R.id.constellation_view_7)
        constellationView8 = view.findViewById(R.id.constellation_view_8)
        constellationView9 = view.findViewById(R.id.constellation_view_9)
        constellationView10 = view.findViewById(R.id.constellation_view_10)
        constellationView11 = view.findViewById(R.id.constellation_view_11)
        constellationView12 = view.findViewById(R.id.constellation_view_12)
        constellationsStarView = view.findViewById(R.id.constellation_star)

        constellationsTaskView1 = view.findViewById(R.id.constellation_task_1)
        constellationsTaskView2 = view.findViewById(R.id.constellation_task_2)
        constellationsTaskView3 = view.findViewById(R.id.constellation_task_3)
        constellationsTaskView4 = view.findViewById(R.id.constellation_task_4)
        constellationsTaskView5 = view.findViewById(R.id.constellation_task_5)
        constellationsTaskView6 = view.findViewById(R.id.constellation_task_6)
        constellationsTaskView7 = view.findViewById(R.id.constellation_task_7)
        constellationsTaskView8 = view.findViewById(R.id.constellation_task_8)
        constellationsTaskView9 = view.findViewById(R.id.constellation_task_9)
        constellationsTaskView10 = view.findViewById(R.id.constellation_task_10)
        constellationsTaskView11 = view.findViewById(R.id.constellation_task_11)
        constellationsTaskView12 = view.findViewById(R.id.constellation_task_12)

        giftImageView = view.findViewById(R.id.iv_gift)
        shareTextView = view.findViewById(R.id.tv_share)
        downloadTextView = view.findViewById(R.id.tv_download)
        closeImageView = view.findViewById(R.id.iv_close)
        getMoreStarsView = view.findViewById(R.id.iv_get_more_stars)
        rewardAnimationView = view.findViewById(R.id.reward_animation_view)
        loadingView = view.findViewById(R.id.loading)


        // Fallback dates are used when the arguments lack them. For "Y/6/1" and "Y/6/8", start
        // becomes [Y, 6, 1] and end [Y, 6, 8], so the text is formatted with 6, 1, 6 and 8; the
        // year is never read. A non-numeric part makes toInt throw NumberFormatException, and
        // fewer than three parts makes the index reads throw.
        val startDate = arguments?.getString("extra_start_date") ?: "2023/4/28"
        val endDate = arguments?.getString("extra_end_date") ?: "2023/5/5"
        val start = startDate.split("/").map { it.toInt() }
        val end = endDate.split("/").map { it.toInt() }
        val startMonth = start[1]
        val startDay = start[2]
        val endMonth = end[1]
        val endDayNumber = end[2]
        val date = getString(
            R.string.easter_date,
            startMonth,
            startDay,
            endMonth,
            endDayNumber
        )
        dateTextView.text = date

        constellationsStarView.setListener(object : ConstellationsStarView.OnActionListener {
            override fun onDrawStart() {
                // Once every constellation is redeemed, a draw does nothing and the star view
                // stays enabled.
                if (ConstellationInfo.getConstellationInfo().isAllRedeemed()) {
                    return
                }

                // Disabled so a second draw cannot start mid-draw; unlockConstellation re-enables
                // it.
                constellationsStarView.isEnabled = false

                AnalyticsHolder.trackEvent("GachaEvent_Start")

                // Holds the constellations not yet redeemed, in enum declaration order.
                val redeemList = Constellation.values().toMutableList().filter {
                    !ConstellationInfo.getConstellationInfo().isRedeemed(it)
                }

                // With two or more left, GachaRoller receives the fragment and the candidate list.
                // With exactly one left, it is redeemed directly with no roll, and its ordinal
                // picks the slot view whose illustration is set to 2.
                if (redeemList.size > 1) {
                    val animator = GachaRoller(this@ConstellationsFragment, redeemList)
                    animator.start()
                } else {
                    val constellation = redeemList.firstOrNull()
                    if (constellation != null) {
                        ConstellationInfo.getConstellationInfo().redeem(constellation)
                        unlockConstellation(constellation)
                        getConstellationView(constellation.ordinal)?.setIllustration(2)
                    }
                }

                // Refreshed because this draw may have redeemed the last constellation, and the
                // hint only shows while some remain.
                updateHintAnimation()
            }

            override fun onWatchVideo() {
                // The video dialog cannot be cancelled; on reward it refreshes the same three
                // things onResume does.
                ConstellationsVideoDialog().apply {
                    isCancelable = false
                    onRewardListener = object : ConstellationsVideoDialog.OnRewardListener {
                        override fun onReward() {
                            constellationsStarView.update()
                            updateHintAnimation()
                            updateActionButtons()
                        }
                    }
                    // Shown through childFragmentManager, which ties the video dialog's lifetime
                    // to this fragment.
                    show(
                        this@ConstellationsFragment.childFragmentManager,
                        "constellations_event_video"
                    )
                }
            }
        })
        // Closing is delegated to FragmentClickListener with this fragment.
        closeImageView.setOnClickListener(FragmentClickListener(this, 27))
        shareTextView.setOnClickListener {
            // Launched in the activity's lifecycleScope, so the work is tied to the activity, not
            // this dialog, and is cancelled only when the activity is destroyed.
            activity.lifecycleScope.launch {
                shareImage(activity)
            }
        }
        downloadTextView.setOnClickListener {
            activity.lifecycleScope.launch {
                downloadImage(activity)
            }
        }
        // Tapping the reveal overlay sends its task, when there is one, through the normal
        // onTaskClicked flow.
        rewardAnimationView.setListener {
            (rewardAnimationView.taskBrief)?.let {
                onTaskClicked(it)
            }
        }
        getMoreStarsView.setOnClickListener(FragmentActivityClickListener(5, this, activity))
        giftImageView.setOnClickListener(ActivityClickListener(activity, 16))

        // TaskListViewModel is scoped to this fragment, with its own factory.
        // AdRemoveStatusViewModel and EventViewModel come from the activity's store, so they share
        // one instance with anything else in that activity. All three observers use the fragment
        // as lifecycle owner.
        this.activity?.let {
            val owner = this
            val factory = TaskListViewModelFactory(it.application, "G23Y4ePCef")
            val viewModel = ViewModelProvider(owner, factory).get(TaskListViewModel::class.java)
            viewModel.getTasks().observe(
                owner,
                FragmentObserver(this, 5)
            )

            val adRemoveStatusModel =
                ViewModelProvider(it).get(AdRemoveStatusViewModel::class.java)
            adRemoveStatusModel.statusData.observe(owner, AdRemoveStatusHandler(this))

            eventViewModel = ViewModelProvider(it).get(EventViewModel::class.java)
            eventViewModel.getEventData().observe(owner, EventDataHandler(this))
        }
    }

    /**
     * 开启星座任务
     */
    fun startTask(task: PaintingTaskBrief) {
        // With no activity, the method returns before any preview data is written.
        val context = activity ?: return

        val id = task.id
        // A task that is already in processingTaskIds is logged and skipped, so it is not launched
        // twice.
        if (processingTaskIds.contains(id)) {
            LogHelper.logJoined("Task ", id, " is in processing.", TAG)
            return
        }

        // The preview is requested with both flags false; a null gifPreview or designerName is
        // stored as an empty string, and taskType 1 becomes true.
        val preview = task.getPreview(false, false)
        PaintingApplication.setPreviewInfo(
            task.gifPreview ?: "",
            preview,
            task.designerName ?: "",
            task.taskType == 1,
        )
        // This check runs after setPreviewInfo, so the preview info is already set when the
        // exception is thrown. When the flag is off, the activity starts with the "constellations"
        // source and the reward overlay is hidden.
        if (FeatureFlags.isPaintingDisabled()) {
            throw RuntimeException("Should not be here")
        }
        safedkStartActivity(
            context,
            PaintingTaskActivity.createIntent(
                context,
                id,
                "constellations"
            )
        )
        // The reveal overlay is hidden once the painting screen has been asked to start, so it is
        // gone when the user comes back.
        rewardAnimationView.visibility = View.GONE
    }

    fun onTaskClicked(task: PaintingTaskBrief) {
        // onTaskClicked has three paths. A Done task opens the detail dialog. A task not yet
        // unlocked while ads are enabled goes through the ad step. Every other task goes straight
        // to startTask.
        val context = activity ?: return

        if (task.executeStatus == ExecuteStatus.Done) {
            // childFragmentManager throws when the fragment is not attached, so the dialog is
            // shown only while isAdded holds.
            if (!isAdded) {
                return
            }

            val id = task.id

            if (processingTaskIds.contains(id)) {
                LogHelper.logJoined("Task ", id, " is in processing.", TAG)
                return
            }

            // The detail dialog receives the task id, the task and mode 2, and cannot be
            // cancelled.
            TaskDetailDialog.newInstance(id, task, 2).apply {
                isCancelable = false
            }.show(childFragmentManager, "task_detail_dialog")
            return
        }

        // The ad step applies only when ads are enabled and the task's id is absent from
        // unlockTasks; when the "ad_special_card" config value reads false, the task starts
        // without an ad.
        if (AdController.isAdEnabled && unlockTasks.none { it.taskId == task.id }) {
            if (!FirebaseRemoteConfigManager.getInstance(context).getBoolean("ad_special_card", true)) {
                startTask(task)
                return
            }
            val activity = activity ?: return
            // The loading view is shown while the ad is requested. SpecialCardAdListener gets the
            // fragment, activity and task to carry on once the ad resolves.
            loadingView.visibility = View.VISIBLE
            adManager.request(activity, SpecialCardAdListener(this, activity, task))
            return
        }
        startTask(task)
    }

    fun unlockConstellation(constellation: Constellation) {
        // It returns with nothing changed when the constellation's ordinal has no task slot or
        // that slot holds no task.
        val taskView = getConstellationTaskView(constellation.ordinal) ?: return
        val task = taskView.taskBrief ?: return
        // unlock
        taskView.setLock(false)

        // 添加开始动画
        rewardAnimationView.constellation = constellation
        // update task info
        rewardAnimationView.task = task

        // Before the animation runs, its views are reset to fixed starting values. The exposure
        // view is centred at 174 dp, the task card is collapsed around a pivot at 120 dp, and both
        // text views start fully transparent.
        rewardAnimationView.constellationInfoView.visibility = View.VISIBLE
        rewardAnimationView.taskView.visibility = View.VISIBLE

        rewardAnimationView.exposureView.pivotX = DimenUtils.dpToPx(174f)
        rewardAnimationView.exposureView.pivotY = DimenUtils.dpToPx(174f)
        rewardAnimationView.exposureView.scaleX = 1f

        rewardAnimationView.taskCardView.pivotX = DimenUtils.dpToPx(120f)
        rewardAnimationView.taskCardView.scaleX = 0f

        rewardAnimationView.constellationDetailView.alpha = 0f
        rewardAnimationView.constellationNameView.alpha = 0f

        rewardAnimationView.visibility = View.VISIBLE

        addExposureScaleAnimator(rewardAnimationView)
        addCloseEffect(rewardAnimationView)

        // Re-enables drawing, which onDrawStart disabled.
        constellationsStarView.isEnabled = true

        updateActionButtons()
    }

    /**
     * It builds one sequential timeline of about 2000 ms. First, for 1000 ms, the exposure view
     * fades from 0.5 to 1 while it scales from 0 to 1 on both axes. Next, for 500 ms, it shrinks
     * to 0 horizontally. Last, for 500 ms, the card widens from 0 to 1.
     */
    private fun addExposureScaleAnimator(rewardAnimationView: ConstellationsRewardTaskAnimationView) {
        val moveExposureToFront = ObjectAnimator.ofFloat(
            rewardAnimationView.exposureView,
            "alpha",
            0.5f,
            1f
        ).apply {
            duration = 1000L
        }
        val moveExposureToCenterX = ObjectAnimator.ofFloat(
            rewardAnimationView.exposureView,
            "scaleX",
            0f,
            1f
        ).apply {
            duration = 1000L
        }
        val moveExposureToCenterY = ObjectAnimator.ofFloat(
            rewardAnimationView.exposureView,
            "scaleY",
            0f,
            1f
        ).apply {
            duration = 1000L
        }
        val exposureMoveAnimatorSet = AnimatorSet().apply {
            playTogether(
                moveExposureToFront,
                moveExposureToCenterX,
                moveExposureToCenterY
            )
            // RewardExposureAnimatorListener is attached to the first phase only;
            // RewardRevealAnimatorListener is attached to the last.
            addListener(RewardExposureAnimatorListener(rewardAnimationView))
        }
        val exposureScaleDownAnimator = ObjectAnimator.ofFloat(
            rewardAnimationView.exposureView,
            "scaleX",
            1f,
            0f
        ).apply {
            duration = 500L
        }
        val taskViewScaleUpAnimator = ObjectAnimator.ofFloat(
            rewardAnimationView.taskCardView,
            "scaleX",
            0f,
            1f
        ).apply {
            duration = 500L
        }
        val detailFadeInAnimator = ObjectAnimator.ofFloat(
            rewardAnimationView.constellationDetailView,
            "alpha",
            0f,
            1f
        ).apply {
            // In the final phase both text fades wait 250 ms and then run for 250 ms. They end
            // together with the card's 500 ms widening, so that phase lasts 500 ms.
            duration = 250L
            startDelay = 250L
        }
        val nameFadeInAnimator = ObjectAnimator.ofFloat(
            rewardAnimationView.constellationNameView,
            "alpha",
            0f,
            1f
        ).apply {
            duration = 250L
            startDelay = 250L
        }

        val exposureScaleDownAnimatorSet = AnimatorSet().apply {
            playTogether(
                taskViewScaleUpAnimator,
                detailFadeInAnimator,
                nameFadeInAnimator
            )
            addListener(RewardRevealAnimatorListener(rewardAnimationView))
        }

        val startAnimatorSet = AnimatorSet().apply {
            playSequentially(
                exposureMoveAnimatorSet,
                exposureScaleDownAnimator,
                exposureScaleDownAnimatorSet
            )
        }
        startAnimatorSet.start()
    }

    private fun addCloseEffect(rewardAnimationView: ConstellationsRewardTaskAnimationView) {
        val bundle = Bundle()
        // This only logs the dialog-shown event, tagged with the task id, or an empty string when
        // the overlay has no task.
        bundle.putString("cardName", rewardAnimationView.taskBrief?.id ?: "")
        AnalyticsHolder.logEvent(bundle, "GachaEvent_GetImageDialog_show")
    }

    fun updateHintAnimation() {
        // The hint shows only when all four hold: the player has fewer than 400 stars, the dialog
        // is resumed, the event is in its interval, and some constellation is still unredeemed. If
        // any one fails, the hint is stopped and hidden.
        if (!ConstellationInfo.getConstellationInfo().hasEnoughStar(400)
            && isResumed
            && ConstellationInfo.getConstellationInfo().isInInterval()
            && !ConstellationInfo.getConstellationInfo().isAllRedeemed()
        ) {
            getMoreStarsView.let {
                // Bounces 50 px down and back, 600 ms each way, so one full cycle takes 1200 ms.
                // The value is in pixels, not dp. A bounce already running is cancelled first.
                hintAnimator?.cancel()
                hintAnimator = ObjectAnimator.ofFloat(it, "translationY", 0f, 50f).apply {
                    duration = 600L
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.REVERSE
                    start()
                }
            }
            getMoreStarsView.visibility = View.VISIBLE
        } else {
            hintAnimator?.cancel()
            getMoreStarsView.visibility = View.GONE
        }
    }


    fun updateActionButtons() {
        // Share and download are enabled only once every constellation is finished. Until then the
        // gift image follows isEventLocked, and once all are finished it switches to the banner.
        val isAllDone = ConstellationInfo.getConstellationInfo().isAllFinished()
        if (isAllDone) {
            shareTextView.isEnabled = true
            downloadTextView.isEnabled = true
            giftImageView.setImageResource(R.drawable.img_constellation_banner)
        } else {
            shareTextView.isEnabled = false
            downloadTextView.isEnabled = false
            val lockedImage = if (isEventLocked()) {
                R.drawable.img_constellations_gift
            } else {
                R.drawable.img_constellations_gift_light
            }
            giftImageView.setImageResource(lockedImage)
        }
    }

    /**
     * Maps a zero-based index to one of the twelve slot views; any index outside 0..11 gives null.
     * Callers pass Constellation.ordinal, so slot order must match enum order.
     */
    fun getConstellationView(index: Int): ConstellationView? {
        return when (index) {
            0 -> constellationView1
            1 -> constellationView2
            2 -> constellationView3
            3 -> constellationView4
            4 -> constellationView5
            5 -> constellationView6
            6 -> constellationView7
            7 -> constellationView8
            8 -> constellationView9
            9 -> constellationView10
            10 -> constellationView11
            11 -> constellationView12
            else -> null
        }
    }

    /**
     * Uses the same zero-based mapping for task slots; unlockConstellation reads the task to
     * unlock from the view it returns.
     */
    fun getConstellationTaskView(index: Int): ConstellationsTaskView? {
        return when (index) {
            0 -> constellationsTaskView1
            1 -> constellationsTaskView2
            2 -> constellationsTaskView3
            3 -> constellationsTaskView4
            4 -> constellationsTaskView5
            5 -> constellationsTaskView6
            6 -> constellationsTaskView7
            7 -> constellationsTaskView8
            8 -> constellationsTaskView9
            9 -> constellationsTaskView10
            10 -> constellationsTaskView11
            11 -> constellationsTaskView12
            else -> null
        }
    }
}
