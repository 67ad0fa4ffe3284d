package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import com.norsalix.art.model.BadgeEventInfo

/** A badge event tile: the task's preview, marked once the task is done. */
class BadgeEventTaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : EventTaskTileView(context, attrs) {

    var badgeEvent: BadgeEventInfo? = null
}
