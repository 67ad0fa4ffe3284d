package com.norsalix.art.ad

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleObserver

/** A banner ad slot; the screen's lifecycle observes it. */
class BannerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), LifecycleObserver
