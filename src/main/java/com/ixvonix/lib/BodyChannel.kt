package com.ixvonix.lib

import kotlinx.coroutines.channels.Channel
import java.io.OutputStream
import kotlinx.coroutines.launch

/** A byte channel: one side writes chunks, the other copies them out until it is closed. */
class BodyChannel {
    private val chunks = Channel<ByteArray>(Channel.UNLIMITED)

    suspend fun writeFully(bytes: ByteArray) = chunks.send(bytes)

    fun close(cause: Throwable? = null) {
        chunks.close(cause)
    }

    /** Copies up to [limit] bytes to [output]; returns how many were copied. */
    suspend fun copyTo(output: OutputStream, limit: Long): Long {
        var copied = 0L
        for (chunk in chunks) {
            val n = minOf(chunk.size.toLong(), limit - copied).toInt()
            output.write(chunk, 0, n)
            copied += n
            if (copied >= limit) break
        }
        return copied
    }
}

/** A writer coroutine's scope: what it writes to [channel] reaches the reader. */
class WriterScope(val channel: BodyChannel)

/** A launched writer and the channel it fills. */
class WriterJob(val job: kotlinx.coroutines.Job, val channel: BodyChannel)

object CoroutineBuilders {
    /** The scope writer coroutines run in: the IO dispatcher under a supervisor job. */
    @JvmField
    val writerScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO + kotlinx.coroutines.SupervisorJob())

    /** Launches [block] in [scope] with [context]; the channel is closed when the block ends. */
    fun launchWriter(scope: kotlinx.coroutines.CoroutineScope, context: ClientCallContext, autoFlush: Boolean,
                     block: suspend WriterScope.() -> Unit): WriterJob {
        val channel = BodyChannel()
        val job = scope.launch(context) {
            try {
                WriterScope(channel).block()
                channel.close()
            } catch (e: Throwable) {
                channel.close(e)
            }
        }
        return WriterJob(job, channel)
    }
}
