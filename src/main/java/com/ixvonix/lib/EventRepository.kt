package com.ixvonix.lib

import androidx.lifecycle.LiveData
import com.norsalix.art.model.BadgeEventInfo
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.PuzzleEventInfo
import com.norsalix.art.request.RequestManager

/** One event load, by event key; a screen marks it failed when the load's error closed it. */
class EventLoader(val key: String) {
    var failed = false
}

/**
 * Loads event definitions from the content server (`card_events`, `puzzle_events`), applies the
 * device's painting progress to their tasks and keeps them where the screens look them up
 * ([CardEventInfo.getEvent], [PuzzleEventInfo.getEvent]). The result carries the event with the
 * key, or no data when the server does not list it.
 */
class EventRepository {
    companion object {
        @JvmField
        val loaders = LinkedHashMap<String, EventLoader>()

        fun loadCardEvent(key: String): LiveData<Resource<CardEventInfo?>> {
            loaders[key] = EventLoader(key)
            return ContentLoader.load(RequestManager.getService().cardEvents()) { list ->
                list.forEach {
                    it.resList = PaintingTaskRepository.remember(it.resList)
                    CardEventInfo.events[it.id] = it
                }
                list.firstOrNull { it.id == key }
            }
        }

        fun observeEvent(id: String): LiveData<Resource<PuzzleEventInfo?>> {
            loaders[id] = EventLoader(id)
            return ContentLoader.load(RequestManager.getService().puzzleEvents()) { list ->
                list.forEach {
                    it.resList = PaintingTaskRepository.remember(it.resList)
                    PuzzleEventInfo.events[it.id] = it
                }
                list.firstOrNull { it.id == id }
            }
        }
    }
}

/** Loads badge events from the content server (`badge_events`) into [cache]. */
class BadgeEventRepository {
    fun load(key: String): LiveData<Resource<BadgeEventInfo?>> {
        activeTasks[key] = EventLoader(key)
        return ContentLoader.load(RequestManager.getService().badgeEvents()) { list ->
            list.forEach {
                it.resList = PaintingTaskRepository.remember(it.resList)
                cache[it.id] = it
            }
            list.firstOrNull { it.id == key }
        }
    }

    companion object {
        /** The loaded badge events by key: the map [BadgeEventInfo.getEvent] reads. */
        @JvmField
        val cache: LinkedHashMap<String, BadgeEventInfo> = BadgeEventInfo.events

        @JvmField
        val activeTasks = LinkedHashMap<String, EventLoader>()

        @JvmField
        val repository = BadgeEventRepository()
    }
}
