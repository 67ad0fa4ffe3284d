package com.ixvonix.lib

/** The body of an outgoing request, in the kinds [writeTo] can send. */
abstract class OutgoingContent {
    abstract class ByteArrayContent : OutgoingContent() {
        abstract fun bytes(): ByteArray
    }

    abstract class ReadChannelContent : OutgoingContent() {
        abstract fun channel(): BodyChannel
    }

    abstract class WriteChannelContent : OutgoingContent() {
        abstract suspend fun writeTo(channel: BodyChannel)
    }

    abstract class NoContent : OutgoingContent()
}

/** A request method. */
enum class RequestMethod { Get, Head }

/** The coroutine context a client call runs in. */
typealias ClientCallContext = kotlin.coroutines.CoroutineContext

/** Thrown for a body of a kind [writeTo] cannot send. */
class UnsupportedBodyException(content: OutgoingContent) :
    IllegalStateException("Unsupported body type ${content::class.java.name}")
