package com.norsalix.art.model

import androidx.lifecycle.MutableLiveData

/** A card event's saved progress: unlocked task ids, props collected, guide shown. */
class CardEventSaveInfo(
    var unlockedTaskIdList: ArrayList<String> = ArrayList(),
    var itemCount: Int = 0,
    var shownGuideDialog: Boolean = false,
    var taskIdList: ArrayList<String> = ArrayList()
)

/**
 * A card event: ten picture slots unlocked with props collected while colouring. Art comes from
 * the content server; progress is saved per event id.
 */
class CardEventInfo(
    var id: String = "",
    var startDate: String? = null,
    var endDate: String? = null,
    var imgTitle: String? = null,
    var imgDesc: String? = null,
    var imgTime: String? = null,
    var backgroundSix: String? = null,
    var backgroundNine: String? = null,
    var bgLotteryAreaSix: String? = null,
    var bgLotteryAreaNine: String? = null,
    var imgBuyButton: String? = null,
    var imgBuyButtonUnable: String? = null,
    var imgGetMore: String? = null,
    var imgGetMoreUnable: String? = null,
    var imgStartButton: String? = null,
    var imgStartButtonUnable: String? = null,
    var imgStartProps: String? = null,
    var imgStartPropsUnable: String? = null,
    var topGatherPropsIcon: String? = null,
    var floatButtonTextColor: String? = null,
    var adFreePropsNum: Int = 0,
    var lotteryPropsNum: Int = 0,
    var wallpaperNum: Int = 0,
    var enableCollecting: Boolean = true,
    var resList: List<PaintingTaskBrief> = emptyList()
) {
    @Transient
    private var saveInfo: CardEventSaveInfo? = null

    /** Purchases of "buy all" for this event report here. */
    @Transient
    val purchaseLiveData = MutableLiveData<Boolean>()

    val cardEventSaveInfo: CardEventSaveInfo
        get() = saveInfo ?: EventSaveStore.load("card_$id", CardEventSaveInfo::class.java) { CardEventSaveInfo() }
            .also { saveInfo = it }

    private fun save() = EventSaveStore.save("card_$id", cardEventSaveInfo)

    val isInInterval: Boolean get() = EventSaveStore.inInterval(startDate, endDate)

    val isEnableCollecting: Boolean get() = enableCollecting && isInInterval

    val isAllUnlocked: Boolean
        get() = cardEventSaveInfo.taskIdList.isNotEmpty() &&
            cardEventSaveInfo.unlockedTaskIdList.containsAll(cardEventSaveInfo.taskIdList)

    fun addItem(count: Int) {
        cardEventSaveInfo.itemCount += count
        save()
    }

    fun unlockTask(taskId: String) {
        if (!cardEventSaveInfo.unlockedTaskIdList.contains(taskId)) cardEventSaveInfo.unlockedTaskIdList.add(taskId)
        save()
    }

    fun recordShownGuideDialog() {
        cardEventSaveInfo.shownGuideDialog = true
        save()
    }

    fun updateTaskIdList(ids: ArrayList<String>) {
        cardEventSaveInfo.taskIdList = ids
        save()
    }

    companion object {
        /** Card events the content server listed, by id (filled by EventRepository). */
        @JvmStatic
        val events = LinkedHashMap<String, CardEventInfo>()

        @JvmStatic
        fun getEvent(key: String?): CardEventInfo? = key?.let { events[it] }

        /** The card event running now (the developer key wins when set). */
        @JvmStatic
        fun getActivateEvent(): CardEventInfo? =
            getEvent(EventItem.debuggingCardEventKey.ifBlank { null }) ?: events.values.firstOrNull { it.isInInterval }

        /** The latest event that still collects props. */
        @JvmStatic
        fun getLastCollectingEvent(): CardEventInfo? = events.values.lastOrNull { it.isEnableCollecting }
    }
}
