package com.norsalix.art.ad

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.board.free.number.match.puzzle.game.emoji.match.R

/**
 * A native ad row of a task list: a spinner until the ad network gives an ad, then the ad in
 * [adContainer]; hidden when no ad comes.
 */
class NativeBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** A loaded native ad of the ad network. */
    class NativeAd(val placement: String) {
        var destroyed = false
            private set

        fun destroy() {
            destroyed = true
        }
    }

    /** Loads by itself when attached; lists that load on bind turn this off. */
    var autoLoad = true
    var nativeAd: NativeAd? = null
    var adContainer: ViewGroup? = null
    var loadingView: View? = null

    init {
        View.inflate(context, R.layout.layout_native_banner, this)
        adContainer = findViewById(R.id.fl_ad_container)
        loadingView = findViewById(R.id.animation_view)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoLoad && nativeAd == null) loadAd(context.applicationContext)
    }

    fun loadAd(context: Context) {
        if (!AdNetwork.isReady(PLACEMENT)) {
            loadingView?.visibility = View.GONE
            visibility = View.GONE
            return
        }
        AdNetwork.load(PLACEMENT)
        nativeAd = NativeAd(PLACEMENT)
        visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        adContainer?.addView(TextView(context).apply {
            text = context.getString(R.string.native_ad_label)
            gravity = Gravity.CENTER
            setTextColor(Color.DKGRAY)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    companion object {
        const val PLACEMENT = "native_banner"
    }
}
