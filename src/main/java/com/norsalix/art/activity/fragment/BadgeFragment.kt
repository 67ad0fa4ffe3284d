/*
 * Badge page fragment built from two parts. One is a list whose first row is a single highlighted
 * badge and whose other rows are the badges from AchievementManager. The other is a notification
 * panel, plus a button that leads to the painting list. The views sit in public fields so that
 * BadgeInfoUpdateAction can fill the panel; it is fed by the BadgeViewModel's badge LiveData. The
 * observer is attached before load() is called.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.AchievementManager
import com.ixvonix.lib.BadgeInfo
import com.ixvonix.lib.BadgeInfoUpdateAction
import com.ixvonix.lib.BadgeViewModel
import com.norsalix.art.activity.PaintingTaskListActivity

/**
 * The badge page: the current badge on top, then every badge and whether it is earned. A badge
 * earned since the last visit pops up once ([BadgeInfoUpdateAction]).
 */
class BadgeFragment : Fragment() {
    /**
     * Public state read and written by the update action. Every view and lateinit field is
     * assigned in onViewCreated, so none of them is usable before it runs.
     */
    var badgeInfo: BadgeInfo? = null
    lateinit var adapter: BadgeAdapter
    lateinit var tvCollectMoreButton: View
    lateinit var badgeInfoModel: BadgeViewModel
    var badgeImage: ImageView? = null
    var notificationView: View? = null
    var title: TextView? = null
    var description: TextView? = null
    var subtitle: TextView? = null
    var actionButton: View? = null
    var dismissButton: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_badge, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = BadgeAdapter(AchievementManager.getBadges(requireContext()))
        view.findViewById<RecyclerView>(R.id.rv_badges).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        tvCollectMoreButton = view.findViewById(R.id.tv_collect_more)
        // Opening the painting list with source "badge" also finishes the hosting activity, so
        // Back does not return to the badge page.
        tvCollectMoreButton.setOnClickListener {
            startActivity(PaintingTaskListActivity.createIntent(it.context, "badge", null))
            activity?.finish()
        }
        notificationView = view.findViewById(R.id.cl_badge_notification)
        badgeImage = view.findViewById(R.id.iv_badge_notification_image)
        title = view.findViewById(R.id.tv_badge_notification_title)
        description = view.findViewById(R.id.tv_badge_notification_description)
        subtitle = view.findViewById(R.id.tv_badge_notification_subtitle)
        actionButton = view.findViewById(R.id.tv_badge_notification_action)
        dismissButton = view.findViewById(R.id.iv_badge_notification_close)
        badgeInfoModel = ViewModelProvider(this).get(BadgeViewModel::class.java)
        val update = BadgeInfoUpdateAction(this)
        // The observer is tied to the view's lifecycle, so updates stop once the view is
        // destroyed. It is registered before load() starts.
        badgeInfoModel.badge.observe(viewLifecycleOwner, Observer { update.invoke(it) })
        badgeInfoModel.load()
    }

    /** Item 0 shows [badgeInfo]; the rest list every badge. */
    class BadgeAdapter(private val badges: List<BadgeInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var badgeInfo: BadgeInfo? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_badge, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Position 0 shows the adapter's own badgeInfo. That may be null, which gives blank
            // texts and an unselected row. Any later position n shows badges[n-1]; for example,
            // position 3 shows the third badge.
            val badge = if (position == 0) badgeInfo else badges[position - 1]
            holder.itemView.findViewById<TextView>(R.id.tv_badge_name).text = badge?.formatName(position == 0) ?: ""
            holder.itemView.findViewById<TextView>(R.id.tv_badge_caption).text = badge?.caption ?: ""
            // The selected state marks an earned badge; the item layout decides how that looks.
            holder.itemView.isSelected = badge?.isCollected == true
        }

        /**
         * One extra row holds the highlighted badge, so an empty badge list still yields one row.
         */
        override fun getItemCount() = badges.size + 1
    }
}
