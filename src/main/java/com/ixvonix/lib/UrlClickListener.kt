package com.ixvonix.lib

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.norsalix.art.activity.ModuleDetailActivity

/** Opens [url] in the browser (type 1: a designer's social page); nothing when it is empty. */
class UrlClickListener(private val type: Int, private val activity: Activity, private val url: String?) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (url.isNullOrEmpty()) return
        ModuleDetailActivity.startActivitySafely(activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
