package com.norsalix.art.model

/** How far the user got with a painting task. */
enum class ExecuteStatus {
    None, Processing, Done
}
