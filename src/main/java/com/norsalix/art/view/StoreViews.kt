/*
 * Custom store widgets: three cards that inflate their own layouts and fill their text views from
 * setters or the XML android:text attribute, two horizontal RecyclerViews, and a banner of
 * finished pictures. One RecyclerView drifts sideways on its own. The other scales its cards by
 * distance from its centre and starts snapping once a scale is set. The banner builds one image
 * per painting task and clears its list when the lifecycle owner it observes is destroyed.
 */
package com.norsalix.art.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.bumptech.glide.Glide
import com.ixvonix.lib.RemoveAdsViewModel
import com.norsalix.art.model.PaintingTaskBrief

/** A hints pack card: title, price button (tv_action), sale badge and original price. */
class HalloweenPromotionStoreHintsPlanView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_store_hints_plan, this, true)
        // Reads android:text from the element's XML attributes as index 0 of the one-entry array,
        // then recycles the typed array right after reading. With no attrs, or no text set, the
        // title is left empty.
        findViewById<AppCompatTextView>(R.id.tv_title).text = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).run {
            getText(0).also { recycle() }
        }
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it against this view's context.
     */
    fun setTitleTextColor(colorRes: Int) =
        findViewById<AppCompatTextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(context, colorRes))

    /**
     * Takes a drawable resource id; it adds an Int overload beside View.setBackground(Drawable)
     * rather than replacing it.
     */
    fun setBackground(drawableRes: Int) = setBackgroundResource(drawableRes)
}

/** An event store tile: price and a lock shown while it cannot be bought. */
class EventStorePropsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_event_store_props, this, true)
        findViewById<AppCompatTextView>(R.id.tv_title).text = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).run {
            getText(0).also { recycle() }
        }
    }

    fun setPrice(price: String) {
        findViewById<AppCompatTextView>(R.id.tv_action).text = price
    }

    /**
     * A locked tile shows the lock icon and is disabled. Unlocking removes the icon from layout
     * (GONE) and enables the tile again.
     */
    fun setLock(locked: Boolean) {
        findViewById<View>(R.id.iv_lock).visibility = if (locked) View.VISIBLE else View.GONE
        isEnabled = !locked
    }
}

/** The remove-ads card: price, original price, and "owned" once bought. */
class PromotionRemoveAdsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_promotion_remove_ads, this, true)
    }

    fun setPrice(price: String) {
        findViewById<AppCompatTextView>(R.id.tv_action).text = price
    }

    fun setOriginalPrice(price: String) {
        // The original price becomes visible whenever it is set, even to an empty string.
        findViewById<AppCompatTextView>(R.id.tv_original_price).apply {
            text = price
            visibility = View.VISIBLE
        }
    }

    /** Shows the card as owned while ads are removed. */
    fun createObserver(viewModel: RemoveAdsViewModel) = Observer<Boolean> { removed ->
        isEnabled = removed != true
        // A null or false value leaves the card enabled, and true disables it and replaces the
        // price with the owned text. Turning false again re-enables the card, but that text stays
        // until setPrice is called.
        if (removed == true) setPrice(context.getString(R.string.store_owned))
    }
}

/** A horizontal list that scrolls by itself. */
class AutoScrollRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {
    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Each run scrolls 2 px toward the end of the list and posts itself again 16 ms later, about
     * 125 px per second.
     */
    private val step = object : Runnable {
        override fun run() {
            scrollBy(2, 0)
            postDelayed(this, 16)
        }
    }

    companion object {
        @JvmStatic
        fun startAutoScroll(rv: AutoScrollRecyclerView?) {
            // A null view is ignored. Removing any pending step before posting keeps a single
            // chain of steps, so calling this twice does not double the speed.
            rv ?: return
            rv.removeCallbacks(rv.step)
            rv.post(rv.step)
        }
    }
}

/** A horizontal gallery of overlapping cards. */
class GalleryRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {
    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /** Puts itemSpace between cards (negative overlaps them) and edgeSpace before the first and after the last. */
    class SpacingDecoration : ItemDecoration() {
        var itemSpace = 0
        var edgeSpace = 0

        /**
         * Position 0 gets edgeSpace on its left, the last card gets edgeSpace on its right, and
         * every other card gets itemSpace on its left only; a single card gets edgeSpace on both
         * sides. Example with itemSpace -20, edgeSpace 40 and three cards: 40 before the first
         * card, each later card pulled 20 px over the previous one, and 40 after the last.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            val position = parent.getChildAdapterPosition(view)
            outRect.left = if (position == 0) edgeSpace else itemSpace
            outRect.right = if (position == state.itemCount - 1) edgeSpace else 0
        }
    }

    /** The scale of a card away from the centre; setting it makes cards snap to the centre, full size there. */
    var mSelectedScale = 1f
        set(value) {
            field = value
            // Only the first assignment attaches a LinearSnapHelper; later assignments change the
            // scale only.
            if (snapHelper == null) snapHelper = androidx.recyclerview.widget.LinearSnapHelper().also { it.attachToRecyclerView(this) }
        }

    private var snapHelper: androidx.recyclerview.widget.LinearSnapHelper? = null

    /** The adapter position of the card at the centre (0 when there is none). */
    fun getCurrentPosition(): Int {
        val lm = layoutManager ?: return 0
        // Uses the snap helper's centred view when snapping is on, else the first attached child.
        // A view with no adapter position (-1) is reported as 0.
        val view = snapHelper?.findSnapView(lm) ?: lm.getChildAt(0) ?: return 0
        return getChildAdapterPosition(view).coerceAtLeast(0)
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        // Scaling runs after every scroll and after every layout, so cards are already sized
        // before the first scroll.
        scaleCards()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        scaleCards()
    }

    private fun scaleCards() {
        // A scale of exactly 1 means no scaling, so children keep whatever scale they have. Width
        // 0 is skipped because center would be 0 and the division below would have no meaning.
        if (mSelectedScale == 1f || width == 0) return
        val center = width / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // distance is the child's centre offset from the list centre, as a fraction of half
            // the width, capped at 1. Example: width 1000, mSelectedScale 0.8, child centred at
            // 750 gives distance 250/500 = 0.5 and scale 1 - 0.2 * 0.5 = 0.9; a child centred at
            // 0, or past 1000, gets 0.8.
            val distance = kotlin.math.abs((child.left + child.right) / 2f - center).coerceAtMost(center) / center
            val scale = 1f - (1f - mSelectedScale) * distance
            child.scaleX = scale
            child.scaleY = scale
        }
    }
}

/** The store's banner of recent tasks: their finished pictures side by side; follows its screen's lifecycle. */
class StoreBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), DefaultLifecycleObserver {
    var tasks: List<Any?> = emptyList()
        private set

    /**
     * The one horizontal row that every image goes into, added as a full-size child at
     * construction.
     */
    private val row = LinearLayout(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    fun setTasks(list: List<Any?>?) {
        tasks = list ?: emptyList()
        // Visibility follows the whole list, while only PaintingTaskBrief items below get an
        // image. Each call rebuilds the row from scratch.
        visibility = if (tasks.isEmpty()) View.GONE else View.VISIBLE
        row.removeAllViews()
        tasks.filterIsInstance<PaintingTaskBrief>().forEach {
            val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            // Width 0 with weight 1 gives every image an equal share of the row's width.
            row.addView(image, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            // Glide.with(this) ties the load to this view rather than to an activity.
            Glide.with(this).load(it.previewFinish).into(image)
        }
    }

    /**
     * Runs only once this view has been added as an observer of a lifecycle. It clears the held
     * list and leaves the row's images in place.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        tasks = emptyList()
    }
}
