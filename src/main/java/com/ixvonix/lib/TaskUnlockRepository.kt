package com.ixvonix.lib

/**
 * The task each theme is unlocking now (its ad or dialog is under way), set before the ad starts
 * so the unlock state is there before any reward callback.
 */
class TaskUnlockRepository {
    companion object {
        private val unlocking = HashMap<String, String>()

        fun markUnlocking(themeKey: String, taskId: String) {
            synchronized(unlocking) { unlocking[themeKey] = taskId }
        }

        /** The task [themeKey] is unlocking, forgotten once asked. */
        fun takeUnlocking(themeKey: String): String? = synchronized(unlocking) { unlocking.remove(themeKey) }
    }
}
