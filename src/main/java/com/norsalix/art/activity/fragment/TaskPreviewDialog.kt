package com.norsalix.art.activity.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.PaintingTaskListAdapter
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The long-press preview of a task: its picture large; a tap on "open" goes through the page's
 * own tap handling ([listener]), so the same unlock rules apply; a tap elsewhere closes it.
 */
class TaskPreviewDialog : BaseDialogFragment() {
    /** Where the pressed row is on screen. */
    @JvmField
    var anchorLocation: IntArray? = null

    @JvmField
    var listener: PaintingTaskListAdapter.AdapterCallback? = null

    private var task: PaintingTaskBrief? = null
    private var position = 0
    private var thumbnail: Bitmap? = null

    init {
        initDialog()
    }

    fun setTask(task: PaintingTaskBrief, position: Int, isLongPressed: Boolean) {
        this.task = task
        this.position = position
    }

    fun setThumbnail(bitmap: Bitmap) {
        thumbnail = bitmap
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_task_preview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val task = task ?: return dismissAllowingStateLoss()
        thumbnail?.let { view.findViewById<ImageView>(R.id.iv_task_preview).setImageBitmap(it) }
        view.findViewById<TextView>(R.id.tv_task_preview_name).text = task.name ?: task.id
        view.findViewById<View>(R.id.tv_task_preview_collected).visibility =
            if (requireArguments().getBoolean(KEY_COLLECTED)) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.btn_task_preview_open).setOnClickListener {
            dismissAllowingStateLoss()
            listener?.onCollectChanged(position, task)
        }
        view.setOnClickListener { dismissAllowingStateLoss() }
    }

    companion object {
        private const val KEY_COLLECTED = "key_collected"

        fun newInstance(collected: Boolean): TaskPreviewDialog =
            TaskPreviewDialog().apply { arguments = Bundle().apply { putBoolean(KEY_COLLECTED, collected) } }

        /**
         * While a preview is [open], the page behind is dimmed ([notHighlightArea]) and the list
         * stops taking touches; closing brings both back.
         */
        fun updateHighlight(open: Boolean, view: View?, item: View?, recyclerView: RecyclerView, notHighlightArea: View?, container: ViewGroup) {
            notHighlightArea?.visibility = if (open) View.VISIBLE else View.GONE
            container.visibility = if (open) View.VISIBLE else View.GONE
            recyclerView.isEnabled = !open
        }
    }
}
