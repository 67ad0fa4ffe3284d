package com.ixvonix.lib

import android.content.Context

/** The task grid of a plain module (two columns); [isVip] for VIP modules. */
class ModuleTaskAdapter(context: Context, val isVip: Boolean, val moduleType: Int) :
    PaintingTaskListAdapter(context = context, columnCount = 2)
