package com.norsalix.art.activity

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.bumptech.glide.Glide
import com.ixvonix.lib.AnimationUpdateHandler
import com.ixvonix.lib.PaintingTaskRepository
import com.ixvonix.lib.PrefUtils
import com.ixvonix.lib.ResourceStatus
import com.ixvonix.lib.SharedPreferenceManager
import com.ixvonix.lib.TaskRepository
import com.norsalix.art.model.BadgeEventInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PuzzleEventInfo

/**
 * The painting screen, plainest form: shows the opened task (its id, name and preview) with the
 * hint button and its reward count, and a "Done" button that finishes the picture. No paint engine.
 */
class PaintingTaskActivity : BaseActivity() {

    lateinit var hintView: View
    lateinit var tvHintRewardCount: TextView
    private var hintAnimator: ValueAnimator? = null

    override fun onDestroy() {
        hintAnimator?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_painting_task)
        hintView = findViewById(R.id.iv_hint)
        tvHintRewardCount = findViewById(R.id.tv_hint_reward_count)
        tvHintRewardCount.text = PrefUtils.prefs(this).getInt("prefHintCount", 0).toString()
        // The hint button and its reward count pulse together to draw the eye.
        hintAnimator = ValueAnimator.ofFloat(1f, 1.15f, 1f).apply {
            duration = 900
            repeatCount = 2
            addUpdateListener(AnimationUpdateHandler(this@PaintingTaskActivity, 3))
            start()
        }
        val taskId = intent.getStringExtra(EXTRA_TASK_ID) ?: run {
            finish()
            return
        }
        val brief = PaintingTaskRepository.getTaskBrief(taskId)
        findViewById<TextView>(R.id.tv_task_id).text = getString(R.string.painting_task_id, taskId)
        val name = findViewById<TextView>(R.id.tv_task_name)
        name.text = brief?.name ?: ""
        // Opened before any list loaded: the name comes from the content server's task list.
        if (brief == null) TaskRepository.loadTasks(null).observe(this) { r -> r.data?.find { it.id == taskId }?.let { name.text = it.name } }
        findViewById<View>(R.id.tv_done).setOnClickListener { it.isEnabled = false; finishTask(taskId) }
        val preview = intent.getStringExtra(EXTRA_PREVIEW) ?: brief?.getPreview(false, false)
        val image = findViewById<ImageView>(R.id.iv_preview)
        if (!preview.isNullOrEmpty()) Glide.with(this).load(preview).into(image)
    }

    /**
     * Stores [taskId] as finished (100 %, Done), then opens what follows a finished picture: for a
     * module event its next unfinished task, or its finish screen when none is left; else more
     * pictures to colour. The painting screen closes with RESULT_OK.
     */
    private fun finishTask(taskId: String) {
        // A copy: the screens read the stored state again on return, and a list diffs its old briefs against it.
        val brief = PaintingTaskRepository.getTaskBrief(taskId)?.copy() ?: PaintingTaskBrief(taskId)
        brief.executeStatus = ExecuteStatus.Done
        brief.percentage = 100
        PaintingTaskRepository.updateTask(0, brief)
        // The events' saved progress that their screens read on return: puzzle pieces, badges, swim cards.
        PuzzleEventInfo.events.values.filter { taskId in it.puzzleEventSaveInfo.taskIdList && taskId != it.posterId }.forEach { it.recordTaskDone(taskId) }
        BadgeEventInfo.events.values.filter { taskId in it.badgeEventSaveInfo.taskIdList }.forEach { it.recordTaskDone(taskId) }
        if (intent.getStringExtra(EXTRA_FROM) == "swim_event") {
            SharedPreferenceManager.putStringSet(this, SWIM_FINISHED, SharedPreferenceManager.getStringSet(this, SWIM_FINISHED) + taskId)
        }
        val moduleKey = intent.getStringExtra(EXTRA_MODULE_KEY) ?: brief.moduleKey
        if (intent.getStringExtra(EXTRA_FROM) != ModuleEventColorNextActivity.FROM || moduleKey == null) {
            close(Intent(this, TaskFinishedWithRecommendListActivity::class.java))
            return
        }
        TaskRepository.loadTasks(moduleKey).observe(this) { r ->
            if (r.status == ResourceStatus.LOADING) return@observe
            val next = r.data?.find { it.executeStatus != ExecuteStatus.Done }
            close(when {
                r.status == ResourceStatus.ERROR -> Intent(this, TaskFinishedWithRecommendListActivity::class.java)
                next != null -> ModuleEventColorNextActivity.createIntent(this, next.id, moduleKey)
                else -> Intent(this, ModuleEventFinishActivity::class.java)
            })
        }
    }

    private fun close(next: Intent) {
        startActivity(next)
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        const val EXTRA_TASK_ID = "extra_task_id"
        const val EXTRA_FROM = "extra_from"
        const val EXTRA_THEME_KEY = "extra_theme_key"
        const val EXTRA_THEME_NAME = "extra_theme_name"
        const val EXTRA_THEME_BRIEF = "extra_theme_brief"
        const val EXTRA_PREVIEW = "extra_preview"
        const val EXTRA_MODULE_KEY = "extra_module_key"
        const val EXTRA_SOURCE = "extra_source"
        private const val SWIM_FINISHED = "prefSwimTaskFinishedIdSet"

        /** Opens [taskId] for painting; [from] names the screen that opened it. */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            taskId: String,
            from: String,
            themeKey: String? = null,
            themeName: String? = null,
            themeBrief: String? = null,
            preview: String? = null,
            moduleKey: String? = null,
            source: String? = null
        ): Intent = Intent(context, PaintingTaskActivity::class.java)
            .putExtra(EXTRA_TASK_ID, taskId)
            .putExtra(EXTRA_FROM, from)
            .putExtra(EXTRA_THEME_KEY, themeKey)
            .putExtra(EXTRA_THEME_NAME, themeName)
            .putExtra(EXTRA_THEME_BRIEF, themeBrief)
            .putExtra(EXTRA_PREVIEW, preview)
            .putExtra(EXTRA_MODULE_KEY, moduleKey)
            .putExtra(EXTRA_SOURCE, source)

        /** The same intent as [createIntent], under the name some callers use. */
        @JvmStatic
        @JvmOverloads
        fun newIntent(
            context: Context,
            taskId: String,
            from: String,
            themeKey: String? = null,
            themeName: String? = null,
            themeBrief: String? = null,
            preview: String? = null,
            moduleKey: String? = null
        ): Intent = createIntent(context, taskId, from, themeKey, themeName, themeBrief, preview, moduleKey)
    }
}
