package com.norsalix.art.activity

/** Maps a store task to the item the gallery shows: the task itself. */
object GalleryItemTransform : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = item
}
