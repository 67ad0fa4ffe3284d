/*
 * Copies an outgoing body into an OutputStream according to its content variant. requestMethods
 * lists Get and Head.
 */
package com.ixvonix.lib

import java.io.OutputStream

@JvmField
val requestMethods: List<RequestMethod> = listOf(RequestMethod.Get, RequestMethod.Head)

// Writes the body to the stream, then closes the stream.
public suspend fun writeTo(content: OutgoingContent, stream: OutputStream, context: ClientCallContext) {
    // use closes the stream even when copying or the unsupported-type throw fails, and for
    // NoContent.
    stream.use { output ->
        when (content) {

            is OutgoingContent.ByteArrayContent -> output.write(content.bytes())
            is OutgoingContent.ReadChannelContent -> content.channel().copyTo(output, Long.MAX_VALUE)

            is OutgoingContent.WriteChannelContent -> {

                // The body is written into the launched writer's channel, which is then copied
                // into output.
                CoroutineBuilders.launchWriter(CoroutineBuilders.writerScope, context, false) {
                    content.writeTo(channel)
                }.channel.copyTo(output, Long.MAX_VALUE)

            }

            is OutgoingContent.NoContent -> Unit
            else -> throw UnsupportedBodyException(content)

        }
    }

}
