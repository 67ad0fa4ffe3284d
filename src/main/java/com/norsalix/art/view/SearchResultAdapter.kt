/*
 * Drives the search screen's list by picking one of eight layout states from the query, the search
 * results, the recommendations and the recent queries. That state decides the item count, each
 * position's view type and which list a position reads its card from. setResults fills the lists,
 * calls updateState and then rebinds everything, so getItemCount, getItemViewType and getBriefAt
 * must agree on the layout each state implies. onCreateViewHolder maps view types to holders, and
 * onBindViewHolder fills titles, query chips and painting cards. bindBrief loads previews through
 * posts to the UI thread and records in visiblePositions which cards may show press feedback.
 */
package com.norsalix.art.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.AdConfig
import com.ixvonix.lib.BriefLongClickListener
import com.ixvonix.lib.CollectTouchListener
import com.ixvonix.lib.DateMonthItem
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.DimenUtils
import com.ixvonix.lib.FeatureFlags
import com.ixvonix.lib.FileUtils
import com.ixvonix.lib.HotWordRepository
import com.ixvonix.lib.MonthClickListener
import com.ixvonix.lib.RecentDeleteClickListener
import com.ixvonix.lib.SearchListState
import com.ixvonix.lib.SerialUtils
import com.ixvonix.lib.SpecialTagConfig
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.SearchActivity
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.HotWord
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief

/**
 * recentList is copied into recentQueries. taskClickListener becomes the SearchActionListener
 * handed to every holder that takes one.
 */
class SearchResultAdapter(
    val context: Context, recentList: ArrayList<String>, taskClickListener: SearchActivity.TaskClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Current layout state, set in init and by updateState. getItemCount, getItemViewType and
     * getBriefAt all read it, so a change must be followed by a notify call before the list is
     * drawn again.
     */
    var state: SearchListState
    /**
     * Last query given to setResults, with null stored as empty. Result and no-result titles show
     * it.
     */
    var query = ""
    /**
     * Cards for the current query. In STATE_RESULTS_WITH_RECOMMEND they fill positions 1 to size,
     * just after the first title.
     */
    val searchResults = ArrayList<PaintingTaskBrief>()
    /**
     * Suggested cards. They show with an empty query, when a query has no results, and after a
     * second title when a query has fewer than 40 results.
     */
    val recommendTasks = ArrayList<PaintingTaskBrief>()
    /**
     * Past queries shown as chips. Whether this list is empty also chooses between the hot-only
     * and recent states.
     */
    val recentQueries = ArrayList<String>()
    /**
     * Hot words from the repository, or the repository's defaults when it returns null. Every
     * RecommendHolder is given this list.
     */
    val hotWords = ArrayList<HotWord>()
    var listener: SearchActionListener
    /**
     * Unlocked tasks, matched by taskId against brief id. A match hides the diamond price and the
     * video label, and null counts as nothing unlocked.
     */
    var unlockedTasks: List<UnlockTaskInfo>? = null
    /**
     * While this flag or isRefreshing is true, bindBrief hides the video ad label (only when
     * AdConfig.showVideoAdLabel is on).
     */
    var isPreviewing: Boolean = false
    var isRefreshing: Boolean = false

    init {
        recentQueries.addAll(recentList)
        val hotWordList: List<HotWord>? = HotWordRepository.instance.getHotWords()
        hotWords.addAll(hotWordList ?: HotWordRepository.defaultHotWords)
        // Starts in the recent state and drops to hot-only when there are no recent queries. This
        // matches what updateState picks for an empty query with no recommendations.
        state = STATE_RECENT_ONLY
        this.listener = taskClickListener
        if (recentQueries.isEmpty()) {
            state = STATE_HOT_ONLY
        }
    }

    // Each state is its own instance, so states with equal header counts stay apart
    companion object {
        /**
         * The number is read as headerCount, the rows ahead of the first card. STATE_NO_RESULT has
         * 1: the no-result title alone.
         */
        val STATE_NO_RESULT = SearchListState(1)
        /**
         * 2 headers: the hot title and the hot-word chips.
         */
        val STATE_HOT_ONLY = SearchListState(2)
        /**
         * 3 headers: hot title, hot-word chips, then the type 5 title ahead of the cards.
         */
        val STATE_RECOMMEND_ONLY = SearchListState(3)
        /**
         * 4 headers: recent title, recent chips, hot title and hot-word chips. There are no cards.
         */
        val STATE_RECENT_ONLY = SearchListState(4)
        /**
         * 5 headers: the four of STATE_RECENT_ONLY plus the type 5 title, then the recommended
         * cards.
         */
        val STATE_RECENT_AND_RECOMMEND = SearchListState(5)
        /**
         * One result title, then the result cards.
         */
        val STATE_RESULTS = SearchListState(1)
        /**
         * The no-result title, then the type 5 title, then the recommended cards.
         */
        val STATE_RESULTS_NO_QUERY = SearchListState(2)
        /**
         * The 2 headers are the result title at 0 and the second title at searchResults.size + 1,
         * between the two runs of cards.
         */
        val STATE_RESULTS_WITH_RECOMMEND = SearchListState(2)
    }

    /**
     * Adapter positions whose preview is shown or has been loaded. The touch listener gives press
     * feedback only for these. Positions are added when a local file or the blind image is shown,
     * and when a posted decode runs.
     */
    var visiblePositions = LinkedHashSet<Int>()
    /**
     * Fixed switches. Since showCollect and useTouchFeedback are both true, bindBrief hides the
     * collect icon, and cards get press feedback and a long-click listener in onBindViewHolder
     * instead.
     */
    val showPreview = true
    val showProgress = true
    val showCollect = true
    val useTouchFeedback = true
    var resultPager = DateMonthItem<Int?, PaintingTaskBrief?>(
        null, null
    )
    var recommendPager = DateMonthItem<Int?, PaintingTaskBrief?>(
        null, null
    )

    /**
     * Maps an adapter position to the card it shows. Headers and out-of-range positions give null.
     * Most states subtract headerCount and index a single list: in STATE_RECENT_AND_RECOMMEND,
     * position 7 reads recommendTasks[2]. States without cards return null whatever the position.
     */
    fun getBriefAt(pos: Int): PaintingTaskBrief? {
        val tweakPos = pos - state.headerCount
        when (state) {
            STATE_NO_RESULT -> {
                return null
            }
            STATE_HOT_ONLY -> {
                return null
            }
            STATE_RECOMMEND_ONLY -> {
                return if (tweakPos in recommendTasks.indices) {
                    recommendTasks[tweakPos]
                } else {
                    null
                }
            }
            STATE_RECENT_ONLY -> {
                return null
            }
            STATE_RECENT_AND_RECOMMEND -> {
                return if (tweakPos in recommendTasks.indices) {
                    recommendTasks[tweakPos]
                } else {
                    null
                }
            }
            STATE_RESULTS -> {
                return if (tweakPos in searchResults.indices) {
                    searchResults[tweakPos]
                } else {
                    null
                }
            }
            STATE_RESULTS_NO_QUERY -> {
                return if (tweakPos in recommendTasks.indices) {
                    recommendTasks[tweakPos]
                } else {
                    null
                }
            }
            STATE_RESULTS_WITH_RECOMMEND -> {
                // Results follow the first title, recommendations follow the second title
                if (pos > 0 && pos < searchResults.size + 1) {
                    return searchResults[pos - 1]
                } else if (pos > searchResults.size + 1 && pos < searchResults.size + recommendTasks.size + 2) {
                    return recommendTasks[pos - searchResults.size - 2]
                } else {
                    return null
                }
            }
            else -> return null
        }
    }

    /**
     * Fills a card holder for the position: preview image, progress or done label, corner tag,
     * diamond price, video-ad label and collect icon. It does nothing when the position has no
     * card or the holder is not a BriefHolder. Image decoding is posted to the preview view, so it
     * runs later on the UI thread, after this method returns.
     */
    fun bindBrief(holder: RecyclerView.ViewHolder, position: Int) {
        val brief = getBriefAt(position) ?: return
        if (holder is BriefHolder) {
            var previewPath = findPreviewPath(brief)
            // A preview or contour file already on disk is decoded, and the position counts as
            // visible at once, before the decode runs.
            if (previewPath != null) {
                holder.animationView?.visibility = View.VISIBLE
                // The decode is posted only when DeviceUtils.isContextValid accepts the view's
                // context. Otherwise the image is left as it was.
                if (DeviceUtils.isContextValid(holder.previewImage.context)) {
                    holder.previewImage.post(Runnable {
                        holder.previewImage.setImageBitmap(BitmapFactory.decodeFile(previewPath))
                    })
                }
                visiblePositions.add(position)
            } else {
                // Blind cards show a fixed placeholder, hide the loading view and count as visible
                // straight away.
                if (brief.isBlind) {
                    holder.previewImage.setImageResource(R.drawable.img_blind_preview)
                    holder.animationView?.visibility = View.GONE
                    visiblePositions.add(position)
                } else {
                    // Otherwise the brief supplies the path. The loading view stays visible until
                    // the posted decode swaps the image in and marks the holder's position as
                    // visible.
                    previewPath = brief.getPreview(showPreview, true)
                    // Captured so the runnable adds to the set that existed at bind time, even if
                    // visiblePositions is reassigned before the runnable runs.
                    val availablePositions = visiblePositions
                    holder.animationView?.visibility = View.VISIBLE
                    if (DeviceUtils.isContextValid(holder.previewImage.context)) {
                        holder.previewImage.post(Runnable {
                            holder.previewImage.setImageBitmap(BitmapFactory.decodeFile(previewPath))
                            // bindingAdapterPosition is read when the runnable runs, not when it
                            // was posted. A holder that is no longer bound yields
                            // RecyclerView.NO_POSITION here.
                            availablePositions.add(holder.bindingAdapterPosition)
                            holder.animationView?.visibility = View.GONE
                        })
                    }
                }
                // When GIF previews are allowed and the brief has one, a second decode is posted
                // after the first. Posts to one view run in order, so its bitmap replaces the
                // static one.
                if (!PaintingApplication.isGifPreviewDisabled && brief.gifPreview != null) {
                    val gifPreviewPath = brief.gifPreview
                    val availablePositions = visiblePositions
                    if (DeviceUtils.isContextValid(holder.previewImage.context) && gifPreviewPath != null) {
                        holder.previewImage.post(Runnable {
                            holder.previewImage.setImageBitmap(BitmapFactory.decodeFile(gifPreviewPath))
                            availablePositions.add(holder.bindingAdapterPosition)
                            holder.animationView?.visibility = View.GONE
                        })
                    }
                }
            }
            // Done tasks pass 100, and bindProgress always shows the label for that value. When
            // the flag hides progress, the label is hidden. Otherwise it shows the brief's
            // percentage.
            if (brief.executeStatus == ExecuteStatus.Done) {
                holder.bindProgress(100)
            } else if (FeatureFlags.isProgressHidden() && showProgress) {
                holder.doneLabel.visibility = View.GONE
            } else {
                holder.bindProgress(brief.percentage)
            }
            // Corner tag: by daily tag first, then by sub script
            if (showProgress && brief.executeStatus != ExecuteStatus.Done) {
                // A daily tag of 1 to 4 picks the icon without looking at subScript. Any other
                // daily tag falls through to subScript: -8 shows its icon only when
                // SpecialTagConfig.isTagEnabled(), and an unlisted value passes 0, which hides the
                // tag. Done tasks get no tag.
                when (brief.dailyTag) {
                    1 -> holder.bindTagIcon(2131233195)
                    2 -> holder.bindTagIcon(2131233195)
                    3 -> holder.bindTagIcon(2131233208)
                    4 -> holder.bindTagIcon(2131233195)
                    else -> when (brief.subScript) {
                        -8 -> holder.bindTagIcon(if (SpecialTagConfig.isTagEnabled()) 2131232546 else 0)
                        -1 -> holder.bindTagIcon(2131233202)
                        2 -> holder.bindTagIcon(2131233200)
                        3 -> holder.bindTagIcon(2131233204)
                        4 -> holder.bindTagIcon(2131233209)
                        5 -> holder.bindTagIcon(2131233197)
                        6 -> holder.bindTagIcon(2131233208)
                        7 -> holder.bindTagIcon(2131233199)
                        9 -> holder.bindTagIcon(2131233192)
                        10 -> holder.bindTagIcon(2131233194)
                        11 -> holder.bindTagIcon(2131233201)
                        else -> holder.bindTagIcon(0)
                    }
                }
            } else {
                holder.bindTagIcon(0)
            }
            // True only when the list is set and holds an entry with the brief's id. A null list
            // counts as locked.
            val isUnlocked = unlockedTasks?.any { it.taskId == brief.id } ?: false
            // Unlocked or started tasks (status other than None) pass 0, so bindDiamondPrice hides
            // the price container.
            if (isUnlocked || brief.executeStatus != ExecuteStatus.None) {
                holder.bindDiamondPrice(0)
            } else {
                holder.bindDiamondPrice(brief.diamondPrice)
            }
            // A visible diamond price wins over the video label. This check reads the container
            // visibility that bindDiamondPrice set just above, so those two steps must stay in
            // this order.
            if (AdConfig.showVideoAdLabel) {
                val showVideoLabel = !isUnlocked && !isPreviewing && !isRefreshing && brief.showVideoLabel
                val diamondContainerVisible = holder.diamondContainer?.visibility == View.VISIBLE
                if (diamondContainerVisible) {
                    holder.videoAdLabel.visibility = View.GONE
                } else {
                    holder.videoAdLabel.visibility = if (showVideoLabel) View.VISIBLE else View.GONE
                }
            }
            // With collect shown and touch feedback off, unfinished cards get a collect icon that
            // reflects isCollect (0 means not collected) and a CollectTouchListener. Done cards,
            // and every card under the current switches, get the icon hidden.
            if (showCollect && !useTouchFeedback) {
                if (brief.executeStatus == ExecuteStatus.Done) {
                    holder.collectIcon?.visibility = View.GONE
                } else {
                    holder.collectIcon?.visibility = View.VISIBLE
                    if (brief.isCollect == 0) {
                        holder.collectIcon?.setImageResource(R.drawable.ic_collect_inactivated)
                    } else {
                        holder.collectIcon?.setImageResource(R.drawable.ic_collect_activated)
                    }
                    holder.collectIcon?.visibility = View.VISIBLE
                    holder.collectIcon?.setOnTouchListener(CollectTouchListener(holder, brief))
                }
            } else {
                holder.collectIcon?.visibility = View.GONE
            }
        }
    }

    /**
     * Returns the task's preview file if it exists, otherwise its contour image, otherwise null.
     * Empty paths count as missing. A non-null result lets bindBrief show a local image at once,
     * and refreshPreview treats null as a reason to rebind.
     */
    fun findPreviewPath(brief: PaintingTaskBrief): String? {
        val previewPath = PaintingTask.getPreviewPath(context, brief.id)
        val contourPath = PaintingTask.getContourImagePath(context, brief.id)
        return if (!TextUtils.isEmpty(previewPath) && FileUtils.exists(previewPath)) {
            previewPath
        } else if (!TextUtils.isEmpty(contourPath) && FileUtils.exists(contourPath)) {
            contourPath
        } else {
            null
        }
    }

    /**
     * Headers plus the cards of the list or lists the state shows. STATE_RESULTS_WITH_RECOMMEND
     * with 3 results and 6 recommendations gives 2 + 6 + 3 = 11, matching positions 0 to 10 in
     * getBriefAt.
     */
    override fun getItemCount(): Int {
        return when (state) {
            STATE_NO_RESULT -> state.headerCount
            STATE_HOT_ONLY -> state.headerCount
            STATE_RECOMMEND_ONLY -> state.headerCount + recommendTasks.size
            STATE_RECENT_ONLY -> state.headerCount
            STATE_RECENT_AND_RECOMMEND -> state.headerCount + recommendTasks.size
            STATE_RESULTS -> state.headerCount + searchResults.size
            STATE_RESULTS_NO_QUERY -> state.headerCount + recommendTasks.size
            STATE_RESULTS_WITH_RECOMMEND -> state.headerCount + recommendTasks.size + searchResults.size
            else -> state.headerCount
        }
    }

    /**
     * Types: 0 recent title, 1 recent chips, 2 hot title, 3 hot-word chips, 4 result title, 5
     * second title, 6 no-result title, 7/8 result cards, 9/10 other cards. Cards alternate by
     * position parity between a left-margin type (7, 9) and a right-margin type (8, 10).
     * onCreateViewHolder and the span lookup both depend on these numbers.
     */
    override fun getItemViewType(position: Int): Int {
        return if (state == STATE_NO_RESULT) {
            6
        } else if (state == STATE_HOT_ONLY) {
            if (position == 0) {
                2
            } else {
                3
            }
        } else if (state == STATE_RECOMMEND_ONLY) {
            when (position) {
                0 -> 2
                1 -> 3
                2 -> 5
                else -> {
                    // The first card sits at 3, which is odd, so it takes 9 (left margin) and 4
                    // takes 10.
                    if (position % 2 == 1) {
                        9
                    } else {
                        10
                    }
                }
            }
        } else if (state == STATE_RECENT_ONLY) {
            when (position) {
                0 -> 0
                1 -> 1
                2 -> 2
                else -> 3
            }
        } else if (state == STATE_RECENT_AND_RECOMMEND) {
            when (position) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 5
                else -> {
                    // The first card sits at 5, which is odd, so cards start on the left-margin
                    // type 9.
                    if (position % 2 == 1) {
                        9
                    } else {
                        10
                    }
                }
            }
        } else if (state == STATE_RESULTS) {
            if (position == 0) {
                4
            } else {
                // Position 1 gives (1 - 1) % 2 = 0, so the first result card takes 9. In this
                // state, result cards use 9/10 rather than 7/8.
                if ((position - 1) % 2 == 0) {
                    9
                } else {
                    10
                }
            }
        } else if (state == STATE_RESULTS_NO_QUERY) {
            when (position) {
                0 -> 6
                1 -> 5
                else -> {
                    // The first card sits at 2, which is even, so it takes 9, and 3 takes 10.
                    if (position % 2 == 0) {
                        9
                    } else {
                        10
                    }
                }
            }
        } else if (state == STATE_RESULTS_WITH_RECOMMEND) {
            if (position == 0) {
                4
            } else if (position == searchResults.size + 1) {
                5
            } else if (position > 0 && position < searchResults.size + 1) {
                // Results start at 1, which is odd, so the first takes 7 (left margin).
                if (position % 2 == 1) {
                    7
                } else {
                    8
                }
            } else {
                // With 3 results, the first recommendation at 5 gives (5 - 3) % 2 = 0, so it takes
                // 9.
                if ((position - searchResults.size) % 2 == 0) {
                    9
                } else {
                    10
                }
            }
        } else {
            2
        }
    }

    /**
     * Rebinds a card only when the brief has a video preview and no local preview or contour file
     * exists yet. A null brief or position does nothing.
     */
    fun refreshPreview(brief: PaintingTaskBrief?, pos: Int?) {
        if (brief != null && pos != null && brief.hasVideoPreview() && findPreviewPath(brief) == null) {
            notifyItemChanged(pos)
        }
    }

    /**
     * Replaces both card lists (null becomes empty), stores the query, recomputes the state and
     * rebinds the whole list. Recent queries and hot words are left untouched.
     */
    fun setResults(query: String?, result: List<PaintingTaskBrief>?, recommend: List<PaintingTaskBrief>?) {
        searchResults.clear()
        result?.let { searchResults.addAll(it) }
        recommendTasks.clear()
        recommend?.let { recommendTasks.addAll(it) }
        this.query = query ?: ""
        updateState(query)
        // The whole list is rebound because a state change can move every header and card.
        notifyDataSetChanged()
    }

    /**
     * Picks the state from the given query and the current lists, so the lists must be filled
     * first. An empty query gives hot-only, recent-only, recommend-only, or recent with
     * recommendations. A non-empty query with 12 results and 5 recommendations gives
     * STATE_RESULTS_WITH_RECOMMEND. With 45 results it gives STATE_RESULTS, and the
     * recommendations are not shown.
     */
    fun updateState(query: String?) {
        val isQueryEmpty = query == null || query.isEmpty()
        if (isQueryEmpty && recommendTasks.isEmpty() && recentQueries.isEmpty()) {
            state = STATE_HOT_ONLY
        } else if (isQueryEmpty && recommendTasks.isEmpty() && !recentQueries.isEmpty()) {
            state = STATE_RECENT_ONLY
        } else if (isQueryEmpty && !recommendTasks.isEmpty() && recentQueries.isEmpty()) {
            state = STATE_RECOMMEND_ONLY
        } else if (isQueryEmpty && !recommendTasks.isEmpty() && !recentQueries.isEmpty()) {
            state = STATE_RECENT_AND_RECOMMEND
        } else if (!isQueryEmpty && searchResults.isEmpty() && recommendTasks.isEmpty()) {
            state = STATE_NO_RESULT
        } else if (!isQueryEmpty && searchResults.isEmpty() && !recommendTasks.isEmpty()) {
            state = STATE_RESULTS_NO_QUERY
        } else if (!isQueryEmpty && (searchResults.size >= 40 || (!searchResults.isEmpty() && recommendTasks.isEmpty()))) {
            state = STATE_RESULTS
        } else if (!isQueryEmpty && !searchResults.isEmpty() && searchResults.size < 40 && !recommendTasks.isEmpty()) {
            state = STATE_RESULTS_WITH_RECOMMEND
        } else {
            state = STATE_HOT_ONLY
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Only a GridLayoutManager gets a span lookup. Types below 7 (titles and chip rows) take 4
        // spans on tablets and 2 otherwise, and the card types take 1.
        val gridLayoutManager = recyclerView.layoutManager as? GridLayoutManager
        gridLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = getItemViewType(position)
                return if (viewType < 7) {
                    if (DeviceUtils.isTablet(context)) 4 else 2
                } else {
                    1
                }
            }
        }
    }

    /**
     * Dispatches on holder class, and the order matters. RecentHeaderHolder and RefreshHolder
     * extend TitleHolder, so they must be checked before it. The margin holders extend BriefHolder
     * and fall into its branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The touch listener below captures this value, so its visibility check uses the position
        // the holder had at bind time.
        val adapterPosition = holder.bindingAdapterPosition
        if (holder is RecentHeaderHolder) {
            holder.bindTitle(searchResults.size, query)
        } else if (holder is RefreshHolder) {
            holder.bindTitle(searchResults.size, query)
            // Rebinds every hot word row
            holder.refreshButton.setOnClickListener {
                for (i in 0 until itemCount) {
                    if (getItemViewType(i) == 3) {
                        notifyItemChanged(i)
                    }
                }
            }
        } else if (holder is TitleHolder) {
            holder.bindTitle(searchResults.size, query)
        } else if (holder is RecentQueryHolder) {
            val queries = recentQueries
            val multipleTextViewGroup = holder.itemView as? MultipleTextViewGroup
            // Chips are rebuilt from recentQueries on each bind, with each query string passed
            // twice to HotWord. The click listener gets the same list.
            multipleTextViewGroup?.words = queries.map { HotWord(it, it) }
            multipleTextViewGroup?.refreshViews()
            multipleTextViewGroup?.setOnMultipleTVItemClickListener(RecentQueryClickListener(holder, queries))
        } else if (holder is RecommendHolder) {
            (holder.itemView as? MultipleTextViewGroup)?.refreshViews()
        } else if (holder is BriefHolder) {
            // A position with no card returns before any click, touch or long-click listener is
            // set.
            val brief = getBriefAt(adapterPosition) ?: return
            bindBrief(holder, adapterPosition)
            holder.itemView.setOnClickListener(
                MonthClickListener(
                    4, holder, this, brief
                )
            )
            // Press feedback only for items whose preview is shown
            val onTouchListener = object : View.OnTouchListener {
                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // Cards whose position was never recorded as visible get no press animation.
                    if (!visiblePositions.contains(adapterPosition)) {
                        return false
                    } else if (v != null && event != null) {
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            // Shrinks the card to 90% over 300 ms, and ScaleBackAnimatorListener
                            // grows it back when this ends.
                            val viewPropertyAnimator = v.animate().scaleX(0.9f).scaleY(0.9f)
                            viewPropertyAnimator.setDuration(300L)
                            viewPropertyAnimator.setListener(
                                ScaleBackAnimatorListener(
                                    viewPropertyAnimator, v
                                )
                            )
                        }
                    }
                    // Always false, so the touch is not consumed and the click and long-click
                    // listeners still receive it.
                    return false
                }
            }
            if (showCollect && useTouchFeedback) {
                // With the flag set, the card gets neither press feedback nor a long-click
                // listener.
                if (FeatureFlags.isLongPressDisabled()) {
                    return
                }
                holder.itemView.setOnTouchListener(onTouchListener)
                holder.itemView.setOnLongClickListener(BriefLongClickListener(this, holder, adapterPosition, brief))
            }
        }
    }

    /**
     * Each view type maps to one holder and layout. Types 4 and 5 share the title layout, 6 uses
     * the no-result layout, and every card type uses the same card layout and differs only in
     * which margin holder wraps it. Title holders keep the view type as titleType, which picks the
     * text in bindTitle.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> RecentHeaderHolder(
                viewType, LayoutInflater.from(context).inflate(
                    R.layout.layout_search_recent_title, parent, false
                ), listener
            )
            1 -> RecentQueryHolder(
                LayoutInflater.from(
                    context
                ).inflate(R.layout.layout_search_recent_query, parent, false), listener
            )
            2 -> RefreshHolder(
                LayoutInflater.from(
                    context
                ).inflate(R.layout.layout_search_hot_title, parent, false), viewType
            )
            3 -> RecommendHolder(
                LayoutInflater.from(context).inflate(R.layout.layout_search_recommend_query, parent, false), hotWords, listener
            )
            4, 5 -> TitleHolder(
                LayoutInflater.from(
                    context
                ).inflate(R.layout.layout_search_title, parent, false), viewType
            )
            6 -> TitleHolder(
                LayoutInflater.from(
                    context
                ).inflate(R.layout.layout_search_no_result_title, parent, false), viewType
            )
            7, 9 -> LeftMarginBriefHolder(
                viewType, LayoutInflater.from(context).inflate(
                    R.layout.layout_painting_task_brief_item_margin, parent, false
                ), listener
            )
            8, 10 -> RightMarginBriefHolder(
                viewType, LayoutInflater.from(context).inflate(
                    R.layout.layout_painting_task_brief_item_margin, parent, false
                ), listener
            )
            else -> BriefHolder(
                viewType, LayoutInflater.from(context).inflate(
                    R.layout.layout_painting_task_brief_item_margin, parent, false
                ), listener
            )
        }
    }

    /**
     * Receives user actions from the list. The adapter keeps one as listener and hands it to the
     * holders.
     */
    interface SearchActionListener {
        fun onClearRecent()

        fun onMoreClick()

        fun onQueryClick(query: String)

        fun onTaskClick(brief: PaintingTaskBrief)

        fun onTaskCollectChanged(taskPixels: IntArray, brief: PaintingTaskBrief, bitmap: Bitmap, isCollect: Boolean)

        fun onTaskPreviewLoaded(brief: PaintingTaskBrief, previewPath: String)

        fun onTaskViewToggle(isExpand: Boolean, taskView: View?, targetOverlayView: View?)
    }

    /**
     * Looks up the card's views once at creation. Views typed as nullable are null when the layout
     * lacks them, and callers use ?. on them.
     */
    open class BriefHolder(val viewType: Int, view: View, val actionListener: SearchActionListener?) :
        RecyclerView.ViewHolder(view) {

        val container: View? = view.findViewById(R.id.cl_container)
        val animationView: ItemLoadingView? = view.findViewById(R.id.animation_view)
        val previewImage: AppCompatImageView = view.findViewById(R.id.iv_preview)
        val tagImage: AppCompatImageView = view.findViewById(R.id.iv_tag)
        val doneLabel: AppCompatImageView = view.findViewById(R.id.iv_done_label)
        val videoAdLabel: AppCompatImageView = view.findViewById(R.id.iv_video_ad)
        val collectIcon: AppCompatImageView? = view.findViewById(R.id.iv_collect)
        val diamondContainer: ConstraintLayout? = view.findViewById(R.id.cl_diamond_container)
        val diamondCountText: AppCompatTextView? = view.findViewById(R.id.tv_diamond_count)

        /**
         * 0 hides the price. Any other count is shown as text and also hides the video ad label.
         */
        fun bindDiamondPrice(diamondCount: Int) {
            if (diamondCount == 0) {
                diamondContainer?.visibility = View.GONE
            } else {
                diamondContainer?.visibility = View.VISIBLE
                diamondCountText?.text = "$diamondCount"
                videoAdLabel.visibility = View.GONE
            }
        }

        /**
         * 0 means no tag and hides the icon. Any other value is set as the image resource.
         */
        fun bindTagIcon(@DrawableRes res: Int) {
            if (res != 0) {
                tagImage.visibility = View.VISIBLE
                tagImage.setImageResource(res)
            } else {
                tagImage.visibility = View.GONE
            }
        }

        fun bindProgress(progress: Int) {
            // A ProgressImageView label always shows and receives the value. A plain image shows
            // only at 100 or more and is hidden below.
            if (progress >= 100 || doneLabel is ProgressImageView) {
                doneLabel.visibility = View.VISIBLE
                (doneLabel as? ProgressImageView)?.setProgress(progress)
            } else {
                doneLabel.visibility = View.GONE
            }
        }
    }

    /**
     * On phones, sets a 14 dp left margin rounded to whole pixels, with the other three margins
     * set to 0. Tablets keep the layout's margins. The layout params must be MarginLayoutParams,
     * or the cast throws.
     */
    class LeftMarginBriefHolder(viewType: Int, view: View, actionListener: SearchActionListener?) :
        BriefHolder(viewType, view, actionListener) {
        init {
            if (!DeviceUtils.isTablet(view.context)) {
                val margin = SerialUtils.roundFloatToInt(DimenUtils.dpToPx(14f))
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(margin, 0, 0, 0)
                view.layoutParams = params
            }
        }
    }

    /**
     * On phones, sets a 14 dp right margin with the other three set to 0. Tablets keep the
     * layout's margins.
     */
    class RightMarginBriefHolder(viewType: Int, view: View, actionListener: SearchActionListener?) :
        BriefHolder(viewType, view, actionListener) {
        init {
            if (!DeviceUtils.isTablet(view.context)) {
                val margin = SerialUtils.roundFloatToInt(DimenUtils.dpToPx(14f))
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(0, 0, margin, 0)
                view.layoutParams = params
            }
        }
    }

    /**
     * Sets the words and the click listener once at creation. Binding this holder only calls
     * refreshViews.
     */
    class RecommendHolder(view: View, queryList: ArrayList<HotWord>, actionListener: SearchActionListener?) :
        RecyclerView.ViewHolder(view) {
        init {
            val multipleTextViewGroup = view as? MultipleTextViewGroup
            multipleTextViewGroup?.words = queryList
            multipleTextViewGroup?.setOnMultipleTVItemClickListener(HotWordClickListener(actionListener, queryList, this))
        }
    }

    class RecentQueryHolder(view: View, val actionListener: SearchActionListener?) : RecyclerView.ViewHolder(view) {
        /**
         * Equals view type 1, the type this holder is created for.
         */
        val ROW_TYPE = 1
    }

    /**
     * Title holder created with type 0. Each bind sets a new RecentDeleteClickListener on the
     * delete button.
     */
    class RecentHeaderHolder(viewType: Int, view: View, val actionListener: SearchActionListener?) :
        TitleHolder(view, viewType) {

        val deleteButton = view.findViewById<AppCompatImageView>(R.id.iv_delete)

        override fun bindTitle(count: Int, currentSearch: String) {
            super.bindTitle(count, currentSearch)
            // Reattached on every bind so the listener refers to this holder.
            deleteButton.setOnClickListener(RecentDeleteClickListener(this, 13))
        }
    }

    open class TitleHolder(view: View, val titleType: Int) : RecyclerView.ViewHolder(view) {
        val titleView = itemView.findViewById<AppCompatTextView>(R.id.tv_title)

        // titleType is the view type the holder was created for
        open fun bindTitle(count: Int, currentSearch: String) {
            titleView.text =
                when (titleType) {
                    2 -> itemView.context.getString(R.string.search_hot)
                    0 -> itemView.context.getString(R.string.search_recent)
                    4 -> {
                        // Only the dark style changes this title's text colour. Other styles leave
                        // the layout's colour.
                        if (FeatureFlags.isDarkStyle()) {
                            titleView.setTextColor(Color.parseColor("#151515"))
                        }
                        itemView.context.getString(R.string.search_result_title, currentSearch)
                    }
                    5 -> {
                        // count is searchResults.size. With no results the first 'may like' string
                        // is used, otherwise the second.
                        if (count == 0) {
                            itemView.context.getString(R.string.search_may_like)
                        } else {
                            itemView.context.getString(R.string.search_may_like2)
                        }
                    }
                    // The no-result string has #333333 as its text colour. That colour is swapped
                    // per style before the string is passed to HtmlCompat.fromHtml.
                    6 -> {
                        var noResultByKey = itemView.context.resources.getString(R.string.search_no_result, currentSearch)
                        // Purple style uses its own colour. Otherwise the highlight style picks a
                        // dark or a white colour by the dark-style flag. With neither flag, the
                        // string keeps its colour.
                        if (FeatureFlags.isPurpleStyle() || FeatureFlags.isHighlightStyle()) {
                            noResultByKey = if (FeatureFlags.isPurpleStyle()) {
                                noResultByKey.replace("#333333", "#883BE3")
                            } else if (FeatureFlags.isDarkStyle()) {
                                noResultByKey.replace("#333333", "#151515")
                            } else {
                                noResultByKey.replace("#333333", "#FFFFFF")
                            }
                        }
                        HtmlCompat.fromHtml(noResultByKey, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                    else -> ""
                }
        }
    }

    /**
     * Hot title holder (type 2) with a refresh button. onBindViewHolder sets the button's click
     * listener, which rebinds the hot-word rows.
     */
    class RefreshHolder(view: View, viewType: Int) : TitleHolder(view, viewType) {
        val refreshButton = view.findViewById<AppCompatImageView>(R.id.iv_refresh)
    }
}
