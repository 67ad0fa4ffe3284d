package com.ixvonix.lib

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norsalix.art.model.HotWord
import java.net.HttpURLConnection
import java.net.URL

/**
 * The search screen's hot words, loaded from the content server's `hotwords` list. Until a load
 * succeeds [getHotWords] answers null and the screen shows [defaultHotWords].
 */
class HotWordRepository {

    @Volatile
    private var hotWords: List<HotWord>? = null

    fun getHotWords(): List<HotWord>? = hotWords

    /** Fetches the hot words (off the main thread) and keeps them; null when the server fails. */
    fun loadHotWords(): List<HotWord>? {
        val loaded = try {
            val connection = URL(HOT_WORDS_URL).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) null
                else connection.inputStream.bufferedReader().use { Gson().fromJson<List<HotWord>>(it, HOT_WORD_LIST) }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            null
        }
        if (loaded != null) {
            hotWords = loaded
        }
        return loaded
    }

    companion object {
        private val HOT_WORD_LIST = object : TypeToken<List<HotWord>>() {}.type
        private val HOT_WORDS_URL get() = "TODO"

        @JvmStatic
        val instance = HotWordRepository()

        @JvmStatic
        val defaultHotWords: List<HotWord> = listOf(
            HotWord("Flowers", "flower"), HotWord("Animals", "animal"), HotWord("Mandala", "mandala")
        )
    }
}
