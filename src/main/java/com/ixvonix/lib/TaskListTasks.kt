package com.ixvonix.lib

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixvonix.lib.PaintingTaskListAdapter.PaintingTaskViewHolder
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File

/**
 * Ends a cell's picture load: the spinner goes, the cell's position counts as loaded (its press
 * effect may run) and the shimmer of the first cell may start.
 */
class CellImageListener(
    private val holder: PaintingTaskViewHolder,
    private val positions: LinkedHashSet<Int>?
) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        holder.loadingView?.visibility = View.GONE
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        holder.loadingView?.visibility = View.GONE
        positions?.add(holder.bindingAdapterPosition)
        (holder.stateFlow as? MutableStateFlow<Boolean>)?.value = true
        return false
    }
}

/** Type 15: loads a cell's preview url (posted, so the cell has its size). */
class PreviewLoadTask(
    private val type: Int,
    private val holder: PaintingTaskViewHolder,
    private val uri: String,
    private val positions: LinkedHashSet<Int>?
) : Runnable {
    override fun run() {
        val view = holder.previewImage
        if (!DeviceUtils.isContextAlive(view.context)) return
        Glide.with(view).load(uri).listener(CellImageListener(holder, positions)).into(view)
    }
}

/**
 * Type 2: loads the picture file the user painted. While the task is in progress ([processing])
 * the file keeps changing, so no cache is used.
 */
class LocalPreviewTask(
    private val type: Int,
    private val holder: PaintingTaskViewHolder,
    private val filePath: String,
    private val processing: Boolean
) : Runnable {
    override fun run() {
        val view = holder.previewImage
        if (!DeviceUtils.isContextAlive(view.context)) return
        Glide.with(view).load(File(filePath))
            .skipMemoryCache(processing)
            .diskCacheStrategy(if (processing) DiskCacheStrategy.NONE else DiskCacheStrategy.AUTOMATIC)
            .listener(CellImageListener(holder, null))
            .into(view)
    }
}

/** Type 14: loads a task's animated preview url. */
class GifPreviewTask(
    private val type: Int,
    private val holder: PaintingTaskViewHolder,
    private val gifUrl: String,
    private val positions: LinkedHashSet<Int>?
) : Runnable {
    override fun run() {
        val view = holder.previewImage
        if (!DeviceUtils.isContextAlive(view.context)) return
        Glide.with(view).load(gifUrl).listener(CellImageListener(holder, positions)).into(view)
    }
}

/** Type 27: shows the animation file of a finished animated task. */
class AnimGifTask(private val type: Int, private val holder: PaintingTaskViewHolder, private val path: String) : Runnable {
    override fun run() {
        val view = holder.previewImage
        if (!DeviceUtils.isContextAlive(view.context)) return
        Glide.with(view).asGif().load(File(path)).into(view)
    }
}

/** Type 11: runs after the list's first bind: the list counts as bound. */
class FirstBindRunnable(private val type: Int, private val adapter: PaintingTaskListAdapter, private val holder: PaintingTaskViewHolder) : Runnable {
    override fun run() {
        adapter.bindCount++
    }
}
