package com.norsalix.art.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.FinishedActivityCallback
import com.ixvonix.lib.PaintingTaskListAdapter
import com.ixvonix.lib.ResourceStatus
import com.ixvonix.lib.TaskRepository
import com.norsalix.art.activity.fragment.TaskOpenCallback
import com.norsalix.art.activity.fragment.TaskUnlockController
import com.norsalix.art.database.TaskDatabase
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief

/**
 * After a finished picture: more pictures to colour (those not done yet), loaded from the content
 * server into a task grid; a tap opens the picture for painting as the gallery does, a locked one
 * once unlocked ([TaskUnlockController]).
 */
class TaskFinishedWithRecommendListActivity : BaseActivity(), PaintingTaskListAdapter.AdapterCallback by TaskOpenCallback {
    @JvmField
    var loadingView: View? = null
    private lateinit var adapter: PaintingTaskListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_finished_with_recommend_list)
        loadingView = findViewById(R.id.pb_recommend_loading)
        val list: RecyclerView = findViewById(R.id.rv_recommend_list)
        adapter = PaintingTaskListAdapter(this, columnCount = 2, lifecycleOwner = this)
        adapter.callback = this
        list.layoutManager = adapter.createLayoutManager(adapter, false, false)
        list.addItemDecoration(adapter.createItemSpacing(resources))
        list.adapter = adapter
        val done = FinishedActivityCallback(this)
        TaskRepository.loadTasks(null).observe(this) { r ->
            if (r.status == ResourceStatus.LOADING) return@observe
            itemList = r.data.orEmpty().filter { it.executeStatus != ExecuteStatus.Done }
            adapter.updateTaskList(itemList)
            done.onResult(if (r.status == ResourceStatus.ERROR) IllegalStateException(r.message) else null)
        }
    }

    /** Back from painting: the stored unlocks again, so a bought task shows no price. */
    override fun onResume() {
        super.onResume()
        adapter.setUnlockTasks(TaskDatabase.get(this).getUnlockTasks())
    }

    override fun onCollectChanged(position: Int, itemData: PaintingTaskBrief) {
        TaskUnlockController(this, FROM).open(itemData)
    }

    companion object {
        const val FROM = "recommend"

        /** The recommended pictures last loaded. */
        @JvmField
        var itemList: List<PaintingTaskBrief> = emptyList()
    }
}
