package com.ixvonix.lib

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.paging.PagedList
import com.norsalix.art.ad.AdNetwork
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.request.RequestManager
import java.lang.ref.WeakReference

/** The tasks of an event (the tasks tagged with the event's key) from the content server. */
class ContentViewModel(val key: String) : ViewModel() {
    private val content: LiveData<Resource<List<PaintingTaskBrief>>> = TaskRepository.loadTasks(key)

    fun getContentData(): LiveData<Resource<List<PaintingTaskBrief>>> = content
}

class ContentViewModelFactory @JvmOverloads constructor(
    private val application: Application, private val key: String, private val extra: String? = null
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ContentViewModel(key) as T
}

/** The events the content server lists, shared by the event dialogs of one activity. */
class EventViewModel : ViewModel() {
    private val events: LiveData<Resource<List<EventItem>>> by lazy {
        ContentLoader.load(RequestManager.getService().events()) { it }
    }

    fun getEventData(): LiveData<Resource<List<EventItem>>> = events
}

/** The host activity's state as its dialogs follow it (a new value makes them refresh). */
class ActivityStateViewModel : ViewModel() {
    @JvmField
    val stateLiveData = MutableLiveData<Int>()
}

/** Whether the user bought ad removal (remove-ads skus among the owned purchases). */
class AdRemoveStatusViewModel : ViewModel() {
    val statusData: LiveData<Boolean> =
        MutableLiveData(PurchaseManager.ownedPurchases().any { SkuDetailsUtil.isRemoveAdsProduct(it.sku ?: "") })
}

/** The tasks of one event key as a paged list. */
class PaintingTaskViewModel(val key: String) : ViewModel() {
    private val list: LiveData<Resource<PagedList<PaintingTaskBrief>>> = TaskRepository.loadTasks(key).map { r ->
        Resource(r.status, r.data?.let { PagedListUtils.fromList(it) }, r.message)
    }

    fun getPagedList(): LiveData<Resource<PagedList<PaintingTaskBrief>>> = list
}

class ViewModelFactory(private val application: Application, private val key: String, private val extra: String?) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PaintingTaskViewModel(key) as T
}

/** The swim event: [swimTaskFinished] names a swim task finished since the dialog opened. */
class SwimEventViewModel(application: Application) : ViewModel() {
    val swimTaskFinished = MutableLiveData<String>()
}

class SwimEventViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SwimEventViewModel(application) as T
}

object ViewModelHelper {
    @JvmStatic
    fun getViewModel(modelClass: Class<out ViewModel>, fragment: Fragment): ViewModel? =
        fragment.activity?.let { ViewModelProvider(fragment).get(modelClass) }
}

/** Preferences of "misc_prefs" (see [PrefUtils]); the context-free forms use the application's. */
object SharedPreferenceManager {
    @JvmStatic
    fun getStringSet(context: Context?, key: String): HashSet<String> = PrefsUtils.getStringSet(context, key)

    @JvmStatic
    fun putStringSet(context: Context?, key: String, value: Set<String>) = PrefsUtils.putStringSet(context, key, value)

    @JvmStatic
    fun getBoolean(context: Context?, key: String, defaultValue: Boolean): Boolean = PrefUtils.getBoolean(context, key, defaultValue)

    @JvmStatic
    fun putBoolean(context: Context?, key: String, value: Boolean) = PrefsUtils.putBoolean(context, key, value)

    @JvmStatic
    fun getLong(key: String): Long = PrefUtils.prefs().getLong(key, 0L)
}

object DisplayUtil {
    @JvmStatic
    fun dpToPx(dp: Float): Int = (DimenUtils.dpToPx(dp) + 0.5f).toInt()
}

object SystemUtils {
    private var lastKey: String? = null
    private var lastTime = 0L

    /** True for a second tap on the same key within 500 ms. */
    @JvmStatic
    fun isFastClick(key: String): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = key == lastKey && now - lastTime < 500L
        lastKey = key
        lastTime = now
        return fast
    }
}

/**
 * A rewarded ad of one dialog (placement "event_reward"): [load] starts loading; [show] shows it
 * to a listener while the dialog is active; [destroy] drops it.
 */
class RewardAd {
    @JvmField
    var active = false
    var isActive: Boolean
        get() = active
        set(value) { active = value }
    private var listener: NativeAdManager.AdListener? = null

    /** Loads the ad; with a listener, shows it as soon as it is ready (or reports the failure). */
    fun load(activity: Activity, listener: NativeAdManager.AdListener?) {
        AdNetwork.load(PLACEMENT)
        this.listener = listener
        if (listener != null) show(activity, listener)
    }

    fun request(activity: Activity, listener: NativeAdManager.AdListener?) = load(activity, listener)

    fun isLoaded(): Boolean = AdNetwork.isReady(PLACEMENT)

    fun show(activity: Activity, listener: NativeAdManager.AdListener): Boolean = AdNetwork.show(PLACEMENT, DailyTaskBook.countingVideo(listener), true)

    fun destroy() {
        listener = null
        active = false
    }

    fun release() = destroy()

    companion object {
        const val PLACEMENT = "event_reward"
    }
}

object RewardAdFactory {
    @JvmStatic
    fun create(): RewardAd = RewardAd()
}

/** The twelve signs of the constellations event; the ordinal indexes the event's views. */
enum class Constellation(val title: String) {
    ARIES("Aries"), TAURUS("Taurus"), GEMINI("Gemini"), CANCER("Cancer"), LEO("Leo"), VIRGO("Virgo"),
    LIBRA("Libra"), SCORPIO("Scorpio"), SAGITTARIUS("Sagittarius"), CAPRICORN("Capricorn"),
    AQUARIUS("Aquarius"), PISCES("Pisces")
}

/** A weak handle on a dialog, the key its handlers are kept under. */
class FragmentReference(@JvmField val reference: WeakReference<out Fragment>)

/** Reports a dialog's actions to analytics as "<Dialog>_<action>". */
class Statistics {
    fun onAction(fragment: Fragment, action: String) =
        AnalyticsHolder.logEvent(fragment.javaClass.simpleName + "_" + action)
}

/** Dialogs register handlers here; an action posted for a dialog reaches every handler still attached. */
object ReferenceDialogActionBus {
    private val handlers = ArrayList<Pair<FragmentReference, List<Statistics>>>()

    @JvmStatic
    fun addHandlers(reference: FragmentReference, list: List<Statistics>) {
        handlers.removeAll { it.first.reference.get() == null }
        handlers.add(reference to ArrayList(list))
    }

    @JvmStatic
    fun post(fragment: Fragment, action: String) {
        handlers.filter { it.first.reference.get() === fragment }.forEach { (_, list) -> list.forEach { it.onAction(fragment, action) } }
    }
}
