package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.PaintingTaskListAdapter
import com.norsalix.art.database.TaskDatabase
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The ranking sub-page of the gallery: the served tasks in the server's order, the first three
 * with trending badges; a tap goes through
 * [taskClickListener] (download, then unlock when locked, then open).
 */
class RankingFragment : Fragment(), PaintingTaskListAdapter.AdapterCallback by TaskOpenCallback {
    lateinit var adapter: PaintingTaskListAdapter
    private var loadingView: View? = null

    @JvmField
    val taskClickListener = RankingTaskClickListener(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ranking, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadingView = view.findViewById(R.id.fl_ranking_loading)
        adapter = PaintingTaskListFragment.showTasks(this, view, null, this, hasTopBadges = true)
    }

    /** Back from painting: the stored unlocks again, so a bought task shows no price. */
    override fun onResume() {
        super.onResume()
        adapter.setUnlockTasks(TaskDatabase.get(requireContext()).getUnlockTasks())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadingView = null
    }

    /** Shows or hides the loading cover over the list. */
    fun showLoading(show: Boolean) {
        loadingView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setLoading(loading: Boolean) = showLoading(loading)

    override fun onCollectChanged(position: Int, itemData: PaintingTaskBrief) = taskClickListener.onTaskClick(itemData)

    companion object {
        const val TAG = "RankingFragment"
        const val KEY_RANKING = "ranking"
        const val FROM = "ranking"
    }
}
