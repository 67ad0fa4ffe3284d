package com.ixvonix.lib

import androidx.lifecycle.LiveData
import com.norsalix.art.model.HotWord
import com.norsalix.art.request.RequestManager

/**
 * The search screen's hot words, loaded from the content server's `hotwords` list. Until a load
 * succeeds [getHotWords] answers null and the screen shows [defaultHotWords].
 */
class HotWordRepository {

    @Volatile
    private var hotWords: List<HotWord>? = null

    fun getHotWords(): List<HotWord>? = hotWords

    /** Loads the hot words from the content server and keeps them once they arrive. */
    fun loadHotWords(): LiveData<Resource<List<HotWord>>> =
        ContentLoader.load(RequestManager.getService().hotWords()) { it.also { words -> hotWords = words } }

    companion object {
        @JvmStatic
        val instance = HotWordRepository()

        @JvmStatic
        val defaultHotWords: List<HotWord> = listOf(HotWord("flowers", "flowers"), HotWord("animals", "animals"))
    }
}
