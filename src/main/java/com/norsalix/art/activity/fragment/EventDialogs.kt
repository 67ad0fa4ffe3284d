/*
 * Dialogs built in code from one template, plus small listeners and Runnables for event screens.
 * SimpleEventDialog asks each subclass for a message, an optional picture url and a list of (view
 * id, string resource, action) triples. It turns them into a white vertical panel when the view is
 * created. Subclasses read their values from the fragment arguments or from callback fields the
 * caller sets before showing. The other classes close screens, reset a pulsing button, share a
 * banner image or pop a title in.
 */
package com.norsalix.art.activity.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.bumptech.glide.Glide
import com.ixvonix.lib.NativeAdManager
import com.ixvonix.lib.RewardAdManager
import com.ixvonix.lib.ToastUtils
import com.norsalix.art.model.ConstellationInfo
import com.norsalix.art.model.EventSaveStore

/** A small dialog panel: a message, optional picture, and buttons (id, text, action). */
abstract class SimpleEventDialog : BaseDialogFragment() {
    abstract fun message(): String
    open fun picture(): String? = null
    /**
     * Each triple becomes one button, in list order. An empty list gives a panel with the message
     * only.
     */
    abstract fun buttons(): List<Triple<Int, Int, () -> Unit>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, because setStyle has no effect
        // once the dialog exists.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        initDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val c = inflater.context
        val panel = LinearLayout(c).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setBackgroundColor(Color.WHITE)
            // Paddings and sizes in this builder are raw pixels, so their visual size varies with
            // screen density.
            setPadding(40, 40, 40, 40)
        }
        panel.addView(TextView(c).apply { id = R.id.tv_message; text = message(); setTextColor(Color.BLACK); textSize = 18f; gravity = Gravity.CENTER })
        // A null picture adds no image view. An empty url still reserves the 400 by 400 pixel view
        // but loads nothing into it.
        picture()?.let { url ->
            val iv = ImageView(c).apply { id = R.id.iv_preview }
            panel.addView(iv, LinearLayout.LayoutParams(400, 400))
            // Glide.with(this) ties the request to this fragment's lifecycle, so the load stops
            // when the fragment goes away.
            if (url.isNotEmpty()) Glide.with(this).load(url).into(iv)
        }
        buttons().forEach { (id, text, action) ->
            panel.addView(TextView(c).apply {
                this.id = id
                setText(text)
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.parseColor("#EC407A"))
                gravity = Gravity.CENTER
                setPadding(24, 20, 24, 20)
                // The action runs on every tap. Actions that do not dismiss leave the dialog open,
                // so repeated taps run them again.
                setOnClickListener { action() }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = 24 })
        }
        // The outer wrapper centres the panel and keeps 60 pixels free on the left and right.
        return LinearLayout(c).apply {
            gravity = Gravity.CENTER
            setPadding(60, 0, 60, 0)
            addView(panel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }
}

/** A princess picture was unlocked: colour it now ([onConfirm] gets the task id) or later. */
class PrincessEventUnlockDialog : SimpleEventDialog() {
    @JvmField
    var onConfirm: ((String) -> Unit)? = null

    override fun message(): String = getString(R.string.princess_event_unlock_message)
    /**
     * With no preview_url argument this returns null and the dialog shows no image.
     */
    override fun picture(): String? = arguments?.getString("preview_url")
    override fun buttons() = listOf(
        Triple(R.id.tv_color_it, R.string.check_in_reward_color_it, {
            // The callback receives an empty string when the arguments carry no task_id.
            onConfirm?.invoke(arguments?.getString("task_id") ?: "")
            dismissAllowingStateLoss()
        }),
        Triple(R.id.tv_later, R.string.later, { dismissAllowingStateLoss() })
    )
}

/** Watch a video for stars (100 each time). */
class ConstellationsVideoDialog : SimpleEventDialog() {
    interface OnRewardListener {
        fun onReward()
    }

    /**
     * If this is left unset, the stars are still added and saved, but no one is told to refresh.
     */
    var onRewardListener: OnRewardListener? = null

    override fun message(): String = getString(R.string.constellations_video_message, STARS_PER_VIDEO)
    override fun buttons() = listOf(
        Triple(R.id.tv_watch, R.string.constellations_video, {
            val activity = requireActivity()
            // The stars are added inside onRewarded, so they depend on the ad manager reporting a
            // reward, not on the ad merely starting.
            val shown = RewardAdManager.showWithListener(object : NativeAdManager.AdListener {
                override fun onRewarded(amount: Int, type: String?) {
                    val info = ConstellationInfo.getConstellationInfo()
                    // Reads the saved constellation state, adds STARS_PER_VIDEO (250 becomes 350),
                    // and saves it back under the "constellation" key.
                    info.starCount += STARS_PER_VIDEO
                    EventSaveStore.save("constellation", info)
                    onRewardListener?.onReward()
                }
            }, "constellations_event", true)
            // When showWithListener returns false, a failure toast appears. The dialog is
            // dismissed in both cases.
            if (!shown) ToastUtils.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }),
        Triple(R.id.tv_later, R.string.later, { dismissAllowingStateLoss() })
    )

    companion object {
        const val STARS_PER_VIDEO = 100
    }
}

/** Unlock the next swim card with a video; [onUnlock] runs the ad. */
class UnlockDialogFragment : SimpleEventDialog() {
    /**
     * The watch button only invokes this callback, so closing the dialog is up to the callback.
     * With no callback set, the tap does nothing.
     */
    var onUnlock: (() -> Unit)? = null

    override fun message(): String = getString(R.string.swim_unlock_message)
    override fun buttons() = listOf(
        Triple(R.id.tv_watch, R.string.constellations_video, { onUnlock?.invoke() ?: Unit }),
        Triple(R.id.tv_later, R.string.later, { dismissAllowingStateLoss() })
    )
}

/** Shown while a tapped swim card's select animation plays (playSelectAnimationsSuspend closes it). */
class SwimSelectDialog : SimpleEventDialog() {
    override fun message(): String = getString(R.string.swim_selecting)
    /**
     * No buttons are added, so the panel holds only the message.
     */
    override fun buttons() = emptyList<Triple<Int, Int, () -> Unit>>()
}

/** A task's two rewards (hints and ad tickets); OK runs [callback]. */
class HintRewardDialog : SimpleEventDialog() {
    var callback: Runnable? = null

    /**
     * Both counts read as 0 when the arguments are absent. getInt also gives 0 for a missing key
     * in a bundle that exists.
     */
    override fun message(): String =
        getString(R.string.task_reward_both, arguments?.getInt("hintRewardCount") ?: 0, arguments?.getInt("adRewardCount") ?: 0)
    /**
     * The callback runs before the dismiss is requested.
     */
    override fun buttons() = listOf(Triple(R.id.tv_claim, R.string.daily_rewards_claim, { callback?.run(); dismissAllowingStateLoss() }))
}

/** A task's single reward (hints, or ad tickets when [isHintReward] is false); OK runs [callback]. */
class SingleRewardDialog : SimpleEventDialog() {
    var callback: Runnable? = null

    override fun message(): String = getString(
        if (arguments?.getBoolean("isHintReward") != false) R.string.task_reward_hints else R.string.task_reward_tickets,
        arguments?.getInt("rewardCount") ?: 0)
    override fun buttons() = listOf(Triple(R.id.tv_claim, R.string.daily_rewards_claim, { callback?.run(); dismissAllowingStateLoss() }))
}

/** The combined reward dialog's close: the caller's finish. */
class HintRewardCloseAction(private val finish: () -> Unit) : Runnable {
    override fun run() = finish()
}

/** The single reward dialog's close: the caller's finish. */
class SingleRewardCloseAction(private val finish: () -> Unit) : Runnable {
    override fun run() = finish()
}

/** The start button's pulse ends at full size. */
class StartButtonAnimatorListener(private val fragment: PrincessEventFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // onAnimationEnd also runs when an animator is cancelled, so a cancelled pulse is reset to
        // full size too. A null startContainer is skipped.
        fragment.startContainer?.let { it.scaleX = 1f; it.scaleY = 1f }
    }
}

/** Shares the finished constellations banner (saved to the media store first). */
class ShareImageAction(private val activity: Activity) {
    fun run() {
        try {
            // The safe cast gives a null bitmap when the drawable is not a BitmapDrawable.
            val img = (ResourcesCompat.getDrawable(activity.resources, R.drawable.img_constellation_banner, activity.theme) as? BitmapDrawable)?.bitmap
            // insertImage returns the new item's uri as a string, or null when saving fails. Null
            // is turned into an exception so it reaches the same failure toast.
            val uri = MediaStore.Images.Media.insertImage(activity.contentResolver, img, "12 Constellations Gacha", activity.getString(R.string.app_name))
                ?: throw IllegalStateException("not saved")
            val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
            // The chooser and the toast go through runOnUiThread, so run may be called from a
            // background thread.
            activity.runOnUiThread { activity.startActivity(Intent.createChooser(intent, null)) }
        } catch (e: Exception) {
            activity.runOnUiThread { ToastUtils.makeText(activity, R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show() }
        }
    }
}

/** The check-in title pops in once laid out. */
class TitlePopAction(private val view: View) : Runnable {
    override fun run() {
        // The view starts at 60 percent of its size and grows back to full size over 300
        // milliseconds.
        view.scaleX = 0.6f
        view.scaleY = 0.6f
        view.animate().scaleX(1f).scaleY(1f).setDuration(300L).start()
    }
}
