package com.ixvonix.lib

import android.os.Handler
import android.os.Looper
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource

/** Paged lists over lists already in memory. */
object PagedListUtils {
    /** A paged list holding all of [items], loaded at once. */
    @JvmStatic
    fun <T : Any> fromList(items: List<T>): PagedList<T> {
        val source = object : PositionalDataSource<T>() {
            override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<T>) =
                callback.onResult(items, 0, items.size)

            override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<T>) =
                callback.onResult(items.subList(params.startPosition, minOf(items.size, params.startPosition + params.loadSize)))
        }
        val config = PagedList.Config.Builder().setPageSize(maxOf(1, items.size)).setEnablePlaceholders(false).build()
        val main = Handler(Looper.getMainLooper())
        return PagedList.Builder(source, config)
            .setNotifyExecutor { main.post(it) }
            .setFetchExecutor { it.run() }
            .build()
    }

    /** A paged list of each loaded item of [list] passed through [transform]. */
    @JvmStatic
    fun transform(list: PagedList<Any>, transform: Function1<Any?, Any?>): PagedList<Any> =
        fromList(list.snapshot().mapNotNull { transform.invoke(it) })
}
