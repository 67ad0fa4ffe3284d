/*
 * Shows a dialog that slides up from the bottom with a daily check-in grid and a task list, both
 * fed by TaskViewModel LiveData. onCreate registers observers and builds the check-in items from
 * the remote-config JSON. It marks each day's status against the stored sign record, publishes the
 * items and then calls loadData. onCreateView inflates the binding, and onViewCreated sizes the
 * window from the task count and attaches the adapters. The companion helper decides which reward
 * dialog to show, if any, after a reward is earned.
 */
package com.norsalix.art.activity.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.ixvonix.lib.DateUtil
import com.ixvonix.lib.DialogTaskLayoutBinding
import com.ixvonix.lib.DisplayUtil
import com.ixvonix.lib.EventLogger
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.RemindMeSwitchListener
import com.ixvonix.lib.SignAdapter
import com.ixvonix.lib.SignItemClickListener
import com.ixvonix.lib.TaskAdapter
import com.ixvonix.lib.TaskOperatorClickListener
import com.ixvonix.lib.TaskViewModel
import com.ixvonix.lib.ViewModelHelper
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.ItemSignInfo
import com.norsalix.art.model.SignStatusEnum
import com.norsalix.art.model.TargetPageEnum
import com.norsalix.art.model.TaskSignConfigInfo
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlin.random.Random

class TaskListDialogFragment : BaseDialogFragment() {
    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Both counts positive opens HintRewardDialog with both values. Exactly one positive opens
         * SingleRewardDialog with that count and an isHintReward flag: for example, hint 0 and ad
         * 3 gives rewardCount 3 and isHintReward false. If neither is positive, no dialog opens
         * and finish is not passed anywhere.
         */
        fun showRewardDialog(
                fragment: TaskListDialogFragment,
                hintRewardCount: Int,
                adRewardCount: Int,
                finish: () -> Unit
        ) {
            if (hintRewardCount > 0 && adRewardCount > 0) {
                val dlg = HintRewardDialog()
                val b = Bundle()
                b.putInt("hintRewardCount", hintRewardCount)
                b.putInt("adRewardCount", adRewardCount)
                dlg.arguments = b
                // Not cancelable, so back presses and outside touches don't dismiss it; finish is
                // handed to the close action instead.
                dlg.isCancelable = false
                dlg.callback = HintRewardCloseAction(finish)
                // Both branches use the same tag in this fragment's child manager, so the reward
                // dialog is tied to this dialog's lifecycle.
                dlg.show(fragment.childFragmentManager, "rewardDialog")
            } else if (hintRewardCount > 0 || adRewardCount > 0) {
                val count = if (hintRewardCount > 0) hintRewardCount else adRewardCount
                val isHintReward = hintRewardCount > 0
                val dlg = SingleRewardDialog()
                val b = Bundle()
                b.putInt("rewardCount", count)
                b.putBoolean("isHintReward", isHintReward)
                dlg.arguments = b
                dlg.isCancelable = false
                dlg.callback = SingleRewardCloseAction(finish)
                dlg.show(fragment.childFragmentManager, "rewardDialog")
            }
        }
    }

    /**
     * Nullable: if ViewModelHelper yields null, onCreate skips every observer, the check-in setup
     * and loadData.
     */
    private val taskViewModel: TaskViewModel? by lazy {
        ViewModelHelper.getViewModel(TaskViewModel::class.java, this) as TaskViewModel?
    }
    private val signAdapter: SignAdapter by lazy {
        SignAdapter().apply {
            onItemClickListener = SignItemClickListener(5, this, this@TaskListDialogFragment)
        }
    }
    private val taskAdapter: TaskAdapter by lazy {
        TaskAdapter().apply {
            // Only views whose ids are registered here reach onItemChildClickListener, so taps on
            // tv_operator get routed to TaskOperatorClickListener.
            childClickViewIds.add(R.id.tv_operator)
            onItemChildClickListener = TaskOperatorClickListener(10, this, this@TaskListDialogFragment)
        }
    }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogTaskLayoutBinding

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupDialog()

        // Observers use the fragment itself as lifecycle owner, so they stay active until the
        // fragment is destroyed, not just the view.
        taskViewModel?.also {
            it.signItems.observe(
                this,
                Observer { datas ->
                    signAdapter.setList(datas)
                }
            )
            val manager = FirebaseRemoteConfigManager.getInstance()
            val signConfigJson = manager.getString(
                    "checkin_reward",
                    manager.defaultValues["checkin_reward"] as String
            )
            // Malformed JSON yields null here after a sampled non-fatal report, so the grid shows
            // no check-in items instead of crashing.
            val hintRewardList: List<ItemSignInfo>? = try {
                Gson().fromJson(signConfigJson, TaskSignConfigInfo::class.java)?.signInfoList
            } catch (e: Exception) {
                val exception = RuntimeException("getTaskSignConfig ${e.message}")
                val reportManager = FirebaseRemoteConfigManager.getInstance()
                val reportRatio = reportManager.getLong(
                        "non_fatal_report_ratio",
                        reportManager.defaultValues["non_fatal_report_ratio"] as Long
                )
                // Non-fatal errors are sampled by the remote ratio; 0 or less reports all of them
                if ((if (reportRatio <= 0L) 100L else reportRatio).toInt() > Random.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
                null
            }
            // dayIndex is compared with signedCount, so day 1 is the first day. For example, with
            // signedCount 2 and lastSignDate before today, days 1–2 are signed, day 3 is enabled
            // and later days are disabled. If the user already signed today, day 3 also stays
            // disabled.
            hintRewardList?.forEach { item ->
                val ivBg = it.signBgResIds.get(item.dayIndex)
                // Days without a background entry in signBgResIds get 0.
                item.ivBgResId = ivBg ?:0
                // Days that grant hints use the light icon; all others use the ad icon.
                item.iconResId = if (item.hintCount > 0) {
                    R.drawable.ic_sign_light
                } else {
                    R.drawable.ic_sign_ad
                }
                item.status = when {
                    item.dayIndex <= it.getSignRecord().signedCount ->
                        SignStatusEnum.SIGN_STATUS_SIGNED.value
                    item.dayIndex == it.getSignRecord().signedCount + 1
                            && it.getSignRecord().lastSignDate < DateUtil.getToday() ->
                        SignStatusEnum.SIGN_STATUS_ENABLED.value
                    else ->
                        SignStatusEnum.SIGN_STATUS_DISABLE.value
                }
            }
            (it.signInfoList as MutableLiveData<List<ItemSignInfo>?>).value = hintRewardList
            // The observer's parameter shadows the view model; false dismisses with state loss
            // allowed, because the change can arrive after state was saved.
            it.dialogVisible.observe(
                this,
                Observer {
                    if (!it) {
                       dismissAllowingStateLoss()
                    }
                }
            )
            it.taskItems.observe(
                this,
                Observer { items ->
                    taskAdapter.setList(items)
                }
            )

            // Called last, after all observers are registered and the check-in items are
            // published.
            it.loadData()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView =
                inflater.inflate(R.layout.dialog_task_layout, container, false)
        val binding = DialogTaskLayoutBinding.bind(rootView)
        this.binding = binding
        return binding.root
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.run {
            window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                val taskConfigInfo =
                        FirebaseRemoteConfigManager.getInstance().getTaskListConfig()
                // Tasks that target the recommend page are left out of the count when that page is
                // disabled; a missing config counts as 0 tasks.
                val itemsCount =
                        taskConfigInfo?.tasks?.filter {
                            ( it.targetPage != TargetPageEnum.TARGET_PAGE_RECOMMEND.value
                                    || PaintingApplication.isRecommendPageEnabled() ) // Recommend-page tasks count only when that page is enabled
                        }?.size ?:0
                val lp = attributes
                lp?.run {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    // The window grows 80dp per visible task on top of a 404dp base: 3 tasks gives
                    // 404 + 240 = 644dp, converted to pixels.
                    height = DisplayUtil.dpToPx(404f) + DisplayUtil.dpToPx(80f) * itemsCount
                    gravity = Gravity.BOTTOM
                    windowAnimations =
                            R.style.Animation_Design_BottomSheetDialog
                }
            }
        }

        EventLogger.logEvent("TaskList_Page_onCreate")

        binding.also {
            it.rvSign.layoutManager = FlexboxLayoutManager(it.rvSign.context)
            it.rvSign.adapter = signAdapter
            it.rvTask.adapter = taskAdapter
            it.rvTask.addItemDecoration(
                    DividerItemDecoration(
                            context,
                            RecyclerView.VERTICAL
                    ).apply {
                        AppCompatResources.getDrawable(
                                requireContext(),
                                R.drawable.divider_task_list_10
                        )?.also { drawable ->
                            setDrawable(drawable)
                        }
                    }
            )

            // Shows the saved remind-me preference, defaulting to off when it was never set.
            it.switchRemindMe.isChecked = PreferenceUtils.getBoolean(
                    "prefTaskRemindMeOn",
                    false
            )
            it.switchRemindMe.setOnCheckedChangeListener(
                    RemindMeSwitchListener()
            )

            it.ivClose.setOnClickListener {
                // Taps that arrive while the dialog isn't resumed are ignored.
                if (isResumed) {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

}
