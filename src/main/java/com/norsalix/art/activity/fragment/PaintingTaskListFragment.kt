package com.norsalix.art.activity.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.AdFormat
import com.ixvonix.lib.AdType
import com.ixvonix.lib.PaintingTaskListAdapter
import com.ixvonix.lib.PaintingTaskRepository
import com.ixvonix.lib.ResourceStatus
import com.ixvonix.lib.TaskRepository
import com.ixvonix.lib.UnlockTaskManager
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.database.TaskDatabase
import com.norsalix.art.model.PaintingTaskBrief

/**
 * A category sub-page of the gallery: the category's tasks from the content server in a
 * [PaintingTaskListAdapter] grid; a tap opens the task for painting.
 */
class PaintingTaskListFragment : Fragment(), PaintingTaskListAdapter.AdapterCallback by TaskOpenCallback {
    @JvmField
    var recyclerView: RecyclerView? = null
    lateinit var adapter: PaintingTaskListAdapter

    val category: String? get() = arguments?.getString(ARG_CATEGORY)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_painting_task_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.rv_tasks)
        adapter = showTasks(this, view, category, this)
    }

    /**
     * Back from painting: the rows read their tasks' stored state again, so a finished one shows
     * done, and the stored unlocks, so a bought one shows no price.
     */
    override fun onResume() {
        super.onResume()
        PaintingTaskRepository.remember(adapter.displayList)
        adapter.setUnlockTasks(TaskDatabase.get(requireContext()).getUnlockTasks())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
    }

    /** Opens the task at [position] (unlocked now) for painting; [source] names where the tap came from. */
    fun showTaskDetail(position: Int, brief: PaintingTaskBrief, source: String?) {
        UnlockStore.get(requireContext()).setLocked(brief.id, false)
        startActivity(PaintingTaskActivity.createIntent(requireContext(), brief.id, FROM, source = source))
    }

    override fun onCollectChanged(position: Int, itemData: PaintingTaskBrief) {
        val locked = UnlockStore.get(requireContext()).isLocked(itemData)
        if (locked && TaskUnlockController.payDiamonds(requireActivity(), itemData) { showTaskDetail(position, itemData, category) }) return
        UnlockTaskManager.unlock(locked, UNLOCK_AD_PLACEMENT, ShowTaskDetailAction(this, itemData, category, position))
    }

    /** A long press: the task's preview, whose "open" goes through the tap above. */
    override fun onShareImage(location: IntArray, itemData: PaintingTaskBrief, position: Int, isShareParent: Boolean, bitmap: Bitmap, isGifpreview: Boolean) {
        TaskPreviewDialog.newInstance(isGifpreview).apply {
            anchorLocation = location
            setTask(itemData, position, isShareParent)
            listener = this@PaintingTaskListFragment
            setThumbnail(bitmap)
        }.show(childFragmentManager, "")
    }

    companion object {
        /**
         * Fills the grid `rv_tasks` of [view] with the tasks of [category] from the content server,
         * telling the load state in `tv_state`; taps go to [callback]; [hasTopBadges] marks the first
         * three with trending badges.
         */
        @JvmStatic
        fun showTasks(fragment: Fragment, view: View, category: String?, callback: PaintingTaskListAdapter.AdapterCallback, hasTopBadges: Boolean = false): PaintingTaskListAdapter {
            val list: RecyclerView = view.findViewById(R.id.rv_tasks)
            val state: TextView = view.findViewById(R.id.tv_state)
            val adapter = PaintingTaskListAdapter(fragment.requireActivity(), columnCount = 2, lifecycleOwner = fragment.viewLifecycleOwner, hasTopBadges = hasTopBadges)
            adapter.callback = callback
            list.layoutManager = adapter.createLayoutManager(adapter, false, false)
            list.addItemDecoration(adapter.createItemSpacing(fragment.resources))
            list.adapter = adapter
            TaskRepository.loadTasks(category).observe(fragment.viewLifecycleOwner) { r ->
                when (r.status) {
                    ResourceStatus.LOADING -> state.setText(R.string.gallery_loading)
                    ResourceStatus.ERROR -> state.setText(R.string.gallery_load_failed)
                    ResourceStatus.SUCCESS -> {
                        val tasks = r.data.orEmpty()
                        state.visibility = if (tasks.isEmpty()) View.VISIBLE else View.GONE
                        state.setText(R.string.gallery_empty)
                        adapter.updateTaskList(tasks)
                    }
                }
            }
            return adapter
        }

        const val ARG_CATEGORY = "category"
        const val FROM = "gallery"

        /** The rewarded-ad placement that unlocks a picture. */
        const val UNLOCK_AD_PLACEMENT = "unlock_pics"

        /** The rewarded ads that unlock a picture, and those of the new-picture unlock. */
        @JvmField
        val unlockAdTypes: List<AdType> = listOf(AdType(UNLOCK_AD_PLACEMENT, AdFormat.REWARDED.type))

        @JvmField
        val unlockNewAdTypes: List<AdType> = listOf(AdType("unlock_new_pics", AdFormat.REWARDED.type))

        @JvmStatic
        fun newInstance(category: String): PaintingTaskListFragment =
            PaintingTaskListFragment().apply { arguments = Bundle().apply { putString(ARG_CATEGORY, category) } }
    }
}

/** The sub-pages' grids open tasks (on a tap, `onCollectChanged`): every other adapter callback does nothing. */
object TaskOpenCallback : PaintingTaskListAdapter.AdapterCallback {
    override fun onTaskOpen(itemData: PaintingTaskBrief, isFromUpload: Boolean) {}
    override fun onPreviewOpen(isOpen: Boolean, fab: View?, tabLayout: View?) {}
    override fun onLoadMore() {}
    override fun onScroll(x: Float, y: Float) {}
    override fun onShareImage(location: IntArray, itemData: PaintingTaskBrief, position: Int, isShareParent: Boolean, bitmap: Bitmap, isGifpreview: Boolean) {}
    override fun onRefresh() {}
    override fun onEmptyClick() {}
    override fun onHide() {}
    override fun onDownloadClick(position: Int, tag: PaintingTaskBrief) {}
    override fun onDismiss() {}
    override fun onCollectChanged(position: Int, itemData: PaintingTaskBrief) {}
}
