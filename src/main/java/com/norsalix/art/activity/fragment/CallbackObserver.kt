/*
 * Wraps a TaskListUpdater as a LiveData observer of paged painting-task resources and passes each
 * change to it. Equality and hash follow the wrapped updater, so two wrappers around the same
 * updater compare equal.
 */
package com.norsalix.art.activity.fragment

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.ixvonix.lib.Resource
import com.norsalix.art.model.PaintingTaskBrief
import kotlin.jvm.internal.FunctionAdapter

class CallbackObserver(private val callback: TaskListUpdater)
    : Observer<Resource<PagedList<PaintingTaskBrief>>>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        // Any observer that is also a FunctionAdapter matches when its delegate equals this
        // callback.
        if (other is Observer<*> && other is FunctionAdapter) {
            return callback == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return callback
    }

    override fun onChanged(t: Resource<PagedList<PaintingTaskBrief>>) {
        callback.invoke(t)
    }

}
