package com.ixvonix.lib

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.google.gson.Gson
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.fragment.CheckInRewardDialog
import com.norsalix.art.activity.fragment.TaskListDialogFragment
import com.norsalix.art.model.ItemSignInfo
import com.norsalix.art.model.SignStatusEnum
import com.norsalix.art.model.VipCouponList
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** The daily check-in and daily tasks kept in "misc_prefs"; hints earned go to "prefHintCount". */
object DailyTaskBook {
    class SignRecord(val signedCount: Int, val lastSignDate: Long)

    /** A daily task from remote config with the user's progress. */
    class DailyTaskItem(val id: String, val title: String, val target: Int, val progress: Int, val claimed: Boolean,
                        val hintReward: Int, val adReward: Int) {
        val isDone: Boolean get() = progress >= target
    }

    val signBgResIds: Map<Int, Int> = (1..7).associateWith { if (it == 7) R.drawable.bg_sign_day7 else R.drawable.bg_sign_day }

    @JvmStatic
    fun getSignRecord(context: Context): SignRecord = PrefUtils.prefs(context).let {
        SignRecord(it.getInt("prefSignedCount", 0), it.getLong("prefLastSignDate", 0L))
    }

    /** Today's check-in: one more day signed. */
    @JvmStatic
    fun sign(context: Context) {
        val r = getSignRecord(context)
        PrefUtils.prefs(context).edit().putInt("prefSignedCount", r.signedCount + 1).putLong("prefLastSignDate", DateUtil.getToday()).apply()
    }

    @JvmStatic
    fun addHints(context: Context, count: Int) {
        val p = PrefUtils.prefs(context)
        p.edit().putInt("prefHintCount", p.getInt("prefHintCount", 0) + count).apply()
    }

    /** The reward dialog's layout for a check-in day (0: 5 hints, 1: 10 hints, 3: one hint, also a no-hint day's after its video). */
    @JvmStatic
    fun rewardType(item: ItemSignInfo): Int = when {
        item.hintCount >= 10 -> 1
        item.hintCount >= 5 -> 0
        else -> 3
    }

    /** The VIP week a check-in earns: a week's subscription coupon (settings list the coupons). */
    @JvmStatic
    fun addVipWeek(context: Context) {
        val coupons = VipCouponList.getVipCouponList().apply { couponList.add("vip_week") }
        PrefUtils.prefs(context).edit().putString("vip_coupon_list", Gson().toJson(coupons)).apply()
    }

    /** Daily task actions; a task counts the action its id starts with ("color_1", "color_3", "watch_video"). */
    const val ACTION_COLOR = "color"
    const val ACTION_VIDEO = "watch_video"

    /** The prefs with the daily tasks' progress and claims of today: those of an earlier day are cleared. */
    private fun todayPrefs(context: Context): SharedPreferences {
        val p = PrefUtils.prefs(context)
        if (p.getLong("prefDailyTaskDay", 0L) == DateUtil.getToday()) return p
        val edit = p.edit().putLong("prefDailyTaskDay", DateUtil.getToday())
        p.all.keys.filter { it.startsWith("prefDailyTaskProgress_") || it.startsWith("prefDailyTaskClaimed_") }.forEach { edit.remove(it) }
        edit.commit()
        return p
    }

    /** One more [action] done today: every daily task of that action counts it. */
    @JvmStatic
    fun record(context: Context, action: String) {
        val p = todayPrefs(context)
        val edit = p.edit()
        FirebaseRemoteConfigManager.getInstance().getTaskListConfig()?.tasks.orEmpty().filter { it.id.startsWith(action) }
            .forEach { edit.putInt("prefDailyTaskProgress_" + it.id, p.getInt("prefDailyTaskProgress_" + it.id, 0) + 1) }
        edit.apply()
    }

    /** [listener], with its rewarded ad counted as a video watched. */
    @JvmStatic
    fun countingVideo(listener: NativeAdManager.AdListener?): NativeAdManager.AdListener = object : NativeAdManager.AdListener {
        override fun onAdLoaded(ad: Any?) { listener?.onAdLoaded(ad) }
        override fun onAdFailedToLoad(error: String?) { listener?.onAdFailedToLoad(error) }
        override fun onAdShown() { listener?.onAdShown() }
        override fun onRewarded(amount: Int, type: String?) {
            record(PaintingApplication.getContext(), ACTION_VIDEO)
            listener?.onRewarded(amount, type)
        }
        override fun onAdClosed() { listener?.onAdClosed() }
    }

    @JvmStatic
    fun loadTasks(context: Context): List<DailyTaskItem> {
        val p = todayPrefs(context)
        return FirebaseRemoteConfigManager.getInstance().getTaskListConfig()?.tasks.orEmpty().map {
            DailyTaskItem(it.id, it.title, it.target, p.getInt("prefDailyTaskProgress_" + it.id, 0),
                p.getBoolean("prefDailyTaskClaimed_" + it.id, false), it.hintReward, it.adReward)
        }
    }

    @JvmStatic
    fun claim(context: Context, task: DailyTaskItem) {
        val p = todayPrefs(context)
        p.edit().putBoolean("prefDailyTaskClaimed_" + task.id, true)
            .putInt(AdTicketViewModel.KEY, p.getInt(AdTicketViewModel.KEY, 0) + task.adReward).apply()
        addHints(context, task.hintReward)
    }
}

/** The views of dialog_task_layout. */
class DialogTaskLayoutBinding(val root: View) {
    val rvSign: RecyclerView = root.findViewById(R.id.rv_sign)
    val rvTask: RecyclerView = root.findViewById(R.id.rv_task)
    val switchRemindMe: SwitchCompat = root.findViewById(R.id.switch_remind_me)
    val ivClose: ImageView = root.findViewById(R.id.iv_close)

    companion object {
        @JvmStatic
        fun bind(view: View): DialogTaskLayoutBinding = DialogTaskLayoutBinding(view)
    }
}

class SimpleHolder(view: View) : RecyclerView.ViewHolder(view)

/** A list adapter with item and item-child click listeners. */
abstract class SimpleListAdapter<T>(private val layout: Int) : RecyclerView.Adapter<SimpleHolder>() {
    val data = ArrayList<T>()
    var onItemClickListener: ((SimpleListAdapter<T>, View, Int) -> Unit)? = null
    val childClickViewIds = LinkedHashSet<Int>()
    var onItemChildClickListener: ((SimpleListAdapter<T>, View, Int) -> Unit)? = null

    fun setList(list: Collection<T>?) {
        data.clear()
        if (list != null) data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder =
        SimpleHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
        bind(holder.itemView, data[position])
        holder.itemView.setOnClickListener { v -> onItemClickListener?.invoke(this, v, holder.bindingAdapterPosition) }
        childClickViewIds.forEach { id ->
            holder.itemView.findViewById<View>(id)?.setOnClickListener { v -> onItemChildClickListener?.invoke(this, v, holder.bindingAdapterPosition) }
        }
    }

    abstract fun bind(view: View, item: T)
}

/** The check-in strip: one cell per day, signed / today / later. */
class SignAdapter : SimpleListAdapter<ItemSignInfo>(R.layout.item_task_sign) {
    override fun bind(view: View, item: ItemSignInfo) {
        if (item.ivBgResId != 0) view.findViewById<ImageView>(R.id.iv_bg).setImageResource(item.ivBgResId)
        view.findViewById<ImageView>(R.id.iv_icon).setImageResource(item.iconResId)
        view.findViewById<TextView>(R.id.tv_day).text = view.context.getString(R.string.task_sign_day, item.dayIndex)
        view.alpha = if (item.status == SignStatusEnum.SIGN_STATUS_DISABLE.value) 0.5f else 1f
        view.isActivated = item.status == SignStatusEnum.SIGN_STATUS_SIGNED.value
    }
}

/** The daily tasks: title, progress and go / claim / done. */
class TaskAdapter : SimpleListAdapter<DailyTaskBook.DailyTaskItem>(R.layout.item_daily_task) {
    override fun bind(view: View, item: DailyTaskBook.DailyTaskItem) {
        view.findViewById<TextView>(R.id.tv_task_title).text = item.title
        view.findViewById<TextView>(R.id.tv_task_progress).text = "${minOf(item.progress, item.target)}/${item.target}"
        view.findViewById<TextView>(R.id.tv_operator).setText(
            when { item.claimed -> R.string.task_done; item.isDone -> R.string.daily_rewards_claim; else -> R.string.task_go })
    }
}

/**
 * Type 5: a check-in day tapped: today's day is signed and its reward dialog shows; a day with the
 * ad icon (no hints) is signed once its video was watched.
 */
class SignItemClickListener(private val type: Int, private val adapter: SignAdapter, private val fragment: TaskListDialogFragment) :
    (SimpleListAdapter<ItemSignInfo>, View, Int) -> Unit {
    override fun invoke(listAdapter: SimpleListAdapter<ItemSignInfo>, view: View, position: Int) {
        val item = adapter.data.getOrNull(position) ?: return
        if (item.status != SignStatusEnum.SIGN_STATUS_ENABLED.value) return
        if (item.hintCount > 0) return sign(item, position)
        val shown = RewardAdManager.showWithListener(object : NativeAdManager.AdListener {
            override fun onRewarded(amount: Int, type: String?) {
                if (fragment.isAdded) sign(item, position)
            }
        }, "check_in", true)
        if (!shown) ToastUtils.makeText(fragment.requireContext(), R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
    }

    private fun sign(item: ItemSignInfo, position: Int) {
        DailyTaskBook.sign(fragment.requireContext())
        item.status = SignStatusEnum.SIGN_STATUS_SIGNED.value
        adapter.notifyItemChanged(position)
        CheckInRewardDialog.Factory.newInstance(DailyTaskBook.rewardType(item), null)
            .show(fragment.childFragmentManager, "check_in_reward")
    }
}

/** Type 10: a task's button: claim its reward when done, else go: watch the video here, or colour in the gallery. */
class TaskOperatorClickListener(private val type: Int, private val adapter: TaskAdapter, private val fragment: TaskListDialogFragment) :
    (SimpleListAdapter<DailyTaskBook.DailyTaskItem>, View, Int) -> Unit {
    override fun invoke(listAdapter: SimpleListAdapter<DailyTaskBook.DailyTaskItem>, view: View, position: Int) {
        val task = adapter.data.getOrNull(position) ?: return
        when {
            task.claimed -> return
            task.isDone -> {
                DailyTaskBook.claim(fragment.requireContext(), task)
                TaskListDialogFragment.showRewardDialog(fragment, task.hintReward, task.adReward) {
                    adapter.setList(DailyTaskBook.loadTasks(fragment.requireContext()))
                }
            }
            task.id.startsWith(DailyTaskBook.ACTION_VIDEO) -> RewardAdManager.showWithListener(object : NativeAdManager.AdListener {
                override fun onAdClosed() {
                    if (fragment.isAdded) adapter.setList(DailyTaskBook.loadTasks(fragment.requireContext()))
                }
            }, "daily_task", true)
            else -> {
                (fragment.activity as? PaintingTaskListActivity)?.showPage(TaskListPage.PAINTINGS.ordinal)
                fragment.dismissAllowingStateLoss()
            }
        }
    }
}

/** The remind-me switch, saved under prefTaskRemindMeOn. */
class RemindMeSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        PreferenceUtils.putBoolean("prefTaskRemindMeOn", isChecked)
    }
}

object WindowUtils {
    /** Lets the dialog's window fill the screen width over a transparent background. */
    @JvmStatic
    fun configure(flags: Int, window: Window, mode: Int) {
        window.setBackgroundDrawableResource(android.R.color.transparent)
    }
}

/** What a check-in reward gives: hints by type (0: 5, 1: 10, 3: 1, 5: 3), a VIP week for 2; [times] 2 after the double ad. */
object CheckInRewards {
    @JvmStatic
    fun grant(dialog: CheckInRewardDialog, times: Int) {
        val type = dialog.arguments?.getInt("key_reward") ?: 0
        val hints = when (type) { 0 -> 5; 1 -> 10; 3 -> 1; 5 -> 3; else -> 0 }
        dialog.context?.let { DailyTaskBook.addHints(it, hints * times) }
        if (type == 2) dialog.context?.let { DailyTaskBook.addVipWeek(it) }
        dialog.listener?.onResult(true)
        dialog.dismissAllowingStateLoss()
    }
}

/** Type 22: claim. */
class ClaimClickListener(private val dialog: CheckInRewardDialog, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) = CheckInRewards.grant(dialog, 1)
}

/** Type 19: the underlined "no thanks, just claim". */
class UnderlineClickListener(private val dialog: CheckInRewardDialog, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) = CheckInRewards.grant(dialog, 1)
}

/** Type 19: double the reward after a rewarded ad. */
class DoubleRewardClickListener(private val dialog: CheckInRewardDialog, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = dialog.activity ?: return
        dialog.loadingView.visibility = View.VISIBLE
        val shown = dialog.controller.show(activity, object : NativeAdManager.AdListener {
            var rewarded = false
            override fun onRewarded(amount: Int, type: String?) { rewarded = true }
            override fun onAdClosed() { dialog.loadingView.visibility = View.GONE; if (rewarded) CheckInRewards.grant(dialog, 2) }
        })
        if (!shown) {
            dialog.loadingView.visibility = View.GONE
            ToastUtils.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
        }
    }
}

/** Type 14: colour the reward picture: claimed, the gallery is next. */
class ColorItClickListener(private val dialog: CheckInRewardDialog, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) = CheckInRewards.grant(dialog, 1)
}
