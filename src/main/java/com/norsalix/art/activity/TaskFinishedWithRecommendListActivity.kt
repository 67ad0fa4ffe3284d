package com.norsalix.art.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.FinishedActivityCallback
import com.ixvonix.lib.ResourceStatus
import com.ixvonix.lib.TaskRepository
import com.norsalix.art.model.PaintingTaskBrief

/** After a finished picture: more pictures to colour, loaded from the content server. */
class TaskFinishedWithRecommendListActivity : BaseActivity() {
    @JvmField
    var loadingView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_finished_with_recommend_list)
        loadingView = findViewById(R.id.pb_recommend_loading)
        val list: TextView = findViewById(R.id.tv_recommend_list)
        val done = FinishedActivityCallback(this)
        TaskRepository.loadTasks(null).observe(this) { r ->
            if (r.status == ResourceStatus.LOADING) return@observe
            itemList = r.data.orEmpty()
            list.text = itemList.joinToString("\n") { it.name ?: it.id }
            done.onResult(if (r.status == ResourceStatus.ERROR) IllegalStateException(r.message) else null)
        }
    }

    companion object {
        /** The recommended pictures last loaded. */
        @JvmField
        var itemList: List<PaintingTaskBrief> = emptyList()
    }
}
