package com.ixvonix.lib

import android.animation.ValueAnimator
import android.view.View
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.activity.fragment.PrincessEventFragment
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PrincessEventInfo

import kotlin.jvm.internal.Lambda

/** The princess event's actions: start (300 hearts unlock the next picture), get more hearts, buy all. */
object PrincessEventActions {
    const val START_COST = 300
    const val HEARTS_PER_AD = 100
    const val SKU_UNLOCK_ALL = "1.99_unlock_princess_event_pics"
    const val AD_PLACEMENT = "princess_event"

    /** Unlocks the first locked picture (slots 1..6, then the hidden one) for 300 hearts and offers to colour it. */
    @JvmStatic
    fun start(fragment: PrincessEventFragment) {
        val info = PrincessEventInfo.getPrincessEventInfo()
        val next = (listOf(1, 2, 3, 4, 5, 6, 0)).mapNotNull { fragment.getTaskView(it)?.taskBrief?.id }
            .firstOrNull { it !in info.unlockedTaskIdList } ?: return
        if (!info.unlock(next, START_COST)) return
        refresh(fragment)
        fragment.showUnlockDialog(next)
    }

    /** Buttons and locks again from the saved progress. */
    @JvmStatic
    fun refresh(fragment: PrincessEventFragment) {
        fragment.refreshButtons()
        val unlocked = PrincessEventInfo.getPrincessEventInfo().unlockedTaskIdList
        for (i in 0 until 7) fragment.getTaskView(i)?.let { it.setLock(it.taskBrief?.id !in unlocked) }
    }

    /** A rewarded ad; watched to the end it adds hearts. */
    @JvmStatic
    fun getMore(fragment: PrincessEventFragment, activity: FragmentActivity) {
        val shown = RewardAdManager.showWithListener(object : NativeAdManager.AdListener {
            override fun onRewarded(amount: Int, type: String?) {
                PrincessEventInfo.getPrincessEventInfo().addHearts(HEARTS_PER_AD)
                if (fragment.resumed) fragment.refreshButtons()
            }
        }, AD_PLACEMENT, true)
        if (!shown) ToastUtils.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
    }

    /** Every picture of the event, unlocked by a purchase. */
    @JvmStatic
    fun unlockAll(fragment: PrincessEventFragment) {
        val info = PrincessEventInfo.getPrincessEventInfo()
        info.taskIdList.forEach { info.unlock(it, 0) }
        if (fragment.resumed) refresh(fragment)
    }
}

/** Type 5: the princess event's get-more button. */
class SwitchClickListener(private val type: Int, private val fragment: Any, private val activity: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        if (type == 5) PrincessEventActions.getMore(fragment as PrincessEventFragment, activity as FragmentActivity)
    }
}

/** Type 7: the princess event's buy button (billing answers unpaid unless a purchase is set). */
class IndexedClickListener(private val type: Int, private val fragment: Any, private val activity: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        if (type == 7) (fragment as PrincessEventFragment).purchaseManager.purchase(PrincessEventActions.SKU_UNLOCK_ALL)
    }
}

/** Types 6 and 27: a dialog's close button. */
class FragmentClickListener(private val fragment: DialogFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.dismissAllowingStateLoss()
    }
}

/** Type 27: the princess event's unlock callback: offers to colour the unlocked task id. */
class FragmentCallback(private val fragment: PrincessEventFragment, private val type: Int) : Lambda<Unit>(1),
    Function1<String, Unit> {
    override fun invoke(p1: String): Unit = fragment.showUnlockDialog(p1)
}

/** Type 3: the start button's pulse scales the button. */
class IndexedUpdateListener(private val fragment: PrincessEventFragment, private val type: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val scale = animation.animatedValue as Float
        fragment.startContainer?.let { it.scaleX = scale; it.scaleY = scale }
    }
}

/** Type 5: the princess event's pictures arrive: six slots and the hidden one, locked unless unlocked. */
class IndexedObserver(private val type: Int, private val fragment: PrincessEventFragment, private val activity: FragmentActivity) :
    Observer<Resource<*>> {
    override fun onChanged(value: Resource<*>) {
        if (value.status == ResourceStatus.LOADING) return
        fragment.hideLoading()
        val tasks = (value.data as? List<*>)?.filterIsInstance<PaintingTaskBrief>() ?: return
        val info = PrincessEventInfo.getPrincessEventInfo()
        info.taskIdList = ArrayList(tasks.take(7).map { it.id })
        tasks.take(7).forEachIndexed { i, task ->
            val view = fragment.getTaskView((i + 1) % 7) ?: return@forEachIndexed
            view.taskBrief = task
            view.setLock(task.id !in info.unlockedTaskIdList)
            view.setOnClickListener {
                if (task.id in PrincessEventInfo.getPrincessEventInfo().unlockedTaskIdList) fragment.startPaintingTask(task)
                else fragment.highlightTask(task.id)
            }
        }
        if (fragment.resumed) fragment.refreshButtons()
    }
}

class OnStateChanged(private val fragment: PrincessEventFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        if (fragment.resumed) fragment.refreshButtons()
    }
}

class OnEventDataChanged(private val fragment: PrincessEventFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        if (fragment.resumed) fragment.refreshButtons()
    }
}

/** The unlock-all price from the billing prices. */
class OnProductDataChanged(private val fragment: PrincessEventFragment) : Lambda<Unit>(1), Function1<Map<String, PriceInfo>?, Unit> {
    override fun invoke(p1: Map<String, PriceInfo>?) {
        val price = p1?.get(PrincessEventActions.SKU_UNLOCK_ALL) ?: return
        fragment.priceText?.text = price.price
    }
}

/** Owning the unlock-all sku unlocks every picture. */
class OnPurchaseDataChanged(private val fragment: PrincessEventFragment) : Lambda<Unit>(1), Function1<List<SkuPurchase>?, Unit> {
    override fun invoke(p1: List<SkuPurchase>?) {
        if (p1?.any { it.sku == PrincessEventActions.SKU_UNLOCK_ALL } == true) PrincessEventActions.unlockAll(fragment)
    }
}
