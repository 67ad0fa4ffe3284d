/*
 * Reads the stored progress rows that have one status from the task database, opening it with the
 * application context on each call.
 */
package com.ixvonix.lib

import com.norsalix.art.PaintingApplication
import com.norsalix.art.database.TaskDatabase
import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.model.ExecuteStatus

/** The stored progress rows (execute_state), by status. */
object ExecuteStateRepository {
    /**
     * The query matches on the enum constant's name, so renaming an ExecuteStatus constant changes
     * which stored rows match.
     */
    @JvmStatic
    fun getByStatus(status: ExecuteStatus): List<ExecuteState> =
        TaskDatabase.get(PaintingApplication.getContext()).getExecuteStates(status.name)
}
