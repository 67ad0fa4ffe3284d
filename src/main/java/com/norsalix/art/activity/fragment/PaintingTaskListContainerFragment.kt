/*
 * Runs the gallery page: a horizontally snapping banner list over a row of category tabs. Each tab
 * swaps a child fragment into fl_subpage_container. Banners and categories come from
 * TaskRepository LiveData observed with the view lifecycle. Each category result rebuilds the
 * tabs, and the first one also opens a starting sub-page. The fragment is the banner adapter's
 * action handler: it turns banner taps into activities, event dialogs or sub-page switches, noting
 * the url in lastUrl. A new timer starts on each resume and is ended on each pause.
 */
package com.norsalix.art.activity.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.BannerAdapter
import com.ixvonix.lib.BannerItem
import com.ixvonix.lib.BaseFragment
import com.ixvonix.lib.EventViewModel
import com.ixvonix.lib.PrefUtils
import com.ixvonix.lib.TaskItem
import com.ixvonix.lib.TaskRepository
import com.ixvonix.lib.UrlOpener
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.banner.BannerInfo
import com.norsalix.art.banner.BannerInfoTheme
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.PaintingTaskBrief
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The launcher's gallery page: the banner strip (banners from the content server) over the
 * category sub-pages ([PaintingTaskListFragment]; the daily lists are sub-pages too). The
 * activity's `key_move_to_subpage_key` picks the first sub-page. While the page is shown,
 * [PageDurationTimer] counts its seconds in [pageSeconds]; leaving logs them with [lastUrl],
 * the last banner url opened.
 */
class PaintingTaskListContainerFragment : BaseFragment(), BannerAdapter.BannerActions {
    @JvmField
    var pageSeconds = 0

    /**
     * Set by banner handlers before they open something. It may be null, either before any tap or
     * after a tap with no url.
     */
    @JvmField
    var lastUrl: String? = null

    private var timer: PageDurationTimer? = null
    lateinit var bannerAdapter: BannerAdapter
    private lateinit var tabs: LinearLayout
    /**
     * Null until the first sub-page is shown. The category observer picks a starting page only
     * while this is null, so later category results keep the current page.
     */
    var currentSubPage: String? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_painting_task_list_container, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bannerList: RecyclerView = view.findViewById(R.id.rv_banner)
        tabs = view.findViewById(R.id.ll_category_tabs)
        bannerAdapter = BannerAdapter(requireActivity(), this).also { it.listener = this }
        bannerList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        bannerList.adapter = bannerAdapter
        // Snapping makes each fling settle on a single banner.
        PagerSnapHelper().attachToRecyclerView(bannerList)

        TaskRepository.loadBanners().observe(viewLifecycleOwner) { r ->
            if (r.status == com.ixvonix.lib.ResourceStatus.LOADING) return@observe
            // A null or empty list becomes one placeholder banner of type -1, so the strip still
            // gets one item.
            val infos = r.data.orEmpty().ifEmpty { listOf(BannerInfo(type = -1)) }
            // Type 0 banners become TaskItem entries. Every other type, the -1 placeholder
            // included, becomes a BannerItem.
            bannerAdapter.setItems(ArrayList(infos.map { if (it.type == 0) TaskItem(it) else BannerItem(it) }))
            if (bannerAdapter.size() > 1) {
                val middle = Int.MAX_VALUE / 2
                // With more than one banner, the list starts near the middle of the Int range at a
                // multiple of the count, leaving room to scroll both ways. With 4 banners, middle
                // is 1073741823, its remainder by 4 is 3, and position 1073741820 is used.
                bannerList.scrollToPosition(middle - middle % bannerAdapter.size())
            }
        }
        TaskRepository.loadCategories().observe(viewLifecycleOwner) { r ->
            if (r.status == com.ixvonix.lib.ResourceStatus.LOADING) return@observe
            // Tabs are rebuilt from scratch on every non-loading result, so repeated results do
            // not duplicate them.
            tabs.removeAllViews()
            val keys = ArrayList<Pair<String, String>>()
            r.data?.forEach { keys.add(it.key to it.name) }
            // The daily and ranking tabs are appended after the server categories, even when the
            // category data is null.
            keys.add(DailyTaskListFragment.KEY_DAILY to getString(R.string.gallery_tab_daily))
            keys.add(RankingFragment.KEY_RANKING to getString(R.string.gallery_tab_ranking))
            keys.forEach { (key, name) -> addTab(key, name) }
            if (currentSubPage == null) {
                val wanted = activity?.intent?.getStringExtra(PaintingTaskListActivity.KEY_MOVE_TO_SUBPAGE_KEY)
                // The legacy daily key has no tab but is still accepted as a requested starting
                // page.
                val known = keys.map { it.first } + DailyTaskListFragment.KEY_DAILY_LEGACY
                // A missing or unknown intent key falls back to the first tab. keys cannot be
                // empty here, since two tabs were just added.
                showSubPage(if (wanted in known) wanted!! else keys.first().first)
            }
        }
    }

    private fun addTab(key: String, name: String) {
        // Inflated against tabs to get its layout params, but attached by the addView call below.
        val tab = layoutInflater.inflate(R.layout.item_gallery_category_tab, tabs, false) as TextView
        tab.text = name
        // The key is stored as the tag so showSubPage can mark the selected tab and onPageClick
        // can look a tab up by key.
        tab.tag = key
        tab.setOnClickListener { showSubPage(key) }
        tabs.addView(tab)
    }

    /** Shows the sub-page of a category key ([DailyTaskListFragment.KEY_DAILY] and the legacy daily key: the daily lists). */
    fun showSubPage(key: String) {
        currentSubPage = key
        for (i in 0 until tabs.childCount) {
            val tab = tabs.getChildAt(i)
            // Only the tab whose tag equals the key is selected. The legacy daily key matches no
            // tab, so no tab is highlighted for it.
            tab.isSelected = tab.tag == key
        }
        // Every call builds a fresh fragment, even when that page is already shown.
        val page: Fragment = when (key) {
            DailyTaskListFragment.KEY_DAILY -> DailyTaskListFragment.newInstance(false)
            DailyTaskListFragment.KEY_DAILY_LEGACY -> DailyTaskListFragment.newInstance(true)
            RankingFragment.KEY_RANKING -> RankingFragment()
            else -> PaintingTaskListFragment.newInstance(key)
        }
        // commitNow swaps the page before this returns. Allowing state loss lets the swap happen
        // even after the state is saved.
        childFragmentManager.beginTransaction().replace(R.id.fl_subpage_container, page).commitNowAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // Each resume creates and starts a new timer, and onPause ends it.
        timer = PageDurationTimer(this).also { it.start() }
    }

    override fun onPause() {
        super.onPause()
        timer?.let {
            it.cancel()
            // onFinish is called directly after cancel, so the timer's end work runs on every
            // pause.
            it.onFinish()
        }
        timer = null
    }

    private fun open(intent: Intent) {
        startActivity(intent)
    }

    /**
     * The class is named by a string within this app's package, so a wrong name only fails when
     * startActivity runs.
     */
    private fun openByName(className: String): Intent = Intent().setClassName(requireContext(), className)

    /**
     * The default banner opens the same promotion screen as the subscribe banner.
     */
    override fun onDefaultBannerClick() = onSubscribeClick()

    override fun onLinkClick(link: String?) {
        // Null or empty links are ignored and leave lastUrl unchanged.
        if (link.isNullOrEmpty()) return
        lastUrl = link
        UrlOpener.open(requireContext(), link)
    }

    override fun onCategoryClick(key: String) = showSubPage(key)

    override fun onSubscribeClick() =
        open(openByName("com.norsalix.art.activity.ChristmasPromotionActivity").putExtra("from", "banner"))

    override fun onThemeClick(key: String, url: String?, theme: BannerInfoTheme) {
        // lastUrl is set even when url is null, which clears the earlier value.
        lastUrl = url
        open(openByName("com.norsalix.art.activity.ThemeDetailActivity").putExtra("extra_theme_id", theme.id))
    }

    /** [extra] names the event's kind: card, puzzle, badge or scratchcard open their screens; princess, constellations or swim their dialogs. */
    override fun onEventClick(id: String, name: String, url: String, imageUrl: String, extra: String) {
        lastUrl = url
        // An unknown extra opens nothing, but lastUrl has already been updated.
        when (extra) {
            "card" -> open(openByName("com.norsalix.art.activity.CardEventActivity").putExtra("extra_id", id).putExtra("extra_from", "banner"))
            "puzzle" -> open(com.norsalix.art.activity.EventPuzzleGuideActivity.createIntent(requireContext(), id, FROM_BANNER))
            "badge" -> open(openByName("com.norsalix.art.activity.BadgeEventActivity").putExtra("id", id).putExtra("extra_from", "banner"))
            "scratchcard" -> open(openByName("com.norsalix.art.activity.ScratchcardEventActivity").putExtra("id", id).putExtra("extra_from", "banner"))
            "princess" -> withEvent(EventItem(id, name, extra, imageUrl)) {
                PrincessEventFragment.PrincessEventFactory.newInstance(it, FROM_BANNER).show(childFragmentManager, "princess")
            }
            "constellations" -> withEvent(EventItem(id, name, extra, imageUrl)) {
                ConstellationsFragment.newInstance(it, FROM_BANNER).show(childFragmentManager, "constellations")
            }
            "swim" -> withEvent(EventItem(id, name, extra, imageUrl)) {
                // The window is written before show, so the swim dialog finds this event's dates
                // in prefs.
                saveSwimWindow(it)
                SwimEventFragment().apply { arguments = Bundle().apply { putString("from", "banner") } }.show(childFragmentManager, SwimEventFragment.TAG)
            }
        }
    }

    /** Hands [show] the listed event with [banner]'s id (its dates come from the event list), else [banner]. */
    private fun withEvent(banner: EventItem, show: (EventItem) -> Unit) {
        ViewModelProvider(requireActivity())[EventViewModel::class.java].getEventData().observe(viewLifecycleOwner) { r ->
            if (r.status == com.ixvonix.lib.ResourceStatus.LOADING || !isAdded) return@observe
            show(r.data?.firstOrNull { it.id == banner.id } ?: banner)
        }
    }

    /** The swim dialog reads its window from prefs in seconds: the listed event's first day to the end of its last. */
    private fun saveSwimWindow(event: EventItem) {
        // Dates are parsed as year/month/day with unpadded month and day, in the device's default
        // time zone.
        val day = SimpleDateFormat("yyyy/M/d", Locale.US)
        // A missing or unparsable start or end date returns without writing anything.
        val start = event.startDate?.let { runCatching { day.parse(it)?.time }.getOrNull() } ?: return
        val end = event.endDate?.let { runCatching { day.parse(it)?.time }.getOrNull() } ?: return
        // The start is the first second of its day. If the end day begins at E milliseconds, the
        // stored end is (E + 86400000) / 1000 - 1, the last second of that day.
        PrefUtils.prefs(requireContext()).edit().putLong("prefSwimEventStartAt", start / 1000)
            .putLong("prefSwimEventEndAt", (end + TimeUnit.DAYS.toMillis(1)) / 1000 - 1).apply()
    }

    override fun onDailyClick() = showSubPage(DailyTaskListFragment.KEY_DAILY)

    override fun onTaskClick(taskId: String) =
        open(PaintingTaskActivity.createIntent(requireContext(), taskId, FROM_BANNER))

    /** Opens module [key] with its type, title and image from the content server. */
    override fun onCollectionClick(key: String) {
        com.ixvonix.lib.ModuleDetailViewModel.loadModules().observe(viewLifecycleOwner) { r ->
            if (r.status == com.ixvonix.lib.ResourceStatus.LOADING || !isAdded) return@observe
            val module = r.data?.firstOrNull { it.id == key } ?: com.norsalix.art.model.Module(key)
            open(com.norsalix.art.activity.ModuleDetailActivity.ModuleDetailIntents.createIntentFromModule(requireActivity(), module))
        }
    }

    override fun onPageClick(key: String, url: String?) {
        lastUrl = url
        // A key that has a tab switches the sub-page. Otherwise the url is opened, and onLinkClick
        // ignores it when it is null or empty.
        if (tabs.findViewWithTag<View>(key) != null) showSubPage(key) else onLinkClick(url)
    }

    /**
     * Opens the app's store page through a market-scheme url.
     */
    override fun onAppClick(packageName: String) = UrlOpener.open(requireContext(), "market://details?id=$packageName")

    /**
     * The legacy key builds DailyTaskListFragment with true, while the normal daily key builds it
     * with false.
     */
    override fun onLegacyTodayClick() = showSubPage(DailyTaskListFragment.KEY_DAILY_LEGACY)

    override fun onDailyTaskClick(task: PaintingTaskBrief) =
        open(PaintingTaskActivity.createIntent(requireContext(), task.id, FROM_BANNER))

    companion object {
        // Source tag passed to the screens and dialogs that banner taps open.
        const val FROM_BANNER = "banner"
    }
}
