/*
 * Gathers stateless helpers that serve several parts of the library. They build and validate a
 * Json configuration, keep the application context in AppContextStore, and read serial descriptors
 * and KType classifiers. Other helpers move bytes between ByteChannels and walk, measure or
 * release BufferChunk chains through their next links. The rest cover gated logging, NaN-checked
 * rounding and converting share photos, Open Graph objects and lists into org.json values.
 * AppContextStore.value and the cache field are the only state shared between calls; the rest work
 * only on their arguments.
 */
package com.ixvonix.lib

import android.content.Context
import com.facebook.share.model.ShareOpenGraphObject
import com.facebook.share.model.SharePhoto
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class SerialUtils : UtilityContract {
    companion object {
        @JvmField
        var cache: CacheEntry? = null
        @JvmField
        val EMPTY_DESCRIPTORS: Array<SerialDescriptor> = emptyArray()
        @JvmField
        val keyBytes = byteArrayOf(0x37, 0x7a, 0xbc.toByte(), 0xaf.toByte(), 0x27, 0x1c)

        /**
         * The builder starts from JsonDefaults.Default and the action mutates it before
         * validation. Example: prettyPrint left false but indent set to "\t" fails the second
         * require with IllegalArgumentException.
         */
        @JvmStatic
        fun createJson(builderAction: Function1<JsonBuilder, Unit>): JsonImpl {
            val builder = JsonBuilder(JsonDefaults.Default)
            builderAction(builder)

            // Array polymorphism is accepted only while the class discriminator is still the
            // default "type".
            if (builder.useArrayPolymorphism) {
                require(builder.classDiscriminator == "type") {
                    "Class discriminator should not be specified when array polymorphism is specified"
                }
            }
            if (!builder.prettyPrint) {
                require(builder.prettyPrintIndent == "    ") {
                    "Indent should not be specified when default printing mode is used"
                }
            } else if (builder.prettyPrintIndent != "    ") {
                val allWhitespaces = builder.prettyPrintIndent.all { it == ' ' || it == '\t' || it == '\r' || it == '\n' }
                require(allWhitespaces) { "Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had ${builder.prettyPrintIndent}" }
            }
            val configuration = JsonConfiguration(
                builder.encodeDefaults, builder.ignoreUnknownKeys,
                builder.isLenient, builder.allowStructuredMapKeys,
                builder.prettyPrint, builder.coerceInputValues, builder.prettyPrintIndent,
                builder.allowSpecialFloatingPointValues,
                builder.useArrayPolymorphism,
                builder.classDiscriminator,
                builder.useAlternativeNames,
                builder.namingStrategy
            )
            return JsonImpl(configuration, builder.serializersModule)
        }

        /**
         * A non-null argument replaces the stored value with its application context; a null
         * argument returns whatever was stored last.
         */
        @JvmStatic
        fun ensureAppContext(context: Context?): Context {
            if (null != context) {
                AppContextStore.value = context.applicationContext
            }
            return AppContextStore.value
        }

        /**
         * Fast-path for getting the set of element names in unknown serial descriptor.
         */
        @JvmStatic
        fun elementNames(descriptor: SerialDescriptor): Set<String> {
            // The fallback builds a set pre-sized to elementsCount by reading every element name.
            return if (descriptor is CachedDescriptor) descriptor.elementNames()
            else HashSet<String>(descriptor.elementsCount).also { names ->
                for (i in 0 until descriptor.elementsCount) names.add(descriptor.getElementName(i))
            }
        }

        // Null or empty lists share one empty array
        @JvmStatic
        fun List<SerialDescriptor>?.toDescriptorArray(): Array<SerialDescriptor> =
                if (isNullOrEmpty()) EMPTY_DESCRIPTORS else toTypedArray()

        /**
         * If a read buffer is already present, it is written to dst whole and 0 is returned.
         * Otherwise it copies at most limit bytes and returns the count. The loop stops when no
         * more content arrives or a copy moves nothing, and it flushes dst after every copy that
         * moved bytes. Example: limit 100 with copies of 60 and then 40 returns 100.
         */
        @JvmStatic
        suspend fun ByteChannel.transferTo(dst: ByteChannel, limit: Long): Long {
            require(this !== dst)

            if (readBuffer != null) {
                dst.writeBuffer(readBuffer)
                return 0L
            }

            var remaining = limit

            while (remaining > 0L) {
                if (!awaitContent()) break
                val copied = copyAvailableTo(dst, remaining)
                if (copied == 0L) break
                remaining -= copied
                if (copied > 0L) dst.flush()
            }

            return limit - remaining
        }

        /**
         * Follows next() until it returns null; a single chunk returns itself.
         */
        @JvmStatic
        fun BufferChunk.findLastBuffer(): BufferChunk {
            var chain = this

            while (true) {
                chain = chain.next() ?: return chain
            }
        }

        @JvmStatic
        fun Request2.configure(block: Function1<Any?, Unit>) {
            block.invoke(builder)
        }

        /**
         * Type parameters and any non-class classifier throw, because only a concrete KClass can
         * be resolved at runtime.
         */
        @JvmStatic
        fun KType.toKClass(): KClass<*> {
            return when (val type = this.classifier) {
                is KClass<*> -> type
                is KTypeParameter -> throw IllegalStateException("Captured type paramerer $type from generic non-reified function. " +
                        "Such functionality cannot be supported as $type is erased, either specify serializer explicitly or make " +
                            "calling function inline with reified $type")

                else -> throw IllegalStateException("Only KClass supported as classifier, got $type")
            }
        }

        /**
         * The next link is detached before recycling, so each chunk goes back to the pool
         * unlinked; a null receiver does nothing.
         */
        @JvmStatic
        fun BufferChunk?.releaseAll(pool: ObjectPool) {
            var chain = this
            while (chain != null) {
                val next = chain.detachNext()
                chain.recycle(pool)
                chain = next
            }
        }

        /**
         * Sums the unread bytes (writePosition - readPosition) across the chain. Example: chunks
         * spanning 10..30 and 0..5 give 20 + 5 = 25.
         */
        @JvmStatic
        fun BufferChunk.remainingBytes(): Long {
            var packet: BufferChunk? = this
            var size = 0L

            while (packet != null) {
                size += packet.writePosition - packet.readPosition
                packet = packet.next()
            }

            return size
        }

        /**
         * Empty messages are dropped, and a message is sent only when Logger2 is enabled and
         * LogHelper does not filter it. A RuntimeException is reported and recorded instead of
         * propagating.
         */
        @JvmStatic
        fun logDebug(message: String) {
            if (message.isEmpty()) {
                return
            }
            try {
                if (Logger2.isEnabled) {
                    if (!LogHelper.isFiltered(message)) {
                        Logger2.sink.log(message, null)
                    }
                }
            } catch (th: RuntimeException) {
                Logger2.report(th)
                LogHelper.record(th)
            }

        }

        /**
         * NaN throws, and values outside the Int range clamp to its bounds. Otherwise Math.round
         * rounds half up: 2.5 gives 3 and -2.5 gives -2; 3e9 gives Int.MAX_VALUE.
         */
        @JvmStatic
        fun roundDoubleToInt(value: Double): Int {
            if (java.lang.Double.isNaN(value)) {
                throw IllegalArgumentException("Cannot round NaN value.")
            } else if (value > java.lang.Integer.MAX_VALUE) {
                return Integer.MAX_VALUE
            } else if (value < -2.147483648E9) {
                return Integer.MIN_VALUE
            }

            return Math.round(value).toInt()
        }

        /**
         * Only NaN is rejected here, because Math.round(Float) already saturates at the Int
         * bounds.
         */
        @JvmStatic
        fun roundFloatToInt(value: Float): Int {
            if (java.lang.Float.isNaN(value)) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return Math.round(value)
        }

        @JvmStatic
        fun throwSerializerNotFound(kc: KClass<*>) {
            throw SerializationException("Serializer for class '${kc.simpleName}' is not found.\nMark the class as @Serializable or provide the serializer explicitly.")
        }

        /**
         * null becomes JSONObject.NULL, and String, Boolean, Double, Float, Int and Long pass
         * through unchanged. Open Graph objects and lists are converted recursively, so [1, null]
         * becomes a JSONArray [1, null]. Any other type, Short and Byte included, throws
         * IllegalArgumentException. The serializer is only forwarded to the recursive calls.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun toJsonValue(o: Any?, serializer: Serializer): Any? {
            if (o == null) {
                return JSONObject.NULL
            }
            if (o is String ||
                    o is Boolean ||
                    o is Double ||
                    o is Float ||
                    o is Int ||
                    o is Long
                    ) {
                return o
            }
            if (o is SharePhoto) {
                val photo = o
                val photoURI = photo.imageUrl
                // Photos must have a web URI and are reduced to an object holding only its "url".
                if (!UriUtils.isWebUri(photoURI)) {
                    throw ShareException("Only web images may be used in OG objects shared via the web dialog")
                }

                val photoJSONObject = JSONObject()
                try {
                    photoJSONObject.put("url", photoURI.toString())
                    return photoJSONObject
                } catch (e: JSONException) {
                    val exception = ShareException("Unable to attach images", e)
                    throw exception
                }

            }
            if (o is ShareOpenGraphObject) {
                val og = o
                val jsonObject = JSONObject()
                for (key in og.keySet()) {
                    val value = toJsonValue(og.get(key), serializer)
                    jsonObject.put(key, value)
                }
                return jsonObject
            }
            if (o is List<*>) {
                val list = o
                val jsonArray = JSONArray()
                for (item in list) {
                    jsonArray.put(toJsonValue(item, serializer))
                }
                return jsonArray
            }

            val exception = IllegalArgumentException(
                    "Invalid object found for JSON serialization: ${o.toString()}"
            )
            throw exception
        }

        @JvmStatic
        fun Request2.openUrl(urlString: String) {
            UrlOpener.open(context, urlString)
        }
    }
}
