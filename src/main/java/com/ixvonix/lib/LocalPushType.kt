package com.ixvonix.lib

/** Kinds of local push: IDLE shows a picture the user has started; REMINDER a banner or plain reminder. */
enum class LocalPushType { IDLE, REMINDER }

object LocalPushTypes {
    @JvmField
    val IDLE = LocalPushType.IDLE
}

/** What a local push shows besides its texts: the banner picture's address, if any. */
class LocalPushContent(@JvmField val imageUrl: String?)
