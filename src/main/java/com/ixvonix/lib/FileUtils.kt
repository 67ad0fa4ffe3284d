/*
 * Checks whether a path points to something on disk.
 */
package com.ixvonix.lib

import java.io.File

/** File checks. */
object FileUtils {
    /**
     * A null or empty path answers false without touching the file system; an existing directory
     * also answers true.
     */
    @JvmStatic
    fun exists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()
}
