/*
 * SQLite helper for tasks.db at version 1, with one execute_state row and one unlock_task row per
 * task id. Reads use rawQuery cursors that use closes. Writes use insertWithOnConflict: progress
 * rows are replaced, but the first unlock row is kept. get hands out one shared helper per
 * application context, guarded by a lock.
 */
package com.norsalix.art.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.database.entity.UnlockTaskInfo

/** The user's stored task rows: progress per task (execute_state) and unlocked tasks (unlock_task). */
class TaskDatabase private constructor(private val app: Context) : SQLiteOpenHelper(app, "tasks.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE execute_state (task_id TEXT PRIMARY KEY, status TEXT NOT NULL, percentage INTEGER NOT NULL DEFAULT 0, folder_name TEXT)")
        // unlock_time holds the System.currentTimeMillis value taken when addUnlockTask ran.
        db.execSQL("CREATE TABLE unlock_task (task_id TEXT PRIMARY KEY, unlock_time INTEGER NOT NULL)")
    }

    /**
     * Version 1 is the only schema passed to the helper, so nothing is migrated.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun getExecuteStates(status: String? = null): List<ExecuteState> {
        // A null status adds no WHERE clause and binds no arguments, so every row is listed.
        val args = status?.let { arrayOf(it) }
        readableDatabase.rawQuery(
            "SELECT task_id, status, percentage, folder_name FROM execute_state" + (if (status != null) " WHERE status = ?" else ""), args
        ).use { c ->
            val list = ArrayList<ExecuteState>()
            while (c.moveToNext()) list.add(ExecuteState(c.getString(0), c.getString(1), c.getInt(2), c.getString(3)))
            return list
        }
    }

    fun putExecuteState(state: ExecuteState) {
        val values = ContentValues().apply {
            put("task_id", state.taskId)
            put("status", state.status)
            put("percentage", state.percentage)
            put("folder_name", state.folderName)
        }
        // CONFLICT_REPLACE rewrites the whole row for the id, so a state with a null folder name
        // clears a stored one.
        writableDatabase.insertWithOnConflict("execute_state", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun getUnlockTasks(): List<UnlockTaskInfo> {
        // Sorted by unlock_time, so the earliest unlock comes first.
        readableDatabase.rawQuery("SELECT task_id, unlock_time FROM unlock_task ORDER BY unlock_time", null).use { c ->
            val list = ArrayList<UnlockTaskInfo>()
            while (c.moveToNext()) list.add(UnlockTaskInfo(c.getString(0), c.getLong(1)))
            return list
        }
    }

    fun addUnlockTask(taskId: String) {
        val values = ContentValues().apply {
            put("task_id", taskId)
            put("unlock_time", System.currentTimeMillis())
        }
        // CONFLICT_IGNORE keeps the first unlock time. Adding an id that is already unlocked
        // leaves its row, and its place in getUnlockTasks, unchanged.
        writableDatabase.insertWithOnConflict("unlock_task", null, values, SQLiteDatabase.CONFLICT_IGNORE)
    }

    companion object {
        /**
         * Volatile, so a helper stored by get is seen by every thread.
         */
        @Volatile
        private var instance: TaskDatabase? = null

        @JvmStatic
        fun get(context: Context): TaskDatabase = synchronized(this) {
            // One database a running application; a new application (as in each test) opens its own.
            instance?.takeIf { it.app === context.applicationContext }
                ?: TaskDatabase(context.applicationContext).also { instance = it }
        }
    }
}
