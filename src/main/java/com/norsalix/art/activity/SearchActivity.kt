package com.norsalix.art.activity

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.HotWordRepository
import com.ixvonix.lib.TaskRepository
import com.norsalix.art.activity.fragment.TaskUnlockController
import com.norsalix.art.database.TaskDatabase
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.SearchResultAdapter
import org.json.JSONArray

/**
 * The search screen: a query field over [SearchResultAdapter]. Before a search it shows the recent
 * queries (kept in SharedPreferences) and the hot words (from [HotWordRepository]); a submitted
 * query shows the matching tasks of the content server, with a few others to try.
 */
class SearchActivity : BaseActivity() {

    private lateinit var queryField: EditText
    private lateinit var previewOverlay: ImageView
    lateinit var adapter: SearchResultAdapter
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        queryField = findViewById(R.id.et_search)
        previewOverlay = findViewById(R.id.iv_search_preview)
        findViewById<View>(R.id.tv_search_back).setOnClickListener { finish() }
        previewOverlay.setOnClickListener { adapter.listener.onTaskViewToggle(false, null, null) }
        adapter = SearchResultAdapter(this, loadRecentQueries(this), TaskClickListener())
        val list = findViewById<RecyclerView>(R.id.rv_search)
        list.layoutManager = GridLayoutManager(this, 2)
        list.adapter = adapter
        queryField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(queryField.text.toString()) else false
        }
        HotWordRepository.instance.loadHotWords().observe(this) { resource ->
            val words = resource.data
            if (resource.isSuccess() && words != null) {
                adapter.hotWords.clear()
                adapter.hotWords.addAll(words)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /** Back from painting: the stored unlocks, so a bought result shows no price, now and in a new search. */
    override fun onResume() {
        super.onResume()
        adapter.unlockedTasks = TaskDatabase.get(this).getUnlockTasks()
        adapter.notifyDataSetChanged()
    }

    /** Saves a non-blank query as the latest recent one and shows the tasks that match it. */
    fun search(text: String): Boolean {
        val query = text.trim()
        if (query.isEmpty()) {
            return false
        }
        adapter.recentQueries.remove(query)
        adapter.recentQueries.add(0, query)
        saveRecentQueries(this, adapter.recentQueries)
        TaskRepository.loadTasks(null).observe(this) { resource ->
            val tasks = resource.data
            if (resource.isSuccess() && tasks != null) {
                val results = tasks.filter { matches(it, query) }
                adapter.setResults(query, results, tasks.filter { it !in results }.take(RECOMMEND_COUNT))
            }
        }
        return true
    }

    /** The adapter's actions: queries, the recent list, task taps and the long-press preview. */
    inner class TaskClickListener : SearchResultAdapter.SearchActionListener {
        override fun onClearRecent() {
            adapter.recentQueries.clear()
            saveRecentQueries(this@SearchActivity, adapter.recentQueries)
            adapter.updateState(adapter.query)
            adapter.notifyDataSetChanged()
        }

        override fun onMoreClick() {
            // The search list has no "more" row; every match is shown at once.
        }

        override fun onQueryClick(query: String) {
            queryField.setText(query)
            queryField.setSelection(query.length)
            search(query)
        }

        override fun onTaskClick(brief: PaintingTaskBrief) {
            TaskUnlockController(this@SearchActivity, FROM_SEARCH).open(brief)
        }

        override fun onTaskCollectChanged(taskPixels: IntArray, brief: PaintingTaskBrief, bitmap: Bitmap, isCollect: Boolean) {
            adapter.notifyDataSetChanged()
        }

        override fun onTaskPreviewLoaded(brief: PaintingTaskBrief, previewPath: String) {
            adapter.refreshPreview(brief, (0 until adapter.itemCount).firstOrNull { adapter.getBriefAt(it) === brief })
        }

        override fun onTaskViewToggle(isExpand: Boolean, taskView: View?, targetOverlayView: View?) {
            if (isExpand) {
                previewOverlay.setImageDrawable((targetOverlayView as? ImageView)?.drawable)
                previewOverlay.visibility = View.VISIBLE
            } else {
                previewOverlay.visibility = View.GONE
                previewOverlay.setImageDrawable(null)
                adapter.isPreviewing = false
            }
        }
    }

    companion object {
        const val FROM_SEARCH = "search"
        const val PREFS_NAME = "search"
        const val KEY_RECENT_QUERIES = "prefSearchRecentQueries"
        private const val RECOMMEND_COUNT = 6

        /** A task matches when its name, theme or tags contain the query, ignoring case. */
        fun matches(brief: PaintingTaskBrief, query: String): Boolean =
            (listOfNotNull(brief.name, brief.themeName) + brief.tags.orEmpty()).any { it.contains(query, ignoreCase = true) }

        fun loadRecentQueries(context: Context): ArrayList<String> {
            val saved = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString(KEY_RECENT_QUERIES, null)
            val array = if (saved == null) JSONArray() else JSONArray(saved)
            return ArrayList((0 until array.length()).map { array.getString(it) })
        }

        fun saveRecentQueries(context: Context, queries: List<String>) {
            context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
                .putString(KEY_RECENT_QUERIES, JSONArray(queries).toString()).apply()
        }
    }
}
