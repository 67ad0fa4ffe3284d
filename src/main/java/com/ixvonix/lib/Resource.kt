package com.ixvonix.lib

/** The state of a load: SUCCESS (ordinal 0) with data, ERROR (1) with a message, LOADING (2). */
enum class ResourceStatus { SUCCESS, ERROR, LOADING }

/** A loaded value with its state. */
class Resource<T>(@JvmField val status: ResourceStatus, @JvmField val data: T?, @JvmField val message: String?) {
    fun isSuccess(): Boolean = status == ResourceStatus.SUCCESS

    companion object {
        @JvmStatic
        fun <T> success(data: T?): Resource<T> = Resource(ResourceStatus.SUCCESS, data, null)

        @JvmStatic
        fun <T> error(message: String?): Resource<T> = Resource(ResourceStatus.ERROR, null, message)

        @JvmStatic
        fun <T> loading(): Resource<T> = Resource(ResourceStatus.LOADING, null, null)
    }
}
