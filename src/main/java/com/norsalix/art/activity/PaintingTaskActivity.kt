package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.bumptech.glide.Glide
import com.ixvonix.lib.PaintingTaskRepository

/**
 * The painting screen, plainest form: shows the opened task (its id, name and preview) with the
 * hint button and its reward count. No paint engine.
 */
class PaintingTaskActivity : BaseActivity() {

    lateinit var hintView: View
    lateinit var tvHintRewardCount: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_painting_task)
        hintView = findViewById(R.id.iv_hint)
        tvHintRewardCount = findViewById(R.id.tv_hint_reward_count)
        val taskId = intent.getStringExtra(EXTRA_TASK_ID) ?: run {
            finish()
            return
        }
        val brief = PaintingTaskRepository.getTaskBrief(taskId)
        findViewById<TextView>(R.id.tv_task_id).text = getString(R.string.painting_task_id, taskId)
        findViewById<TextView>(R.id.tv_task_name).text = brief?.name ?: ""
        val preview = intent.getStringExtra(EXTRA_PREVIEW) ?: brief?.getPreview(false, false)
        val image = findViewById<ImageView>(R.id.iv_preview)
        if (!preview.isNullOrEmpty()) Glide.with(this).load(preview).into(image)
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
