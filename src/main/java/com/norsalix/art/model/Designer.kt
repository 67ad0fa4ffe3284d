package com.norsalix.art.model

import java.io.Serializable

/** The artist a task names: name, avatar image and a short text. */
data class Designer(
    var name: String? = null,
    var avatar: String? = null,
    var info: String? = null
) : Serializable
