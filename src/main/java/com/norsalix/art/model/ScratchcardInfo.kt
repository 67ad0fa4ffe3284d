package com.norsalix.art.model

/** The scratchcard event's saved progress. */
class ScratchcardSaveInfo(
    var rewardedCount: Int = 0,
    var scratchedCount: Int = 0,
    var shownRule: Boolean = false,
    var shownCongratulation: Boolean = false,
    var submittedEmail: String = "",
    var cardEventKeyMapping: HashMap<Int, String> = HashMap(),
    var rewards: ArrayList<ScratchcardReward> = ArrayList()
)

/**
 * The scratchcard event: every finished picture of the event list earns a card (up to
 * [CARD_COUNT]); scratching a card reveals the next reward of [REWARD_SEQUENCE]; scratching them
 * all earns the merch prize (the e-mail form).
 */
object ScratchcardInfo {
    const val CARD_COUNT = 9
    private val REWARD_SEQUENCE = intArrayOf(0, 2, 3, 4, 1, 10, 3, 2, 9)
    private var saveInfo: ScratchcardSaveInfo? = null
    /** The event list last handed to [updateTaskList]. */
    @JvmStatic
    var tasks: List<PaintingTaskBrief> = emptyList()
        private set

    /** The event as the content server lists it (type "scratchcard"). */
    @JvmStatic
    var eventItem: EventItem = EventItem("scratchcard", type = "scratchcard")

    @JvmStatic
    val scratchcardSaveInfo: ScratchcardSaveInfo
        get() = saveInfo ?: EventSaveStore.load("scratchcard", ScratchcardSaveInfo::class.java) { ScratchcardSaveInfo() }
            .also { saveInfo = it }

    /** The cards scratched so far. */
    @JvmStatic
    val rewardList: List<ScratchcardReward> get() = scratchcardSaveInfo.rewards

    private fun save() = EventSaveStore.save("scratchcard", scratchcardSaveInfo)

    /** More cards can still be earned by painting. */
    @JvmStatic
    fun isEnable(): Boolean = scratchcardSaveInfo.rewardedCount < CARD_COUNT

    /** Every card was scratched. */
    @JvmStatic
    fun isRewarded100(): Boolean = scratchcardSaveInfo.scratchedCount >= CARD_COUNT

    /** Counts the finished pictures of the event list as earned cards. */
    @JvmStatic
    fun updateTaskList(list: List<PaintingTaskBrief>) {
        tasks = list
        val done = list.count { it.executeStatus == ExecuteStatus.Done }.coerceAtMost(CARD_COUNT)
        if (done > scratchcardSaveInfo.rewardedCount) {
            scratchcardSaveInfo.rewardedCount = done
            save()
        }
    }

    /** Scratches the next earned card; null when none is left. */
    @JvmStatic
    fun scratch(): ScratchcardReward? {
        val info = scratchcardSaveInfo
        if (info.scratchedCount >= info.rewardedCount) return null
        val index = info.scratchedCount
        val type = REWARD_SEQUENCE[index % REWARD_SEQUENCE.size]
        val task = if (type == 3) tasks.firstOrNull { it.executeStatus != ExecuteStatus.Done } else null
        val reward = ScratchcardReward(index, type, task)
        info.rewards.add(reward)
        info.scratchedCount++
        save()
        return reward
    }

    @JvmStatic
    fun redeem(index: Int) {
        scratchcardSaveInfo.rewards.firstOrNull { it.index == index }?.redeemed = true
        save()
    }

    @JvmStatic
    fun recordCardEventKeyMapping(index: Int, eventKey: String) {
        scratchcardSaveInfo.cardEventKeyMapping[index] = eventKey
        save()
    }

    @JvmStatic
    fun recordShownRule() {
        scratchcardSaveInfo.shownRule = true
        save()
    }

    @JvmStatic
    fun recordShownCongratulation() {
        scratchcardSaveInfo.shownCongratulation = true
        save()
    }

    @JvmStatic
    fun recordSubmitEmail(email: String) {
        scratchcardSaveInfo.submittedEmail = email
        save()
    }
}
