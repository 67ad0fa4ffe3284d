package com.ixvonix.lib

import android.app.Application
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.model.PaintingTaskBrief
import java.util.Calendar

/** What a banner's picture load reports (0 loaded, 1 failed): logged with the banner's key. */
open class BannerLoadCallback(val item: BannerItem, private val kind: String) : (Int) -> Unit {
    override fun invoke(state: Int) {
        LogUtil.info("BannerAdapter", "$kind ${item.info.key} state=$state")
    }
}

/** The animated default banner. */
class PlaceholderLoader(item: BannerItem) : BannerLoadCallback(item, "placeholder")

/** The plain default banner image. */
class DefaultLoader(item: BannerItem) : BannerLoadCallback(item, "default")

/** A GIF banner (falls back to its still image). */
class GifLoader(item: BannerItem) : BannerLoadCallback(item, "gif")

/** A still banner image. */
class ImageCallback(item: BannerItem) : BannerLoadCallback(item, "image")

/** A GIF banner's load: the spinner goes on success; on failure the still image loads instead. */
class GifListener(
    private val holder: BannerAdapter.BaseBannerHolder,
    private val imageUrl: String,
    private val callback: (Int) -> Unit
) : RequestListener<GifDrawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
        callback(1)
        holder.bannerImage.post { holder.loadImage(imageUrl, callback) }
        return true
    }

    override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        holder.loadingView.visibility = View.GONE
        callback(0)
        return false
    }
}

/** The daily task banner's preview load: the spinner goes either way. */
class PreviewListener(private val holder: BannerAdapter.PreviewHolder) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        holder.loadingView.visibility = View.GONE
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        holder.loadingView.visibility = View.GONE
        return false
    }
}

/** Makes the [TaskViewModel] of a task banner for [taskId]. */
class LazyFactory(private val application: Application, private val taskId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        TaskViewModel(application).also { it.taskId = taskId } as T
}

/** A task banner's task arrived: its preview goes into the banner's reference image. */
class TaskObserver(
    private val item: TaskItem,
    private val taskId: String,
    private val type: Int,
    private val fragment: Fragment
) : Observer<PaintingTaskBrief?> {
    override fun onChanged(value: PaintingTaskBrief?) {
        val task = value ?: return
        val view = item.view as? ImageView ?: return
        if (task.id != taskId || !DeviceUtils.isFragmentAlive(fragment)) return
        ImageLoader.load(view, task.getPreview(true, false)).into(view)
    }
}

/** Today's date for the date banner, read when [fetch] is called. */
class DateViewModel(application: Application, val key: String) : AndroidViewModel(application) {
    private val today = MutableLiveData<Calendar>()

    fun fetch(): LiveData<Calendar> {
        today.value = Calendar.getInstance()
        return today
    }
}

/** Makes the [DateViewModel]. */
class DateFactory(private val application: Application, private val key: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DateViewModel(application, key) as T
}

/** Shows a date on the date banner: the month's short name and the day. */
class DateObserver(private val adapter: BannerAdapter, private val holder: BannerAdapter.DateHolder) {
    fun show(date: Calendar) {
        val months = holder.itemView.resources.getStringArray(R.array.month)
        holder.monthText?.text = months[date.get(Calendar.MONTH)]
        holder.dayText?.text = date.get(Calendar.DAY_OF_MONTH).toString()
    }
}

/** Passes the date view model's date to the banner. */
class DateListener(private val observer: DateObserver) : Observer<Calendar> {
    override fun onChanged(value: Calendar) {
        observer.show(value)
    }
}
