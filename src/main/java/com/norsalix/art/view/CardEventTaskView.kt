package com.norsalix.art.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.norsalix.art.model.CardEventInfo

/** A card event slot: locked until the event's saved state lists its task as unlocked. */
class CardEventTaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : EventTaskTileView(context, attrs) {

    var cardEvent: CardEventInfo? = null

    private var lock = true

    fun setLock(locked: Boolean) {
        lock = locked
        refresh()
    }

    fun isLock(): Boolean = lock

    fun setHighlight(highlight: Boolean) {
        setPadding(if (highlight) 6 else 0, if (highlight) 6 else 0, if (highlight) 6 else 0, if (highlight) 6 else 0)
        setBackgroundColor(if (highlight) Color.YELLOW else Color.WHITE)
    }

    override fun refresh() {
        if (lock) showCover("Locked") else super.refresh()
    }
}
