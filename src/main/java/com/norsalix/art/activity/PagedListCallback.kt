/*
 * Receives resource updates for the store gallery's paged data and submits successful, non-null
 * lists to the preview adapter, first transforming them with GalleryItemTransform when the gallery
 * exists and is visible, then posting a layout pass on the gallery. Any status other than success
 * is ignored.
 */
package com.norsalix.art.activity

import android.view.View

import androidx.paging.PagedList

import com.ixvonix.lib.PagedListUtils
import com.ixvonix.lib.Resource
import com.ixvonix.lib.ResourceStatus
import com.ixvonix.lib.StorePreviewAdapter
import com.norsalix.art.view.GalleryRecyclerView

internal class PagedListCallback(private val galleryView: GalleryRecyclerView?, private val adapter: StorePreviewAdapter) : Function1<Any?, Unit> {
    override fun invoke(o: Any?) {
        // The argument is cast to Resource without a check, so any other type throws a
        // ClassCastException.
        val resource = o as Resource<*>
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                @Suppress("UNCHECKED_CAST")
                val pagedList = resource.data as PagedList<Any>?
                if (pagedList != null) {
                    adapter.submitList(if (galleryView != null && galleryView.visibility == View.VISIBLE)
                        PagedListUtils.transform(pagedList, GalleryItemTransform) else pagedList)
                    galleryView?.post { galleryView.requestLayout() }
                }
            }
            else -> {
            }
        }
    }
}
