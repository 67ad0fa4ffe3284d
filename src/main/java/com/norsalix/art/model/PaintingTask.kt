package com.norsalix.art.model

import android.content.Context
import java.io.File

/**
 * A task's local files. A started picture keeps its work under files/tasks/<id>/: the coloured
 * preview, the contour image, the animated gif and the animation zip.
 */
class PaintingTask {
    companion object {
        @JvmStatic
        fun getTaskDir(context: Context, taskId: String): File = File(File(context.filesDir, "tasks"), taskId)

        @JvmStatic
        fun getPreviewPath(context: Context, taskId: String): String = File(getTaskDir(context, taskId), "preview.png").path

        @JvmStatic
        fun getContourImagePath(context: Context, taskId: String): String = File(getTaskDir(context, taskId), "contour.png").path

        @JvmStatic
        fun getAnimGif(context: Context, taskId: String): String = File(getTaskDir(context, taskId), "anim.gif").path

        @JvmStatic
        fun getAnimZipPath(context: Context, taskId: String): String = File(getTaskDir(context, taskId), "anim.zip").path
    }
}
