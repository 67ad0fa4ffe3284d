package com.norsalix.art.model

/** A badge of the achievement strip. */
data class Achievement(var id: String = "", var name: String? = null, var imageUrl: String? = null)
