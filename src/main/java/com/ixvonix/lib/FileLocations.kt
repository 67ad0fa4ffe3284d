package com.ixvonix.lib

import android.content.Context
import java.io.File

/** Where the app keeps its files on the device. */
object FileLocations {
    /** The folder holding one sub-folder per painting task (as PaintingTask.getTaskDir): content.zip, previews, executed images. */
    @JvmStatic
    fun assetFolderPath(context: Context): String = File(context.filesDir, "tasks").path
}
