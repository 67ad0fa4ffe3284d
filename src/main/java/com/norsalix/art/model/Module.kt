package com.norsalix.art.model

/** A module of the gallery (designer page, daily page ...) the module detail screen opens. */
data class Module(
    var id: String = "",
    var moduleType: Int = 0,
    var title: String? = null,
    var moduleImage: String? = null
)
