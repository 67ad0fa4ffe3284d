package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import com.norsalix.art.model.PuzzleEventInfo

/** A puzzle event tile: the task's preview, marked once the task is done. */
class PuzzleEventTaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : EventTaskTileView(context, attrs) {

    var puzzleEvent: PuzzleEventInfo? = null
}
