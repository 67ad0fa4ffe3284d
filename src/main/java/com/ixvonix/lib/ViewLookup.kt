package com.ixvonix.lib

import android.content.Context
import android.content.res.Resources
import android.view.View

/** Finds a view under [root] by its resource name (e.g. "cl_unlock_container", type "id"). */
object ViewLookup {
    @JvmStatic
    fun findViewByName(context: Context?, resources: Resources, name: String, type: String, root: View?): View? {
        val pkg = context?.packageName ?: root?.context?.packageName ?: return null
        val id = resources.getIdentifier(name, type, pkg)
        return if (id == 0) null else root?.findViewById(id)
    }
}
