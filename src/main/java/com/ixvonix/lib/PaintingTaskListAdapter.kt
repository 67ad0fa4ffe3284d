/*
 * Feeds a RecyclerView with painting task briefs. They come either from a paged list given to
 * submitList or from a plain list kept in displayList by updateTaskList, and useLocalList picks
 * which one getItemCount and getBrief read. getItemViewType gives each position a type: header,
 * footer, top task, ad banner, blind, two transfer kinds or default card. onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills it; bindPaintingTaskItem
 * does most of the card work, covering preview, progress, badges, price, collect icon and labels.
 * Previews load through tasks posted to the image view, and loadedPositions records positions the
 * touch effect may animate. updateVideoPreviewRange tracks up to two visible video items and
 * rebinds them as they change.
 */
package com.ixvonix.lib

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.norsalix.art.PaintingApplication
import com.norsalix.art.ad.NativeBannerView
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ItemClickCollectView
import com.norsalix.art.view.ItemLoadingView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.io.File
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

/**
 * The constructor flags fix layout choices for the adapter's lifetime. compactMode, columnCount,
 * layoutType and the staggered check steer onCreateViewHolder, while hasHeader and hasFooter each
 * add one slot to the paged count. showBorder is the only mutable one. allowTouch reads
 * FeatureFlags once, when the adapter is built, so a later flag change does not reach an existing
 * adapter.
 */
open class PaintingTaskListAdapter(
    val context: Context,
    val compactMode: Boolean = false,
    var showBorder: Boolean = true,
    val showStatusIcons: Boolean = true,
    val useCoverPreview: Boolean = true,
    val showCollect: Boolean = true,
    val columnCount: Int,
    val hasHeader: Boolean = false,
    val layoutType: Int = 0,
    val lifecycleOwner: LifecycleOwner? = null,
    val hasFooter: Boolean = false,
    val showDoneLabels: Boolean = false,
    val hasTopBadges: Boolean = false,
    val allowTouch: Boolean = !FeatureFlags.isPressEffectDisabled()
) : PagedListAdapter<PaintingTaskBrief, RecyclerView.ViewHolder>(DIFF_CALLBACK)
{
    /**
     * Computed once, on first read, by a StaggeredLayoutCheck built around this adapter; every
     * later read returns that cached value.
     */
    private val staggeredFlag: Boolean by lazy(StaggeredLayoutCheck(this))
    /**
     * Open for subclasses. Layout choice, spacing, the layout manager and isTopTaskItem all read
     * this property, not staggeredFlag, so an override changes all of them together.
     */
    open val isStaggeredLayout: Boolean
        get() = staggeredFlag
    /**
     * Gets a weak reference to each AdBannerViewHolder that onCreateViewHolder creates. Entries
     * are only ever added here; a reference reads null once its holder has been collected.
     */
    var mBoundHolders = ArrayList<WeakReference<AdBannerViewHolder>>()
    var listener: ItemActionListener? = null
    open var callback: AdapterCallback? = null
    /**
     * Set only through setUnlockTasks. A card whose task id appears here shows no diamond price,
     * and its video label is hidden when that label is shown at all.
     */
    var unlockTasks: List<UnlockTaskInfo>? = null
        private set
    /**
     * Together with isHalfPriceEnabled, halves bound prices with integer division, so a price of 7
     * shows 3. On its own it still hides every video label.
     */
    var discountEnabled = false
    /**
     * When true, every card hides its video ad label, whatever the task asks for.
     */
    var videoLabelSuppressed = false
    /**
     * With this on, a task for which isCertainTask("Halloween") holds shows no diamond price.
     */
    var halloweenMode = false
    /**
     * Copied into a HalloweenViewHolder's price text on bind; null leaves the layout's own text.
     */
    var footerText: String? = null
    /**
     * Read on each task card bind: while it is 0, a FirstBindRunnable is posted for the holder.
     * Nothing in this class changes it.
     */
    var bindCount: Int = 0
    /**
     * True reads the paged list, shifted by one when there is a header; false reads displayList.
     * submitList sets it true and updateTaskList sets it false, so whichever ran last decides the
     * source.
     */
    var useLocalList = true
    /**
     * Filtered copy of the last list given to updateTaskList. submitList empties it.
     */
    val displayList = ArrayList<PaintingTaskBrief>()

    // 记录第一个可见item的位置，用于播放可见视频
    var visibleStart = DateMonthItem<Int?, PaintingTaskBrief?>(null, null)
    // 记录最后一个可见item的位置，用于播放可见视频
    var visibleEnd = DateMonthItem<Int?, PaintingTaskBrief?>(null, null)

    // 曾加载的item
    var loadedPositions = LinkedHashSet<Int>()

    /**
     * Maps a task id to the last seen modification time of its local preview file, with 0 when
     * there is none. updateTaskList uses it to find previews rewritten on disk while the brief
     * itself stayed equal.
     */
    val lastModifiedCache = LinkedHashMap<String, Long>()

    /**
     * Handed to each holder bound at position 0, and reset to false on such a bind. Each holder's
     * startShimmer starts the tag shimmer once it reads true. Nothing in this class sets it to
     * true.
     */
    var imageStateFlow = MutableStateFlow(false)

    /**
     * The id is the position, so an item's id changes whenever items before it are added or
     * removed.
     */
    final override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * State is observed only when the data source is a TaskDataSource and a lifecycle owner was
     * given that has left INITIALIZED. Each list change adds a new observer on the new source;
     * because it is tied to the owner, LiveData removes it when the owner is destroyed.
     */
    final override fun onCurrentListChanged(l: PagedList<PaintingTaskBrief>?) {
        val dataSource = l?.dataSource as? TaskDataSource
        val source = dataSource?.stateLiveData

        lifecycleOwner?.apply {
            if (source != null && this.lifecycle.currentState != Lifecycle.State.INITIALIZED) {
                source.observe(this, DataSourceStateObserver(this@PaintingTaskListAdapter, 9))
            }
        }
    }

    /**
     * Every holder built in onCreateViewHolder gets this value. A subclass can override it to give
     * holders a callback other than the adapter's own.
     */
    open fun getHolderCallback(): AdapterCallback? {
        return callback
    }

    /**
     * Zero means none. A non-zero value is used only for non-compact, non-staggered cards whose
     * columnCount is not 2 and whose layoutType is not 1, and never for a top task in wallpaper
     * mode.
     */
    open fun getCustomLayoutRes(): Int = 0

    /**
     * Hook for subclasses. It only takes effect together with discountEnabled, which halves
     * displayed prices.
     */
    open fun isHalfPriceEnabled() = false

    /**
     * In wallpaper mode, isTopTaskItem reads each brief's taskType, and a top task on a
     * non-staggered, non-compact list keeps the wallpaper layout.
     */
    open fun isWallpaperMode() = false

    /**
     * Chooses the recommend-list ad banner layout instead of the category one.
     */
    open fun isRecommendList() = false

    /**
     * Together with FeatureFlags.isFinishItemStyle, builds every default card from the finish
     * layout as a FinishTaskViewHolder.
     */
    open fun isFinishItemEnabled(): Boolean = false

    /**
     * Switches back to paged mode. displayList is emptied and useLocalList set before
     * onListSubmitted runs, so a subclass hook sees getItemCount and getBrief reading the paged
     * source. A null list skips the hook.
     */
    override fun submitList(pagedList: PagedList<PaintingTaskBrief>?) {
        super.submitList(pagedList)
        displayList.clear()
        useLocalList = true
        pagedList?.let { onListSubmitted(it) }
    }

    open fun onListSubmitted(pagedList: PagedList<PaintingTaskBrief>) {}

    /**
     * In local mode only displayList counts; header and footer add nothing. In paged mode the
     * header is added first, and the footer only if that sum is positive. For example, 10 items
     * with header and footer give 12, 0 items with header and footer give 2, and 0 items without a
     * header give 0, with no lone footer.
     */
    override fun getItemCount(): Int {
        return if (!useLocalList) {
            displayList.size
        } else {
            val count = super.getItemCount() + if (hasHeader) 1 else 0
            if (count > 0) {
                (count + if (hasFooter) 1 else 0)
            }
            else {
                count
            }
        }
    }

    /**
     * The checks run in a fixed order and the first match wins, so a blind top task gets 3, not
     * 13. onCreateViewHolder has no case for 2, 3 or 13, so all three become task cards; 3 only
     * changes the layout and the top flag. Out-of-range positions get null from getBrief and fall
     * through to 2.
     */
    override fun getItemViewType(position: Int): Int {
        if (hasHeader && position == 0) {
            return 1
        }

        if (hasFooter && position == itemCount - 1) {
            return 4
        }

        if (isTopTaskItem(position)) {
            return 3
        }

        if (getBrief(position)?.taskType == 3) {
            return 12
        }

        if (getBrief(position)?.isBlind == true) {
            return 13
        }

        if (getBrief(position)?.taskType == 5) {
            return 17
        }

        if (getBrief(position)?.taskType == 6) {
            return 18
        }

        return 2
    }

    // 用旧的holder所在的父布局为指定位置重新创建并绑定item视图
    fun createItemView(oldViewHolder: RecyclerView.ViewHolder, position: Int): View? {
        // Returns null when the old holder's view has no ViewGroup parent. The new holder is
        // created and bound outside RecyclerView's own passes, and only bindPaintingTaskItem runs
        // on it. onBindViewHolder's click, touch and props handling and its shown event are not
        // applied.
        val parent = oldViewHolder.itemView.parent as? ViewGroup ?: return null
        val holder = onCreateViewHolder(parent, getItemViewType(position))
        bindPaintingTaskItem(holder, position)
        if (holder is PaintingTaskViewHolder) {
            // Margins are zeroed on the existing params object, which is then assigned back so the
            // view picks up the change. Params that are not margin params stay as they are.
            val params = holder.containerView?.layoutParams?.apply {
                if (this is ViewGroup.MarginLayoutParams) {
                    topMargin = 0
                    bottomMargin = 0
                    marginStart = 0
                    marginEnd = 0
                }
            }
            holder.containerView?.layoutParams = params
            holder.containerView?.requestLayout()
        }
        return holder.itemView
    }

    /**
     * Switches to local mode and drops tasks whose ids are in TaskFilter.hiddenTaskIds. If the
     * filtered size differs from what is shown, or the list is empty, the whole list is replaced
     * with a full refresh. Otherwise each position is compared one by one and only the changed
     * ones are notified.
     */
    open fun updateTaskList(originList: List<PaintingTaskBrief>) {
        useLocalList = false

        val toRank = mutableListOf<PaintingTaskBrief>()
        for (task in originList) {
            if (TaskFilter.hiddenTaskIds.contains(task.id)) {
                continue
            }

            toRank.add(task)
        }

        // For example, going from 20 shown items to 19 after one is hidden takes this branch,
        // because positions no longer line up for the per-index comparison below.
        if (toRank.size != displayList.size || toRank.isEmpty()) {
            displayList.clear()
            displayList.addAll(toRank)

            notifyDataSetChanged()
            return
        }

        // An index counts as changed when the brief differs, when the new jigsaw style sees a
        // different lastUpdateTime, when the task is user generated, or when its preview file time
        // differs from the cached one. The first match ends the checks for that index, so the
        // cache is only read or written for otherwise equal, non-user-generated tasks.
        val changePosList = mutableListOf<Int>()
        toRank.forEachIndexed { index, task ->
            if (task != displayList[index]) {
                changePosList.add(index)
                return@forEachIndexed
            }
            if (FeatureFlags.isNewJigsawStyle()
                && (task.lastUpdateTime != displayList[index].lastUpdateTime)) {
                changePosList.add(index)
                return@forEachIndexed
            }
            if (task.isUgc) {
                changePosList.add(index)
                return@forEachIndexed
            }
            try {
                // A missing preview counts as time 0. A task with no local file and a cached 0
                // stays unchanged, while one whose file appears or is rewritten gets a new time
                // and is rebound.
                var lastModified = 0L
                val previewFilePath = getPreviewFilePath(task)
                if (previewFilePath != null) {
                    val file = File(previewFilePath)
                    lastModified = file.lastModified()
                }
                val lastModifiedCacheValue = lastModifiedCache.get(task.id)
                // An id with no cached time is marked changed even if nothing else differs, so the
                // first pass over a task always rebinds it once and fills the cache.
                if (lastModifiedCacheValue == null || lastModifiedCacheValue != lastModified) {
                    lastModifiedCache[task.id] = lastModified
                    changePosList.add(index)
                }
            }
            catch (e: SecurityException) {
                LogUtil.error(LOG_TAG, "SecurityException ${e.message}")
                changePosList.add(index)
                return@forEachIndexed
            }
        }

        // The list is replaced before notifying, so binds triggered by notifyItemChanged read the
        // new briefs.
        displayList.clear()
        displayList.addAll(toRank)

        changePosList.forEach {
            notifyItemChanged(it)
        }
    }

    /**
     * Rebinds everything, since any card may gain or lose its unlocked state.
     */
    fun setUnlockTasks(data: List<UnlockTaskInfo>) {
        unlockTasks = data
        notifyDataSetChanged()
    }

    /**
     * Identity comes from isSame. Content equality is forced to false for user-generated tasks,
     * Halloween tasks and tasks with a badge url, so DiffUtil rebinds those on each submitted list
     * even when they are equal.
     */
    class PaintingTaskDiffCallback : DiffUtil.ItemCallback<PaintingTaskBrief>() {
        override fun areItemsTheSame(oldItem: PaintingTaskBrief, newItem: PaintingTaskBrief): Boolean {
            return oldItem.isSame(newItem)
        }

        override fun areContentsTheSame(
            oldItem: PaintingTaskBrief,
            newItem: PaintingTaskBrief
        ): Boolean {
            if (newItem.isUgc) {
                return false
            }
            if (newItem.isCertainTask("Halloween")) {
                return false
            }
            if (newItem.badgeUrl != null) {
                return false
            }
            return oldItem == newItem
        }
    }

    /**
     * Fills a task card from the brief at position. It returns at once when there is no brief or
     * the holder is not a PaintingTaskViewHolder. With layoutType 4 only the finished preview is
     * loaded, with an empty string when there is none. Most views get both a visible and a gone
     * branch, so a recycled holder does not keep its previous task's state. The collect icon,
     * video label and quest badge are touched only when their flags allow.
     */
    open fun bindPaintingTaskItem(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = getBrief(position) ?: return

        if (holder is PaintingTaskViewHolder) {
            if (layoutType == 4) {
                holder.loadPreview(itemData.previewFinish ?: "", loadedPositions)
                return
            }

            // Kept on the holder so the card knows which task it shows.
            holder.taskBrief = itemData

            // 获取本地预览图文件地址
            val filePath = getPreviewFilePath(itemData)
            // 设置状态图标
            if (showStatusIcons) {
                val isNew = itemData.isNew
                // The new tag's shimmer copy follows isNew too; setShimmerState does nothing when
                // the layout has no new image.
                holder.newImage.apply {
                    this?.visibility = if (isNew) {
                        holder.setShimmerState(holder.newTagShimmerImage, holder.newShimmer, this, true)
                        View.VISIBLE
                    } else {
                        holder.setShimmerState(holder.newTagShimmerImage, holder.newShimmer, this, false)
                        View.GONE
                    }
                }

                val hasMusic = itemData.music != null
                holder.musicImage?.visibility = if (hasMusic) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                holder.newImage?.visibility = View.GONE
                holder.musicImage?.visibility = View.GONE
            }
            // 当showBorder为true，设置卡片的边框
            if (showBorder) {
                // The border view id is looked up by name once per holder and cached in
                // borderFrame. A layout without border_img keeps borderFrame null, so no border is
                // set. The context comes from the activity holder, then the app provider, then the
                // application context, which is asserted non-null.
                if (holder.borderFrame == null) {
                    val c = ActivityContextHolder.contextRef?.get() ?: AppContextProvider.get() ?: PaintingApplication.appContext!!
                    val id = c.resources.getIdentifier("border_img", "id", c.packageName)

                    if (id != 0) { // id == 0 说明找不到这个名字的 ID
                        holder.borderFrame = holder.itemView.findViewById(id)
                    }
                }

                holder.borderFrame?.setBackgroundResource(R.drawable.default_painting_card_border)
            }

            // 设置预览图和进度以及状态tag标志
            if (itemData.executeStatus == ExecuteStatus.Done) {
                holder.loadPreview(itemData.previewFinish ?: itemData.getPreview(useCoverPreview, !isTopTaskItem(position)), loadedPositions)
            } else if (filePath != null) {
                val showProgressText = itemData.executeStatus == ExecuteStatus.Processing
                // The image is cleared and the loader shown first, so the recycled bitmap is not
                // on screen while the posted task waits in the view's queue.
                holder.previewImage.setImageResource(android.R.color.transparent)
                holder.loadingView?.visibility = View.VISIBLE

                if (DeviceUtils.isContextAlive(holder.previewImage.context)) {
                    holder.previewImage.post(LocalPreviewTask(2, holder, filePath, showProgressText))
                }
                holder.startShimmer()
                // Local and blind previews add the position right away. For loadPreview the set is
                // handed to the posted task, and the touch effect in onBindViewHolder checks it.
                loadedPositions.add(position)
            } else {
                if (itemData.isBlind) {
                    holder.previewImage.setImageResource(R.drawable.img_blind_preview)
                    holder.loadingView?.visibility = View.GONE
                    holder.startShimmer()
                    loadedPositions.add(position)
                } else {
                    holder.loadPreview(itemData.getPreview(useCoverPreview, !isTopTaskItem(position)), loadedPositions)
                }

                if (!PaintingApplication.isLiteMode) {
                    val gifPreview = itemData.gifPreview
                    if (gifPreview != null) {
                        if (DeviceUtils.isContextAlive(holder.previewImage.context)) {
                            holder.previewImage.post(GifPreviewTask(14, holder, gifPreview, loadedPositions))
                        }
                    }
                }
            }

            // A done task whose animated gif exists on disk gets an extra AnimGifTask, posted to
            // the same view queue after the preview task loadPreview posted above.
            val animGiFprewievFilePath = PaintingTask.getAnimGif(context, itemData.id)
            if (itemData.executeStatus == ExecuteStatus.Done && FileUtils.exists(animGiFprewievFilePath)) {
                if (DeviceUtils.isContextAlive(holder.previewImage.context)) {
                    holder.previewImage.post(AnimGifTask(27, holder, animGiFprewievFilePath!!))
                }
            }

            // 设置进度值和状态icon
            if (itemData.executeStatus == ExecuteStatus.Done) {
                holder.setProgressState(100, itemData.jigsawPiecesResId, itemData.jigsawIsRotate)
                holder.setBadgeIcon(0, 0, false)
            } else if (itemData.executeStatus == ExecuteStatus.Processing) {
                holder.setProgressState(itemData.percentage, itemData.jigsawPiecesResId, itemData.jigsawIsRotate)
                holder.setBadgeIcon(0, 0, false)
            } else {
                holder.setProgressState(0, itemData.jigsawPiecesResId, itemData.jigsawIsRotate)
                // Positions 0, 1 and 2 get the three trending icons in order. These are adapter
                // positions, not indices into the data.
                if (hasTopBadges && position < 3) {
                    val badgeIconRes = when(position) {
                        0 -> R.drawable.badge_trending_icon_1
                        1 -> R.drawable.badge_trending_icon_2
                        2 -> R.drawable.badge_trending_icon_3
                        else -> 0
                    }
                    holder.setBadgeIcon(badgeIconRes, 0, false)
                } else if (showStatusIcons) {
                    // dailyTag takes priority over subScript: 1, 2 and 4 show the feature badge
                    // and 3 the trending icon. Only other values fall through to subScript.
                    when (itemData.dailyTag) {
                        1, 2, 4 -> holder.setBadgeIcon(R.drawable.badge_feature_icon, 0, false)
                        3 -> holder.setBadgeIcon(R.drawable.icon_misc_trending, 0, false)
                        else -> {
                            // In jigsaw style only subScript -1 gets a badge, and its shimmer
                            // stays off.
                            if (FeatureFlags.isJigsawStyle()) {
                                val iconRes = if (itemData.subScript == -1) R.drawable.ic_badge_sunday_gold else 0
                                holder.setBadgeIcon(iconRes, 0, false)
                            } else {
                                when (itemData.subScript) {
                                    -1 -> {
                                        // The gold badge gets 4dp padding only when one of the two
                                        // badge flags is on and the card is not compact, not
                                        // layoutType 1 and not a two-column card. A three-column
                                        // default card gets 4dp, a two-column one 0. It is the
                                        // only badge passed padded true, which turns its shimmer
                                        // on.
                                        val padding = if (FeatureFlags.isBadgePaddingEnabled() || FeatureFlags.isBadgeInsetEnabled()) {
                                            if (compactMode || layoutType == 1 || (columnCount == 2 && !compactMode)) 0f else DimenUtils.dpToPx(4f)
                                        } else 0f
                                        holder.setBadgeIcon(R.drawable.ic_badge_sunday_gold, padding.roundToInt(), true)
                                    }
                                    0 -> {
                                        holder.setBadgeIcon(0, 0, false)
                                    }
                                    2 -> {
                                        holder.setBadgeIcon(R.drawable.badge_popular, 0, false)
                                    }
                                    3 -> {
                                        // The free badge is hidden when any one of the three flags
                                        // is set.
                                        val iconRes = if (FeatureFlags.isPressEffectDisabled() || FeatureFlags.isHolidayBadgeHidden() || FeatureFlags.isFreeBadgeHidden()) 0 else R.drawable.ic_badge_national_day_free
                                        holder.setBadgeIcon(iconRes, 0, false)
                                    }
                                    -8 -> {
                                        // The map badge shows only while MapBadgeConfig is
                                        // enabled.
                                        val iconRes = if (MapBadgeConfig.isEnabled()) (R.drawable.aisite_map_badge) else 0
                                        holder.setBadgeIcon(iconRes, 0, false)
                                    }
                                    5 -> {
                                        holder.setBadgeIcon(R.drawable.badge_classic_icon, 0, false)
                                    }
                                    6 -> holder.setBadgeIcon(R.drawable.icon_misc_trending, 0, false)
                                    7 -> holder.setBadgeIcon(R.drawable.icon_misc_club, 0, false)
                                    9 -> {
                                        holder.setBadgeIcon(R.drawable.icon_misc_pattern, 0, false)
                                    }
                                    10 -> holder.setBadgeIcon(R.drawable.icon_misc_halloween, 0, false)
                                    11 -> holder.setBadgeIcon(R.drawable.icon_misc_theme, 0, false)
                                    else -> holder.setBadgeIcon(0, 0, false)
                                }
                            }
                        }
                    }
                } else {
                    holder.setBadgeIcon(0, 0, false)
                }
            }

            // 设置点击切换状态的图标
            if (showCollect && !allowTouch) {
                // Runs only when collecting is shown and allowTouch is off; when allowTouch is on,
                // onBindViewHolder sets a long-click listener on the card. In jigsaw style,
                // needCollect keeps the icon for two-column, non-compact cards. Done tasks never
                // show it.
                val needCollect = columnCount == 2 && !compactMode
                // 已完成的item不显示收藏图标
                if (RemoteConfigFlags.enableCollect && (!FeatureFlags.isJigsawStyle() || needCollect) && itemData.executeStatus != ExecuteStatus.Done) {
                    holder.collectImage?.visibility = View.VISIBLE
                    holder.collectImage?.apply {
                        if (itemData.isCollect == 0) {
                            setImageResource(R.drawable.ic_collect_inactivated)
                        } else {
                            setImageResource(R.drawable.ic_collect_activated)
                        }

                        // A new CollectTouchListener is set on every bind, so it holds the current
                        // holder and brief.
                        setOnTouchListener(CollectTouchListener(holder, itemData, columnCount))
                    }
                } else {
                    holder.collectImage?.visibility = View.GONE
                }
            }

            // 设置FB标签
            holder.fbLabel?.visibility = if (hasHeader) View.VISIBLE else View.GONE

            // A price shows only for a task not yet started, on a non-compact list, that is not
            // unlocked through unlockTasks. Halloween mode zeroes Halloween task prices. Half
            // price uses integer division, so 15 shows as 7. A count of 0 hides the price
            // container.
            val unlockedByTask = unlockTasks?.any { it.taskId == itemData.id } == true
            if (!unlockedByTask && !compactMode && itemData.executeStatus == ExecuteStatus.None) {
                if (halloweenMode && itemData.isCertainTask("Halloween")) {
                    holder.setDiamondCount(0)
                } else {
                    val count = if (discountEnabled && isHalfPriceEnabled()) itemData.diamondPrice / 2 else itemData.diamondPrice
                    holder.setDiamondCount(count)
                }
            } else {
                holder.setDiamondCount(0)
            }
            // 设置广告标志
            if (RemoteConfigFlags.showVideoAdLabel) {
                // The label shows only when the task asks for it and no unlock, discount or
                // suppression applies. setVideoLabelVisible also keeps it hidden while the price
                // container is visible, so the price must be set before this call.
                holder.setVideoLabelVisible(!(unlockedByTask
                    || discountEnabled
                    || videoLabelSuppressed
                    || !itemData.showVideoLabel))
            }

            // Glide loads the badge url into the quest view while the context is alive. A null url
            // hides the view.
            if (RemoteConfigFlags.enableBadgeQuest) {
                val imgUrl = itemData.badgeUrl
                if (imgUrl != null && DeviceUtils.isContextAlive(holder.itemView.context)) {
                    holder.badgeQuestImage?.apply {
                        visibility = View.VISIBLE
                        if (DeviceUtils.isContextAlive(holder.itemView.context)) {
                            Glide.with(holder.itemView.context).load(imgUrl).into(this)
                        }
                    }
                } else {
                    holder.badgeQuestImage?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Returns null for an out-of-range position instead of throwing, so header, footer and
     * past-the-end slots read as having no brief. In paged mode a header shifts lookups down by
     * one, so position 1 reads the list's first item.
     */
    open fun getBrief(position: Int): PaintingTaskBrief? {
        return try {
            if (!useLocalList) {
                displayList[position]
            } else {
                if (hasHeader) getItem(position - 1) else getItem(position)
            }
        } catch (e: IndexOutOfBoundsException) {
            null
        }
    }

    /**
     * Dispatches by holder class. Task cards are filled by bindPaintingTaskItem and then get props
     * count, click, first-bind, touch and long-click handling and a shown event. Ad banners reload
     * or tear down their ad. Transfer cards load their image and log an entrance event.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PaintingTaskViewHolder -> {
                val itemData = getBrief(position) ?: return
                // Only the holder bound at position 0 is given imageStateFlow. The reset to false
                // is launched on the main dispatcher, so it runs after this bind returns, not
                // before bindPaintingTaskItem starts the holder's shimmer collector.
                if (position == 0) {
                    CoroutineScope(Dispatchers.Main).launch {
                        imageStateFlow.value = false
                    }
                    holder.stateFlow = imageStateFlow
                }

                bindPaintingTaskItem(holder, position)

                // The preference file is read on every bind. Unlimited props hide the count, the
                // remote config switch shows the block number, and otherwise the count is hidden.
                if (RemoteConfigFlags.enableNewEventTab) {
                    val blockNumber = itemData.block
                    val sharedPreferences = holder.itemView.context.applicationContext
                        .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                    if (sharedPreferences.getBoolean("prefIsUnlimitedPropsCount", false)) {
                        holder.propsCountView?.visibility = View.GONE
                    } else if (FirebaseRemoteConfigManager.getInstance(
                            ActivityContextHolder.contextRef?.get() ?: AppContextProvider.get() ?: PaintingApplication.appContext!!
                        ).isPropsCountEnabled()
                    ) {
                        holder.propsCountView?.visibility = View.VISIBLE
                        holder.propsCountView?.text = blockNumber.toString()
                    } else {
                        holder.propsCountView?.visibility = View.GONE
                    }
                }

                // Cards of the two special-day holder types get no click listener here.
                if (holder !is SpecialDayAdapter.ColorizeTodayViewHolder && holder !is SpecialDayAdapter.MonthHeaderViewHolder) {
                    holder.itemView.setOnClickListener(
                        TaskItemClickListener(position, holder, itemData, this)
                    )
                }
                // Posted to the item view's queue on every bind while bindCount is still 0.
                if (bindCount == 0) {
                    holder.itemView.post(FirstBindRunnable(11, this, holder))
                }

                // A press scales the card to 90% around its centre over 300 ms, but only once the
                // current position is in loadedPositions and the task is enabled. Returning false
                // leaves the event to the click and long-click listeners.
                val onTouchListener = View.OnTouchListener { v, event ->
                    if (!loadedPositions.contains(holder.bindingAdapterPosition)) {
                        return@OnTouchListener false
                    }
                    if (!itemData.isEnable) {
                        return@OnTouchListener false
                    }
                    if (v != null && event != null) {
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            val animation = ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                            animation.duration = 300
                            v.startAnimation(animation)
                        }
                    }
                    false
                }

                // These early returns also skip the shown event at the end. In jigsaw style, or on
                // a CollectTaskListAdapter with touch disabled, binding a card with showCollect
                // and allowTouch logs nothing.
                if (showCollect
                    && allowTouch) {
                    if (FeatureFlags.isJigsawStyle()) {
                        return
                    }
                    if (this is CollectTaskListAdapter && !this.touchEnabled) {
                        return
                    }

                    holder.itemView.setOnTouchListener(onTouchListener)
                    holder.itemView.setOnLongClickListener(
                        TaskItemLongClickListener(position, holder, itemData, this)
                    )
                }

                // Compact lists log no shown tasks.
                if (compactMode) {
                    return
                }

                AnalyticsHolder.logTaskShown(itemData.id)
            }
            is HalloweenViewHolder -> {
                if (footerText != null) {
                    holder.priceText.text = footerText
                }
            }
            is AdBannerViewHolder -> {
                // With ads on, old ad views are cleared and a new load starts on every bind, using
                // the application context. With ads off, the banner is hidden and its native ad
                // destroyed and dropped.
                val banner = holder.adBanner
                if (AdConfig.adsEnabled) {
                    banner.adContainer?.removeAllViews()
                    banner.loadingView?.visibility = View.VISIBLE

                    banner.loadAd(banner.context.applicationContext)
                } else {
                    banner.visibility = View.GONE
                    banner.adContainer?.removeAllViews()
                    banner.nativeAd?.destroy()
                    banner.nativeAd = null
                }
            }
            is TransferViewHolder -> {
                // The run block lets a dead context skip both the image load and the cancel
                // listener, while the item click listener below is still set. The image is sized
                // from previewImage's current width.
                val itemData = getBrief(position) ?: return
                val image = itemData.transferImg
                val url = itemData.transferUrl

                run {
                    if (image != null) {
                        val size = holder.previewImage.width
                        if (!DeviceUtils.isContextAlive(holder.previewImage.context)) {
                            return@run
                        }
                        Glide
                            .with(holder.previewImage.context)
                            .load(image)
                            .addListener(TransferImageListener(holder))
                            .override(size, 0)
                            .into(holder.previewImage)
                    }
                    url?.apply {
                        holder.cancelImage.setOnClickListener(
                            ColorizeClickListener(17, this, holder)
                        )
                    }
                }
                holder.itemView.setOnClickListener(TransferItemClickListener(position, this, itemData, 2))

                // Types 17 and 18 log the same event and differ only in the type value, category
                // or tag.
                if (getItemViewType(position) == 17) {
                    AnalyticsHolder.logBundleEvent(
                        Bundle().apply {
                            putString("type", "category")
                            putString("app", itemData.transferUrl)
                        }, "AppTransfer_Entrance_onCreate"
                    )
                } else if (getItemViewType(position) == 18) {
                    AnalyticsHolder.logBundleEvent(
                        Bundle().apply {
                            putString("type", "tag")
                            putString("app", itemData.transferUrl)
                        }, "AppTransfer_Entrance_onCreate"
                    )
                }
            }
        }
    }

    /**
     * layoutType 4 sends every view type to the promotion layout. Special types map to their own
     * holders. Anything else becomes a task card, whose layout depends on compact mode, the
     * staggered check, layoutType, wallpaper mode, columnCount and getCustomLayoutRes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (layoutType == 4) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_painting_task_brief_promotion_item, parent, false)
            return PaintingTaskViewHolder(view, getHolderCallback(), layoutType)
        }

        if (viewType == 1) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_gift_item, parent, false)
            return GiftViewHolder(context, view)
        }

        if (viewType == 11) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_halloween_iab_item, parent, false)
            return HalloweenViewHolder(context, view, getHolderCallback())
        }

        if (viewType == 4) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_explore_more, parent, false)
            return ExploreMoreViewHolder(context, view, getHolderCallback())
        }

        if (viewType == 12) {
            val layId = if (isRecommendList()) {
                R.layout.layout_recommend_list_ad_banner
            } else {
                R.layout.layout_category_list_ad_banner
            }
            val view = LayoutInflater.from(context)
                .inflate(layId, parent, false)

            // Each banner holder is recorded weakly in mBoundHolders as it is created.
            return AdBannerViewHolder(context, view).apply {
                mBoundHolders.add(WeakReference(this))
            }
        }

        if (viewType == 17) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_category_list_transfer_item, parent, false)
            return TransferViewHolder(context, view, getHolderCallback())
        }

        if (viewType == 18) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_recommend_list_transfer_item, parent, false)
            return TransferViewHolder(context, view, getHolderCallback())
        }

        // The wallpaper layout is kept only on non-compact, non-staggered lists, and only when
        // layoutType is 1 or the card is a wallpaper-mode top task. For example, a non-compact
        // grid with layoutType 1 keeps it for every card type.
        var layoutResId = R.layout.layout_painting_task_brief_wallpaper_item

        // Compact lists always use the margin layouts, except that top tasks in staggered lists
        // get the staggered wallpaper layout.
        if (compactMode) {
            if (!isStaggeredLayout) {
                layoutResId = R.layout.layout_painting_task_brief_item_margin
            } else {
                if (viewType != 3) {
                    layoutResId = R.layout.layout_painting_task_brief_staggered_item_margin
                } else {
                    layoutResId = R.layout.layout_painting_task_brief_staggered_wallpaper_item
                }
            }
        } else {
            if (isStaggeredLayout && viewType == 3) {
                layoutResId = R.layout.layout_painting_task_brief_staggered_wallpaper_item
            } else if ((isStaggeredLayout || layoutType != 1) && (!isWallpaperMode() || viewType != 3)) {
                if (columnCount == 2 && !isStaggeredLayout) {
                    layoutResId = R.layout.layout_painting_task_brief_item_margin
                } else if (isStaggeredLayout) {
                    layoutResId = R.layout.layout_painting_task_brief_staggered_item_margin
                } else if (getCustomLayoutRes() != 0) {
                    layoutResId = getCustomLayoutRes()
                } else {
                    layoutResId = R.layout.layout_painting_task_brief_item_margin
                }
            }
        }

        val view = LayoutInflater.from(context).inflate(layoutResId, parent, false)

        // Passed as the holder's layoutMode: 1 for top tasks, 0 otherwise. The promotion branch
        // above passes layoutType instead.
        val isTopTask = if (viewType == 3) 1 else 0
        LogUtil.info(LOG_TAG, "layoutName==${context.resources.getResourceEntryName(layoutResId)}")
        // With the finish style on, the card is built from the finish layout as a
        // FinishTaskViewHolder, whatever layout was chosen above.
        val holder = if (isFinishItemEnabled() && FeatureFlags.isFinishItemStyle()) {
            val finishView = LayoutInflater.from(context)
                .inflate(R.layout.layout_painting_task_finish_brief_item_margin, parent, false)
            FinishTaskViewHolder(finishView, getHolderCallback(), isTopTask)
        } else {
            PaintingTaskViewHolder(view, getHolderCallback(), isTopTask)
        }
        return holder
    }

    // 创建item之间的间距
    fun createItemSpacing(res: Resources) : CellSpacing {
        // Staggered lists use 3dp or 5dp, depending on the compact spacing flag; grids use the
        // half-margin dimension resource. The first two CellSpacing arguments are the same in
        // every branch.
        return if (isStaggeredLayout) {
            if (FeatureFlags.isCompactSpacing()) {
                // use 3dp here
                CellSpacing(2, 0, DimenUtils.dpToPx(3f).roundToInt())
            } else {
                CellSpacing(2, 0, DimenUtils.dpToPx(5f).roundToInt())
            }
        } else {
            CellSpacing(2, 0, res.getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin))
        }
    }

    /**
     * Prefers the saved preview, then the contour image; null means neither exists on disk.
     * Binding, updateTaskList and the video checks all call this, so each call checks the file
     * system.
     */
    fun getPreviewFilePath(itemData: PaintingTaskBrief): String? {
        val previewPath = PaintingTask.getPreviewPath(context, itemData.id)
        val contourImagePath = PaintingTask.getContourImagePath(context, itemData.id)
        if (!TextUtils.isEmpty(previewPath) && FileUtils.exists(previewPath)) {
            return previewPath
        }
        if (!TextUtils.isEmpty(contourImagePath) && FileUtils.exists(contourImagePath)) {
            return contourImagePath
        }
        return null
    }

    fun isTaskViewType(position: Int): Boolean {
        val viewType = getItemViewType(position)
        return (viewType == 12
                || viewType == 18
                || viewType == 28)
    }

    /**
     * Paged list updates report indices into the list, which do not count the header slot. Each
     * observer is wrapped in HeaderOffsetDataObserver only when there is a header.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        if (hasHeader) {
            super.registerAdapterDataObserver(HeaderOffsetDataObserver(observer))
        } else {
            super.registerAdapterDataObserver(observer)
        }
    }

    /**
     * The span count is 4 on tablets and 2 otherwise, whatever columnCount is. Staggered lists get
     * a plain staggered manager with no span lookup. In a grid, the listed full-width types take a
     * whole row. So do the last item when spanLastGroup is set, spanHeader is not and modules are
     * enabled, and a ModuleTaskListAdapter's first item when spanFirstItem is set.
     */
    fun createLayoutManager(
        adapter: PaintingTaskListAdapter,
        spanLastGroup: Boolean,
        spanHeader: Boolean
    ): RecyclerView.LayoutManager {
        var spanCount = if (DeviceUtils.isTablet(context)) 4 else 2

        if (isStaggeredLayout) {
            return StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        }

        val layoutManager = GridLayoutManager(context, spanCount)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        layoutManager.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                val viewType = adapter.getItemViewType(i)
                if(viewType == 15
                    || viewType == 19
                    || viewType == 20
                    || viewType == 21
                    || viewType == 22
                    || viewType == 23
                    || viewType == 24
                    || viewType == 26
                    || viewType == 27) {
                    return spanCount
                }
                // Uses the layout manager's item count. On a tablet grid with 9 items and these
                // conditions met, index 8 spans all 4 columns.
                if (spanLastGroup && i == layoutManager.itemCount - 1 && !spanHeader) {
                    if(RemoteConfigFlags.enableModule) {
                        return spanCount
                    }
                }
                if (adapter is ModuleTaskListAdapter
                    && adapter.spanFirstItem
                    && i == 0) {
                    return spanCount
                }
                return 1
            }
        }

        return layoutManager
    }

    /**
     * In staggered or wallpaper mode a top task is one whose taskType is 1, and a missing brief is
     * not one. Otherwise layoutType 1 makes every position a top task and any other layoutType
     * makes none.
     */
    fun isTopTaskItem(position: Int): Boolean {
        if (isStaggeredLayout || isWallpaperMode()) {
            val itemData = getBrief(position)
            return itemData?.taskType == 1
        }

        return layoutType == 1
    }

    /**
     * Rebinds index only when the brief has a video preview and no local preview file. A null
     * brief or index is ignored, so empty tracked slots are no-ops.
     */
    fun refreshVideoItem(
        itemData: PaintingTaskBrief?,
        index: Int?
    ) {
        if (itemData == null) {
            return
        }

        if (index == null) {
            return
        }

        if (itemData.hasVideoPreview()) {
            val taskFilePath = getPreviewFilePath(itemData)
            if (taskFilePath == null) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Tracks at most two visible video targets: the first and last briefs in the range that have a
     * video preview and no local file. Old targets that drop out are rebound, and a new target is
     * rebound only if neither old slot held its position, so a target that stays is not rebound on
     * every scroll. Lite mode skips all of it.
     */
    fun updateVideoPreviewRange(firstVisibleItem: Int, lastVisibleItem: Int) {
        if (PaintingApplication.isLiteMode) {
            return
        }

        val untilList =
            mutableListOf<DateMonthItem<Int, PaintingTaskBrief>>()
        for (i in firstVisibleItem..lastVisibleItem) {
            getBrief(i)?.apply {
                untilList.add(DateMonthItem(i, this))
            }
        }
        val first = untilList.firstOrNull {
            it.second.hasVideoPreview()
                    && getPreviewFilePath(it.second) == null
        }
        var last = untilList.lastOrNull {
            it.second.hasVideoPreview()
                    && getPreviewFilePath(it.second) == null
        }
        // When first and last compare equal, for example when there is a single candidate, last is
        // cleared so that item is tracked once.
        if (first == last) {
            last = null
        }

        // For example, with old targets 3 and 7 and new targets 7 and 12: item 3 is rebound
        // because it left, 7 is left alone, and 12 is rebound as a new target.
        if (visibleStart.first != first?.first
            && visibleStart.first != last?.first) {
            refreshVideoItem(visibleStart.second, visibleStart.first)
        }

        if (visibleEnd.first != first?.first
            && visibleEnd.first != last?.first) {
            refreshVideoItem(visibleEnd.second, visibleEnd.first)
        }

        if (visibleStart.first != first?.first
            && visibleEnd.first != first?.first) {
            // 如果旧的区段没有现在的query目标时才refresh
            refreshVideoItem(first?.second, first?.first)
        }

        if (visibleStart.first != last?.first
            && visibleEnd.first != last?.first) {
            // 如果旧的区段没有现在的query目标时才refresh
            refreshVideoItem(last?.second, last?.first)
        }

        // Stored for the next call; a missing target is kept as a null index and brief.
        visibleStart = DateMonthItem(first?.first, first?.second)
        visibleEnd = DateMonthItem(last?.first, last?.second)
    }

    /**
     * Passed into holders and the click listeners built in this class; the adapter itself calls
     * none of these methods.
     */
    interface AdapterCallback {
        fun onPreviewOpen(isOpen: Boolean, fab: View?, tabLayout: View?)

        fun onLoadMore()

        fun onScroll(x: Float, y: Float)

        fun onShareImage(location: IntArray, itemData: PaintingTaskBrief, position: Int, isShareParent: Boolean,  bitmap: Bitmap, isGifpreview: Boolean)

        fun onRefresh()

        fun onTaskOpen(itemData: PaintingTaskBrief, isFromUpload: Boolean)

        fun onEmptyClick()

        fun onHide()

        fun onDownloadClick(position: Int, tag: PaintingTaskBrief)

        fun onDismiss()

        fun onCollectChanged(position: Int, itemData: PaintingTaskBrief)
    }

    interface ItemActionListener {
        fun onItemAction(action: ItemAction)
    }

    /**
     * Looks up the card's views once, at creation. Only previewImage and doneLabel are non-null
     * types, so every layout used for task cards must contain iv_preview and iv_done_label.
     * layoutMode holds the top-task flag, or layoutType 4 for promotion cards.
     */
    open class PaintingTaskViewHolder(
        itemView: View,
        val listener: AdapterCallback?,
        val layoutMode: Int
    ) : RecyclerView.ViewHolder(itemView) {
        var taskBrief: PaintingTaskBrief? = null
        /**
         * Set only when the holder is bound at position 0; startShimmer collects it.
         */
        var stateFlow: StateFlow<Boolean>? = null
        /**
         * The latest collector started by startShimmer, cancelled on the next call.
         */
        var shimmerJob: Job? = null
        /**
         * The endless wave started by the last progress bind; setProgressState cancels it before
         * anything else.
         */
        var waveAnimator: ObjectAnimator? = null
        /**
         * Cached by bindPaintingTaskItem after a lookup by name; null when the layout has no
         * border.
         */
        var borderFrame: FrameLayout? = null
        var propsCountView: AppCompatTextView? = null
        val loadingView: ItemLoadingView? = itemView.findViewById(R.id.animation_view)
        val previewImage: AppCompatImageView = itemView.findViewById(R.id.iv_preview)
        val tagImage: AppCompatImageView? = itemView.findViewById(R.id.iv_tag)
        val tagShimmer: ShimmerFrameLayout? = itemView.findViewById(R.id.shimmer_layout)
        val tagShimmerImage: AppCompatImageView? = itemView.findViewById(R.id.iv_tag_shimmer)
        val newShimmer: ShimmerFrameLayout? = itemView.findViewById(R.id.new_shimmer_layout)
        val newTagShimmerImage: AppCompatImageView? = itemView.findViewById(R.id.iv_new_tag_shimmer)
        val doneLabel: AppCompatImageView = itemView.findViewById(R.id.iv_done_label)
        val progressLabel: AppCompatImageView? = itemView.findViewById(R.id.iv_progress_label)
        val maskImage: AppCompatImageView? = itemView.findViewById(R.id.iv_mask)
        val videoAdImage: AppCompatImageView? = itemView.findViewById(R.id.iv_video_ad)
        val collectImage: AppCompatImageView? = itemView.findViewById(R.id.iv_collect)
        val newImage: AppCompatImageView? = itemView.findViewById(R.id.iv_new)
        val musicImage: AppCompatImageView? = itemView.findViewById(R.id.iv_music)
        val fbLabel: AppCompatImageView? = itemView.findViewById(R.id.iv_fb_label)
        val containerView: View? = itemView.findViewById(R.id.cl_container)
        val notHighlightArea : View? = itemView.findViewById(R.id.not_highlight_area)
        val diamondContainer: ConstraintLayout? = itemView.findViewById(R.id.cl_diamond_container)
        val diamondCountView: AppCompatTextView? = itemView.findViewById(R.id.tv_diamond_count)
        val badgeQuestImage: AppCompatImageView? = itemView.findViewById(R.id.iv_badge_quest)

        /**
         * Zero hides the price. Any other count shows it and hides the video ad icon, which
         * setVideoLabelVisible then keeps hidden while the price is visible.
         */
        fun setDiamondCount(count: Int) {
            if (count == 0) {
                diamondContainer?.visibility = View.GONE
            } else {
                diamondContainer?.visibility = View.VISIBLE
                diamondCountView?.text = count.toString()
                videoAdImage?.visibility = View.GONE
            }
        }

        init {
            itemView.findViewById<ItemClickCollectView>(R.id.collect_view)
            itemView.findViewById<CardView>(R.id.card_local_border)

            // Clipping to the outline makes each image follow its view's outline, which by default
            // comes from the background, such as rounded corners.
            previewImage.clipToOutline = true
            tagImage?.clipToOutline = true

            // Looked up by name because not every card layout defines tv_props_count;
            // getIdentifier returns 0 when it is missing.
            val tvPropsCountId = itemView.context.resources.getIdentifier("tv_props_count", "id", itemView.context.packageName)
            if (tvPropsCountId != 0) {
                propsCountView = itemView.findViewById(tvPropsCountId)
            }
        }

        /**
         * Clears the image and shows the loader, then queues a PreviewLoadTask on the image view.
         * When the context is no longer alive, the view stays cleared with the loader showing.
         */
        fun loadPreview(uri: String, paths: LinkedHashSet<Int>?) {
            loadingView?.visibility = View.VISIBLE
            previewImage.setImageResource(android.R.color.transparent)
            if (!DeviceUtils.isContextAlive(previewImage.context)) return
            previewImage.post(PreviewLoadTask(15, this, uri, paths))
        }

        /**
         * An iconId of 0 hides the badge, and padding applies to all four sides. padded only
         * decides whether the tag's shimmer copy is shown.
         */
        fun setBadgeIcon(@DrawableRes iconId: Int, padding: Int, padded: Boolean) {
            if (iconId != 0) {
                tagImage?.visibility = View.VISIBLE
                tagImage?.setPadding(padding, padding, padding, padding)
                tagImage?.setImageResource(iconId)
            } else {
                tagImage?.visibility = View.GONE
            }

            setShimmerState(tagShimmerImage, tagShimmer, tagImage, padded)
        }

        /**
         * Mirrors originImage into a shimmer overlay. The shimmer layout copies its padding and
         * margins, and targetImage gets its drawable, so the overlay lines up with the image. In
         * lite mode, or when isShow is false, the overlay is hidden and stopped. A null
         * originImage leaves the overlay as it was.
         */
        fun setShimmerState(targetImage: AppCompatImageView?, shimmerLayout: ShimmerFrameLayout?, originImage: AppCompatImageView?, isShow: Boolean) {
            originImage ?: return
            if (isShow && !PaintingApplication.isLiteMode) {
                shimmerLayout?.visibility = View.VISIBLE
                shimmerLayout?.setPadding(originImage.paddingLeft, originImage.paddingTop, originImage.paddingRight, originImage.paddingBottom)

                val params = originImage.layoutParams as? ViewGroup.MarginLayoutParams
                val shimmerParams = shimmerLayout?.layoutParams as? ViewGroup.MarginLayoutParams

                if (params != null && shimmerParams != null) {
                    shimmerParams.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin)
                    shimmerLayout?.layoutParams = shimmerParams
                }

                shimmerLayout?.startShimmer()

                targetImage?.visibility = View.VISIBLE
                // The drawable is copied at call time; setBadgeIcon sets the icon before calling
                // here, so the copy shows the new badge.
                targetImage?.setImageDrawable(originImage.drawable)
            } else {
                shimmerLayout?.visibility = View.GONE
                shimmerLayout?.stopShimmer()

                targetImage?.visibility = View.GONE
            }
        }

        /**
         * A visible price container always wins over isVisible.
         */
        open fun setVideoLabelVisible(isVisible: Boolean) {
            if (diamondContainer != null
                && diamondContainer.visibility == View.VISIBLE) {
                videoAdImage?.visibility = View.GONE
            } else {
                videoAdImage?.visibility = if (isVisible) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }

        /**
         * Drives three views from percentage. doneLabel shows at 100, or outside jigsaw style at
         * any value when it is a WaveProgressImageView that draws the progress; old jigsaw style
         * shows imgRes in it instead. The progress wave shows only strictly between 0 and 100, so
         * 45 shows it while 0 and 100 hide it, and it animates only in jigsaw style.
         */
        @SuppressLint("ObjectAnimatorBinding")
        open fun setProgressState(percentage: Int, imgRes: Int, isJigsawItem: Boolean) {
            if (percentage < 100 && FeatureFlags.isJigsawStyle()) {
                doneLabel.visibility = View.GONE
            } else {
                if (percentage < 100 && doneLabel !is WaveProgressImageView) {
                    doneLabel.visibility = View.GONE
                } else {
                    doneLabel.visibility = View.VISIBLE
                    if (FeatureFlags.isJigsawStyle() && !FeatureFlags.isNewJigsawStyle()) {
                        doneLabel.setImageResource(imgRes)
                    } else  if (doneLabel is WaveProgressImageView){
                        (doneLabel as? WaveProgressImageView)?.setProgress(percentage)
                    }
                }
            }

            (progressLabel as? WaveProgressImageView)?.apply {
                // The wave started by the previous bind stops; a bind in progress starts its own.
                waveAnimator?.cancel()
                if (percentage >= 100 || percentage <= 0) {
                    visibility = View.GONE
                } else {
                    setProgress(percentage)
                    visibility = View.VISIBLE
                    if (FeatureFlags.isJigsawStyle()) {
                        // Shifts the wave from 0 to 1 each second, forever. Keeping it in
                        // waveAnimator is what lets the next bind cancel it.
                        val animator =
                            ObjectAnimator.ofFloat(progressLabel, "waveShiftRatio", 0f, 1f)
                        animator.repeatCount = ValueAnimator.INFINITE // 无限循环
                        animator.duration = 1000 // 动画时长，以毫秒为单位
                        animator.interpolator = LinearInterpolator() // 线性插值
                        animator.start()//启用
                        waveAnimator = animator
                        setImageResource(imgRes)
                    }
                }
            }

            // Only old jigsaw style touches the mask; in other styles it keeps whatever state the
            // layout or an earlier bind gave it.
            if (FeatureFlags.isJigsawStyle() && !FeatureFlags.isNewJigsawStyle()) {
                if (isJigsawItem) {
                    maskImage?.visibility = View.VISIBLE
                    if (percentage >= 100) {
                        maskImage?.setImageResource(R.drawable.img_jigsaw_done_rotate)
                    } else {
                        maskImage?.setImageResource(R.drawable.img_jigsaw_progress_rotate)
                    }
                } else {
                    maskImage?.visibility = View.GONE
                }
            }
        }

        /**
         * A new collector is launched on each call, replacing the previous call's. Nothing happens
         * while stateFlow is null.
         */
        fun startShimmer() {
            shimmerJob?.cancel()
            shimmerJob = CoroutineScope(Dispatchers.Main).launch {
                // A StateFlow hands over its current value first, so a flow that is already true
                // starts the shimmer at once. A false value does nothing, and nothing here stops
                // the shimmer.
                stateFlow?.collect { imageReady ->
                    if (imageReady) {
                        tagShimmer?.startShimmer()
                    }
                }
            }
        }
    }

    /**
     * The click listener is set once when the holder is created; no data is bound to it.
     */
    class GiftViewHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(GiftClickListener(context, 7))
        }
    }

    /**
     * Turns off autoLoad, so the ad loads only when onBindViewHolder calls loadAd. Full span is
     * set at creation when the inflated view already carries staggered-grid params, so the banner
     * takes a whole row in staggered lists.
     */
    class AdBannerViewHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adBanner: NativeBannerView = itemView.findViewById(R.id.ad)

        init {
            adBanner.autoLoad = false

            if (itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                val lp = itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                lp.isFullSpan = true
            }
        }
    }

    /**
     * Adds the optional border and spacer views of the finish layout to the regular card holder.
     */
    class FinishTaskViewHolder(itemView: View, listener: AdapterCallback?, layoutMode: Int) : PaintingTaskViewHolder(itemView, listener, layoutMode) {
        val startBorder : View? = itemView.findViewById(R.id.iv_start_border)
        val endBorder : View? = itemView.findViewById(R.id.iv_end_border)
        val startSpace : View? = itemView.findViewById(R.id.space_start)
        val endSpace : View? = itemView.findViewById(R.id.space_end)
    }

    /**
     * The event is logged and the click listener set once per holder created, not on each bind.
     */
    class HalloweenViewHolder(
        context: Context,
        itemView: View,
        listener: AdapterCallback?
    ) : RecyclerView.ViewHolder(itemView) {
        val priceText: AppCompatTextView = itemView.findViewById(R.id.tv_unlock_halloween_price)

        init {
            AnalyticsHolder.logEvent("HalloweenList_IAPButton_onCreate")
            itemView.setOnClickListener(
                HalloweenClickListener(listener, 17)
            )
        }
    }

    /**
     * Under any one of these flags both the icon and the text are hidden, while their click
     * listeners are still set. Like the banner, the view takes a full row when it carries
     * staggered-grid params.
     */
    class ExploreMoreViewHolder(context: Context, itemView: View, listener: AdapterCallback?) : RecyclerView.ViewHolder(itemView) {
        init {
            val iconView = itemView.findViewById<AppCompatImageView>(R.id.iv_icon)
            val textView = itemView.findViewById<AppCompatTextView>(R.id.tv_text)
            if (FeatureFlags.isLiteFlavor()
                || FeatureFlags.isMiniFlavor()
                || FeatureFlags.isBasicFlavor()
                || FeatureFlags.isSimpleFlavor()
                || FeatureFlags.isClassicFlavor()
                || FeatureFlags.isPlainFlavor()
                || FeatureFlags.isCompactSpacing()
                || FeatureFlags.isCompactFlavor()
                || FeatureFlags.isSlimFlavor()) {
                iconView.visibility = View.GONE
                textView.visibility = View.GONE
            }
            iconView.setOnClickListener(
                ExploreIconClickListener(22, listener, context)
            )
            textView.setOnClickListener(
                ExploreTextClickListener(18, listener, context)
            )

            if (itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                val lp = itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                lp.isFullSpan = true
            }
        }
    }

    /**
     * onBindViewHolder reads previewImage's width to size the Glide load and attaches the cancel
     * listener only when the brief has a transfer url.
     */
    class TransferViewHolder(context: Context, itemView: View, val listener: AdapterCallback?) : RecyclerView.ViewHolder(itemView) {
        val progressView: ItemLoadingView = itemView.findViewById(R.id.animation_view)
        val previewImage: AppCompatImageView = itemView.findViewById(R.id.iv_preview)
        val cancelImage: AppCompatImageView = itemView.findViewById(R.id.iv_cancel)
    }

    /**
     * DIFF_CALLBACK is the single PaintingTaskDiffCallback passed to the PagedListAdapter
     * constructor; LOG_TAG tags this class's LogUtil output.
     */
    companion object {
        const val LOG_TAG = "kx2"

        val DIFF_CALLBACK: DiffUtil.ItemCallback<PaintingTaskBrief> = PaintingTaskDiffCallback()
    }
}
