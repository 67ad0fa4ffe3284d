package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norsalix.art.activity.fragment.TaskListDialogFragment
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.TaskListPage
import com.norsalix.art.activity.fragment.DiscoverFragment
import com.norsalix.art.activity.fragment.MyWorksFragment

/**
 * The main screen: a page bar over the gallery, discover and my works pages. The extra
 * `key_move_to_page` picks the page (a [TaskListPage] ordinal), `key_move_to_subpage_key` the
 * gallery's sub-page, and `key_from` tells who opened it.
 */
class PaintingTaskListActivity : BaseActivity() {

    private lateinit var tabs: List<TextView>

    var currentPage = TaskListPage.PAINTINGS.ordinal
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_painting_task_list)
        tabs = listOf(R.id.tab_paintings, R.id.tab_discover, R.id.tab_my_works).map { findViewById<TextView>(it) }
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { showPage(index) } }
        findViewById<TextView>(R.id.btn_daily_tasks).setOnClickListener { showDailyTasks() }
        findViewById<TextView>(R.id.tv_search_entry).setOnClickListener { startActivity(Intent(this, SearchActivity::class.java)) }
        if (savedInstanceState == null) {
            showPage(intent.getIntExtra(KEY_MOVE_TO_PAGE, TaskListPage.PAINTINGS.ordinal))
            // Opened from the launcher: the launch promotion, once (it records itself shown when
            // opened from "openscreen").
            if (intent.action == Intent.ACTION_MAIN && HalloweenPromotionActivity.Companion.shouldShowOnLaunch(this)) {
                startActivity(Intent(this, HalloweenPromotionActivity::class.java).putExtra("from", "openscreen"))
            }
        }
        findViewById<View>(R.id.tv_settings).setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        showPage(intent.getIntExtra(KEY_MOVE_TO_PAGE, currentPage))
    }

    /** Shows the page with this index, or the gallery for an unknown one. */
    fun showPage(index: Int) {
        currentPage = if (index in tabs.indices) index else TaskListPage.PAINTINGS.ordinal
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == currentPage }
        supportFragmentManager.beginTransaction()
            .replace(R.id.page_container, createPage(TaskListPage.values()[currentPage]))
            .commitNow()
    }

    private fun createPage(page: TaskListPage): Fragment = when (page) {
        TaskListPage.PAINTINGS -> com.norsalix.art.activity.fragment.PaintingTaskListContainerFragment()
        TaskListPage.DISCOVER -> DiscoverFragment()
        TaskListPage.MY_WORKS -> MyWorksFragment().apply {
            arguments = Bundle().apply { putInt("key_move_to_subpage_int", intent.getIntExtra("key_move_to_subpage_int", 0)) }
        }
    }

    /** The daily-tasks entry: the check-in strip and the day's tasks. */
    fun showDailyTasks() {
        TaskListDialogFragment().show(supportFragmentManager, "task_list_dialog")
    }

    companion object {
        const val KEY_MOVE_TO_PAGE = "key_move_to_page"
        const val KEY_MOVE_TO_SUBPAGE_KEY = "key_move_to_subpage_key"
        const val KEY_FROM = "key_from"

        /** Opens the gallery page at the sub-page with this key. */
        @JvmStatic
        fun createIntent(context: Context, from: String?, subpageKey: String?): Intent =
            Intent(context, PaintingTaskListActivity::class.java)
                .putExtra(KEY_MOVE_TO_PAGE, TaskListPage.PAINTINGS.ordinal)
                .putExtra(KEY_MOVE_TO_SUBPAGE_KEY, subpageKey)
                .putExtra(KEY_FROM, from)
    }
}
