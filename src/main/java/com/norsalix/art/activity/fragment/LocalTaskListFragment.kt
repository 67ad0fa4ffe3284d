/*
 * Shows a three-column grid of painting tasks, chosen by the kind number in the arguments, and
 * opens a tapped task in PaintingTaskActivity. On every resume it loads all tasks from
 * TaskRepository and passes them through TaskViewModel.applyFlipped. It then filters them by kind,
 * replaces the adapter's list, toggles the empty message and calls taskChangedListener. The view
 * fields are filled in onViewCreated, and recyclerView is cleared in onDestroyView.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.bumptech.glide.Glide
import com.ixvonix.lib.TaskRepository
import com.ixvonix.lib.TaskViewModel
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief

/**
 * A my-works page: the pictures of one kind (in progress, done, collected, uploaded) from the
 * content server's tasks with the progress stored on the device. A tap opens the picture.
 */
class LocalTaskListFragment : Fragment() {

    /** The page's list changed. */
    fun interface OnTaskChangedListener {
        /**
         * Called after every successful reload, whether or not the filtered list actually changed.
         */
        fun onTaskChanged()
    }

    @JvmField
    var recyclerView: RecyclerView? = null

    @JvmField
    var taskChangedListener: OnTaskChangedListener? = null

    private var emptyView: TextView? = null
    /**
     * The adapter belongs to the fragment, not its view, so its list survives view recreation
     * until the next reload replaces it.
     */
    private val adapter = WorksAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_local_task_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById<RecyclerView>(R.id.rv_works).also {
            it.layoutManager = GridLayoutManager(context, 3)
            it.adapter = adapter
        }
        emptyView = view.findViewById(R.id.tv_empty)
    }

    override fun onResume() {
        super.onResume()
        val kind = requireArguments().getInt(KEY_KIND)
        // Results that are not successful, loading included, are ignored and leave the current
        // grid as it is.
        TaskRepository.loadTasks(null).observe(viewLifecycleOwner) { r ->
            if (!r.isSuccess()) return@observe
            // On success the data is asserted non-null with !!.
            val all = TaskViewModel.applyFlipped(requireContext(), r.data!!)
            val list = all.filter {
                // Kinds 0, 1 and 2 keep Processing tasks, Done tasks and tasks with isCollect
                // equal to 1. Any other value, KIND_UPLOAD (3) included, keeps tasks flagged
                // isUgc.
                when (kind) {
                    KIND_IN_PROGRESS -> it.executeStatus == ExecuteStatus.Processing
                    KIND_DONE -> it.executeStatus == ExecuteStatus.Done
                    KIND_COLLECTION -> it.isCollect == 1
                    else -> it.isUgc
                }
            }
            adapter.items = list
            // The whole grid is redrawn because the list is replaced as a whole.
            adapter.notifyDataSetChanged()
            // The empty message shows only when the filter leaves no tasks.
            emptyView?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            taskChangedListener?.onTaskChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view be freed while the fragment itself stays.
        recyclerView = null
    }

    private inner class WorksAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<PaintingTaskBrief> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_local_task, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val task = items[position]
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = task.name
            val preview = holder.itemView.findViewById<ImageView>(R.id.iv_preview)
            // getPreview gets true as its first argument only for Done tasks, so finished and
            // unfinished tasks can load different images. The placeholder shows until Glide
            // completes.
            Glide.with(preview).load(task.getPreview(task.executeStatus == ExecuteStatus.Done, false))
                .placeholder(R.drawable.img_lucky_flop_placeholder).into(preview)
            holder.itemView.setOnClickListener {
                // Opens the painting screen for this task with the source tag "my_works".
                startActivity(PaintingTaskActivity.createIntent(it.context, task.id, "my_works"))
            }
        }

        override fun getItemCount() = items.size
    }

    companion object {
        const val KEY_KIND = "key_kind"
        const val KIND_IN_PROGRESS = 0
        const val KIND_DONE = 1
        const val KIND_COLLECTION = 2
        const val KIND_UPLOAD = 3

        @JvmStatic
        fun newInstance(kind: Int) = LocalTaskListFragment().apply { arguments = Bundle().apply { putInt(KEY_KIND, kind) } }
    }
}
