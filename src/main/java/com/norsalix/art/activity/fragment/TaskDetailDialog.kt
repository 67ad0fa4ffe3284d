/*
 * Shows a finished task from its fragment arguments: the stored brief, or one looked up by id,
 * supplies the name and the preview image. "Paint again" starts PaintingTaskActivity for the id
 * with the source "task_detail". Both buttons dismiss the dialog.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.bumptech.glide.Glide
import com.ixvonix.lib.PaintingTaskRepository
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.PaintingTaskBrief

/** A finished task: its picture, with "paint again" (opens it) and close. */
class TaskDetailDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_task_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing id becomes an empty string, so the name and the lookup always get a non-null
        // value.
        val taskId = requireArguments().getString(KEY_TASK_ID).orEmpty()
        // A null stored brief falls back to the repository lookup by id; if that also gives null,
        // the name shows the bare id and no image loads.
        val task = requireArguments().getSerializable(KEY_TASK) as PaintingTaskBrief? ?: PaintingTaskRepository.getTaskBrief(taskId)
        view.findViewById<TextView>(R.id.tv_task_detail_name).text = task?.name ?: taskId
        val preview = task?.getPreview(true, false)
        // A null or empty preview path leaves the image view as the layout set it.
        if (!preview.isNullOrEmpty()) Glide.with(this).load(preview).into(view.findViewById<ImageView>(R.id.iv_task_detail_preview))
        view.findViewById<View>(R.id.btn_task_detail_paint).setOnClickListener {
            // The intent uses the argument id, not the brief's, so it still works when no brief
            // was found.
            startActivity(PaintingTaskActivity.createIntent(requireContext(), taskId, "task_detail"))
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.btn_task_detail_close).setOnClickListener { dismissAllowingStateLoss() }
    }

    companion object {
        private const val KEY_TASK_ID = "key_task_id"
        private const val KEY_TASK = "key_task"

        /** [type] is the caller's kind (2 events, 6 task lists); the dialog looks the same for all. */
        fun newInstance(taskId: String, task: PaintingTaskBrief?, type: Int): TaskDetailDialog = TaskDetailDialog().apply {
            // Only the id and the brief go into the arguments, so both survive the fragment being
            // recreated.
            arguments = Bundle().apply {
                putString(KEY_TASK_ID, taskId)
                // A null brief is stored as null, and onViewCreated then looks the brief up by id.
                putSerializable(KEY_TASK, task)
            }
        }
    }
}
