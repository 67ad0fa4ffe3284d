package com.norsalix.art.model

import java.io.Serializable

/**
 * An event as the content server lists it: [type] names the screen ("card", "puzzle", "badge",
 * "scratchcard", "princess", "constellations", "swim"); dates are yyyy/M/d.
 */
data class EventItem(
    var id: String = "",
    var name: String? = null,
    var type: String? = null,
    var imageUrl: String? = null,
    var startDate: String? = null,
    var endDate: String? = null
) : Serializable {
    val isInInterval: Boolean get() = EventSaveStore.inInterval(startDate, endDate)

    companion object {
        /** Developer switch: the card event key to open instead of the listed one ("" for none). */
        @JvmStatic
        var debuggingCardEventKey: String = ""

        /** Developer switch: every puzzle piece is open. */
        @JvmStatic
        var debuggingAllPuzzleEvent: Boolean = false
    }
}
