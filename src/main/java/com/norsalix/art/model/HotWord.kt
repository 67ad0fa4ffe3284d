package com.norsalix.art.model

/** A search suggestion: the text shown and the query it runs. */
data class HotWord(var word: String = "", var query: String = "")
