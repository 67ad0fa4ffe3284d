package com.norsalix.art.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.bumptech.glide.Glide
import com.ixvonix.lib.Constellation
import com.ixvonix.lib.DeviceUtils
import com.norsalix.art.model.ConstellationInfo
import com.norsalix.art.model.EventSaveStore
import com.norsalix.art.model.PaintingTaskBrief

/** A task's picture with a lock over it; [taskBrief] set shows the task's name and picture. */
open class LockedTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val previewView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    val nameView = TextView(context).apply { gravity = Gravity.CENTER; setTextColor(Color.BLACK) }
    val lockView = ImageView(context).apply { setImageResource(R.drawable.ic_event_lock) }

    init {
        setBackgroundColor(Color.parseColor("#FFF3E0"))
        addView(previewView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(nameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        addView(lockView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    var taskBrief: PaintingTaskBrief? = null
        set(value) {
            field = value
            nameView.text = value?.name
            val preview = value?.getPreview(false, true)
            if (!preview.isNullOrEmpty() && DeviceUtils.isContextAlive(context)) Glide.with(this).load(preview).into(previewView)
        }

    fun setLock(locked: Boolean) {
        lockView.visibility = if (locked) View.VISIBLE else View.GONE
    }
}

/** One slot of the princess event; the highlighted slot is the one just unlocked. */
class PrincessEventTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LockedTaskView(context, attrs) {
    fun setHighlight(highlight: Boolean) {
        setBackgroundColor(Color.parseColor(if (highlight) "#F48FB1" else "#FFF3E0"))
    }
}

/** The picture under a constellation. */
class ConstellationsTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LockedTaskView(context, attrs)

/** A constellation's sign: 0 dim, 1 lit while the draw passes, 2 drawn. */
class ConstellationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    var illustration = 0
        private set

    init {
        gravity = Gravity.CENTER
        setIllustration(0)
    }

    fun setIllustration(state: Int) {
        illustration = state
        setTextColor(if (state == 0) Color.GRAY else Color.WHITE)
        setBackgroundColor(Color.parseColor(when (state) { 1 -> "#FFB300"; 2 -> "#5C6BC0"; else -> "#263238" }))
    }
}

/** The stars counter with the draw (400 stars) and the video button. */
class ConstellationsStarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface OnActionListener {
        fun onDrawStart()
        fun onWatchVideo()
    }

    val countView = TextView(context).apply { setTextColor(Color.WHITE) }
    val drawView = TextView(context).apply { id = R.id.tv_constellations_draw; setText(R.string.constellations_draw); setTextColor(Color.WHITE); setBackgroundColor(Color.parseColor("#7E57C2")); setPadding(24, 12, 24, 12) }
    val videoView = TextView(context).apply { id = R.id.tv_constellations_video; setText(R.string.constellations_video); setTextColor(Color.WHITE); setBackgroundColor(Color.parseColor("#26A69A")); setPadding(24, 12, 24, 12) }
    private var listener: OnActionListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(countView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(drawView)
        addView(videoView)
        drawView.setOnClickListener {
            if (!isEnabled) return@setOnClickListener
            val info = ConstellationInfo.getConstellationInfo()
            if (!info.hasEnoughStar(DRAW_COST)) {
                listener?.onWatchVideo()
                return@setOnClickListener
            }
            if (info.isAllRedeemed()) return@setOnClickListener
            info.starCount -= DRAW_COST
            EventSaveStore.save("constellation", info)
            update()
            listener?.onDrawStart()
        }
        videoView.setOnClickListener { listener?.onWatchVideo() }
        update()
    }

    fun setListener(listener: OnActionListener) {
        this.listener = listener
    }

    fun update() {
        countView.text = context.getString(R.string.constellations_stars, ConstellationInfo.getConstellationInfo().starCount)
    }

    companion object {
        const val DRAW_COST = 400
    }
}

/** The overlay that reveals a drawn constellation and its picture; tapping it opens the picture. */
class ConstellationsRewardTaskAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val exposureView = View(context).apply { setBackgroundColor(Color.parseColor("#80FFF59D")) }
    val constellationInfoView = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER_HORIZONTAL }
    val constellationNameView = TextView(context).apply { textSize = 22f; setTextColor(Color.WHITE); gravity = Gravity.CENTER }
    val constellationDetailView = TextView(context).apply { setTextColor(Color.WHITE); gravity = Gravity.CENTER; setText(R.string.constellations_unlocked) }
    val taskView = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER }
    val taskCardView = ConstellationsTaskView(context)

    init {
        setBackgroundColor(Color.parseColor("#CC000000"))
        addView(exposureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        constellationInfoView.addView(constellationNameView)
        constellationInfoView.addView(constellationDetailView)
        addView(constellationInfoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        taskView.addView(taskCardView, LinearLayout.LayoutParams(480, 480))
        addView(taskView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = GONE
    }

    var constellation: Constellation? = null
        set(value) {
            field = value
            constellationNameView.text = value?.title
        }

    /** The picture shown; [taskBrief] is the same value. */
    var task: PaintingTaskBrief?
        get() = taskCardView.taskBrief
        set(value) {
            taskCardView.taskBrief = value
            taskCardView.setLock(false)
        }
    val taskBrief: PaintingTaskBrief? get() = task

    fun setListener(listener: () -> Unit) {
        setOnClickListener { listener() }
    }
}
