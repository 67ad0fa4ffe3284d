/*
 * Rebuilds the event dialog's nine cards each time the paged task list loads successfully; every
 * other status is ignored. It first saves the ids of the loaded tasks. Then, holding the lock on
 * the fragment's cardHolders, it clears that list and refills it with the tasks missing from the
 * stored unlocked set, and sets each card's lock, border, enabled state, preview and click
 * handler. isReloading is true during the rebuild and false afterwards.
 */
package com.norsalix.art.activity.fragment

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagedList
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.bumptech.glide.Glide
import com.ixvonix.lib.DateMonthItem
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.PrefsUtils
import com.ixvonix.lib.playSelectAnimationsSuspend
import com.ixvonix.lib.Resource
import com.ixvonix.lib.ResourceStatus
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import kotlinx.coroutines.launch
import java.io.File

/**
 * A plain function type, so CallbackObserver can wrap this instance and compare observers by it.
 */
class TaskListUpdater(private val fragment: SwimEventFragment, private val activity: FragmentActivity)
    : (Resource<PagedList<PaintingTaskBrief>>) -> Unit {
    override fun invoke(eventWrapper: Resource<PagedList<PaintingTaskBrief>>) {
        when (eventWrapper.status) {
            ResourceStatus.SUCCESS -> {
                eventWrapper.data?.let {
                    // snapshot() copies the loaded items, and collecting the ids into a set merges
                    // any duplicates.
                    val taskIdSet = it.snapshot().map { item -> item.id }.toSet()
                    // The snapshot's task ids are saved under prefSwimTaskIdSet. Below API 26 this
                    // goes through PrefsUtils; otherwise it writes to misc_prefs directly.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        PrefsUtils.putStringSet(null, "prefSwimTaskIdSet", taskIdSet)
                    } else {
                        val sharedPreferences = activity.applicationContext
                            .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                        sharedPreferences.edit().putStringSet("prefSwimTaskIdSet", taskIdSet).apply()
                    }
                }
                fragment.isReloading = true
                synchronized(fragment.cardHolders) {
                    fragment.cardHolders.clear()
                    val sharedPreferences = activity.applicationContext
                        .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                    // Read from misc_prefs on every API level, with an empty set as the default.
                    // Copying it into a HashSet avoids touching the set SharedPreferences returns,
                    // which must not be changed.
                    val cachedTaskIdSet = sharedPreferences.getStringSet("prefSwimTaskUnlockIdSet", LinkedHashSet())
                    val unlockTaskIdSet = HashSet(cachedTaskIdSet)
                    // Example: 9 unlocked ids and 9 loaded tasks hide the start and get-more
                    // panels and show the congratulations text. With no data the right side is -1,
                    // which no set size can equal.
                    if (unlockTaskIdSet.size == (eventWrapper.data?.size ?: -1)) {
                        fragment.clStart.visibility = View.GONE
                        fragment.clGetMore.visibility = View.GONE
                        fragment.tvCongrats.visibility = View.VISIBLE
                    }
                    // Each task goes to the card at its own index, through getSwimCard.
                    eventWrapper.data?.forEachIndexed {index, task ->
                        val card = fragment.getSwimCard(index)
                        val ivPreview = card.findViewById<ImageView>(R.id.iv_preview)
                        val ivBorder = card.findViewById<ImageView>(R.id.iv_border)
                        val ivLock = card.findViewById<ImageView>(R.id.iv_lock)
                        // A card is either locked, with the lock shown, no border, disabled and
                        // listed in cardHolders, or unlocked, with a border and enabled. The
                        // unlocked set alone decides which.
                        ivLock.visibility = if (!unlockTaskIdSet.contains(task.id)) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        ivBorder.visibility = if (unlockTaskIdSet.contains(task.id)) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        if (!unlockTaskIdSet.contains(task.id)) {
                            fragment.cardHolders.add(DateMonthItem(task, card))
                        }
                        // 优先使用预览图，不存在时使用轮廓图
                        val previewPath = fragment.activity?.let { a ->
                            val path = PaintingTask.getPreviewPath(a, task.id)
                            val contourImagePath = PaintingTask.getContourImagePath(a, task.id)
                            // Example: with no saved preview file but an existing contour file,
                            // the result is the contour path. With neither, or when the fragment
                            // is detached, it is null.
                            if (TextUtils.isEmpty(path) || !File(path).exists()) {
                                if (!TextUtils.isEmpty(contourImagePath) && File(contourImagePath).exists()) {
                                    contourImagePath
                                } else {
                                    null
                                }
                            } else {
                                path
                            }
                        }
                        // Images load only while DeviceUtils reports the fragment alive. The lock
                        // state, the enabled state and the click handler are set either way.
                        if (DeviceUtils.isFragmentAlive(fragment)) {
                            // An in-progress task shows its local image if the file exists, else
                            // the clean preview. A done task shows the finished preview, and an
                            // untouched task shows the clean one. Any other status leaves the
                            // image as it is.
                            when (task.executeStatus) {
                                ExecuteStatus.Processing -> {
                                    if (previewPath != null && File(previewPath).exists()) {
                                        Glide.with(fragment).load(previewPath).into(ivPreview)
                                    } else {
                                        Glide.with(fragment).load(task.previewClean).into(ivPreview)
                                    }
                                }
                                ExecuteStatus.Done -> {Glide.with(fragment).load(task.previewFinish).into(ivPreview)
                                }
                                ExecuteStatus.None -> {
                                    Glide.with(fragment).load(task.previewClean).into(ivPreview)
                                }
                                else -> {}
                            }
                        }
                        card.isEnabled = unlockTaskIdSet.contains(task.id)
                        // Locked cards are disabled, so this listener fires only after the
                        // finished signal or a later rebuild enables the card.
                        card.setOnClickListener {
                            // The select animation plays over the card, then the task opens or its unlock ad is offered.
                            val select = card.findViewById<View>(R.id.v_select)
                            select.visibility = View.VISIBLE
                            // The select dialog is shown before the coroutine starts. The
                            // coroutine runs in the fragment's lifecycleScope, so it is cancelled
                            // when the fragment is destroyed.
                            val dialog = SwimSelectDialog().also { d -> d.show(fragment.childFragmentManager, "swim_select") }
                            fragment.lifecycleScope.launch { playSelectAnimationsSuspend(fragment, task, select, dialog) }
                        }
                    }
                }
                fragment.isReloading = false
            }
            else -> {}
        }
    }
}
