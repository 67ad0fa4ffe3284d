/*
 * Turns a scheduled job into a shown local push. onStartJob reads the push kind and texts from the
 * job's extras, falling back to string resources, and builds the tap intent to the task list. It
 * then hands the posting to an IO coroutine and tells the system the job is still running. Once
 * that work returns, the coroutine finishes the job.
 */
package com.norsalix.art.service

import android.app.PendingIntent
import android.app.job.JobParameters
import android.app.job.JobService
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.LocalPushContent
import com.ixvonix.lib.LocalPushType
import com.ixvonix.lib.NotificationBannerJob
import com.norsalix.art.activity.PaintingTaskListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Shows a local push. The job's extras give the kind ("idle" or a reminder), the texts and the
 * banner address; images load off the main thread in [NotificationBannerJob], which then posts.
 */
class LocalPushJobService : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        val extras = params?.extras
        // A missing type or missing extras give a reminder push, as does any value other than
        // "idle".
        val type = if (extras?.getString("type") == "idle") LocalPushType.IDLE else LocalPushType.REMINDER
        val title = extras?.getString("title") ?: getString(R.string.local_push_title)
        val subtitle = extras?.getString("subtitle") ?: getString(R.string.local_push_subtitle)
        val open = PaintingTaskListActivity.createIntent(this, "local_push", null)
        // FLAG_UPDATE_CURRENT lets a pending intent with this request code take the new intent's
        // extras.
        val clickIntent = PendingIntent.getActivity(this, 10000, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        CoroutineScope(Dispatchers.IO).launch {
            NotificationBannerJob(type, this@LocalPushJobService, Ref.ObjectRef(), LocalPushContent(extras?.getString("image_url")),
                Ref.ObjectRef(), Ref.ObjectRef(), title, subtitle, clickIntent).run()
            // Without this call the system keeps the job counted as running; false asks for no
            // reschedule.
            params?.let { jobFinished(it, false) }
        }
        // True means the work goes on in the coroutine after this returns.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean = false
}
