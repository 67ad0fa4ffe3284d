package com.norsalix.art.model

import android.content.Context
import com.google.gson.Gson
import com.norsalix.art.PaintingApplication
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlin.random.Random

/** What the scratchcard event keeps on the device. */
class ScratchcardSaveInfo {
    var shownRule = false
    var shownCongratulation = false
    /** Cards earned: the free ones plus one per finished painting of the event's list. */
    var rewardedCount = ScratchcardInfo.FREE_CARDS
    var scratchedCount = 0
    var submittedEmail = ""
    /** The reward type each scratched card revealed, by card index. */
    var rewardTypes = ArrayList<Int>()
    /** The painting a painting card gives, by card index. */
    var paintingTaskIds = HashMap<Int, String>()
    var redeemedIndexes = HashSet<Int>()
    /** The card event that was collecting when a card was scratched, by card index. */
    var cardEventKeyMapping = HashMap<Int, String>()
}

/**
 * The scratchcard event: cards are earned by finishing the paintings of its list (three are
 * free), each scratch reveals a random reward, and a claimed reward is marked on the card. The
 * progress is kept in SharedPreferences.
 */
object ScratchcardInfo {
    const val EVENT_KEY = "halloween_scratchcard"
    const val FREE_CARDS = 3
    private const val PREFS = "scratchcard_prefs"
    private const val KEY_SAVE_INFO = "scratchcard_save_info"

    /** Reward types with their weights in the draw. */
    private val POOL = listOf(
        ScratchcardReward.TYPE_HINT_1 to 25, ScratchcardReward.TYPE_HINT_2 to 10,
        ScratchcardReward.TYPE_AD_TICKET to 20, ScratchcardReward.TYPE_PAINTING to 15,
        ScratchcardReward.TYPE_CARD_EVENT_ITEM to 15, ScratchcardReward.TYPE_THANKS to 5,
        ScratchcardReward.TYPE_YEAR to 3, ScratchcardReward.TYPE_MONTH to 3, ScratchcardReward.TYPE_WEEK to 4
    )

    @JvmStatic
    val eventItem: EventItem = EventItem(EVENT_KEY)

    private var tasks: List<PaintingTaskBrief> = emptyList()

    /** The saved progress, read afresh on each access; changes go through the record calls. */
    @JvmStatic
    val scratchcardSaveInfo: ScratchcardSaveInfo
        get() = prefs().getString(KEY_SAVE_INFO, null)
            ?.let { Gson().fromJson(it, ScratchcardSaveInfo::class.java) } ?: ScratchcardSaveInfo()

    @JvmStatic
    fun isEnable(): Boolean =
        FirebaseRemoteConfigManager.getInstance().getBoolean("scratchcard_event_enable", true)

    /** Every earned card, scratched or not, in order. */
    @JvmStatic
    val rewardList: List<ScratchcardReward>
        get() {
            val info = scratchcardSaveInfo
            return (0 until info.rewardedCount).map { index ->
                val type = info.rewardTypes.getOrNull(index) ?: ScratchcardReward.TYPE_NONE
                val taskId = info.paintingTaskIds[index]
                ScratchcardReward(index, type, tasks.firstOrNull { it.id == taskId },
                    info.redeemedIndexes.contains(index))
            }
        }

    /** Reveals the next unscratched card; null when every earned card is scratched. */
    @JvmStatic
    fun scratch(): ScratchcardReward? {
        val info = scratchcardSaveInfo
        if (info.scratchedCount >= info.rewardedCount) return null
        val index = info.scratchedCount
        var type = draw()
        if (type == ScratchcardReward.TYPE_PAINTING) {
            val task = tasks.filter { it.executeStatus != ExecuteStatus.Done }.randomOrNull()
            if (task == null) type = ScratchcardReward.TYPE_HINT_1 else info.paintingTaskIds[index] = task.id
        }
        info.rewardTypes.add(type)
        info.scratchedCount = index + 1
        save(info)
        return rewardList[index]
    }

    private fun draw(): Int {
        var roll = Random.nextInt(POOL.sumOf { it.second })
        for ((type, weight) in POOL) {
            if (roll < weight) return type
            roll -= weight
        }
        return ScratchcardReward.TYPE_THANKS
    }

    @JvmStatic
    fun redeem(index: Int) {
        val info = scratchcardSaveInfo
        info.redeemedIndexes.add(index)
        save(info)
    }

    @JvmStatic
    fun recordCardEventKeyMapping(index: Int, key: String?) {
        if (key == null) return
        val info = scratchcardSaveInfo
        info.cardEventKeyMapping[index] = key
        save(info)
    }

    /** The merch prize: won with the hundredth scratched card. */
    @JvmStatic
    fun isRewarded100(): Boolean = scratchcardSaveInfo.scratchedCount >= 100

    @JvmStatic
    fun recordShownRule() {
        val info = scratchcardSaveInfo
        info.shownRule = true
        save(info)
    }

    @JvmStatic
    fun recordShownCongratulation() {
        val info = scratchcardSaveInfo
        info.shownCongratulation = true
        save(info)
    }

    @JvmStatic
    fun recordSubmitEmail(email: String) {
        val info = scratchcardSaveInfo
        info.submittedEmail = email
        save(info)
    }

    /** Takes the event's painting list; each finished painting earns a card. */
    @JvmStatic
    fun updateTaskList(list: List<PaintingTaskBrief>) {
        tasks = list
        val info = scratchcardSaveInfo
        val earned = FREE_CARDS + list.count { it.executeStatus == ExecuteStatus.Done }
        if (earned > info.rewardedCount) {
            info.rewardedCount = earned
            save(info)
        }
    }

    private fun prefs() = PaintingApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun save(info: ScratchcardSaveInfo) {
        prefs().edit().putString(KEY_SAVE_INFO, Gson().toJson(info)).apply()
    }
}
