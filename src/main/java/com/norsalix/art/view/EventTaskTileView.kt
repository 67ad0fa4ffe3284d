package com.norsalix.art.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.ixvonix.lib.PaintingTaskRepository
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief

/**
 * A task tile of an event screen: the task's preview, a cover with a word when the tile is locked,
 * and a mark when the task is done. The card, puzzle and badge tiles build on it.
 */
open class EventTaskTileView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val preview = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val cover = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(0x99000000.toInt())
        visibility = GONE
    }

    /** The task shown, null until [setTask]. */
    var taskBrief: PaintingTaskBrief? = null
        private set

    init {
        setBackgroundColor(Color.WHITE)
        addView(preview, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // When the screen resumes, the task's stored state is read again: one finished meanwhile shows done.
        (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) taskBrief?.let { PaintingTaskRepository.remember(listOf(it)); refresh() }
        })
    }

    open fun setTask(brief: PaintingTaskBrief) {
        taskBrief = brief
        contentDescription = brief.id
        val url = brief.getPreview(false, false)
        if (!url.isNullOrEmpty() && !isInEditMode) {
            Glide.with(this).load(url).into(preview)
        }
        refresh()
    }

    /** Shows [text] over the preview, or nothing when null. */
    protected fun showCover(text: String?) {
        cover.text = text
        cover.visibility = if (text == null) GONE else VISIBLE
    }

    protected open fun refresh() {
        showCover(if (taskBrief?.executeStatus == ExecuteStatus.Done) "Done" else null)
    }
}
