/*
 * Drives a banner carousel in a RecyclerView: it turns a list of banner items into views, loads
 * each item's image, GIF or animation, and attaches a click handler chosen by holder class. Data
 * enters through setItems, which copies the list, starts task view model fetches for type 0 items,
 * may drop some banner types, and refreshes the whole list. With two or more items the adapter
 * reports Int.MAX_VALUE positions, and getItem wraps each position modulo the real size, so every
 * position maps to a stored item. getItemViewType picks a view type, onCreateViewHolder turns it
 * into a layout and holder class, and onBindViewHolder fills the holder. Binding reads shared
 * adapter state: defaultImageRes for empty banners, and selectedTask plus seenDates for the
 * preview holder, so these should be set before the affected positions are bound.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.norsalix.art.PaintingApplication
import com.norsalix.art.banner.BannerInfoTheme
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.ItemLoadingView
import com.norsalix.art.view.ProgressImageView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The fragment scopes the task view models and their observers, and click handlers receive the
 * adapter itself; the activity is kept only as the Context used to inflate layouts.
 */
class BannerAdapter(
    activity: FragmentActivity,
    val fragment: Fragment
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val context: Context = activity
    /**
     * Drawable shown for a type -1 item with no image URL when the Lottie flag is off;
     * resetDefaultBanner puts this value back.
     */
    var defaultImageRes: Int = R.drawable.img_default_banner
    var listener: BannerActions? = null
    /**
     * Backing list for all positions; it is replaced only through setItems, and getItem reads it
     * modulo its size.
     */
    val items: ArrayList<BannerItem> = ArrayList()
    /**
     * Created on first access; a preview holder hides its lock image when the selected task's date
     * string is in this list.
     */
    val seenDates = lazy {
        ArrayList<String>()
    }
    /**
     * Task drawn by PreviewHolder bindings; while it is null those holders get their click
     * listener but no preview, progress or date.
     */
    var selectedTask: PaintingTaskBrief? = null

    /**
     * Negative positions and an empty list give null; otherwise the position wraps, so with 3
     * items position 7 gives items[1] and position 3 gives items[0].
     */
    fun getItem(position: Int): BannerItem? {
        if (position < 0) return null
        if (items.size <= 0) return null
        return items[position % items.size]
    }

    /**
     * Returns info.url, which is a different field from the imageUrl that binding loads.
     */
    fun getImageUrl(position: Int): String? {
        val item = getItem(position) ?: return null
        return item.info.url
    }

    /**
     * Real number of stored banners, unlike getItemCount, which can report Int.MAX_VALUE.
     */
    fun size(): Int {
        return items.size
    }

    // More than one banner makes the list loop endlessly
    override fun getItemCount(): Int {
        // Traced: 0 items gives 0, 1 item gives 1, 3 items gives Int.MAX_VALUE, which is why
        // getItem must wrap positions.
        return if (2 <= items.size) {
            Int.MAX_VALUE
        } else if (1 == items.size) {
            1
        } else if (items.size > 0) {
            items.size
        } else {
            0
        }
    }

    /**
     * An empty list yields type 0. With the daily task flag on, a type 5 item whose key equals
     * BannerKeys.DAILY_TASK gets 1000, which onCreateViewHolder turns into a PreviewHolder; every
     * other item uses its own info.type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) ?: return 0
        return if (FeatureFlags.isDailyTaskBannerEnabled()) {
            if (item.info.type == 5 && item.info.key == BannerKeys.DAILY_TASK) {
                1000
            } else item.info.type
        } else {
            item.info.type
        }
    }

    /**
     * The loop walks the argument rather than this.items, so it sees every input item before any
     * removal.
     */
    fun setItems(list: ArrayList<BannerItem>) {
        this.items.clear()
        this.items.addAll(list)
        var historyBanner: BannerItem? = null
        var previewBanner: BannerItem? = null
        for (it in list) {
            val info = it.info
            if (info.type == 0) {
                val taskId = info.key

                // A detached fragment has no activity; the item is still kept, it just gets no
                // early fetch.
                val activity = fragment.activity ?: continue
                // The view model is stored in the fragment under the task id as key, so
                // ReferenceHolder binding later gets this same instance from
                // fragment.viewModelStore.
                ViewModelProviders.of(
                    fragment,
                    LazyFactory(activity.application, taskId)
                )
                    .get(taskId, TaskViewModel::class.java)
                    .fetch()
            } else if (info.type == 10) {
                // Each later match overwrites the earlier one, so only the last type 10 item and
                // the last type 1 item are remembered.
                historyBanner = it
            } else if (info.type == 1) {
                previewBanner = it
            }
        }
        // When no banner of a type was found the variable stays null and that remove call leaves
        // the list as it is.
        if (AppConfig.disableIAB) {
            this.items.remove(historyBanner)
            this.items.remove(previewBanner)
        }
        // A full refresh is used because the count can change between 0, 1 and Int.MAX_VALUE,
        // which item-level notifications cannot express.
        notifyDataSetChanged()
    }

    /**
     * Restores the stock drawable and rebinds position 0 so that position redraws with it.
     */
    fun resetDefaultBanner() {
        this.defaultImageRes = R.drawable.img_default_banner
        notifyItemChanged(0)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder made by onCreateViewHolder extends BaseBannerHolder, so this cast holds for
        // them.
        val h = holder as BaseBannerHolder
        getItem(position)?.let { item: BannerItem ->
            val info = item.info
            // Type -1 marks an empty banner; only combined with an empty imageUrl does it take the
            // built-in artwork path.
            val isEmptyType = info.type == -1
            // Only the plain default image falls back to the generic banner click
            val useDefaultClick: Boolean
            if (isEmptyType && TextUtils.isEmpty(info.imageUrl)) {
                val defaultImageRes = defaultImageRes
                // The animation plays only when bannerImage is a LottieAnimationView; otherwise
                // the view is just cleared by setImageResource(0).
                if (FeatureFlags.isLottieBannerEnabled()) {
                    PlaceholderLoader(item)
                    h.loadingView.visibility = View.GONE
                    h.bannerImage.setImageResource(0)
                    (h.bannerImage as? LottieAnimationView)?.apply {
                        setAnimation("banner.json")
                        repeatCount = LottieDrawable.INFINITE
                        imageAssetsFolder = "banner/"
                        playAnimation()
                    }
                    useDefaultClick = false
                } else {
                    DefaultLoader(item)
                    h.loadingView.visibility = View.GONE
                    h.bannerImage.setImageResource(defaultImageRes)
                    useDefaultClick = true
                }
                // Once clickable is false, every setClickListener on this holder does nothing,
                // including the holder-class wiring and the default click below.
                if (FeatureFlags.isBannerClickDisabled() || FeatureFlags.isDefaultBannerPassive() || FeatureFlags.isLottieBannerEnabled() || FeatureFlags.isDefaultBannerReadOnly()) {
                    h.clickable = false
                }
            } else {
                // A non-empty gifUrl takes priority over imageUrl; the GIF is requested only when
                // the view's context is an Activity that DeviceUtils.isAlive accepts, with the
                // loading view shown first.
                if (!TextUtils.isEmpty(item.info.gifUrl)) {
                    val url = item.info.gifUrl
                    val imgUrl = item.info.imageUrl
                    val callback = GifLoader(item)
                    val activity = (h.bannerImage.context as? Activity)
                    h.loadingView.visibility = View.VISIBLE
                    if (activity != null && DeviceUtils.isAlive(activity)) {
                        Glide.with(activity)
                            .asGif()
                            .addListener(GifListener(h, imgUrl, callback))
                            .load(url)
                            .into(h.bannerImage)
                    }
                } else {
                    // Plain images go through BaseBannerHolder.loadImage, which applies the same
                    // live-activity check.
                    h.loadImage(item.info.imageUrl, ImageCallback(item))
                }
                useDefaultClick = false
            }

            // Each holder class is matched once; the trailing number passed to several click
            // classes is the only difference between otherwise similar listeners. EmptyHolder has
            // no branch and is only wired by the default click at the end.
            when (h) {
                is ImageBannerHolder -> h.setClickListener(
                    ImageBannerClick(
                        this,
                        position,
                        0
                    )
                )
                is GifHolder -> getItem(position)?.let {
                    h.setClickListener(
                        GifClick(
                            this,
                            it,
                            position
                        )
                    )
                }
                is AnimatedHolder -> getItem(position)?.let {
                    h.setClickListener(
                        AnimatedClick(
                            this,
                            it,
                            position
                        )
                    )
                }
                is ImageHolder -> getItem(position)?.let {
                    h.setClickListener(
                        DailyClickListener(
                            position,
                            this,
                            it,
                            1
                        )
                    )
                }
                is ReferenceHolder -> {
                    (getItem(position) as? TaskItem)?.let { item ->
                        item.view = h.referenceImage
                        // loaded limits each TaskItem to one observer; it is set without fetching
                        // when the item has no task id, but stays false when the fragment has no
                        // activity, so a later bind tries again.
                        if (!item.loaded) {
                            item.taskId?.also {
                                fragment
                                    .activity?.let { it1 ->
                                        ViewModelProvider(
                                            fragment.viewModelStore,
                                            LazyFactory(it1.application, it)
                                        )
                                            .get(it, TaskViewModel::class.java)
                                            .fetch()
                                            .observe(fragment, TaskObserver(item, it, 2, fragment))
                                        item.loaded = true
                                    }
                            } ?: kotlin.run {
                                item.loaded = true
                            }
                        }
                        h.setClickListener(
                            DailyClickListener(
                                position,
                                item,
                                this,
                                2
                            )
                        )
                    }
                }
                is PreviewHolder -> getItem(position)?.let { item ->
                    h.setClickListener(
                        TaskBannerClick(
                            this,
                            item,
                            position,
                            1
                        )
                    )
                    // The local file choice prefers the preview path over the contour path; each
                    // must be a non-empty string and exist on disk, otherwise localPreview is
                    // null.
                    selectedTask?.let { selectedTask ->
                        val id = selectedTask.id
                        val preview =
                            PaintingTask.getPreviewPath(h.previewImage.context, id)
                        val contour =
                            PaintingTask.getContourImagePath(h.previewImage.context, id)
                        val localPreview =
                            if (!TextUtils.isEmpty(preview) && FileUtils.exists(preview)) preview else if (!TextUtils.isEmpty(
                                    contour
                                ) && FileUtils.exists(
                                    contour
                                )
                            ) contour else null
                        // A finished task ignores the local files and uses previewFinish, falling
                        // back to getPreview(true, false) when that is null.
                        if (selectedTask.executeStatus == ExecuteStatus.Done) {
                            loadPreview(
                                h,
                                selectedTask.previewFinish ?: selectedTask.getPreview(
                                    true,
                                    false
                                )
                            )
                        } else {
                            if (localPreview != null) {
                                // While the task is processing, memory and disk caches are skipped
                                // so each bind reads the file again instead of an older cached
                                // copy.
                                val processing = ExecuteStatus.Processing == selectedTask.executeStatus
                                if (DeviceUtils.isAlive(h.previewImage.context)) {
                                    RequestDefaults.withDefaults(ImageLoader.load(h.previewImage, localPreview))
                                        .addListener(PreviewListener(h))
                                        .skipMemoryCache(processing)
                                        .diskCacheStrategy(if (processing) DiskCacheStrategy.NONE else DiskCacheStrategy.AUTOMATIC)
                                        .into(h.previewImage)
                                }
                            } else {
                                loadPreview(h, selectedTask.getPreview(true, false))
                            }
                        }

                        // The progress view is shown with the task's percentage only while the
                        // task is processing and hidden in every other state.
                        if (ExecuteStatus.Processing == selectedTask.executeStatus) {
                            h.progressView.visibility = View.VISIBLE
                            h.progressView.setProgress(selectedTask.percentage)
                        } else {
                            h.progressView.visibility = View.GONE
                        }
                        // The stored yyyy-MM-dd string, parsed in the default locale, becomes the
                        // day of month without a leading zero, a space, and the short English
                        // month name.
                        val dateStr = run {
                            val dateStr = selectedTask.date
                            val date: Date? =
                                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateStr)
                            date?.run {
                                val calendar = Calendar.getInstance()
                                calendar.timeInMillis = time
                                val day = calendar.get(Calendar.DAY_OF_MONTH).toString()
                                val s = SimpleDateFormat(
                                    "MMM",
                                    Locale.ENGLISH
                                ).format(this).let {
                                    "$day $it"
                                }
                                s
                            } ?: ""
                        }
                        h.dateText.text = dateStr
                        // lockImage exists only when the lock label flag was on at holder
                        // creation; otherwise this assignment is skipped.
                        h.lockImage?.visibility =
                            if (seenDates.value.contains(selectedTask.date)) View.GONE else View.VISIBLE
                    }
                }
                is CategoryHolder -> getItem(position)?.let {
                    h.setClickListener(
                        CategoryClick(
                            this,
                            it,
                            position
                        )
                    )
                }
                is AppEntranceHolder -> {
                    getItem(position)?.let {
                        h.setClickListener(
                            GifClick(
                                position,
                                it,
                                this,
                                0
                            )
                        )
                        // This analytics event is logged on every bind of the holder, so scrolling
                        // back to the banner logs it again.
                        Analytics.tracker.log(Bundle().apply {
                            putString("type", "banner")
                            putString("app", it.info.app.name)
                        }, "AppTransfer_Entrance_onCreate")
                    }
                }
                is LegacyTodayHolder -> h.setClickListener(LegacyClick(this, position))
                is TaskBannerHolder -> getItem(position)?.let {
                    h.setClickListener(
                        BannerItemClick(
                            position,
                            this,
                            it,
                            1
                        )
                    )
                }
                is DateHolder -> {
                    // This cast requires the holder's context to be an AppCompatActivity. The view
                    // model and its observer are scoped to that activity, not to the fragment. Each
                    // holder registers one observer; a rebind only fetches the date again.
                    val activity = h.itemView.context as AppCompatActivity
                    val viewModel :DateViewModel =
                        ViewModelProvider(activity, DateFactory(activity.application,"IAZbYk_RVj"))
                            .get(DateViewModel::class.java)
                    // A new DateObserver is built on each bind, but it reaches the view model only
                    // through the listener created on the holder's first bind.
                    val dateObserver = DateObserver(this, h)
                    viewModel.fetch().observe(activity, h.dateListener ?: DateListener(dateObserver).also { h.dateListener = it })
                    h.setClickListener(DateClick(this, position))
                }
                is PromoHolder -> getItem(position)?.let {
                    h.setClickListener(
                        TaskBannerClick(this, it, position, 0)
                    )
                }
                is ToggleHolder -> h.setClickListener(ImageBannerClick(this, position, 1))
                is PlaceholderHolder -> h.setClickListener(PlaceholderClick(this, position, 0))
            }
            // This runs after the holder-class wiring, so for the default-image case it replaces
            // any listener set above, unless the application-wide flag blocks it.
            if (useDefaultClick && !PaintingApplication.bannerClickDisabled) {
                h.setClickListener(ImageBannerClick(this, position, 0))
            }
        }
    }

    /**
     * Layout and holder are chosen separately: 0 uses the category layout with ReferenceHolder,
     * 1000 the daily task layout with PreviewHolder, Int.MAX_VALUE the legacy today layout with
     * DateHolder, and every other type the image layout. Each layout must contain iv_banner_img
     * and animation_view or BaseBannerHolder construction fails.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemLayout = when (viewType) {
            0 -> R.layout.layout_banner_category
            1000 -> R.layout.layout_daily_task_banner_item
            Int.MAX_VALUE -> R.layout.layout_banner_daily_legacy_today
            else -> R.layout.layout_banner_image
        }
        val view = LayoutInflater.from(context).inflate(itemLayout, parent, false)
        return when (viewType) {
            0 -> ReferenceHolder(view)
            1 -> ImageBannerHolder(view)
            2 -> GifHolder(view)
            3 -> AnimatedHolder(view)
            4 -> ImageHolder(view)
            5 -> PromoHolder(view)
            13, 14 -> CategoryHolder(view)
            15 -> LegacyTodayHolder(view)
            16 -> TaskBannerHolder(view)
            Int.MAX_VALUE -> DateHolder(view)
            1000 -> PreviewHolder(view)
            11 -> AppEntranceHolder(view)
            10 -> ToggleHolder(view)
            -1 -> EmptyHolder(view)
            else -> ImageBannerHolder(view)
        }
    }

    companion object {
        /**
         * Logs one analytics event carrying the banner key.
         */
        fun trackBannerClick(key: String) {
            Analytics.tracker.log(Bundle().apply {
                putString("banner_key", key)
            }, "Gallery_Banner_onClick")
        }

        /**
         * Skips loading when the image view's context is not alive; either outcome hides the
         * loading view, and returning false lets Glide still place the result or error into
         * previewImage.
         */
        fun loadPreview(h: PreviewHolder, localPreview: String?) {
            if (!DeviceUtils.isAlive(h.previewImage.context)) return
            ImageLoader.load(h.previewImage, localPreview).addListener(object :
                RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    h.loadingView.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    h.loadingView.visibility = View.GONE
                    return false
                }
            }).into(h.previewImage)
        }
    }

    /**
     * Callbacks for banner actions, implemented by the host and held by the adapter in listener.
     */
    interface BannerActions {
        fun onDefaultBannerClick()

        fun onLinkClick(link: String?)

        fun onCategoryClick(key: String)

        fun onSubscribeClick()

        fun onThemeClick(key: String, url: String?, theme: BannerInfoTheme)

        fun onEventClick(id: String, name: String, url: String, imageUrl: String, extra: String)

        fun onDailyClick()

        fun onTaskClick(taskId: String)

        fun onCollectionClick(key: String)

        fun onPageClick(key: String, url: String?)

        fun onAppClick(packageName: String)

        fun onLegacyTodayClick()

        fun onDailyTaskClick(task: PaintingTaskBrief)
    }

    /**
     * Base for every banner holder; its layout must provide the banner image and loading view,
     * while the mask view is optional.
     */
    abstract class BaseBannerHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val bannerImage: AppCompatImageView = itemView.findViewById(R.id.iv_banner_img)
        val loadingView: ItemLoadingView = itemView.findViewById(R.id.animation_view)
        /**
         * Starts true; only the default-banner flags in onBindViewHolder set it false.
         */
        var clickable: Boolean = true
        /**
         * Every listener is wrapped in ClickWrapper before being attached to the whole item view.
         */
        fun setClickListener(listener: View.OnClickListener) {
            if (clickable) itemView.setOnClickListener(ClickWrapper(listener, 12))
        }

        /**
         * The loading view is shown first and hidden when the bitmap is ready; both listener
         * methods return false, so Glide still applies the result or error to bannerImage.
         */
        fun loadImage(imgUrl: String, callback: (Int) -> Unit) {
            val activity = bannerImage.context as? Activity
            loadingView.visibility = View.VISIBLE
            if (activity != null && DeviceUtils.isAlive(activity))
                Glide.with(activity)
                    .asBitmap()
                    .load(imgUrl)
                    .addListener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            loadingView.visibility = View.GONE
                            return false
                        }

                    }).into(bannerImage)
        }

        init {
            // The nullable lookup lets layouts without iv_mask skip the bottom background.
            itemView.findViewById<AppCompatImageView?>(R.id.iv_mask)
                ?.setBackgroundResource(R.drawable.img_banner_bottom)
        }
    }

    class ImageBannerHolder(itemView: View) : BaseBannerHolder(itemView)
    class GifHolder(itemView: View) : BaseBannerHolder(itemView)
    class AnimatedHolder(itemView: View) : BaseBannerHolder(itemView)
    class ImageHolder(itemView: View) : BaseBannerHolder(itemView)
    class PromoHolder(itemView: View) : BaseBannerHolder(itemView)
    class AppEntranceHolder(itemView: View) : BaseBannerHolder(itemView)
    class ToggleHolder(itemView: View) : BaseBannerHolder(itemView)
    class PlaceholderHolder(itemView: View?) : BaseBannerHolder(itemView!!)
    class LegacyTodayHolder(itemView: View) : BaseBannerHolder(itemView)
    class TaskBannerHolder(itemView: View) : BaseBannerHolder(itemView)
    class CategoryHolder(itemView: View) : BaseBannerHolder(itemView)
    /**
     * Keeps one DateListener per holder so rebinding observes with the same listener instead of
     * adding another.
     */
    class DateHolder(itemView: View) : BaseBannerHolder(itemView) {
        val monthText = itemView.findViewById<TextView>(R.id.tv_month)
        val dayText = itemView.findViewById<TextView>(R.id.tv_day)
        var dateListener: DateListener? = null

    }

    class EmptyHolder(itemView: View) : BaseBannerHolder(itemView)
    class ReferenceHolder(itemView: View) : BaseBannerHolder(itemView) {
        val referenceImage: AppCompatImageView = itemView.findViewById(R.id.iv_reference_img)
    }

    /**
     * Preview views are looked up once at creation; the lock image is found by resource name only
     * when the lock label flag is on, and otherwise stays null.
     */
    class PreviewHolder(itemView: View) : BaseBannerHolder(itemView) {
        val previewImage: AppCompatImageView = itemView.findViewById(R.id.iv_preview)
        val dateText: AppCompatTextView = itemView.findViewById(R.id.tv_date)
        val progressView: ProgressImageView = itemView.findViewById(R.id.iv_done_label)
        var lockImage :AppCompatImageView? = null
        init {
            if (FeatureFlags.isLockLabelEnabled()){
                lockImage = itemView.findViewById(itemView.context.resources.getIdentifier("iv_lock","id",itemView.context.packageName))
            }
        }

    }

}
