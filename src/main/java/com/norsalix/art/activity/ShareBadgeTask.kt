package com.norsalix.art.activity

import android.content.Intent
import android.graphics.Bitmap
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The badge share's background work (run on the IO dispatcher): fetches the poster at 600x800,
 * saves it to the pictures and offers it to the share sheet; a failure shows the share-fail toast.
 */
class ShareBadgeTask(
    private val activity: FragmentActivity,
    private val url: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val uri = try {
            val bitmap: Bitmap = Glide.with(activity).asBitmap().load(url).submit(600, 800).get()
            PosterFiles.save(activity, bitmap, "badge_share")
        } catch (e: Exception) {
            null
        }
        activity.runOnUiThread {
            if (uri == null) {
                Toast.makeText(activity, R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show()
            } else {
                val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(Intent.createChooser(send, null))
            }
        }
        return Unit
    }
}
