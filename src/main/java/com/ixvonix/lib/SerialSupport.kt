package com.ixvonix.lib

import android.content.Context
import android.net.Uri
import android.util.Log
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import java.io.ByteArrayOutputStream

/*
 * The pieces of kotlinx.serialization's Json setup and of ktor's byte channels that SerialUtils
 * works with (the real ones keep these constructors internal).
 */

/** Marks the app's static helper holders. */
interface UtilityContract

/** A cached value of the helpers. */
class CacheEntry(@JvmField val key: String, @JvmField val value: Any?)

/** The settings of a Json instance. */
data class JsonConfiguration(
    val encodeDefaults: Boolean = false,
    val ignoreUnknownKeys: Boolean = false,
    val isLenient: Boolean = false,
    val allowStructuredMapKeys: Boolean = false,
    val prettyPrint: Boolean = false,
    val coerceInputValues: Boolean = false,
    val prettyPrintIndent: String = "    ",
    val allowSpecialFloatingPointValues: Boolean = false,
    val useArrayPolymorphism: Boolean = false,
    val classDiscriminator: String = "type",
    val useAlternativeNames: Boolean = true,
    val namingStrategy: Any? = null
)

/** A Json instance: its settings and its serializers. */
class JsonImpl(val configuration: JsonConfiguration, val serializersModule: SerializersModule)

/** The default Json instance. */
object JsonDefaults {
    @JvmField
    val Default = JsonImpl(JsonConfiguration(), EmptySerializersModule())
}

/** The settings of a Json instance being built, starting from those of [json]. */
class JsonBuilder(json: JsonImpl) {
    var encodeDefaults = json.configuration.encodeDefaults
    var ignoreUnknownKeys = json.configuration.ignoreUnknownKeys
    var isLenient = json.configuration.isLenient
    var allowStructuredMapKeys = json.configuration.allowStructuredMapKeys
    var prettyPrint = json.configuration.prettyPrint
    var coerceInputValues = json.configuration.coerceInputValues
    var prettyPrintIndent = json.configuration.prettyPrintIndent
    var allowSpecialFloatingPointValues = json.configuration.allowSpecialFloatingPointValues
    var useArrayPolymorphism = json.configuration.useArrayPolymorphism
    var classDiscriminator = json.configuration.classDiscriminator
    var useAlternativeNames = json.configuration.useAlternativeNames
    var namingStrategy = json.configuration.namingStrategy
    var serializersModule = json.serializersModule
}

/** The application context, once a helper was given one. */
object AppContextStore {
    lateinit var value: Context
}

/** A serial descriptor that keeps its element names. */
interface CachedDescriptor {
    fun elementNames(): Set<String>
}

/** Gives back buffers that are no longer used, for reuse. */
class ObjectPool {
    private val free = ArrayList<BufferChunk>()

    fun recycle(chunk: BufferChunk) {
        free.add(chunk)
    }
}

/** A buffer in a chain of buffers: bytes between [readPosition] and [writePosition] are unread. */
class BufferChunk(val bytes: ByteArray) {
    var readPosition = 0
    var writePosition = 0
    private var nextChunk: BufferChunk? = null

    fun next(): BufferChunk? = nextChunk

    fun detachNext(): BufferChunk? = nextChunk.also { nextChunk = null }

    fun recycle(pool: ObjectPool) {
        readPosition = 0
        writePosition = 0
        pool.recycle(this)
    }
}

/** A channel of bytes in memory; [readBuffer] is a whole buffer it was made with. */
class ByteChannel(val readBuffer: BufferChunk? = null) {
    private val data = ByteArrayOutputStream()
    private var readOffset = 0
    fun writeBuffer(chunk: BufferChunk) {
        var c: BufferChunk? = chunk
        while (c != null) {
            data.write(c.bytes, c.readPosition, c.writePosition - c.readPosition)
            c = c.next()
        }
    }

    fun awaitContent(): Boolean = data.size() > readOffset

    fun copyAvailableTo(dst: ByteChannel, limit: Long): Long {
        val count = minOf(limit, (data.size() - readOffset).toLong()).toInt()
        dst.data.write(data.toByteArray(), readOffset, count)
        readOffset += count
        return count.toLong()
    }

    /** In memory there is nothing to flush. */
    fun flush() {
    }
}

/** A request being built: its builder and the context it runs in. */
class Request2(@JvmField val context: Context, @JvmField val builder: Any?)

/** Where debug messages go when enabled; failures of the logging are reported. */
object Logger2 {
    interface Sink {
        fun log(message: String, error: Throwable?)
    }

    @JvmField
    var isEnabled = false

    @JvmField
    var sink: Sink = object : Sink {
        override fun log(message: String, error: Throwable?) {
            Log.d("Logger2", message, error)
        }
    }

    @JvmStatic
    fun report(error: Throwable) {
        Log.w("Logger2", "log failed", error)
    }
}

/** Turns values into JSON for a share. */
interface Serializer

/** Urls of the web. */
object UriUtils {
    @JvmStatic
    fun isWebUri(uri: Uri?): Boolean = uri != null && (uri.scheme.equals("http", true) || uri.scheme.equals("https", true))
}

/** A share that cannot be made. */
class ShareException @JvmOverloads constructor(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
