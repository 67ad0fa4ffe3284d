/*
 * Restarts the given list's auto-scroll each time the preview adapter reports that its list was
 * updated.
 */
package com.norsalix.art.activity

import com.ixvonix.lib.StorePreviewAdapter
import com.norsalix.art.view.AutoScrollRecyclerView

class ScrollCallback(private val rv: AutoScrollRecyclerView) : StorePreviewAdapter.Listener {
    override fun onListUpdated() {
        AutoScrollRecyclerView.startAutoScroll(rv)
    }
}
